/*
 * Shows a weekly report as a pie chart and summary counts, and lets the user step back and forward
 * week by week. pageNum is the week offset, with 0 for the current week. The two date text views
 * hold the range's begin and end. Each move rewrites those dates and asks WeakReportPresenter for
 * that range. The presenter answers through getWeakReportSuccess, which stores the counts in
 * dataList. getData then folds dataList into a map that feeds both the pie chart and the count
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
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

import java.util.TreeMap

class WeakReportFragment2 : Fragment(),CommonItemClick,WeakReportContract.View{
    /**
     * Week offset passed to DateUtil.getWeekStartDay; it rises on each back step and falls on each
     * forward step. At 0 the forward control is disabled, so it never goes below 0.
     */
    private var pageNum:Int = 0
    private lateinit var presenter: WeakReportPresenter
    /**
     * Replaced wholesale by each successful response; getData reads it, so it must be set before
     * the chart and labels are built.
     */
    private var dataList:ArrayList<WeakReportEntity.DataBean.SugarCount> = arrayListOf()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_weak_report,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
    private fun initViews() {
    // getWeak returns one comma-joined string; part 0 becomes the begin date and part 1 the end
    // date of the current week.
    var weakDate = DateUtil.getWeak().split(",")
        last_weak_tv.text = weakDate[0]
        next_weak_tv.text = weakDate[1]
        // On the current week there is no later week, so the forward control is greyed and
        // disabled.
        if (pageNum==0){
            next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))
            next_weak_cl.isClickable = false
            next_weak_cl.isEnabled = false
        }
        // Each listener lambda builds an OnClickListener and calls its onClick at once with the
        // clicked view, so the body runs on every click.
        last_weak_cl.setOnClickListener { object :View.OnClickListener{
            override fun onClick(v: View?) {
                pageNum++
                val weakDate =
                    DateUtil.getMondayAndSunday(DateUtil.getWeekStartDay(pageNum, DateUtil.StringData()))
                next_weak_tv.text = weakDate[1].toString()
                last_weak_tv.text = weakDate[0].toString()
                // Any back step leaves a later week to return to, so forward is re-enabled.
                next_weak_cl.isClickable = true
                next_weak_cl.isEnabled = true
                next_weak_sign_tv.setTextColor(resources.getColor(R.color.common_black_text_color))
                // The request uses the text just written, so the views must be updated before this
                // call.
                presenter.getWeakReport(2,last_weak_tv.text.toString(),next_weak_tv.text.toString())
                Log.e("pageNum", pageNum.toString())
            }
        }.onClick(it) }
        next_weak_cl.setOnClickListener {  object :View.OnClickListener{
            override fun onClick(v: View?) {
                pageNum--
                if (pageNum==0){
                    last_weak_tv.text = DateUtil.getWeak().split(",")[0]
                    next_weak_tv.text = DateUtil.getWeak().split(",")[1]
                    next_weak_cl.isClickable = false
                    next_weak_cl.isEnabled = false
                    next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))
                    presenter.getWeakReport(2,last_weak_tv.text.toString(),next_weak_tv.text.toString())
                }else{
                    val weakDate =
                        DateUtil.getMondayAndSunday(DateUtil.getWeekStartDay(pageNum, DateUtil.StringData()))
                    next_weak_tv.text = weakDate[1].toString()
                    last_weak_tv.text = weakDate[0].toString()
                    presenter.getWeakReport(2,last_weak_tv.text.toString(),next_weak_tv.text.toString())

                    Log.e("pageNum", pageNum.toString())
                }
            }
        }.onClick(it)  }
        expert_analyse_tv.setOnClickListener {  object :View.OnClickListener{
            override fun onClick(v: View?) {
                // 进入专家解读页面
                var intent:Intent = Intent(activity,ExpertInterpretActivity::class.java)
                // The extras pass the same range shown on screen, read from the date views at
                // click time.
                intent.putExtra("type",2)
                intent.putExtra("beginTime",last_weak_tv.text.toString())
                intent.putExtra("endTime",next_weak_tv.text.toString())
                startActivity(intent)
            }
        }.onClick(it)  }
        // Must run last: the first request reads the date text set above. It also initialises the
        // lateinit presenter before any click can reach it.
        initPresenter()
    }

    private fun initPresenter() {
        presenter = WeakReportPresenter(this)
        presenter.getWeakReport(2,last_weak_tv.text.toString(),next_weak_tv.text.toString())
    }
    companion object{
        fun newInstance(args: Bundle): WeakReportFragment2 {
            return WeakReportFragment2().apply { arguments = args }
        }
    }

    override fun itemClick(type: Int, bean: Any?) {

    }
    override fun getWeakReportSuccess(entity: WeakReportEntity?) {
        // A reply can arrive after the view is destroyed; without this check, view!! below would
        // throw.
        if (view == null) return
        dataList.clear()
        if (entity!=null){
            // Only code 200 updates the screen; any other code leaves the old chart and labels in
            // place.
            if (entity.code==200){
                // Assigned before initChart and the loop, because both read dataList through
                // getData.
                dataList = entity.data.sugarCount
                initChart(entity)
                var includeLayout = view!!.findViewById<LinearLayout>(R.id.include_layout)
                var bloodTypeNameTv = includeLayout!!.findViewById<TextView>(R.id.blood_type_name_tv)
                var bloodTypeDangerTv = includeLayout!!.findViewById<TextView>(R.id.blood_type_danger_tv)
                var bloodTypePressureTv = includeLayout!!.findViewById<TextView>(R.id.blood_pressure_name_tv)
                var heartLl = includeLayout!!.findViewById<LinearLayout>(R.id.heart_rate_ll)
                var bloodCountNormalTv = includeLayout.findViewById<TextView>(R.id.blood_conut_normal_tv)
                var bloodCountLowTv = includeLayout.findViewById<TextView>(R.id.blood_conut_low_tv)
                var bloodCountHighTv = includeLayout.findViewById<TextView>(R.id.blood_conut_high_tv)
                var bloodCountDangerTv = includeLayout.findViewById<TextView>(R.id.blood_conut_danger_tv)
                var bloodAverageTv = includeLayout.findViewById<TextView>(R.id.blood_average_value_tv)
                var bloodLowesetTv = includeLayout.findViewById<TextView>(R.id.blood_lowest_value_tv)
                var bloodHighestTv = includeLayout.findViewById<TextView>(R.id.blood_highest_value_tv)
                bloodTypeNameTv.text = "血糖"
                bloodTypePressureTv.text = "血糖\n(mmol/L)"
                // Only three result groups are shown; the danger column and heart-rate row are
                // hidden.
                bloodTypeDangerTv.visibility = View.GONE
                bloodCountDangerTv.visibility = View.GONE
                heartLl.visibility = View.GONE
                // getData iterates keys in ascending order, so each count goes to its own label;
                // absent groups show "0".
                for ((k,v) in getData()){
                    when(k){
                        0-> bloodCountNormalTv.text = v
                        1-> bloodCountLowTv.text = v
                        2-> bloodCountHighTv.text = v
                        3-> bloodCountDangerTv.text = v
                    }

                }
                bloodAverageTv.text = entity.data.sugarAvg.toString()
                bloodLowesetTv.text = entity.data.sugarMin.toString()
                bloodHighestTv.text = entity.data.sugarMax.toString()

            }

        }

    }

    override fun getWeakReportError(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * The list holds one PieChartItem, built from the current counts and the response's total.
     */
    private fun initChart(entity: WeakReportEntity) {
        val list: ArrayList<ChartItem> = ArrayList()
        list.add(PieChartItem(generateDataPie(), activity?.applicationContext,entity.data.total))
        listview.adapter = ChartDataAdapter(
            Utils.getApp(),
            list
        )
    }
    /**
     * adapter that supports 3 different item types
     */
    private inner class ChartDataAdapter(
        context: Context,
        objects: List<ChartItem>
    ) :
        ArrayAdapter<ChartItem>(context, 0, objects) {
        /**
         * The item draws itself. getItem is non-null for positions the list asks for, which makes
         * the !! hold here.
         */
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val item: ChartItem? = getItem(position)
            return item!!.getView(position, convertView, context)
        }

        override fun getItemViewType(position: Int): Int {
            // return the views type
            val item: ChartItem? = getItem(position)
            // Picks the item's own type so recycled views match it; a null item falls back to type
            // 0.
            return item?.getItemType() ?: 0
        }

        override fun getViewTypeCount(): Int {
            return 3 // we have 3 different item-types
        }
    }

    /**
     * generates the pie data (1 DataSet, one entry per result: normal, low, high)
     */
    private fun generateDataPie(): PieData {
        // getData yields keys 0, 1, 2 in order, so entries always come out as normal, low, high,
        // including zero counts.
        val entries: MutableList<PieEntry> = ArrayList()
        for ((k,v) in getData()){
            when(k){
                0->entries.add(PieEntry(v.toFloat(), "正常"))
                1->entries.add(PieEntry(v.toFloat(), "偏低"))
                2->entries.add(PieEntry(v.toFloat(), "偏高"))
            }
        }
        val ds = PieDataSet(entries, "")
        ds.setSliceSpace(2f)
        // Colours are applied by entry index, so the first goes to normal, the second to low and
        // the third to high.
        ds.setColors(
          ColorTemplate.rgb("#33c959"),ColorTemplate.rgb("#ffc938"),ColorTemplate.rgb("#ff9138")
        )
        return PieData(ds)
    }

  /**
   * Builds a sorted map from result code 0, 1 or 2 to its count as text, with every code starting
   * at "0". For example, [{meterResult 1, count 4}, {meterResult 0, count 10}] gives {0="10",
   * 1="4", 2="0"}. Codes outside 0–2 are ignored. If a code repeats, the later count wins.
   */
  fun getData():TreeMap<Int,String>{
        var resultMap = TreeMap<Int,String>()
        resultMap[0] = "0"
        resultMap[1] = "0"
        resultMap[2] = "0"
      for (i in 0 until dataList.size){
          when(dataList[i].meterResult){
              // replace only sets keys that already exist, which all three do, because they were
              // seeded above.
              0->resultMap.replace(0,dataList[i].count.toString())
              1->resultMap.replace(1,dataList[i].count.toString())
              2->resultMap.replace(2,dataList[i].count.toString())
          }
      }
      return resultMap
    }

}
