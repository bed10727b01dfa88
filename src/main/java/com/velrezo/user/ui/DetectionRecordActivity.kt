/*
 * Shows the user's detection files in a RecyclerView and opens the analysis screen for a tapped
 * file. initData builds the adapter and links a row tap to an ARouter navigation. It then loads
 * the list once and subscribes to RxBus string events, so that a "pdf_upload_success" message
 * reloads the list. The RxBus subscription and every list request are added to the
 * compositeDisposable that comes from BaseActivityKt.
 */
package com.velrezo.user.ui

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mars.xlog.Logging
import com.velrezo.common.dialog.LoadingView
import com.velrezo.common.entity.SmartFile
import com.velrezo.common.network.ApiException
import com.velrezo.common.network.CallException
import com.velrezo.common.network.NetworkManager
import com.velrezo.common.network.Response
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.utils.FastClickUtil
import com.velrezo.common.utils.RxBus
import com.velrezo.common.widget.RecycleItemDecoration
import com.velrezo.user.R
import com.velrezo.user.adapter.DetectionRecordAdapter
import com.velrezo.user.api.Employee

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_detection_record.*

class DetectionRecordActivity : BaseActivityKt() {
    private var mAdapter: DetectionRecordAdapter? = null
    override fun getLayout(): Int {
        return R.layout.activity_detection_record
    }

    override fun initListener() {
        titleView.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun initData() {
        mAdapter = DetectionRecordAdapter()
        recycler_view.setAdapter(mAdapter)
        // The 10 dp value is converted to pixels and passed as the only nonzero offset of
        // RecycleItemDecoration, which puts space between rows.
        val dp10 = LoadingView.dp2px(this, 10f).toInt()
        recycler_view.addItemDecoration(RecycleItemDecoration(0, 0, 0, dp10))
        mAdapter?.setOnItemClickListener(object : DetectionRecordAdapter.OnItemClickListener {
            override fun onClick(file: SmartFile) {
                // A tap that FastClickUtil reports as too close to the previous one is dropped, so
                // a double tap does not open the analysis screen twice.
                if (FastClickUtil.isFastClick()) {
                    return
                }
                // The tapped file's number and its dat, inf and pdf URLs go to the
                // "/home/analysis_data" route as string extras.
                ARouter.getInstance()
                        .build("/home/analysis_data")
                        .withString("fileNum", file.fileNum)//体侦编号
                        .withString("datPath", file.datUrl)
                        .withString("infPath", file.infUrl)
                        .withString("pdfPath", file.pdfUrl)
                        .navigation()
            }
        })
        getFileList()
        val compositeDisposable = compositeDisposable
        // Each matching event starts a fresh list request, and any other string on the bus is
        // ignored.
        compositeDisposable?.add(RxBus.getInstance().toObservable<String>(String::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(s: String) {
                        if ("pdf_upload_success" == s) {
                            getFileList()
                        }
                    }
                }))
    }

    private fun getFileList() {
        // This uses !!, so a null compositeDisposable throws here, while the subscription in
        // initData uses ?. and is simply skipped.
        compositeDisposable!!.add(NetworkManager.getInstance().create(Employee::class.java)
                .smartList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Response<MutableList<SmartFile>>> {
                    override fun accept(response: Response<MutableList<SmartFile>>) {
                        // Only a 200 code replaces the adapter data. Any other code keeps the
                        // current rows and is only logged below.
                        if (response.code == 200) {
                            val list = response.data
                            mAdapter?.setData(list)
                        }
                        Logging.e("ces--", "" + response.toString())
                    }
                }, object : CallException() {
                    override fun onError(e: ApiException) {
                        // Failures arrive as an ApiException through CallException and are shown
                        // as a long toast, and the list stays as it was.
                        ToastUtils.showLong(e.showMessage)
                    }

                }))
    }
}
