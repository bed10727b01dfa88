/*
 * Builds a device-type chooser. initData fills a SparseArray with five labels, and addItem
 * inflates one row per label into parent_lin. Only the row whose label equals the first entry does
 * anything; every other row shows a toast. Tapping that row sets isClick and then either switches
 * Bluetooth on or, if it is already on, opens search or detection depending on whether the stored
 * address is empty. When Bluetooth has to be switched on, mReceiver, registered in onResume and
 * removed in onPause, finishes the navigation once the adapter reports STATE_ON.
 */
package com.velrezo.home.ui

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.utils.SmartParsePreferenceUtil
import com.velrezo.home.R
import kotlinx.android.synthetic.main.activity_select_device.*

class SelectDeviceActivity : BaseActivityKt(){
    private lateinit var mView: View
    private var sparseArray: SparseArray<String>? = null
    private var isClick = false
    // Receives Bluetooth adapter state changes. On STATE_ON after a tap on the first row it opens the screen a click would:
    // search when no device address is stored, detection otherwise. It is registered only between
    // onResume and onPause, so changes while paused are not seen.
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    BluetoothAdapter.STATE_ON -> if (isClick) {
                        if (TextUtils.isEmpty(SmartParsePreferenceUtil.getInstance().address)) {
                            startActivity(
                                Intent(
                                    this@SelectDeviceActivity,
                                    SearchDeviceActivity::class.java
                                )
                            )
                        } else {
                            startActivity(
                                Intent(
                                    this@SelectDeviceActivity,
                                    DetectionActivity::class.java
                                )
                            )
                        }
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        // Clearing the flag here means a later STATE_ON that was not preceded by a
                        // tap on this screen opens nothing.
                        isClick = false
                    }
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_select_device
    }

    override fun initListener() {
        titleView.setLeftClickListener {
            finish()
        }
    }

    override fun initData() {
        // The 2 is only an initial capacity, and the array grows to hold keys 0 through 4, so
        // addItem sees a size of 5. Because the keys go in ascending order, valueAt(i) returns the
        // label stored under key i.
        sparseArray = SparseArray(2)
        sparseArray?.put(0, "智能心贴")
        sparseArray?.put(1, "手环")
        sparseArray?.put(2, "血压计")
        sparseArray?.put(3, "血糖仪")
        sparseArray?.put(4, "体脂称")
        sparseArray?.let {
            addItem(it)
        }
    }

    private fun addItem(sparseArray: SparseArray<String>) {
        val size = sparseArray.size()
        for (i in 0 until size) {
            // mView is reassigned on every pass. Each click listener captures its own i and the
            // array, never mView, so a later row does not change the listeners of earlier rows.
            mView = layoutInflater.inflate(
                    R.layout.add_device,
                    parent_lin,
                    false
            )
            val textView = mView.findViewById<TextView>(R.id.device_name)
            val imageView = mView.findViewById<ImageView>(R.id.bg)
            textView?.text = sparseArray.valueAt(i)
            // If the layout has no such ids, the row is still added, but without text or a click
            // listener.
            if (imageView != null) {
                imageView.setOnClickListener {
                    if ("智能心贴" == sparseArray.valueAt(i)) {
                        //加入设备
                        isClick = true
                        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        if (!bluetoothAdapter.isEnabled){
                            // enable() returns before the adapter is actually on, so navigation is
                            // left to the STATE_ON broadcast instead of happening here.
                            bluetoothAdapter.enable()
                        } else {
                            if (TextUtils.isEmpty(SmartParsePreferenceUtil.getInstance().address)) {
                                startActivity(
                                    Intent(
                                        this@SelectDeviceActivity,
                                        SearchDeviceActivity::class.java
                                    )
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this@SelectDeviceActivity,
                                        DetectionActivity::class.java
                                    )
                                )
                            }
                        }
                    }else {
                        ToastUtils.showLong("功能完善中...")
                    }
                }
            }
            parent_lin.addView(mView)
        }
    }

    override fun onResume() {
        super.onResume()
        // This must stay paired with the unregister call in onPause. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(
            mReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mReceiver)
    }
}
