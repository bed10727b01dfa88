/*
 * Shows a paged, pull-to-refresh list of interpreted report orders and opens the evaluation screen
 * for finished ones. Refresh and load-more both ask the presenter for a page, and the presenter
 * answers through the success or fail callback. The shared pageNumber decides whether a result
 * replaces or extends the adapter's rows. The presenter is built in onCreate, before onViewCreated
 * registers the listeners that call it.
 */
package com.velrezo.home.ui

import android.app.Activity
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
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.InterpretReportListAdapter
import com.velrezo.home.contract.ReportInterpretListContract
import com.velrezo.home.entity.InterpretReportEntity
import com.velrezo.home.presenter.ReportInterpretListPresenter
import kotlinx.android.synthetic.main.fragment_report_view.*

class InterpretReportListFragment : Fragment(),CommonItemClick, ReportInterpretListContract.View {
    private val TAG = InterpretReportListFragment::class.java.simpleName

    private var adapter: InterpretReportListAdapter? = null
    private var presenter: ReportInterpretListPresenter? = null
    // A page index starting at 1, shared by both listeners and both callbacks; at 1 the next
    // successful result replaces the rows instead of appending.
    private var pageNumber = 1
    private var pageSize = 10
    // Given to the adapter as its starting list; results are handed to the adapter through setData
    // or addData rather than added here.
    var entities: ArrayList<InterpretReportEntity.DataBean> = arrayListOf()

    companion object{
      fun newInstance(): InterpretReportListFragment {
          return InterpretReportListFragment()

      }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_report_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initPresenter() {
        presenter = ReportInterpretListPresenter(this)
    }
    private fun initViews() {
        add_report.visibility = View.GONE
        var linearLayoutManager = LinearLayoutManager(BaseApp.getContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = linearLayoutManager
        adapter = InterpretReportListAdapter(activity as Activity, entities, this)
        recycler_view.adapter = adapter

        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // A refresh always restarts at page 1, so the success callback replaces the rows.
                pageNumber = 1
                presenter?.getReportInterpretList(pageNumber, pageSize)
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Advanced before the request; with pageSize 10 the third load asks for rows 21 to
                // 30.
                pageNumber++
                presenter?.getReportInterpretList(pageNumber, pageSize)
            }
        })

    }

    // Both loading indicators are stopped whatever the outcome; a null entity changes nothing
    // else, and a code other than 200 shows the server message without touching the rows.
    override fun getReportInterpretListSuccess(entity: InterpretReportEntity?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (entity != null) {
            if (entity.code == 200) {
                if (pageNumber == 1) {
                    adapter?.setData(entity.data)
                } else {
                    adapter?.addData(entity.data)
                }
            } else {
                ToastUtils.showShort(entity.msg)
            }
        }
    }

    override fun getReportInterpretListListFail(message: String?) {
        // Undoes the load-more advance, so a failed request for page 3 leaves pageNumber at 2 and
        // the next pull asks for page 3 again; page 1 is never decremented. The view check then
        // skips the indicator calls once the view is gone.
        if (pageNumber > 1) pageNumber--
        if (view == null) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        ToastUtils.showShort(message)
    }

    override fun itemClick(type: Int, bean: Any?) {
        val dataBean = bean as InterpretReportEntity.DataBean
        // An orderStatus of 1 only shows a message that the report is still being interpreted; any
        // other status opens the evaluation screen with the order number extra.
        if ( dataBean.orderStatus == 1){
            ToastUtils.showLong("报告解读中，请耐心等待")
        }else{
            val intent = Intent(context, HealthEvaluatectivity::class.java)
            intent.putExtra("orderNum", dataBean?.orderNum)
            startActivity(intent)
        }

    }
}
