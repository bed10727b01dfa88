/*
 * Activity that inflates the Wi-Fi device search layout and nothing more; its initListener and
 * initData hooks are empty.
 */
package com.velrezo.home.ui

import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.home.R

/**
 * 慢病-搜索设备-wifi
 */

class SearchXyjWifiActivity : BaseActivityKt() {

    private val appId: String = "YOUR_APP_ID"
    private val appSecret: String = "YOUR_APP_SECRET"
    private var nonce: String = "12345678"
    private var checksum: String? = null
    /**
     * Captured once when the activity object is constructed.
     */
    private val timestamp = System.currentTimeMillis()
    override fun getLayout(): Int {
        return R.layout.activity_search_xyj_wifi
    }

    override fun initListener() {
    }

    override fun initData() {

    }

}
