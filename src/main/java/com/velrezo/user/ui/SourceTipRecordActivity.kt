/*
 * Shows the user's reminder records in a single RecyclerView. initView sets the title and asks
 * SourceTipRecordListPresenter for the stored user's list. The presenter's success callback builds
 * the adapter from the reply's data, and an error shows a toast.
 */
package com.velrezo.user.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.widget.TitleView
import com.velrezo.user.R
import com.velrezo.user.adapter.SourceTipRecordAdapter
import com.velrezo.user.contract.SourceTipRecordContract
import com.velrezo.user.entity.SourceTipRecordListEntity
import com.velrezo.user.presenter.SourceTipRecordListPresenter

class SourceTipRecordActivity : BaseActivity(), CommonItemClick, SourceTipRecordContract.View {
    private var adapter: SourceTipRecordAdapter? = null
    private var presenter: SourceTipRecordListPresenter? = null

    companion object {
        val TAG: String = SourceTipRecordActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_single_recyclerview)
        initView()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitleText("提醒记录")
        findViewById<TitleView>(R.id.titleView).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        presenter = SourceTipRecordListPresenter(this)
        // The user id is read from UserInfoSPManager at the moment of the request.
        presenter?.getSoruceTipRecordList(UserInfoSPManager.getInstance().userId)
    }

    override fun getSoruceTipRecordListSuccess(model: SourceTipRecordListEntity?) {
        // The reply code is not checked, so any reply reaches the adapter, and a null model gives
        // it null data. Each success sets a new adapter and layout manager.
        adapter = SourceTipRecordAdapter(this, model?.data, this)
        val layoutManager = LinearLayoutManager(BaseApp.getContext())
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
    }

    override fun getSoruceTipRecordListError(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun itemClick(type: Int, `object`: Any?) {}
}
