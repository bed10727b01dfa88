/*
 * Hosts three entry pages in a tabbed ViewPager, choosing one of two fragment sets by the "type"
 * extra. onCreate reads the extra before initViews, which hands that value to every page through
 * one shared Bundle and pairs each page with the title at the same index.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.velrezo.common.ui.BaseActivity
import com.velrezo.home.R

import kotlinx.android.synthetic.main.activity_blood_pressure_monitor.*

class BloodPressureMonitorActivity : BaseActivity() {
    private var type: Int = 0
    private var fragmentList = ArrayList<Fragment>()
    private val tabTitle = arrayOf(
        "设备采集",
        "手动录入",
        "语音录入"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_pressure_monitor)

        // A missing extra gives 0, which falls into the else branch like any value other than 1.
        type = intent.getIntExtra("type", 0)

        initViews()
    }

    private fun initViews() {

        // The same Bundle instance goes to all three newInstance calls, each carrying only the
        // type.
        val bundle = Bundle()
        bundle.putInt("type", type)
        if (type == 1) {
            titleView.setTitleText("血压监测")
            fragmentList.add(EquipmentEntryFragment1.newInstance(bundle))
            fragmentList.add(ManualEntryFragment1.newInstance(bundle))
            fragmentList.add(SpeechEntryFragment1.newInstance(bundle))
        } else {
            titleView.setTitleText("血糖监测")
            fragmentList.add(EquipmentEntryFragment2.newInstance(bundle))
            fragmentList.add(ManualEntryFragment2.newInstance(bundle))
            fragmentList.add(SpeechEntryFragment2.newInstance(bundle))

        }

        titleView.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        // With exactly three pages, a limit of 3 keeps every page alive while the user swipes.
        viewpager!!.offscreenPageLimit = 3
        viewpager!!.setSlidingEnable(true)
        viewpager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Returns the instances built in initViews rather than new ones; getPageTitle indexes
            // tabTitle by the same position, so fragmentList and tabTitle must keep the same
            // length and order.
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitle[position]
            }
        }
        // Runs after the adapter is set, so the tabs are built from getPageTitle.
        tab_layout!!.setupWithViewPager(viewpager)
    }


}
