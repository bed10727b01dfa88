/*
 * Shows three tabbed record pages in a ViewPager, picking one of two fragment sets by the "type"
 * extra and reusing the monitor screen's layout. onCreate reads the extra first, then initViews
 * wires the back button, builds the pages with a shared Bundle holding the type, and attaches the
 * adapter and tabs.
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

class BloodPressureRecordActivity : BaseActivity() {
    private var type: Int = 0
    private var fragmentList = ArrayList<Fragment>()
    private val tabTitle = arrayOf(
        "记录明细",
        "趋势统计",
        "一周报告"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the monitor layout, so titleView, viewpager and tab_layout resolve through that
        // layout's synthetic import.
        setContentView(R.layout.activity_blood_pressure_monitor)

        // A missing extra gives 0, which selects the second fragment set and title.
        type = intent.getIntExtra("type", 0)

        initViews()
    }

    private fun initViews() {

        // The back icon is found inside titleView by id and simply closes the activity.
        titleView.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        val bundle = Bundle()
        bundle.putInt("type", type)
        if (type == 1) {
            titleView.setTitleText("血压记录")
            fragmentList.add(RecordDetailFragment1.newInstance(bundle))
            fragmentList.add(RrendStatisticsFragment1.newInstance(bundle))
            fragmentList.add(WeakReportFragment1.newInstance(bundle))
        } else {
            titleView.setTitleText("血糖记录")
            fragmentList.add(RecordDetailFragment2.newInstance(bundle))
            fragmentList.add(RrendStatisticsFragment2.newInstance(bundle))
            fragmentList.add(WeakReportFragment2.newInstance(bundle))

        }

        // Three pages with a limit of 3 means none of them is destroyed while swiping.
        viewpager!!.offscreenPageLimit = 3
        viewpager!!.setSlidingEnable(true)
        viewpager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Position indexes both fragmentList and tabTitle, so each page title must stay at the
            // same index as its fragment.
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
        // Called after the adapter is attached so the tabs pick up the titles.
        tab_layout!!.setupWithViewPager(viewpager)
    }


}
