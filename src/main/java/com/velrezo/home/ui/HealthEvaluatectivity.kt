/*
 * Shows one health evaluation report, fetched by order number. The screen asks
 * ReportResultPresenter for the report, and the presenter calls back getReportResultSuccess or
 * getReportResultFail. A response with code 200 is kept in dataBean and sets the risk label, the
 * advice texts, the signature image and the time ranges. It also fills a grid RecyclerView of
 * reasons and a ListView holding one pie chart item. getData tallies meter counts per result level
 * 0 to 3, and generateDataPie turns them into labelled slices. Tapping the detail text or image
 * opens the blood detail route with the stored report's meter type and time range.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate
import com.velrezo.common.entity.ChartItem
import com.velrezo.common.entity.PieChartItem
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.utils.DateUtil
import com.velrezo.common.widget.TitleView
import com.velrezo.home.R
import com.velrezo.home.adapter.HealthEvaluateAdapter
import com.velrezo.home.contract.ReportResultContract
import com.velrezo.home.entity.HealthReportEntity
import com.velrezo.home.presenter.ReportResultPresenter
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_health_evaluate.*
import org.apache.commons.lang3.StringUtils

/**
 * 健康评估报告页：风险等级、测量结果饼图和评估原因列表
 */
class HealthEvaluatectivity: BaseActivity(), View.OnClickListener,
    ReportResultContract.View {

    private lateinit var presenter: ReportResultPresenter
    private var orderNum = ""
    private val entities = java.util.ArrayList<String>()
    /**
     * Stays null until a successful report arrives, so detail clicks before then do nothing.
     */
    private var dataBean: HealthReportEntity.DataBean? = null

    private var adapter: HealthEvaluateAdapter? = null
    /**
     * Read by getData, so it must be replaced with the report's meter counts before
     * generateDataPie runs.
     */
    private var dataList: ArrayList<HealthReportEntity.DataBean.MeterCountBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_evaluate)
        val title = findViewById<TitleView>(R.id.titleView)
        val back = title.findViewById<ImageView>(R.id.iv_back)
        back.setOnClickListener{ finish() }

        orderNum = intent.getStringExtra("orderNum").toString()

        // Views and the adapter are set up before the presenter is created, so they exist when the
        // report callback fills them.
        initViews()
        initPresenter()
    }

    private fun initViews() {
        // Starts with the empty entities list; the reason strings replace it later through
        // setData.
        adapter = HealthEvaluateAdapter(this, entities, null)
        val mGridLayoutManager = GridLayoutManager(this, 4)
        recyclerview.layoutManager = mGridLayoutManager
        recyclerview.adapter = adapter
        detail_tv.setOnClickListener(this)
        detail_imgv.setOnClickListener(this)
    }

    private fun initPresenter() {
        presenter = ReportResultPresenter(this)

        presenter.getReportResult(orderNum)
    }

    /**
     * Responses that are null or whose code is not 200 are ignored without any message; only
     * getReportResultFail shows a toast.
     */
    override fun getReportResultSuccess(entityList: HealthReportEntity?) {
        if (entityList != null) {
            if(entityList.code==200){
                entityList.data.let {
                    dataBean = it
                    val type = it.reportResult
                    // Result values other than 0, 1 or 2 leave the risk label as the layout
                    // defines it.
                    when (type) {
                        0 -> {
                            interpret_level_tv.setTextColor(resources.getColor(R.color.themeGreen))
                            interpret_level_tv.text = "【低风险】"
                        }
                        1 -> {
                            interpret_level_tv.setTextColor(resources.getColor(R.color.text_yellow))
                            interpret_level_tv.text = "【中风险】"
                        }
                        2 -> {
                            interpret_level_tv.setTextColor(resources.getColor(R.color.text_red1))
                            interpret_level_tv.setText("【高风险】")
                        }
                    }
                    // Each blank text field keeps the view's existing content rather than clearing
                    // it.
                    if (StringUtils.isNotBlank(it.assessSuggest)){
                        evalute_advice.setText(it.assessSuggest)
                    }
                    if (StringUtils.isNotBlank(it.autographPhoto)){
                        var url = it.autographPhoto
                        Glide.with(BaseApp.getContext()).load(url).into(sign_name_iv)
                    }

                    if (StringUtils.isNotBlank(it.updateTime.toString())){
                        sign_time.setText(it.updateTime?.let{it1 ->
                            DateUtil.getDateToString(it1)
                        })
                    }

                    if (StringUtils.isNotBlank(it.beginTime) &&StringUtils.isNotBlank(it.endTime)){
                        data_summary_time.setText(it.beginTime+"-"+it.endTime)
                    }

                    if (StringUtils.isNotBlank(it.healthSuggest)){
                        health_advice.setText(it.healthSuggest)
                    }
                    if(it.meterCount.size>0){
                        // Assigned before generateDataPie is called on the next lines, because
                        // that call reads dataList through getData.
                        dataList = it.meterCount
                        val list = ArrayList<ChartItem>()
                        // The chart list always holds exactly this one item, which is given the
                        // pie data and the report total.
                        list.add(PieChartItem(generateDataPie(),getApplicationContext()!!,entityList.data.total))
                        listview.setAdapter(ChartDataAdapter(getApplicationContext()!!, list))
                    }
                    if(it.reason.size>0){
                        adapter?.setData(it.reason)
                    }

                }
            }

        }
    }

    override fun getReportResultFail(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * Lets each ChartItem build its own row view, and reports the item's type so the ListView can
     * recycle views by type.
     */
    private inner class ChartDataAdapter(context: Context, objects: List<ChartItem>) :
        ArrayAdapter<ChartItem>(context, 0, objects) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getItem(position)!!.getView(position, convertView, context)
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return item?.itemType ?: 0
        }

        override fun getViewTypeCount(): Int {
            return 3 // we have 3 different item-types
        }
    }

    /**
     * Builds one slice per key of getData in ascending order. All four keys are always present, so
     * there are always four entries, even when a count is zero.
     */
    private fun generateDataPie(): PieData {
        val entries: ArrayList<PieEntry> = ArrayList<PieEntry>()
        for (entry in getData()) {
            val key = entry.key
            val value = entry.value
            when (key) {
                3 -> {
                    entries.add(PieEntry(value.toFloat(), "危险"))
                }
                2 -> {
                    entries.add(PieEntry(value.toFloat(), "偏高"))
                }
                1 -> {
                    entries.add(PieEntry(value.toFloat(), "偏低"))
                }
                0 -> {
                    entries.add(PieEntry(value.toFloat(), "正常"))
                }
            }
        }

        val ds = PieDataSet(entries, "")
        ds.sliceSpace = 2f
        // Colours are matched to entries by position. With keys ordered 0 to 3, the first colour
        // goes to the normal slice and the last to the danger slice.
        ds.colors = listOf(
            ColorTemplate.rgb("#33c959")
            , ColorTemplate.rgb("#ffc938")
            , ColorTemplate.rgb("#ff9138")
            , ColorTemplate.rgb("#ff1828")
        )
        return PieData(ds)
    }

    /**
     * Both detail views share one handler, which uses dataBean only after a report has loaded.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.detail_imgv, R.id.detail_tv -> {
                dataBean?.let {
                    ARouter.getInstance().build("/home/blood_detail")
                        .withInt("key_meter_type",it.meterType)
                        .withString("key_start_time",it.beginTime)
                        .withString("key_end_time",it.endTime)
                        .navigation()
                }
            }
        }
    }


    /**
     * Starts every level 0 to 3 at "0", then overwrites it with the count of the matching meter
     * entry. A later entry with the same level replaces an earlier one, and levels outside 0 to 3
     * are dropped. For example, entries {result 0, count 5} and {result 3, count 2} give {0:"5",
     * 1:"0", 2:"0", 3:"2"}.
     */
    fun getData(): TreeMap<Int, String> {
        val map = TreeMap<Int, String>()
        map.put(0, "0")
        map.put(1, "0")
        map.put(2, "0")
        map.put(3, "0")
        for(i in dataList.indices){
            when(dataList[i].meterResult){
                0-> map.replace(0,dataList[i].count.toString())
                1-> map.replace(1,dataList[i].count.toString())
                2-> map.replace(2,dataList[i].count.toString())
                3-> map.replace(3,dataList[i].count.toString())
            }
        }
        return map
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling finishes the activity, so this exit animation
        // replaces the default transition.
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity)
    }


}
