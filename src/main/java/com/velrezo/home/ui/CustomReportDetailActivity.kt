/*
 * Shows the details of one custom report. The report id comes in through the intent, and a
 * presenter fetches the report. Its success callback fills the text fields and builds a
 * three-column image grid. The same ordered image list feeds both the grid adapter and
 * CommonPreview, so a tapped cell's position opens the matching preview. A failure only shows a
 * toast.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.adapter.OthersPhotoAdapter
import com.velrezo.common.entity.UserViewInfo
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.common.widget.CommonPreview
import com.velrezo.common.widget.TitleView
import com.velrezo.home.R
import com.velrezo.home.contract.CustomReportDetailContract
import com.velrezo.home.entity.CustomReportDetailEntity
import com.velrezo.home.presenter.CustomReportDetailPresenter

import org.apache.commons.lang3.StringUtils

/**
 * 自定义报告单详情页
 */
class CustomReportDetailActivity : BaseActivity(), CommonItemClick, CustomReportDetailContract.View {
    private var presenter: CustomReportDetailPresenter? = null
    private var reportId: Int? = null
    private var imgs: ArrayList<String> = ArrayList<String>()
    private var previews: ArrayList<UserViewInfo> = ArrayList<UserViewInfo>()
    private var adapter: OthersPhotoAdapter? = null
    /**
     * Three columns. This one manager is given to both the RecyclerView and CommonPreview.
     */
    val gridLayoutManager: GridLayoutManager = GridLayoutManager(this, 3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_report_detail)
        // 标题栏
        findViewById<TitleView>(R.id.titleView).setOnClickListener(View.OnClickListener {
            finish()
        })
        // The extra is keyed by TAG. When it is absent the id defaults to 0, and that id is still
        // requested.
        reportId = getIntent().getIntExtra(TAG, 0)
        initViews()
    }

    private fun initViews() {
        presenter = CustomReportDetailPresenter(this)
        presenter?.getCustomReportDetail(reportId ?: return);
    }

    /**
     * A null result leaves the page unchanged. Each text field is set only when its value is not
     * blank, so otherwise the layout's own text stays.
     */
    override fun getCustomReportDetailSuccess(data: CustomReportDetailEntity?) {
        data?.let {
            if (StringUtils.isNotBlank(data.data.hospitalName)) {
                findViewById<TextView>(R.id.hospital_name_tv).setText(data.data.hospitalName)
            }
            if (StringUtils.isNotBlank(data.data.doctorName)) {
                findViewById<TextView>(R.id.doctor_name_tv).setText(data.data.doctorName)
            }
            // createTime becomes a string only for the blank check. The shown text is the date
            // formatted by DateUtil.
            if (StringUtils.isNotBlank(data.data.createTime.toString())) {
                findViewById<TextView>(R.id.update_time_tv).setText(
                    DateUtil.getDateToString(
                        data.data.createTime
                    )
                )
            }
            if (StringUtils.isNotBlank(data.data.diagnose)) {
                findViewById<TextView>(R.id.diagnose_result_tv).setText(data.data.diagnose)
            }
            // reportLayout holds image paths joined by commas. "a.jpg,b.jpg" gives two grid cells
            // and two previews in the same order, and a value with no comma gives one of each.
            if (StringUtils.isNotBlank(data.data.reportLayout)) {
                if (data.data.reportLayout.contains(",")) {
                    var paths = data.data.reportLayout.split(",")
                    for (i in paths.indices) {
                        imgs.add(paths[i])
                        previews.add(UserViewInfo(paths[i]))
                    }
                } else {
                    imgs.add(data.data.reportLayout)
                    previews.add(UserViewInfo(data.data.reportLayout))
                }
                CommonPreview.getInstance().init(this, previews, gridLayoutManager)
            }
            // The grid and adapter are set up even when there are no images, which leaves an empty
            // grid.
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager = gridLayoutManager
            adapter = OthersPhotoAdapter(this, imgs, this)
            findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        }
    }

    override fun getCustomReportDetailFail(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun itemClick(position: Int, bean: Any?) {
        // position is the grid index, which matches the preview list built in the same order.
        // R.id.photo_imgv names the image view inside each cell.
        CommonPreview.getInstance().startWork(position, R.id.photo_imgv)
    }

    companion object {
        /**
         * Intent extra key for the report id. The list fragment also uses it when it starts this
         * page.
         */
        const val TAG = "ReportReviewDetailActivity"
    }

}
