/*
 * Shows two report lists, case reports and interpretation reports, as swipeable pages with a tab
 * strip. initView builds both fragments once and hands them to a FragmentPagerAdapter by list
 * position. It then links the tab layout to the pager so each tab takes its title from tabTitle.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.widget.TitleView
import com.velrezo.home.R

import kotlinx.android.synthetic.main.activity_report_review.*

/**
 * 报告回顾页面
 */
class ReportReviewListActivity : BaseActivity() {

    private var fragmentList = ArrayList<Fragment>()
    // Uses the same positions as fragmentList: position 0 is the case report list and 1 is the
    // interpretation list.
    private val tabTitle = arrayOf("病历报告", "解读报告")
    // Set from the intent by the injector class below, which keeps 0 when no extra is given.
    @JvmField @Autowired(name = "KEY_REPORT_REVIEW_TYPE") var typeIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_review)
        initView()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.titleView).findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //加入两个Fragment
        val CaseReportListFragment = CaseReportListFragment.newInstance()
        val InterpretReportListFragment = InterpretReportListFragment.newInstance()
        fragmentList.add(CaseReportListFragment)
        fragmentList.add(InterpretReportListFragment)

        // A limit of 3 is more than the two pages, so neither page is torn down while swiping.
        viewpager.setOffscreenPageLimit(3)
        viewpager.setSlidingEnable(true)
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitle[position]
            }
        }

        tab_layout.setupWithViewPager(viewpager)
    }

}
