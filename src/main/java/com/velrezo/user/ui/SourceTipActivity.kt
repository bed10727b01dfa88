/*
 * Lists doctors and lets the user switch each doctor's slot reminder on or off. onCreate calls
 * initView, which starts the list request, and the presenter answers through
 * getSoruceTipListSuccess or getSoruceTipListError. A row tap stores the doctor id, position and
 * alertStatus of that row, then shows a confirm dialog. Confirming sends setSourceStatus, and
 * setSourceStatusSuccess flips alertStatus and has the adapter redraw that row. The title's right
 * button opens SourceTipRecordActivity.
 */
package com.velrezo.user.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.entity.BaseEntity
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.widget.TitleView
import com.velrezo.user.R
import com.velrezo.user.adapter.SourceTipAdapter
import com.velrezo.user.contract.SourceTipContract
import com.velrezo.user.entity.SourceTipListEntity
import com.velrezo.user.entity.SourceTipListEntity.DataBean
import com.velrezo.user.presenter.SourceTipListPresenter

import java.util.ArrayList

class SourceTipActivity : BaseActivity(), CommonItemClick, SourceTipContract.View {
    private var adapter: SourceTipAdapter? = null
    private var datas: List<DataBean> = ArrayList()
    private var openOnLineDialog: SimpleDialog? = null
    private var closeOnLineDialog: SimpleDialog? = null
    private var presenter: SourceTipListPresenter? = null
    /**
     * Holds the status of the last tapped row. itemClick overwrites it, and setSourceStatusSuccess
     * flips it between 1 and 0 after a 200 reply.
     */
    var alertStatus = 1 //1关闭提醒  0 开启提醒


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_tip)
        initView()
    }

    private fun initView() {
        val textView = findViewById<TextView>(R.id.source_count_tv)
        val drawable1 = textView.background
        // Sets the count label's background to alpha 50 out of 255, which gives a faint tint.
        drawable1.alpha = 50
        findViewById<TitleView>(R.id.titleView).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TitleView>(R.id.titleView).setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@SourceTipActivity, SourceTipRecordActivity::class.java))
            }
        })
        // The presenter takes this activity as its view, and the list request fires straight from
        // onCreate.
        presenter = SourceTipListPresenter(this)
        presenter?.getSoruceTipList()
    }

    override fun getSoruceTipListSuccess(list: SourceTipListEntity?) {
        // A null result is dropped without a toast.
        if (list == null) return
        if (list.getCode() == 200) {
            datas = list.getData()
            // Each successful result builds a new adapter and layout manager, replacing any
            // earlier ones.
            adapter = SourceTipAdapter(this, datas, this)
            val layoutManager = LinearLayoutManager(BaseApp.getContext())
            layoutManager!!.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
            findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        } else {
            ToastUtils.showShort(list.getMsg())
        }
    }

    override fun getSoruceTipListError(message: String?) {
        ToastUtils.showShort(message)
    }

    private var mDoctorId = 0
    private var currentPosition = 0

    override fun itemClick(type: Int, `object`: Any?) {
        // The cast assumes the adapter passes a DataBean. The type argument is kept as the row
        // position for the later updateUI call.
        val detail = `object` as DataBean
        alertStatus = detail.getAlertStatus().toInt()
        mDoctorId = detail.getDoctorId()
        currentPosition = type
        // For example, a row with alertStatus 1 offers to turn the reminder off and sends 0 if
        // confirmed. A row with 0 offers to turn it on and sends 1.
        if (alertStatus == 1) {
            closeSourceTipDialog("确定是否关闭", "关闭将无法及时获取医生号源提醒")
        } else {
            openSourceTipDialog("确定是否开启", "将第一时间获取医生放号信息")
        }
    }

    fun openSourceTipDialog(title: String, content: String) {
        // The dialog is built once and then reused, so the title and content of later calls are
        // ignored. Because onSure reads mDoctorId when pressed, a reused dialog still acts on the
        // most recently tapped doctor.
        if (openOnLineDialog != null) {
            openOnLineDialog?.show()
            return
        }
        openOnLineDialog = SimpleDialog.BaseBuilder(this).setClickListener(object : ISimpleClickListener {
            override fun onSure() {
                showLoadingDialog("开启中...")
                // The third argument, 1, is the requested new status. The reply arrives in
                // setSourceStatusSuccess or setSourceStatusFail.
                presenter?.setSourceStatus(UserInfoSPManager.getInstance().userId, mDoctorId, 1)
            }

            override fun onCancel() {
                openOnLineDialog?.dismiss()
            }
        }).setTitle(title).setContent(content).setConfirmTxt("确定").setCancelTxt("取消").setCanceledOnTouchOutside(false).build()
        openOnLineDialog?.show()
    }

    fun closeSourceTipDialog(title: String, content: String) {
        if (closeOnLineDialog != null) {
            closeOnLineDialog?.show()
            return
        }
        closeOnLineDialog = SimpleDialog.BaseBuilder(this).setClickListener(object : ISimpleClickListener {
            override fun onSure() {
                showLoadingDialog("关闭中...")
                // Mirrors the open dialog but requests status 0.
                presenter?.setSourceStatus(UserInfoSPManager.getInstance().userId, mDoctorId, 0)
            }

            override fun onCancel() {
                closeOnLineDialog?.dismiss()
            }
        }).setTitle(title).setContent(content).setConfirmTxt("确定").setCancelTxt("取消").setCanceledOnTouchOutside(false).build()
        closeOnLineDialog?.show()
    }

    override fun setSourceStatusSuccess(model: BaseEntity?) {
        // A reply that is null or not 200 ends here with no message.
        if (model != null && model.code == 200) {
            // The branch depends on the status before the change. For example, a tapped row with 1
            // sends 0; success then sees 1, shows "关闭成功", stores 0 and passes 0 to the adapter for
            // currentPosition.
            if (alertStatus == 0) {
                setDialogSuccess("开启成功")
                alertStatus = 1
            } else {
                setDialogSuccess("关闭成功")
                alertStatus = 0
            }
            if (adapter != null) {
                adapter?.updateUI(currentPosition, alertStatus)
            }
        }
    }

    override fun setSourceStatusFail(message: String?) {
        // The failure message is passed to setDialogFailed and also shown as a short toast.
        setDialogFailed(message)
        ToastUtils.showShort(message)
    }
}
