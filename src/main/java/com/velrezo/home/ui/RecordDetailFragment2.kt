/*
 * Lists measure records page by page for meterType "2", sharing the layout and adapter class with
 * the meterType "1" screen. After the view is created, a query map is built, the list and the
 * refresh and load-more listeners are wired, and an automatic refresh sends the first request.
 * Presenter callbacks stop the indicators, then either replace rows on page 1 or append them on
 * later pages.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.BloodRecordListAdapter
import com.velrezo.home.contract.MeasureRecordContract
import com.velrezo.home.entity.MeasureRecordEntity
import com.velrezo.home.presenter.MeasureRecordPresenter
import kotlinx.android.synthetic.main.fragment_record_detail.*

class RecordDetailFragment2 : Fragment(), CommonItemClick, MeasureRecordContract.View {

    private var adapter: BloodRecordListAdapter? = null
    private var entities = ArrayList<String>()
    // The page counter starts at 1. Load-more raises it before asking, and a failed answer lowers
    // it again.
    private var currentPage = 1
    private var pageSize = 10
    // One map is shared by all requests. The listeners only rewrite "page", while meterType,
    // perPage and the time fields stay as set below.
    private var map = HashMap<String, String>()

    private lateinit var presenter: MeasureRecordPresenter

    companion object {
        fun newInstance(args: Bundle): RecordDetailFragment2 {
            val fragment = RecordDetailFragment2()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        map["meterType"] = "2"
        map["page"] = currentPage.toString()
        map["perPage"] = pageSize.toString()
        map["beginTime"] = ""
        map["endTime"] = ""

        initViews()
        // The listeners are set in initViews before autoRefresh triggers one of them. The
        // presenter is created first because that listener calls the lateinit presenter.
        initPresenter()
    }


    private fun initPresenter() {
        presenter = MeasureRecordPresenter(this)
        refreshLayout.autoRefresh()
    }


    override fun getMeasureRecordListSuccess(entity: MeasureRecordEntity?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Indicators are finished before this check, so an empty or missing page still closes the
        // spinner and leaves the shown rows untouched.
        if (entity?.data.isNullOrEmpty() || entity!!.data!!.size <= 0) {
            return
        }

        if (currentPage == 1) {
            adapter?.setData(entity!!.data)
        } else {
            adapter?.addData(entity!!.data)
        }
    }

    override fun getMeasureRecordListFail(message: String?) {
        // A failed load-more of page 4 returns currentPage to 3, so the next pull asks for 4
        // again. Page 1 is never lowered. The view check comes after this step, so the counter is
        // restored even once the view is gone.
        if (currentPage > 1) {
            currentPage--
        }
        if (view == null) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        ToastUtils.showShort(message)
    }


    private fun initViews() {
        // The adapter gets the same 2 that is sent as meterType above.
        adapter = BloodRecordListAdapter(activity, this, 2)
        recyclerview.layoutManager = LinearLayoutManager(BaseApp.context).apply { orientation = LinearLayoutManager.VERTICAL }
        recyclerview.adapter = adapter

        refreshLayout.setOnRefreshListener { refreshLayout ->
            currentPage = 1
            map["page"] = currentPage.toString()
            presenter.getMeasureRecordList(map)
        }
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            currentPage++
            map["page"] = currentPage.toString()
            presenter.getMeasureRecordList(map)
        }
    }

    override fun itemClick(type: Int, bean: Any?) {

    }

}
