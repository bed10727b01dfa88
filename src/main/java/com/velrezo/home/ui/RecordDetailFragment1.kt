/*
 * Shows a paged list of measure records requested with meterType "1", with pull-to-refresh and
 * load-more. onViewCreated fills a shared query map, binds the list and starts an automatic
 * refresh. The refresh and load-more listeners set the page in that map and call
 * MeasureRecordPresenter, which answers through the success or fail callback. currentPage then
 * decides whether results replace or extend the adapter's rows.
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

class RecordDetailFragment1 : Fragment(), CommonItemClick, MeasureRecordContract.View {


    private var adapter: BloodRecordListAdapter? = null
    private var entities = ArrayList<String>()
    // This is a 1-based page number. It moves before each request and is stepped back by the fail
    // callback.
    private var currentPage = 1
    private var pageSize = 10
    private lateinit var presenter: MeasureRecordPresenter
    // The same map is sent with every request. Only "page" changes after onViewCreated, so the
    // other query fields keep their first values.
    private var map = HashMap<String, String>()

    companion object {
        fun newInstance(args: Bundle): RecordDetailFragment1 {
            val fragment = RecordDetailFragment1()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        map["meterType"] = "1"
        map["page"] = currentPage.toString()
        map["perPage"] = pageSize.toString()
        map["beginTime"] = ""
        map["endTime"] = ""
        initViews()
        // initViews must run first so the listeners exist. presenter must be assigned before
        // autoRefresh, because the refresh listener reads this lateinit property and would throw
        // if it were unset.
        initPresenter()
    }

    private fun initPresenter() {
        presenter = MeasureRecordPresenter(this)
        refreshLayout.autoRefresh()
    }


    override fun getMeasureRecordListSuccess(entity: MeasureRecordEntity?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Both indicators stop before this check, so a null or empty page still ends the spinner,
        // and the adapter keeps its current rows.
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
        // This undoes the load-more increment so the next pull asks for the same page again. For
        // example, a failed page 3 leaves currentPage at 2, and the next load-more requests 3
        // again. A failed refresh stays at 1. The rollback runs even without a view, but the
        // widgets are only touched while the view exists.
        if (currentPage > 1) currentPage--
        if (view == null) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        ToastUtils.showShort(message)
    }


    private fun initViews() {
        adapter = BloodRecordListAdapter(activity, this, 1)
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
