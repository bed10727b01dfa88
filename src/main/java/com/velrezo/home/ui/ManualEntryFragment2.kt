/*
 * Lets the user enter a blood sugar value for one of eight periods of the day, have it analysed
 * through MyAnalysisPresenter, and then save it with any abnormal reasons they pick. Setup runs
 * initViews and then initPresenter, which fills the period labels in contents and their codes
 * "1".."8" in nums, so one picker position indexes both lists. The analysis click sends the value
 * with nums[chosePosition]. Its success callback stores meterResult, moves the seek bar and lists
 * reason chips, and toggling a chip records it in exceptions. The save click builds a request from
 * this shared state, and a successful save calls restStatus to clear it.
 */
package com.velrezo.home.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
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
import com.velrezo.home.R
import com.velrezo.home.contract.DataAnalysisContract
import com.velrezo.home.entity.DataAnalysisiEntity
import com.velrezo.home.presenter.MyAnalysisPresenter
import com.warkiz.widget.ColorCollector

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_blood_sugar_manual_entry.*

import org.apache.commons.lang3.StringUtils

class ManualEntryFragment2 : BaseFragment(), ColorCollector, CommonItemClick, DataAnalysisContract.View, View.OnClickListener {
    private val TAG = ManualEntryFragment2::class.java.simpleName
    private var adapter: CommonSignAdapter? = null
    /**
     * Reason chips shown in the four-column grid. The list is cleared and refilled by each
     * analysis response, and a chip's index here is the position key used in exceptions.
     */
    private var entities = ArrayList<MultiChooseEntity>()
    /**
     * Reason ids, kept in the same order as entities, so index i in both lists refers to the same
     * reason.
     */
    private var values = ArrayList<Int>()
    private lateinit var presenter: MyAnalysisPresenter
    var pvCustomOptions: OptionsPickerView<String>? = null
    var contents = ArrayList<String>()
    private var nums = ArrayList<String>()
    /**
     * Index of the period chosen in the picker, from 0 to 7. It is used both for the contents
     * label and for the nums code.
     */
    internal var chosePosition: Int = 0
    /**
     * True only after a successful analysis. While it is set, confirming a new period in the
     * picker resets the whole form.
     */
    var isAnalysis: Boolean = false
    private var timeType = "1"//类型：1凌晨；2早餐前；3早餐后；4午餐前；5午餐后；6晚餐前；7晚餐后；8睡觉前
    /**
     * Holds the analysis result code as text, or blank when no analysis has succeeded since the
     * last reset. The save dialog refuses to submit while it is blank.
     */
    private var meterResult = ""
    /**
     * Maps a chip position to its title for each selected reason. Because it is sorted by key,
     * reasons are saved in list order whatever order they were tapped in: tapping positions 2 then
     * 0 saves [title0, title2].
     */
    private var exceptions = TreeMap<Int, String>()
    private var saveDialog: SimpleDialog? = null
    private var selectedReasons = ArrayList<String>()

    companion object {
        // Creates the fragment and attaches the caller's bundle as its arguments.
        fun newInstance(args: Bundle): ManualEntryFragment2 {
            val fragment = ManualEntryFragment2()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blood_sugar_manual_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initPresenter()
    }

    /**
     * Both lists must line up: the label at contents[i] belongs to the code nums[i], which is i+1.
     * For example, position 3 gives "午餐前" and "4".
     */
    private fun initPresenter() {
        nums = ArrayList()
        contents.add("凌晨")
        contents.add("早餐前")
        contents.add("早餐后")
        contents.add("午餐前")
        contents.add("午餐后")
        contents.add("晚餐前")
        contents.add("晚餐后")
        contents.add("睡觉前")
        for (i in 1..contents.size) {
            nums.add(i.toString())
        }
        presenter = MyAnalysisPresenter(this)
    }

    private fun initViews() {
        // This fragment supplies the track colours through collectSectionTrackColor. The initial
        // progress of 100/6 sits inside the low colour band.
        seek_bar.customSectionTrackColor(this)
        seek_bar.setProgress((100.0f / 6))
        seek_bar.setUserSeekAble(false)
        seek_bar.setThumbAdjustAuto(true)
        var drawableSave: Drawable = save_tv.getBackground()
        drawableSave.setAlpha(50)
        save_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }

        })
        // Uses activity!!, so the fragment must be attached when the view is created, or this
        // throws.
        adapter = CommonSignAdapter(activity!!, entities, this)
        val manager = GridLayoutManager(activity!!, 4)
        recyclerview.layoutManager = manager
        recyclerview.adapter = adapter
        day_time_tv.text = DateUtil.StringData()

        time_rl.setOnClickListener(this)
        data_analysis_tv.setOnClickListener(this)
        // This listener replaces the empty one set above, so save clicks reach onClick.
        save_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_rl -> {
                initCustomOptionPicker()
            }
            R.id.data_analysis_tv -> {
                // The period code is refreshed only here, so a save sends the period of the last
                // analysis request, or "1" after restStatus.
                timeType = nums[chosePosition]
                // A value that is empty or only whitespace is rejected. Otherwise the text is sent
                // as typed, without any numeric check.
                if (StringUtils.isNotBlank(data_edt.text)) {
                    val map = HashMap<String, String>()
                    map.put("meterType", "2")
                    map.put("timeType", timeType)//类型：1凌晨；2早餐前；3早餐后；4午餐前；5午餐后；6晚餐前；7晚餐后；8睡觉前
                    map.put("sugar", data_edt.text.toString())
                    map.put("highPressure", "")
                    map.put("lowPressure", "")
                    map.put("heart", "")
                    showLoadingDialog("数据解析...")
                    presenter.getDataAnalysis(map)
                } else {
                    ToastUtils.showShort("请输入血糖数值！")
                }
            }

            R.id.save_tv -> {

                // Saving needs only a value here. The dialog's confirm button also requires that
                // an analysis has set meterResult.
                if (StringUtils.isBlank(data_edt.text.toString())) {
                    ToastUtils.showShort("请输入血糖数值！")
                    return
                }
                showSaveDialog()
            }
        }
    }

    override fun getDataAnalysisSuccess(entity: DataAnalysisiEntity?) {
        // Clears the chips, ids and selections before looking at the response, so a failed
        // analysis leaves no reason chips from an earlier one.
        entities.clear()
        values.clear()
        exceptions.clear()
        adapter?.notifyAdapter(entities, false)
        if (entity != null && entity.code == 200) {
            isAnalysis = true
            setDialogSuccess("解析成功")
            data_analysis_tv.visibility = View.GONE
            chart_layout.visibility = View.VISIBLE

            //0血糖正常， 1血糖偏低，2血糖偏高
            if (entity.data.meterResult == 0) {
                // 100/2 puts the thumb at the middle of the track, between sections 2 and 3, which
                // both use the normal colour.
                seek_bar.setProgress(100.0f / 2)
                blood_pressure_content_tv.setTextColor(resources.getColor(R.color.common_level_normal))
                sugar_exception_cl.visibility = View.GONE
                normal_tv.background = resources.getDrawable(R.drawable.common_normal_square_bg)
                normal_tv.setTextColor(resources.getColor(R.color.themeWhite))

            } else if (entity.data.meterResult == 1) {
                // 100/6 lies between sections 0 and 1, both coloured low, while 500/6 (about 83.3)
                // lies between sections 4 and 5, both coloured high.
                seek_bar.setProgress((100.0f / 6))
                blood_pressure_content_tv.setTextColor(resources.getColor(R.color.text_yellow1))
                sugar_exception_cl.visibility = View.VISIBLE
                low_tv.background = resources.getDrawable(R.drawable.common_low_square_bg)
                low_tv.setTextColor(resources.getColor(R.color.themeWhite))
            } else if (entity.data.meterResult == 2) {
                seek_bar.setProgress((500.0f / 6))
                blood_pressure_content_tv.setTextColor(resources.getColor(R.color.text_yellow2))
                sugar_exception_cl.visibility = View.VISIBLE
                high_tv.background = resources.getDrawable(R.drawable.common_high_square_bg)
                high_tv.setTextColor(resources.getColor(R.color.themeWhite))
            }
            // Any code is stored as text, including one outside 0–2 that moved no bar, so the save
            // check only sees that some analysis succeeded.
            meterResult = entity.data.meterResult.toString()
            blood_pressure_content_tv.text = entity.data.analysisResult
            for (i in 0 until entity.data.unusualReason.size) {
                val chooseEntity = MultiChooseEntity(entity.data.unusualReason[i].bloodName)
                entities.add(chooseEntity)
                values.add(entity.data.unusualReason[i].bloodId)
                // Notifies once for each added reason. When the response has no reasons, the grid
                // stays as the empty list from the earlier notify.
                adapter?.notifyAdapter(entities, false)
            }

        } else {
            // Reached when the entity is null or its code is not 200; the message may then be
            // null.
            isAnalysis = false
            setDialogFailed(entity?.msg)
            ToastUtils.showShort(entity?.msg)
        }


    }

    override fun getDataAnalysisFail(message: String?) {
        isAnalysis = false
        setDialogFailed(message)
        ToastUtils.showShort(message)
    }

    /**
     * type is the tapped chip's position in entities. Tapping toggles its selection and adds or
     * removes the matching exceptions entry, so the two stay in step.
     */
    override fun itemClick(type: Int, bean: Any?) {
        val entity = entities.get(type)
        if (!entity.isSelect) {
            entity.isSelect = true
            exceptions.put(type, entity.title)
        } else {
            exceptions.remove(type)
            entity.isSelect = false
        }
        adapter?.notifyDataSetChanged()
        Log.e("data", exceptions.toString())
    }

    /**
     * Fills six section colours in pairs: low for 0–1, normal for 2–3 and high for 4–5. This
     * assumes the array has at least six slots.
     */
    override fun collectSectionTrackColor(colorIntArr: IntArray?): Boolean {
        if (colorIntArr != null) {
            colorIntArr[0] = resources.getColor(R.color.text_yellow1, null)
            colorIntArr[1] = resources.getColor(R.color.text_yellow1, null)
            colorIntArr[2] = resources.getColor(R.color.common_level_normal, null)
            colorIntArr[3] = resources.getColor(R.color.common_level_normal, null)
            colorIntArr[4] = resources.getColor(R.color.text_yellow2, null)
            colorIntArr[5] = resources.getColor(R.color.text_yellow2, null)
        }
        return true
    }

    private fun initCustomOptionPicker() {

        // A new picker is built on every tap of the time row. Its select listener fires only
        // through returnData, which the confirm button calls before reading chosePosition.
        pvCustomOptions = OptionsPickerBuilder(
            activity!!,
            OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
                chosePosition = options1
            })
            .setLayoutRes(R.layout.common_pickview_layout,
                object : CustomListener {

                    // Swaps in a custom layout whose cancel and confirm views drive the picker by
                    // hand. The casts assume both views and the title are TextViews in
                    // common_pickview_layout.
                    override fun customLayout(v: View) {
                        val tvCancel = v.findViewById<View>(R.id.cancel_tv) as TextView
                        val tvConfirm = v.findViewById<View>(R.id.confirm_tv) as TextView
                        val title = v.findViewById<View>(R.id.title) as TextView
                        title.text = "时间选择"
                        title.visibility = View.VISIBLE
                        tvCancel.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                pvCustomOptions?.dismiss()
                            }
                        })
                        tvConfirm.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                pvCustomOptions?.returnData()
                                meal_time_tv.text = contents.get(chosePosition)
                                if (isAnalysis) {
                                    restStatus()
                                    isAnalysis = false
                                }
                                pvCustomOptions?.dismiss()
                            }
                        })
                    }
                })
            .setContentTextSize(15)
            .isDialog(false)
            .setLineSpacingMultiplier(2.5f)
            .build()
        // A single-level list, so only options1 is meaningful in the select listener.
        pvCustomOptions?.setPicker(contents)
        pvCustomOptions?.show()

    }


    /**
     * Returns the form to its state before analysis: it empties the inputs, goes back to the first
     * period and code, clears the result and selections, and restores the default look of the
     * three level labels. The chip list itself is not cleared here.
     */
    internal fun restStatus() {
        data_edt.setText("")
        reason_edt.setText("")
        meal_time_tv.text = "凌晨"
        timeType = "1"
        chosePosition = 0
        meterResult = ""
        exceptions.clear()
        data_analysis_tv.visibility = View.VISIBLE
        chart_layout.visibility = View.GONE
        sugar_exception_cl.visibility = View.GONE
        low_tv.background = resources.getDrawable(R.color.themeWhite)
        low_tv.setTextColor(resources.getColor(R.color.text_yellow1))
        normal_tv.background = resources.getDrawable(R.color.themeWhite)
        normal_tv.setTextColor(resources.getColor(R.color.common_level_normal))
        high_tv.background = resources.getDrawable(R.color.themeWhite)
        high_tv.setTextColor(resources.getColor(R.color.text_yellow2))
    }

    private fun showSaveDialog() {
        // Cleared first so repeated opens do not pile up reasons. Values are taken from exceptions
        // in ascending position order.
        selectedReasons.clear()
        for (i in exceptions) {
            println("${i.key} = ${i.value}")
            selectedReasons.add(i.value)
        }
        Log.e("sb", selectedReasons.toString())
        val map = HashMap<String, String>()
        map.put("meterType", "2")
        //异常原因
        map.put("reason", Gson().toJson(selectedReasons))
        // The measurement time is when the dialog opens, not when the user confirms it.
        map.put("meterTime", DateUtil.getDateToString2(System.currentTimeMillis()))
        map.put("highPressure", "")
        map.put("lowPressure", "")
        map.put("heart", "")
        map.put("remark", reason_edt.text.toString())
        map.put("meterResult", meterResult)
        //类型：1凌晨；2早餐前；3早餐后；4午餐前；5午餐后；6晚餐前；7晚餐后；8睡觉前
        map.put("timeType", timeType)
        map.put("sugar", data_edt.text.toString())

        // Rebuilt each time so the dialog submits the current values
        saveDialog = SimpleDialog.BaseBuilder(activity!!)
            .setClickListener(object : ISimpleClickListener {
                override fun onSure() {
                    // meterResult is read when the button is pressed, while the value text checked
                    // below is re-read live even though map already holds the text from when the
                    // dialog opened.
                    if (StringUtils.isBlank(meterResult)) {
                        ToastUtils.showLong("数据解析异常，请重新选择时间段进行测量！")
                        return
                    }
                    if (StringUtils.isBlank(data_edt.text.toString())) {
                        ToastUtils.showLong("请输入血糖值！")
                        return
                    }

                    showLoadingDialog("保存中...")
                    presenter.saveDataAnalysis(map)

                }

                override fun onCancel() {
                    saveDialog?.dismiss()
                }
            })
            .setTitle("温馨提示")
            .setContent("您的数据测量时间是" + meal_time_tv.text + "，是否确定并保存")
            .setConfirmTxt("确定")
            .setCancelTxt("取消")
            .setCanceledOnTouchOutside(false)
            .build()
        saveDialog?.show()
    }

    /**
     * Only a response with code 200 resets the form. Other codes and a null entity are not handled
     * here.
     */
    override fun saveDataAnalysisSuccess(entity: BaseEntity?) {
        if (entity != null && entity.code == 200) {
            setDialogSuccess(entity.msg)
            restStatus()
        }
    }

    /**
     * The form keeps its inputs, so the user can try to save again.
     */
    override fun saveDataAnalysisFail(message: String?) {
        setDialogFailed(message)
        ToastUtils.showShort(message)
    }


}
