package com.velrezo.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.CaseReportListAdapter
import com.velrezo.home.contract.ReportReviewListContract
import com.velrezo.home.entity.CaseReportReviewEntity
import com.velrezo.home.presenter.ReportReviewListPresenter

import kotlinx.android.synthetic.main.fragment_report_view.*

import org.apache.commons.lang3.StringUtils

/**
 * Lists case reports page by page with pull-to-refresh and load-more, asking
 * ReportReviewListPresenter for data and receiving it through the contract's success and fail
 * callbacks. onViewCreated sets up the views and then the presenter, and onActivityCreated starts
 * an automatic refresh, so the first request goes out once both exist. pageNumber drives both
 * which page is requested and whether the result replaces or extends the list. Tapping a row that
 * has a case number opens the detail screen.
 */
class CaseReportListFragment : Fragment(), ReportReviewListContract.View, CommonItemClick {

    companion object {
        fun newInstance(): CaseReportListFragment {
            return CaseReportListFragment()
        }
    }

    private val TAG = CaseReportListFragment::class.java.simpleName
    private var caseAdapter: CaseReportListAdapter? = null

    //定义Presenter引用
    private var reportreviewPresenter: ReportReviewListPresenter? = null
    /**
     * Page being requested; 1 replaces the adapter data, higher pages are appended.
     */
    private var pageNumber = 1
    private var pageSize = 10

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_report_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // autoRefresh fires the refresh listener set in initViews, which requests page 1.
        refreshLayout.autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Created after initViews but before onActivityCreated triggers the refresh; the listeners
        // use ?. so a call without a presenter is skipped.
        initPresenter()
    }

    private fun initPresenter() {
        reportreviewPresenter = ReportReviewListPresenter(this)
    }

    private fun initViews() {
        // The add button in this shared layout is hidden for this list.
        add_report.setVisibility(View.GONE)
        val linearLayoutManager = LinearLayoutManager(BaseApp.getContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = linearLayoutManager
        caseAdapter = CaseReportListAdapter(this)
        recycler_view.adapter = caseAdapter
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1 so the success callback replaces the data instead of
                // appending.
                pageNumber = 1
                reportreviewPresenter?.getReportReviewList(UserInfoSPManager.getInstance().userId, pageNumber, pageSize)
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; the fail callback lowers it again.
                pageNumber++
                reportreviewPresenter?.getReportReviewList(UserInfoSPManager.getInstance().userId, pageNumber, pageSize)
            }
        })
    }

    override fun getReportReviewListSuccess(entityList: CaseReportReviewEntity) {
        // Both are finished because the same callback serves refresh and load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Example: after pages 1 and 2, load-more asks for 3 and its data is appended; a refresh
        // asks for 1 and replaces everything.
        if (pageNumber == 1) {
            caseAdapter?.setData(entityList.data)
        } else {
            caseAdapter?.addData(entityList.data)
        }
    }

    override fun getReportReviewListListFail(message: String?) {
        // Example: load-more from page 2 to 3 fails, pageNumber returns to 2, so the next
        // load-more asks for 3 again; a failed refresh keeps it at 1.
        if (pageNumber > 1) {
            pageNumber--
        }
        // When the fragment's view is gone the synthetic refreshLayout can't be reached, so it
        // returns here, after the page rollback has already applied.
        if (view == null) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        ToastUtils.showShort(message)
    }

    override fun itemClick(type: Int, bean: Any?) {
        bean?.let {
            // The cast expects the adapter to pass DataBean items; a row with a blank case number
            // does nothing.
            val entity: CaseReportReviewEntity.DataBean = bean as CaseReportReviewEntity.DataBean
            if (StringUtils.isNotBlank(entity.getCaseNum())) {
                val intent = Intent(context, ReportReviewDetailActivity::class.java)
                // The extra key is ReportReviewDetailActivity.TAG, the key the detail screen reads.
                intent.putExtra(ReportReviewDetailActivity.TAG, entity.getCaseNum())
                startActivity(intent)
            }
        }
    }
}
