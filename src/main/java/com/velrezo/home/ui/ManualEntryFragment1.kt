/*
 * Manual blood-pressure entry screen: the user types high pressure, low pressure and heart rate,
 * picks a measurement time, sends the values to MyAnalysisPresenter for analysis, then saves them
 * with any chosen unusual reasons. The presenter answers through the DataAnalysisContract.View
 * callbacks, which color the seek bar, show the result text and fill the reason grid. isAnalysis
 * ties the steps together: only a successful analysis sets it, and save is refused until it is
 * set. A time change after analysis, a failed analysis or a successful save clears it again, the
 * first and last through restStatus.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.velrezo.common.adapter.CommonSignAdapter
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.entity.BaseEntity
import com.velrezo.common.entity.MultiChooseEntity
import com.velrezo.common.ui.BaseFragment
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.common.utils.TimePickerUtil
import com.velrezo.home.R
import com.velrezo.home.contract.DataAnalysisContract
import com.velrezo.home.entity.DataAnalysisiEntity
import com.velrezo.home.presenter.MyAnalysisPresenter
import com.warkiz.widget.ColorCollector
import java.util.Calendar
import java.util.TreeMap
import kotlinx.android.synthetic.main.fragment_blood_pressure_manual_entry.*
import org.apache.commons.lang3.StringUtils

class ManualEntryFragment1 : BaseFragment(), ColorCollector, CommonItemClick, TimePickerUtil.TimePickClick, View.OnClickListener,
    DataAnalysisContract.View {


    private val TAG = ManualEntryFragment1::class.java.simpleName
    private lateinit var presenter: MyAnalysisPresenter
    private var isAnalysis = false//是否解析过，控制保存按钮
    private var type = 0

    /**
     * Reason chips for the four-column grid, rebuilt from each analysis response; itemClick uses a
     * chip's position here as its key.
     */
    private var entities: ArrayList<MultiChooseEntity> = ArrayList()
    private var adapter: CommonSignAdapter? = null

    //监测结果 正常0 偏低1偏高2危象3
    private var meterResult = ""

    //未知因素
    private var exceptions: TreeMap<Int, String> = TreeMap()
    /**
     * Refilled from exceptions only when the save dialog opens, so it holds reason titles in
     * ascending grid position.
     */
    private var selectedReasons: ArrayList<String> = ArrayList<String>()

    private var pvTime: TimePickerView? = null
    /**
     * Captured once in initViews, so isTimeBefore compares picks against the moment the view was
     * created, not the live clock.
     */
    private var defaultTime = ""


    companion object {
        fun newInstance(bundle: Bundle): ManualEntryFragment1 {
            val fragment = ManualEntryFragment1()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_blood_pressure_manual_entry, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initPresenter()
    }

    private fun initPresenter() {
        presenter = MyAnalysisPresenter(this)
    }

    private fun initViews() {

        seek_bar.customSectionTrackColor(this)
        // Starts at the same position that getDataAnalysisSuccess uses for meterResult 1 (low).
        seek_bar.setProgress(12.5f)
        seek_bar.setUserSeekAble(false)
        seek_bar.setThumbAdjustAuto(true)

        // Registers this fragment as the timeChoose callback; onClick later reuses the instance
        // through the no-argument getInstance(), and onDestroy clears it.
        TimePickerUtil.getInstance(activity, this)

        adapter = CommonSignAdapter(activity, entities, this)
        val manager = GridLayoutManager(activity, 4)
        recyclerview.layoutManager = manager
        recyclerview.adapter = adapter

        // Dims the save button background to 50 of 255 alpha.
        save_tv.background.alpha = 50
        data_analysis_tv.setOnClickListener(this)
        measure_time_cl.setOnClickListener(this)
        save_tv.setOnClickListener(this)

        //设置默认测量时间为当前时间
        defaultTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        measure_time_tv.text = defaultTime

    }

    //时间选择回调
    override fun timeChoose(time: String?) {
        // Rejects picks later than defaultTime by hour and minute; see isTimeBefore.
        if (!isTimeBefore(time)) {
            ToastUtils.showShort("请选择默认前时间")
            return
        }
        // A new time invalidates the earlier result, so the inputs and result views are reset and
        // save is blocked until another analysis succeeds.
        if (isAnalysis) {
            restStatus()
            isAnalysis = false
        }
        measure_time_tv.text = time
    }

    //未知原因点击
    override fun itemClick(type: Int, bean: Any?) {
        // type is the clicked chip's position in entities, not a category.
        val entity = entities[type]
        if (!entity.isSelect) {
            entity.isSelect = true
            // Keyed by position so the TreeMap keeps reasons in grid order no matter the click
            // order.
            exceptions.put(type, entity.title)
        } else {
            entity.isSelect = false
            exceptions.remove(type)
        }

        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.data_analysis_tv -> {

                // Stops at the first blank field, so only one toast is shown.
                if (!valid())
                    return
                // Sends the raw field text unparsed, with meterType 1 and empty timeType and
                // sugar, the same fixed values showSaveDialog sends.
                val data: MutableMap<String, String> = HashMap()
                data.put("meterType", "1")
                data.put("timeType", "")
                data.put("sugar", "")
                data.put("highPressure", high_pressure_tv.text.toString())
                data.put("lowPressure", low_pressure_tv.text.toString())
                data.put("heart", heart_rate_tv.text.toString())

                // Answered by getDataAnalysisSuccess or getDataAnalysisFail, which call
                // setDialogSuccess or setDialogFailed.
                showLoadingDialog("数据解析...")
                presenter.getDataAnalysis(data)

            }
            R.id.measure_time_cl -> {
                TimePickerUtil.getInstance().show()
            }

            R.id.save_tv -> {
                if (!valid())
                    return
                //判断有没有进行解析
                if (!isAnalysis) {
                    ToastUtils.showShort("请先进行数据解析，然后再保存数据")
                    return
                }
                showSaveDialog()

            }
        }
    }

    /**
     * Checks high pressure, low pressure, heart rate, then measurement time, returning false on
     * the first blank one.
     */
    private fun valid(): Boolean {
        if (StringUtils.isBlank(high_pressure_tv.text.toString())) {
            ToastUtils.showShort("请输入高压")
            return false
        }
        if (StringUtils.isBlank(low_pressure_tv.text.toString())) {
            ToastUtils.showShort("请输入低压")
            return false
        }
        if (StringUtils.isBlank(heart_rate_tv.text.toString())) {
            ToastUtils.showShort("请输入心率")
            return false
        }
        if (StringUtils.isBlank(measure_time_tv.text.toString())) {
            ToastUtils.showShort("请选择测量时间")
            return false
        }
        return true
    }


    //画seekbar
    override fun collectSectionTrackColor(colorIntArr: IntArray?): Boolean {

        if (null != colorIntArr) {
            colorIntArr[0] = resources.getColor(R.color.text_yellow1, null)
            colorIntArr[1] = resources.getColor(R.color.text_yellow1, null)

            colorIntArr[2] = resources.getColor(R.color.common_level_normal, null)
            colorIntArr[3] = resources.getColor(R.color.common_level_normal, null)

            colorIntArr[4] = resources.getColor(R.color.text_yellow2, null)
            colorIntArr[5] = resources.getColor(R.color.text_yellow2, null)

            colorIntArr[6] = resources.getColor(R.color.text_red2, null)
            colorIntArr[7] = resources.getColor(R.color.text_red2, null)

        }
        return true
    }


    //解析数据成功
    override fun getDataAnalysisSuccess(entity: DataAnalysisiEntity?) {
        //调用一次移除一次数据
        entities.clear()
        exceptions.clear()
        // Clearing before the code check removes old chips and selections even when the response
        // is not 200.
        adapter?.notifyAdapter(entities, false)
        // Only code 200 counts as success; a null entity or any other code goes to the failure
        // branch.
        if (entity?.code == 200) {
            isAnalysis = true
            setDialogSuccess("解析成功")
            data_analysis_tv.visibility = View.GONE
            chart_layout.visibility = View.VISIBLE
            val data = entity.data
            // Each case highlights one label with a filled background and white text. A value
            // outside 0 to 3 changes no bar or label but is still stored in meterResult.
            when (data.meterResult) {
                0 -> {
                    //正常-血压指标
                    seek_bar.setProgress(37.5f)
                    blood_pressure_content_tv.setTextColor(resources.getColor(R.color.common_level_normal))
                    // A normal result hides the reason section; the other three cases show it.
                    pressure_exception_cl.visibility = View.GONE
                    normal_tv.background = resources.getDrawable(R.drawable.common_normal_square_bg)
                    normal_tv.setTextColor(resources.getColor(R.color.themeWhite))
                }
                1 -> {
                    //偏低-血压指标
                    seek_bar.setProgress(12.5f)
                    blood_pressure_content_tv.setTextColor(resources.getColor(R.color.text_yellow1))
                    pressure_exception_cl.visibility = View.VISIBLE
                    low_tv.background = resources.getDrawable(R.drawable.common_low_square_bg)
                    low_tv.setTextColor(resources.getColor(R.color.themeWhite))
                }
                2 -> {
                    //偏高-血压指标
                    seek_bar.setProgress(62.5f)
                    blood_pressure_content_tv.setTextColor(resources.getColor(R.color.text_yellow2))
                    pressure_exception_cl.visibility = View.VISIBLE
                    high_tv.background = resources.getDrawable(R.drawable.common_high_square_bg)
                    high_tv.setTextColor(resources.getColor(R.color.themeWhite))
                }
                3 -> {
                    //危象-血压指标
                    seek_bar.setProgress(87.5f)
                    blood_pressure_content_tv.setTextColor(resources.getColor(R.color.common_level_danger))
                    pressure_exception_cl.visibility = View.VISIBLE
                    danger_tv.background = resources.getDrawable(R.drawable.common_danger_square_bg)
                    danger_tv.setTextColor(resources.getColor(R.color.themeWhite))
                }
            }
            //保存数据用
            meterResult = data.meterResult.toString()
            blood_pressure_content_tv.text = data.analysisResult
            //未知因素
            for (i in data.unusualReason.indices) {
                val title = data.unusualReason[i].bloodName
                val entity = MultiChooseEntity(title)
                entities.add(entity)
                adapter?.notifyAdapter(entities, false)
            }
        } else {
            // Non-200 response: save stays blocked and the message is shown in both the dialog and
            // a toast.
            isAnalysis = false
            setDialogFailed(entity?.msg)
            ToastUtils.showShort(entity?.msg)
        }
    }

    override fun getDataAnalysisFail(message: String?) {
        // Request failure also blocks save until a later analysis succeeds.
        isAnalysis = false
        setDialogFailed(message)
        ToastUtils.showShort(message)
    }

    //测量时间改变或者保存成功后全部恢复
    private fun restStatus() {
        low_pressure_tv.setText("")
        high_pressure_tv.setText("")
        heart_rate_tv.setText("")
        data_analysis_tv.visibility = View.VISIBLE
        chart_layout.visibility = View.GONE
        pressure_exception_cl.visibility = View.GONE
        low_tv.background = resources.getDrawable(R.color.themeWhite)
        low_tv.setTextColor(resources.getColor(R.color.text_yellow1))
        normal_tv.background = resources.getDrawable(R.color.themeWhite)
        normal_tv.setTextColor(resources.getColor(R.color.common_level_normal))
        high_tv.background = resources.getDrawable(R.color.themeWhite)
        high_tv.setTextColor(resources.getColor(R.color.text_yellow2))
        danger_tv.background = resources.getDrawable(R.color.themeWhite)
        danger_tv.setTextColor(resources.getColor(R.color.common_level_danger))
        exceptions.clear()
        isAnalysis = false
    }

    //显示保存的弹框
    private var saveDialog: SimpleDialog? = null
    /**
     * Snapshots the selected reasons and current field text into the request map, then builds a
     * confirmation dialog that sends that map when confirmed.
     */
    private fun showSaveDialog() {
        //把未知因素的value转成List
        selectedReasons.clear()
        // TreeMap iterates in ascending key order: selecting chip 2 and then chip 0 gives [title0,
        // title2].
        for ((key, value) in exceptions) {
            println("$key = $value")
            selectedReasons.add(value)
        }
        Log.e("sb", selectedReasons.toString())
        //接口参数
        val map: MutableMap<String, String> = HashMap()
        map["meterType"] = "1"
        // Serialized as a JSON array of titles; with nothing selected this is "[]".
        map["reason"] = Gson().toJson(selectedReasons)
        map["meterTime"] = measure_time_tv.text.toString()
        map["highPressure"] = high_pressure_tv.text.toString()
        map["lowPressure"] = low_pressure_tv.text.toString()
        map["heart"] = heart_rate_tv.text.toString()
        map["remark"] = reason_edt.text.toString()
        // Holds the last stored analysis level as text, such as "2" for high.
        map["meterResult"] = meterResult
        map["timeType"] = ""
        map["sugar"] = ""

        // Rebuilt each time, so the dialog saves this reading (its listener and text are bound here)
        saveDialog = SimpleDialog.BaseBuilder(activity)
            .setClickListener(object : ISimpleClickListener {
                override fun onSure() {
                    // Refuses to save while no analysis level has been stored.
                    if (StringUtils.isBlank(meterResult)) {
                        ToastUtils.showLong("数据解析异常，请重新选择时间段进行测量！")
                        return
                    }
                    //调用接口
                    showLoadingDialog("保存中...")
                    presenter.saveDataAnalysis(map)
                }

                override fun onCancel() {
                    saveDialog?.dismiss()
                }
            })
            .setTitle("温馨提示")
            .setContent("您的数据测量时间是" + measure_time_tv.text + "，是否确定并保存")
            .setConfirmTxt("确定")
            .setCancelTxt("取消")
            .setCanceledOnTouchOutside(false)
            .build()
        // Cancel dismisses the dialog; the listener's onSure does not dismiss it itself.
        saveDialog?.show()
    }

    //保存成功
    override fun saveDataAnalysisSuccess(entity: BaseEntity?) {
        // On a non-200 response nothing is reset, so the inputs stay on screen.
        if (entity?.code == 200) {
            setDialogSuccess(entity.msg)
            restStatus()
        }
    }

    override fun saveDataAnalysisFail(message: String?) {
        // The inputs and isAnalysis are kept, so the user can confirm the save again.
        setDialogFailed(message)
        ToastUtils.showShort(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static picker instance that getInstance(activity, this) created with this
        // fragment as its callback.
        if (null != TimePickerUtil.instance) {
            TimePickerUtil.instance = null
        }
    }

    /**
     * Compares only hour of day and then minute against defaultTime. With a default of 14:30, a
     * pick of 15:00 or 14:31 gives false, while 14:30 or 13:59 gives true. The date and seconds
     * play no part.
     */
    private fun isTimeBefore(pickTime: String?): Boolean {
        var result = false

        //选择的时间
        val pickCal: Calendar = DateUtil.getCalendarFromStr(pickTime, "yyyy-MM-dd HH:mm:ss")
        //默认时间
        val currentCal: Calendar = DateUtil.getCalendarFromStr(defaultTime, "yyyy-MM-dd HH:mm:ss")
        val pickHour = pickCal.get(Calendar.HOUR_OF_DAY)
        val currentHour = currentCal.get(Calendar.HOUR_OF_DAY)

        if (pickHour > currentHour) {
            return result
        } else if (pickHour == currentHour) {
            val pickMinute = pickCal.get(Calendar.MINUTE)
            val currentMinute = currentCal.get(Calendar.MINUTE)
            if (pickMinute > currentMinute) {
                return result
            }
        }
        result = true

        return result
    }
}
