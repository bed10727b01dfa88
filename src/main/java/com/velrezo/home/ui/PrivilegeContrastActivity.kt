/*
 * Shows a tab bar with three fixed titles above a vertical list backed by
 * PrivilegeContrastAdapter, with this activity as the adapter's item-click handler. Tab selections
 * reach the listener registered in initView, which branches on the selected tab's position.
 */
package com.velrezo.home.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.PrivilegeContrastAdapter
import kotlinx.android.synthetic.main.activity_privilege_contrast.*

class PrivilegeContrastActivity : BaseActivity() , CommonItemClick {

    private var adapter: PrivilegeContrastAdapter? = null
    private var fragmentList = ArrayList<Fragment>()
    // One tab is made per entry in this order, so tab positions 0 to 2 match these indexes.
    private val tabTitle = arrayOf("白银会员","黄金会员","铂金会员")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privilege_contrast)
        titleView.setLeftClickListener { finish() }
        initView()
    }

    private fun initView(){
        recyclerview.layoutManager = LinearLayoutManager(BaseApp.context).apply { orientation = LinearLayoutManager.VERTICAL }
        // Tabs are added before the selection listener is attached. As a result, the first tab
        // being selected when it is added does not reach onTabSelected, and only later selections
        // do.
        tabTitle.forEachIndexed { _, s ->
            tab_layout.addTab(tab_layout.newTab().setText(s))
        }

        adapter = PrivilegeContrastAdapter(this)
        recyclerview.adapter = adapter

        tab_layout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.apply {
                    when (position) {
                        0 -> {

                        }
                        1 -> {

                        }
                        2 -> {

                        }
                    }
                }
            }
        })
    }

    override fun itemClick(type: Int, bean: Any?) {

    }
}
