/*
 * Lists the user's membership purchase records with pull-to-refresh and paging. Refreshing resets
 * pageNumber to 1 and loading more increments it. Both gestures ask the presenter for pageSize
 * records for the stored user id. The success callback replaces the adapter data on page 1 and
 * appends it on later pages. The failure callback rolls pageNumber back, so the next load-more
 * asks for the same page again. Tapping a record opens an order-detail screen through an implicit
 * action limited to this app's package.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.home.R
import com.velrezo.home.adapter.VipRecordListAdapter
import com.velrezo.home.contract.VipRecordListContract
import com.velrezo.home.entity.VipRecordListEntity
import com.velrezo.home.presenter.VipRecordListPresenter
import kotlinx.android.synthetic.main.activity_vip_record.*

class VipRecordListActivity : BaseActivity(), CommonItemClick, VipRecordListContract.View {

    private var adapter: VipRecordListAdapter? = null
    private var presenter: VipRecordListPresenter? = null
    // Pages are 1-based. The counter changes before each request, so the callbacks see the page
    // that was just requested.
    private var pageNumber = 1
    private val pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_record)
        titleView.setLeftClickListener {
            finish()
        }
        initViews()
        initPresenter()
    }

    private fun initViews() {
        val linearLayoutManager = LinearLayoutManager(BaseApp.getContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview.layoutManager = linearLayoutManager
        adapter = VipRecordListAdapter(this, this)
        recyclerview.adapter = adapter
        refreshLayout.setOnRefreshListener {
            pageNumber = 1
            presenter?.getVipRecordList(
                UserInfoSPManager.getInstance().userId,
                pageNumber,
                pageSize
            )
        }
        refreshLayout.setOnLoadMoreListener {
            pageNumber++
            presenter?.getVipRecordList(
                UserInfoSPManager.getInstance().userId,
                pageNumber,
                pageSize
            )
        }
    }

    private fun initPresenter() {
        presenter = VipRecordListPresenter(this)
        // autoRefresh triggers the refresh listener, so the first page loads through the same path
        // as a pull. The presenter must be set before this call, because the listener's
        // presenter?. call does nothing while the presenter is null.
        refreshLayout.autoRefresh()
    }

    override fun itemClick(type: Int, bean: Any?) {
        // The cast throws ClassCastException if the adapter passes any other type.
        bean as VipRecordListEntity.DataBean
        startActivity(Intent().apply {
            // setPackage limits matching to this app, so the action string must match an intent
            // filter declared inside it.
            setPackage(BaseApp.getContext().packageName)
            action = "com.velreZo.user.INQUIRYORDERDETAIL"
            putExtra("key_jump_order_activity_detail_ordernum", bean.orderNum)
        })
    }

    override fun getVipRecordListSuccess(data: VipRecordListEntity?) {
        // Both calls run whichever gesture started the request, so each indicator stops.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (pageNumber == 1) adapter?.setData(data?.data)
        else adapter?.addData(data?.data)
    }

    override fun getVipRecordListFail(message: String?) {
        // Stepping back only above 1 keeps the page number from dropping below its starting value.
        if (pageNumber > 1) pageNumber--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        ToastUtils.showShort(message)
    }
}
