/*
 * Shows blood sugar chart data one week at a time in a RecyclerView backed by BloodSugarAdapter.
 * The field pageNum counts how many weeks back the view is, and the two week buttons change it,
 * rewrite the begin and end date labels, and request that range from MyChartPresenter with type 2.
 * The presenter answers through getChartDataSuccess or getChartDataError, which refill the
 * adapter. initViews must run before initPresenter, because the first request reads the date
 * labels that initViews sets. The expert button passes the same range to ExpertInterpretActivity.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.home.R
import com.velrezo.home.adapter.BloodSugarAdapter
import com.velrezo.home.contract.MyChartDataContract
import com.velrezo.home.entity.ChartDataEntity
import com.velrezo.home.presenter.MyChartPresenter
import kotlinx.android.synthetic.main.fragment_trend_statistic.*

//血糖
class RrendStatisticsFragment2 : Fragment(), CommonItemClick, MyChartDataContract.View{
    private lateinit var recyclerView : RecyclerView
    private lateinit var presenter: MyChartPresenter
    // Starts empty and is handed to the adapter, which later receives each new week's data through
    // setData.
    private val dataList = ArrayList<ChartDataEntity.DataBean>()
    private lateinit var adapter: BloodSugarAdapter
    private var sugarLayout : LinearLayout? = null
    // weeks back from the current week; 0 is the current week
    private var pageNum = 0

    companion object{
        fun newInstance(args: Bundle) = RrendStatisticsFragment2().apply {
            arguments = args
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trend_statistic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initPresenter()
    }

    private fun initViews(){
        listview.visibility = View.GONE
        blood_sugar_layout.visibility = View.VISIBLE
        sugarLayout = blood_sugar_layout
        // The !! throws if blood_sugar_layout has no sugar_recyclerview child.
        recyclerView = sugarLayout?.findViewById<RecyclerView>(R.id.sugar_recyclerview)!!
        val linearLayoutManager = LinearLayoutManager(BaseApp.context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        this.adapter = BloodSugarAdapter(activity, dataList, null)
        recyclerView.adapter = this.adapter

        // The first comma-separated part becomes the begin label and the second the end label. The
        // split must give at least two parts, or indexing throws.
        val weakStrings = DateUtil.getWeak().split(",")
        last_weak_tv.text = weakStrings[0]
        next_weak_tv.text = weakStrings[1]
        // At the current week the next-week button is disabled and greyed, so no future week can
        // be chosen.
        if (pageNum == 0) {
            next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))
            next_weak_cl.isClickable = false
            next_weak_cl.isEnabled = false
        }

        last_weak_cl.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Example: pageNum goes from 0 to 1, so the range is computed for the week one
                // step back from today. The first returned element becomes the begin label and the
                // second the end label.
                pageNum += 1
                val strings = DateUtil.getMondayAndSunday(DateUtil.getWeekStartDay(pageNum, DateUtil.StringData()))
                next_weak_tv.text = strings[1].toString()
                last_weak_tv.text = strings[0].toString()

                // After any step back there is a newer week, so the next-week button is
                // re-enabled.
                next_weak_cl.isClickable = true
                next_weak_cl.isEnabled = true
                next_weak_sign_tv.setTextColor(resources.getColor(R.color.common_black_text_color))
                presenter.getChartData(2, last_weak_tv.text.toString(), next_weak_tv.text.toString())
            }
        })

        next_weak_cl.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                pageNum -= 1
                // Back at the current week, the labels come from getWeak again instead of the week
                // computation. The button is disabled once more and the current week is still
                // fetched.
                if (pageNum == 0) {
                    last_weak_tv.text = DateUtil.getWeak().split(",")[0]
                    next_weak_tv.text = DateUtil.getWeak().split(",")[1]
                    next_weak_cl.isClickable = false
                    next_weak_cl.isEnabled = false
                    next_weak_sign_tv.setTextColor(resources.getColor(R.color.themeGray19))
                    presenter.getChartData(2, last_weak_tv.text.toString(), next_weak_tv.text.toString())
                    return
                }
                val strings = DateUtil.getMondayAndSunday(DateUtil.getWeekStartDay(pageNum, DateUtil.StringData()))
                next_weak_tv.text = strings[1].toString()
                last_weak_tv.text = strings[0].toString()
                presenter.getChartData(2, last_weak_tv.text.toString(), next_weak_tv.text.toString())
            }
        })
        val expert = expert_analyse_tv.background
        // Drawable alpha runs from 0 to 255, so 50 leaves the button background mostly
        // transparent.
        expert.alpha = 50

        expert_analyse_tv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, ExpertInterpretActivity::class.java)
                 // Type 2 matches the chart type this fragment requests, and the extras carry the
                 // range now shown in the labels.
                 intent.putExtra("type", 2)
                intent.putExtra("beginTime", last_weak_tv.text.toString())
                intent.putExtra("endTime", next_weak_tv.text.toString())
                startActivity(intent)
            }
        })

    }

    private fun initPresenter(){
        presenter = MyChartPresenter(this)
        // Fetches the current week, using the labels that initViews has already filled.
        presenter.getChartData(2, last_weak_tv.text.toString(), next_weak_tv.text.toString())
    }

    override fun itemClick(type: Int, bean: Any?) {
    }

    override fun getChartDataSuccess(entity: ChartDataEntity?) {
        // A null entity or any code other than 200 leaves the list that is already shown
        // unchanged.
        if (entity != null && entity.code==200){
            adapter.setData(entity.data)
        }
    }

    override fun getChartDataError(message: String?) {
        // Clears the list on error. The toast shows only for a non-empty message while the
        // fragment still has a context.
        adapter.setData(ArrayList<ChartDataEntity.DataBean>())
        if (!message.isNullOrEmpty()) {
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        }
    }
}
