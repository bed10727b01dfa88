/*
 * Shows one case report. initData reads the case number from the intent extra keyed by TAG and
 * asks CaseReportDetailPresenter for the report. The presenter answers through
 * getCaseReportInfoSuccess, which fills the page via initView, or through getCaseReportInfoFail,
 * which shows a toast. When the report has photos, initView also builds the grid adapter and
 * registers the URLs with CommonPreview, and itemClick relies on that registration to open a
 * preview.
 */
package com.velrezo.home.ui

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.adapter.OthersPhotoAdapter
import com.velrezo.common.entity.UserViewInfo
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.common.widget.CommonPreview
import com.velrezo.home.R
import com.velrezo.home.contract.CaseReportDetailContract
import com.velrezo.home.entity.ReportReviewDetailEntity
import com.velrezo.home.presenter.CaseReportDetailPresenter

import kotlinx.android.synthetic.main.activity_report_review_detail.*

import org.apache.commons.lang3.StringUtils

/**
 * @Description 报告详情
 */
class ReportReviewDetailActivity : BaseActivity(), CaseReportDetailContract.View, CommonItemClick {
    private var presenter: CaseReportDetailPresenter? = null
    /**
     * Built from the photo URLs in the same order as the grid items, so a grid position maps to
     * the same preview entry.
     */
    private var previews = ArrayList<UserViewInfo>()
    private var adapter: OthersPhotoAdapter? = null
    private var caseNum: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_review_detail)
        initData()
    }

    private fun initData() {
        titleView.setOnClickListener {
            finish()
        }
        // getStringExtra yields null when the extra is absent, and toString on that null gives the
        // text "null", which is then sent as the case number.
        caseNum = intent.getStringExtra(TAG).toString()

        // The presenter takes this activity as its view and reports back through the two callbacks
        // below.
        presenter = CaseReportDetailPresenter(this)
        presenter?.getCaseReportInfo(caseNum)
    }

    companion object {
        /**
         * Also the intent extra key under which callers pass the case number.
         */
        const val TAG = "ReportReviewDetailActivity"
    }

    override fun getCaseReportInfoSuccess(bean: ReportReviewDetailEntity) {
        initView(bean)
    }

    override fun getCaseReportInfoFail(message: String) {
        ToastUtils.showShort(message)
    }

    /**
     * 加载数据
     */
    private fun initView(bean: ReportReviewDetailEntity) {

        // Each blank field below keeps whatever text the layout holds.
        bean?.let {

            //姓名
            if (StringUtils.isNotBlank(bean.data.patientName)) {
                patient_name_tv.text = bean.data.patientName
            }

            //年龄
            if (StringUtils.isNotBlank(bean.data.age)) {
                patient_age_tv.text = bean.data.age
            }

            //就诊时间
            if (StringUtils.isNotBlank(bean.data.createTime)) {
                // createTime must be all digits, because toLong throws NumberFormatException
                // otherwise; DateUtil formats the resulting number.
                diagnose_time_tv.text = DateUtil.getDateToString(bean.data.createTime.toLong())
            }

            //病史
            if (StringUtils.isNotBlank(bean.data.disease)) {
                present_illness_content_tv.text = bean.data.disease
            }

            //既往史
            if (StringUtils.isNotBlank(bean.data.diseaseHistory)) {
                past_illness_content_tv.text = bean.data.diseaseHistory
            }

            //心率
            if (StringUtils.isNotBlank(bean.data.bpm)) {
                heart_rate_tv.text = bean.data.bpm
            }

            //收缩压
            if (StringUtils.isNotBlank(bean.data.mmhgHigh)) {
                systolic_pressure_tv.text = bean.data.mmhgHigh
            }

            //舒张压
            if (StringUtils.isNotBlank(bean.data.mmhgLow)) {
                diastolic_pressure_tv.text = bean.data.mmhgLow
            }

            //诊断
            if (StringUtils.isNotBlank(bean.data.diagnose)) {
                diagnose_content_tv.text = bean.data.diagnose
            }

            //医生建议
            if (StringUtils.isNotBlank(bean.data.advice)) {
                doctor_advice_tv.text = bean.data.advice
            }

            //其他资料图片
            if (bean.data.otherDatas != null && bean.data.otherDatas.size > 0) {
                // With three columns, eight photos fill three rows of 3, 3 and 2.
                val layoutManager = GridLayoutManager(this, 3)
                others_recylerview.setLayoutManager(layoutManager)
                adapter = OthersPhotoAdapter(this, bean.data.otherDatas, this)
                others_recylerview.setAdapter(adapter)
                for (i in 0 until bean.data.otherDatas.size) {
                    val url = bean.data.otherDatas[i]
                    previews.add(UserViewInfo(url))
                }
                // This must run before any itemClick, since startWork uses the preview list and
                // layout manager registered here.
                CommonPreview.getInstance().init(this, previews, layoutManager)
            }
        }

    }

    /**
     * 图片预览
     */
    override fun itemClick(type: Int, bean: Any?) {
        // The bean is cast unchecked to a string list, so a non-list bean throws
        // ClassCastException and an empty list opens nothing; type goes straight to startWork
        // along with the photo_imgv view id.
        val images = bean as ArrayList<String>
        if (images.size > 0) {
            CommonPreview.getInstance().startWork(type, R.id.photo_imgv)
        }
    }

}
