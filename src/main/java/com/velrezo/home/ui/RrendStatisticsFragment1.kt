/*
 * Shows a week of readings as a line chart with three series per record, with buttons to step back
 * and forward one week at a time. pageNum counts how many weeks back from the current week are
 * shown. Each click recomputes the week's start and end through DateUtil, writes them into the two
 * week TextViews, and asks MyChartPresenter for data of type 1 over that text range. The presenter
 * answers through getChartDataSuccess, which fills dataList and dates in step and rebuilds the
 * ListView adapter with one LineChartItem. initViews must run before initPresenter, because the
 * first request reads the TextViews that initViews fills.
 */
package com.velrezo.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.velrezo.common.entity.ChartItem
import com.velrezo.common.entity.LineChartItem
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.home.R
import com.velrezo.home.contract.MyChartDataContract
import com.velrezo.home.entity.ChartDataEntity
import com.velrezo.home.presenter.MyChartPresenter
import kotlinx.android.synthetic.main.fragment_trend_statistic.*

/**
 * @description 血压曲线界面
 */
class RrendStatisticsFragment1 : Fragment(), CommonItemClick, MyChartDataContract.View {
    // Weeks back from the current week. 0 is the current week, and the forward button is disabled
    // at 0, so clicks never take it below zero.
    private var pageNum = 0
    private lateinit var presenter: MyChartPresenter
    // X-axis labels, one per record, in the same order as dataList, so the label at index j
    // matches the Entry at x = j.
    private val dates: ArrayList<String> = arrayListOf()
    // Replaced with entity.data on a successful response rather than copied into.
    private var dataList = arrayListOf<ChartDataEntity.DataBean>()
    companion object {
        fun newInstance(
            args: Bundle): RrendStatisticsFragment1 {
            val fragment =
                RrendStatisticsFragment1()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_trend_statistic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initPresenter()
    }

    private fun initViews() {
        listview.visibility = View.VISIBLE
        blood_sugar_layout.visibility = View.GONE
        val weak = DateUtil.getWeak()
        // getWeak returns a comma-separated pair: index 0 is shown as the week start and index 1
        // as the week end. A string with no comma would make list[1] throw.
        val list = weak.split(",")
        last_weak_tv.text = list[0]
        next_weak_tv.text = list[1]
        // pageNum is 0 when the view is first created, so stepping forward is blocked until the
        // user has gone back at least one week.
        if (pageNum == 0) {
            next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))
            next_weak_cl.isClickable = false
            next_weak_cl.isEnabled = false
        }
        last_weak_cl.setOnClickListener {
            pageNum++
            val weakStart = DateUtil.getWeekStartDay(pageNum, DateUtil.StringData())
            val dateList = DateUtil.getMondayAndSunday(weakStart)
            next_weak_tv.text = dateList[1].toString()
            last_weak_tv.text = dateList[0].toString()
            next_weak_cl.isClickable = true
            next_weak_cl.isEnabled = true
            next_weak_sign_tv.setTextColor(resources.getColor(R.color.common_black_text_color))
            // Reads the texts just set, so they must be assigned before this request.
            presenter.getChartData(1,last_weak_tv.text.toString(),next_weak_tv.text.toString())
            Log.e("pageNum", pageNum.toString())
        }
        next_weak_cl.setOnClickListener {
            pageNum--
            if (pageNum == 0) {
                last_weak_tv.text = DateUtil.getWeak().split(",")[0]
                next_weak_tv.text = DateUtil.getWeak().split(",")[1]
                next_weak_cl.isClickable = false
                next_weak_cl.isEnabled = false
                next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))
                presenter.getChartData(1,last_weak_tv.text.toString(),next_weak_tv.text.toString())
                return@setOnClickListener
            }
            val weakStart = DateUtil.getWeekStartDay(pageNum, DateUtil.StringData())
            val dateList = DateUtil.getMondayAndSunday(weakStart)
            next_weak_tv.text = dateList[1].toString()
            last_weak_tv.text = dateList[0].toString()
            presenter.getChartData(1,last_weak_tv.text.toString(),next_weak_tv.text.toString())
            Log.e("pageNum", pageNum.toString())
        }
        // Drawable alpha runs from 0 to 255, so 50 makes the background mostly transparent.
        expert_analyse_tv.background.alpha = 50
        expert_analyse_tv.setOnClickListener {
            val intent = Intent(activity, ExpertInterpretActivity::class.java)
            // Sends type 1 and the range currently displayed, matching the chart's request.
            intent.putExtra("type",1)
            intent.putExtra("beginTime",last_weak_tv.text.toString())
            intent.putExtra("endTime",next_weak_tv.text.toString())
            startActivity(intent)
        }
    }

    private fun initPresenter() {
        presenter = MyChartPresenter(this)
        // First request, for the week that initViews wrote into the TextViews.
        presenter.getChartData(1, last_weak_tv.text.toString(),next_weak_tv.text.toString())
    }

    override fun itemClick(type: Int, bean: Any?) {

    }

    override fun getChartDataSuccess(entity: ChartDataEntity?) {
        // The response can arrive after the view is destroyed, and the synthetic view lookups in
        // initChart would then fail.
        if (view == null) return
        // Both lists are cleared before the code is checked. On a null entity or a non-200 code
        // they stay empty, and the old adapter is kept.
        dataList.clear()
        dates.clear()
        if (entity != null) {
            if (entity.code == 200) {
                dataList = entity.data
                for (i in 0 until entity.data.size) {
                    dates.add(DateUtil.getDateToString4(entity.data[i].meterTime))
                }
                initChart()
            }
        }
    }

    override fun getChartDataError(message: String?) {
        ToastUtils.showShort(message)
    }

    class ChartDataAdapter(context: Context, objects: List<ChartItem>) :
        ArrayAdapter<ChartItem>(context, 0, objects) {
        /**
         * Each ChartItem builds its own row view. A null item throws here.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getItem(position)!!.getView(position, convertView, context)
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            // A missing item reports type 0. Since getViewTypeCount is 3, every itemType must fall
            // in 0..2.
            return if (item == null) {
                0
            } else item.itemType
        }

        override fun getViewTypeCount(): Int {
            return 3
        }
    }

    //初始化图表
    private fun initChart() {
        val list1 = ArrayList<ChartItem>()
        // The list holds a single chart item, so the ListView shows one row.
        list1.add(LineChartItem(generateDataLine(), dates, activity?.applicationContext)) //血压曲线
        listview.adapter = ChartDataAdapter(activity!!.applicationContext, list1)
    }

    /**
     * 线性图表数据
     */
    private fun generateDataLine(): LineData { // 收缩压
        // X is the record index, not the time, so points are evenly spaced whatever the gaps
        // between meterTime values. For example, three records give x = 0, 1, 2, labelled from
        // dates.
        val values: ArrayList<Entry> = ArrayList<Entry>()
        for (j in dataList.indices) {
            val `val` = dataList[j].highPressure
            values.add(Entry(j.toFloat(), `val`))
        }
        val set1: LineDataSet
        set1 = LineDataSet(values, "收缩压")
        set1.lineWidth = 2.5f
        set1.color = Color.rgb(255, 150, 13)
        set1.circleColor = Color.rgb(255, 150, 13)
        set1.circleRadius = 4.5f
        set1.highLightColor = Color.rgb(244, 117, 117)
        // Values and circle holes are hidden, so only the lines and solid dots are drawn. The
        // other two sets repeat this styling with their own colours.
        set1.setDrawValues(false)
        set1.setDrawCircleHole(false)
        set1.mode = LineDataSet.Mode.LINEAR
        // 舒张压
        val values2: ArrayList<Entry> = ArrayList<Entry>()
        for (j in dataList.indices) {
            val `val` = dataList[j].lowPressure
            values2.add(Entry(j.toFloat(), `val`))
        }
        val set2: LineDataSet
        set2 = LineDataSet(values2, "舒张压")
        set2.lineWidth = 2.5f
        set2.circleRadius = 4.5f
        set2.highLightColor = Color.rgb(244, 117, 117)
        set2.color = Color.rgb(1, 255, 199)
        set2.circleColor = Color.rgb(1, 255, 199)
        set2.setDrawValues(false)
        set2.setDrawCircleHole(false)
        set2.mode = LineDataSet.Mode.LINEAR

        // 心率
        val values3: ArrayList<Entry> = ArrayList<Entry>()
        for (j in dataList.indices) {
            val `val` = dataList[j].heart
            values3.add(Entry(j.toFloat(), `val`))
        }
        val set3: LineDataSet
        set3 = LineDataSet(values3, "心率")
        set3.lineWidth = 2.5f
        set3.circleRadius = 4.5f
        set3.highLightColor = Color.rgb(244, 117, 117)
        set3.color = Color.rgb(105, 65, 236)
        set3.circleColor = Color.rgb(105, 65, 236)
        set3.setDrawValues(false)
        set3.setDrawCircleHole(false)
        set3.mode = LineDataSet.Mode.LINEAR
        // The order of the sets (highPressure, lowPressure, heart) sets their order inside the
        // LineData.
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        dataSets.add(set2)
        dataSets.add(set3)
        return LineData(dataSets)
    }
}
