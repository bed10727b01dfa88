/*
 * Shows a weekly blood-pressure and heart-rate report for a chosen week, with a pie chart of
 * measurement results and summary values. A week offset (pageNum) drives the date range shown in
 * two text views, and each change of range asks WeakReportPresenter for a new report. The
 * presenter calls back into getWeakReportSuccess or getWeakReportError. On success, dataList is
 * refilled, and getData turns it into per-result counts that feed both the pie chart and the count
 * labels.
 */
package com.velrezo.home.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate
import com.velrezo.common.entity.ChartItem
import com.velrezo.common.entity.PieChartItem
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.home.R
import com.velrezo.home.contract.WeakReportContract
import com.velrezo.home.entity.WeakReportEntity
import com.velrezo.home.presenter.WeakReportPresenter

import kotlinx.android.synthetic.main.fragment_weak_report.*

import java.util.ArrayList
import java.util.TreeMap

class WeakReportFragment1 : Fragment(),
    CommonItemClick, WeakReportContract.View {

    /**
     * Number of weeks back from the current week; 0 means the current week, and at 0 the forward
     * button is disabled, so the value never goes below 0 through the buttons.
     */
    private var pageNum: Int = 0
    private lateinit var presenter: WeakReportPresenter
    /**
     * Replaced by reference with the server's list on each successful report; getData reads it to
     * count results.
     */
    private var dataList: ArrayList<WeakReportEntity.DataBean.PressureCountBean> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_weak_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * The click listeners call presenter lazily, so setting them before initPresenter assigns the
     * lateinit field is fine as long as no click runs before initPresenter returns.
     */
    private fun initViews() {
        // The current week's range comes from one string split on a comma; element 0 goes to
        // last_weak_tv and element 1 to next_weak_tv, which later serve as the begin and end dates
        // of each request.
        val split = DateUtil.getWeak().split(",")

        last_weak_tv.text = split[0]
        next_weak_tv.text = split[1]

        if (pageNum == 0) {
            next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))
            next_weak_cl.isClickable = false
            next_weak_cl.isEnabled = false

        }
        // Steps one week further back. For example, going from pageNum 0 to 1 computes the range
        // from getWeekStartDay(1, today), enables the forward button and reloads the report for
        // that range.
        last_weak_cl.setOnClickListener {

            pageNum += 1

            val mutableList: MutableList<String> = DateUtil.getMondayAndSunday(DateUtil.getWeekStartDay(pageNum, DateUtil.StringData()))

            next_weak_tv.text = mutableList[1].toString()
            last_weak_tv.text = mutableList[0].toString()

            next_weak_cl.isClickable = true
            next_weak_cl.isEnabled = true
            next_weak_sign_tv.setTextColor(resources.getColor(R.color.common_black_text_color))
            this.presenter.getWeakReport(1, last_weak_tv.text.toString(), next_weak_tv.text.toString())

            Log.e("pageNum", pageNum.toString())
        }
        // Steps one week forward. Reaching 0 restores the current-week range from getWeak and
        // disables the button again; any other value recomputes the range the same way as the back
        // button.
        next_weak_cl.setOnClickListener {
            pageNum -= 1
            if (pageNum == 0) {
                last_weak_tv.text = DateUtil.getWeak().split(",")[0]
                next_weak_tv.text = DateUtil.getWeak().split(",")[1]
                next_weak_cl.isClickable = false
                next_weak_cl.isEnabled = false
                next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))

                this.presenter.getWeakReport(1, last_weak_tv.text.toString(), next_weak_tv.text.toString())

            } else {
                val mutableList: MutableList<String> = DateUtil.getMondayAndSunday(DateUtil.getWeekStartDay(pageNum, DateUtil.StringData()))

                next_weak_tv.text = mutableList[1].toString()
                last_weak_tv.text = mutableList[0].toString()

                this.presenter.getWeakReport(1, last_weak_tv.text.toString(), next_weak_tv.text.toString())

                Log.e("pageNum", pageNum.toString())
            }

        }


        // Opens the expert interpretation screen with type 1 and the range currently shown, so it
        // matches the report on screen.
        expert_analyse_tv.setOnClickListener {
            val intent: Intent = Intent(activity, ExpertInterpretActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("beginTime", last_weak_tv.text.toString())
            intent.putExtra("endTime", next_weak_tv.text.toString())

            startActivity(intent)
        }
        this.initPresenter()
    }


    /**
     * Called once from initViews after the date texts are set, so the first request uses the
     * current week's range.
     */
    private fun initPresenter() {
        //给当前Fragment设置 对应的 presenter
        presenter = WeakReportPresenter(this)
        this.presenter.getWeakReport(1, last_weak_tv.text.toString(), next_weak_tv.text.toString())
    }


    override fun itemClick(type: Int, bean: Any?) {

    }

    /**
     * Returns early when the view is gone, because the callback can arrive after the view is
     * destroyed and the synthetic view accessors below would then fail.
     */
    override fun getWeakReportSuccess(entity: WeakReportEntity?) {
        if (view == null) return
        // Cleared first, so a response with a code other than 200 leaves an empty list, while the
        // widgets keep their previous values because nothing below runs.
        this.dataList.clear()

        if (entity != null && entity.code == 200) {
            this.dataList = entity.data.pressureCount

            initChart(entity)

            val blood_conut_normal_tv: TextView = include_layout.findViewById(R.id.blood_conut_normal_tv)
            val blood_conut_low_tv: TextView = include_layout.findViewById(R.id.blood_conut_low_tv)
            val blood_conut_high_tv: TextView = include_layout.findViewById(R.id.blood_conut_high_tv)
            val blood_conut_danger_tv: TextView = include_layout.findViewById(R.id.blood_conut_danger_tv)

            val blood_average_value_tv: TextView = include_layout.findViewById(R.id.blood_average_value_tv)
            val blood_lowest_value_tv: TextView = include_layout.findViewById(R.id.blood_lowest_value_tv)
            val blood_highest_value_tv: TextView = include_layout.findViewById(R.id.blood_highest_value_tv)

            val heart_average_value_tv: TextView = include_layout.findViewById(R.id.heart_average_value_tv)
            val heart_lowest_value_tv: TextView = include_layout.findViewById(R.id.heart_lowest_value_tv)
            val heart_highest_value_tv: TextView = include_layout.findViewById(R.id.heart_highest_value_tv)

            // getData iterates in ascending key order, and each of the keys 0 to 3 is present, so
            // all four count labels get a value, at least "0".
            for ((key, value) in getData()) {
                when (key) {
                    0 -> {
                        blood_conut_normal_tv.text = value
                    }
                    1 -> {
                        blood_conut_low_tv.text = value
                    }
                    2 -> {
                        blood_conut_high_tv.text = value
                    }
                    3 -> {
                        blood_conut_danger_tv.text = value
                    }
                }

            }

            // Blood pressure is shown as high/low, so an average of 120 and 80 shows as "120/80";
            // heart rate is shown as one number.
            blood_average_value_tv.text = entity.data.pressureAvg.highPressure.toString() + "/" + entity.data.pressureAvg.lowPressure
            blood_lowest_value_tv.text = entity.data.pressureMin.highPressure.toString() + "/" + entity.data.pressureMin.lowPressure
            blood_highest_value_tv.text = entity.data.pressureMax.highPressure.toString() + "/" + entity.data.pressureMax.lowPressure
            heart_average_value_tv.text = entity.data.pressureAvg.heart.toString()
            heart_lowest_value_tv.text = entity.data.pressureMin.heart.toString()
            heart_highest_value_tv.text = entity.data.pressureMax.heart.toString()

        }
    }

    override fun getWeakReportError(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * Rebuilds the adapter on every success with one pie item, which also carries the report's
     * total.
     */
    private fun initChart(entity: WeakReportEntity) {

        val list: ArrayList<ChartItem> = ArrayList()

        val generateDataPie = this.generateDataPie()
        list.add(PieChartItem(generateDataPie, activity?.applicationContext, entity.data.total))

        listview.adapter = ChartDataAdapter(activity!!.applicationContext, list)
    }


    /**
     * Hands each row's view creation to the ChartItem itself; the view type count of 3 must stay
     * above every itemType the items return, or ArrayAdapter's view recycling breaks.
     */
    private inner class ChartDataAdapter(context: Context, objects: List<ChartItem>) : ArrayAdapter<ChartItem>(context, 0, objects) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getItem(position)!!.getView(position, convertView, context)
        }

        override fun getItemViewType(position: Int): Int {
            return getItem(position)?.itemType ?: 0
        }

        override fun getViewTypeCount(): Int {
            return 3
        }

    }

    /**
     * Builds four pie slices in key order 0 to 3, each with its own label. The four colours below
     * are applied in the same order, so slice and colour stay paired only while getData keeps all
     * four keys.
     */
    private fun generateDataPie(): PieData {
        val list: ArrayList<PieEntry> = ArrayList()

        for ((key, value) in getData()) {
            when (key) {
                0 -> {
                    list.add(PieEntry(value.toFloat(), "正常"))
                }
                1 -> {
                    list.add(PieEntry(value.toFloat(), "偏低"))
                }
                2 -> {
                    list.add(PieEntry(value.toFloat(), "偏高"))
                }
                3 -> {
                    list.add(PieEntry(value.toFloat(), "危险"))
                }
            }

        }

        // The data set gets an empty label, and slices are separated by a 2-pixel gap.
        val dataSet = PieDataSet(list, "")
        dataSet.sliceSpace = 2f

        // one color per measurement result
        dataSet.setColors(
            ColorTemplate.rgb("#33c959"), ColorTemplate.rgb("#ffc938"), ColorTemplate.rgb("#ff9138"), ColorTemplate.rgb("#ff1828")
        )

        return PieData(dataSet)
    }


    /**
     * 返回按测量结果统计的次数
     */
    fun getData(): TreeMap<Int, String> {
        // Every result code starts at "0", so a code missing from the response still shows a zero
        // count and a zero-sized slice.
        val map = TreeMap<Int, String>()

        map[0] = "0"
        map[1] = "0"
        map[2] = "0"
        map[3] = "0"

        // Each entry overwrites the count for its meterResult, so a duplicated code keeps its last
        // count, and codes outside 0 to 3 are ignored. For example, entries (0, 5) and (2, 3) give
        // {0:"5", 1:"0", 2:"3", 3:"0"}.
        for (i in 0 until dataList.size) {
            when (dataList[i].meterResult) {
                0 -> {
                    map.replace(0, dataList[i].count.toString())
                }
                1 -> {
                    map.replace(1, dataList[i].count.toString())
                }
                2 -> {
                    map.replace(2, dataList[i].count.toString())
                }
                3 -> {
                    map.replace(3, dataList[i].count.toString())
                }
            }
        }

        return map
    }


    companion object {

        /**
         * Stores the given bundle as the fragment's arguments, so they are restored along with the
         * fragment.
         */
        fun newInstance(args: Bundle): WeakReportFragment1 {
            val fragment = WeakReportFragment1()
            fragment.arguments = args
            return fragment
        }
    }


}
