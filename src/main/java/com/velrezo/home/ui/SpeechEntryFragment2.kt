/*
 * Turns a spoken blood sugar reading into a saved measurement. A speech recognizer dialog collects
 * text, and the first number in that text becomes the reading. A confirmation dialog then lets the
 * user pick a time slot and ask the server to analyse the reading for that slot. A successful
 * analysis fills the data panel, moves the colored seek bar into one of four bands and lists
 * reasons the user can toggle in a grid. Saving sends the reading, slot, analysis result, picked
 * reasons and a typed reason, and it is refused until an analysis has set meterResult.
 */
package com.velrezo.home.ui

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
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.velrezo.common.adapter.CommonSignAdapter
import com.velrezo.common.dialog.CommonDialog
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.entity.MultiChooseEntity
import com.velrezo.common.network.ApiException
import com.velrezo.common.network.CallException
import com.velrezo.common.network.NetworkManager
import com.velrezo.common.network.Response
import com.velrezo.common.ui.BaseFragmentKt
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.common.utils.voice.JsonParser
import com.velrezo.home.R
import com.velrezo.home.api.Employee
import com.velrezo.home.entity.MeterAnalysisEntity
import com.velrezo.home.presenter.ReportReviewListPresenter
import com.warkiz.widget.ColorCollector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.TreeMap
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_blood_sugar_speech_entry.*

import org.apache.commons.lang3.StringUtils

class SpeechEntryFragment2 : BaseFragmentKt(), ColorCollector,CommonItemClick,
    View.OnClickListener,CommonDialog.ViewClick{

    companion object {
        /**
         * The bundle must be present, because initViews reads "type" from it with a non-null
         * assertion; a bundle without that key yields 0.
         */
        fun newInstance(args: Bundle): SpeechEntryFragment2 {
            val fragment = SpeechEntryFragment2()
            fragment.arguments = args
            return fragment
        }
    }

    private val TAG: String = SpeechEntryFragment2::class.java.simpleName
    private var mIatDialog: RecognizerDialog? = null
    private var type = 0
    var pvCustomOptions: OptionsPickerView<String>? = null
    var commonDialog: CommonDialog? = null
    private var adapter: CommonSignAdapter? = null
    private val entities: MutableList<MultiChooseEntity> = ArrayList()
    /**
     * Sent unchanged as the first argument of both the analysis and the save request.
     */
    private var meterType = "2"
    /**
     * Stamped when the confirmation dialog is built, not when the user saves, so a later save
     * still carries the time of that recognition.
     */
    private var enterTime = ""
    /**
     * Filled in viewClick with "1" to "8", so nums[i] is the slot code for contents[i];
     * chosePosition 1 gives "2".
     */
    private var nums = ArrayList<String>()
    private var presenter: ReportReviewListPresenter? = null
    lateinit var timeContent: TextView
    /**
     * Starts at "2", which matches the default chosePosition of 1; onClick overwrites it from nums
     * before each analysis.
     */
    private var timeType = "2"
    var chosePosition = 1
    var contents: ArrayList<String> = ArrayList()
    private var speechStr = ""
        /**
         * True only while the shown panel comes from a successful analysis; confirming a new time
         * slot resets it and drops the cached save dialog.
         */
        var isAnalysis = false
    private var sugarNum = ""
    /**
     * Blank until an analysis succeeds, and onSure refuses to save while it is blank.
     */
    private var meterResult = ""

    private var selectedReasons: ArrayList<String> = ArrayList()
    /**
     * Maps grid index to reason title; a TreeMap keeps the saved reasons in grid order whatever
     * order they were tapped in.
     */
    private var exceptions: TreeMap<Int, String> = TreeMap<Int, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    /**
     * Cached between saves of one measurement; reEnter sets it to null so the next save builds a
     * dialog with the current time text.
     */
    private var saveDialog: SimpleDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_blood_sugar_speech_entry, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        type = arguments?.getInt("type")!!
        // The fragment supplies the section colors through collectSectionTrackColor, and 12.5 puts
        // the thumb inside the first band until an analysis moves it.
        seek_bar.customSectionTrackColor(this)
        seek_bar.setProgress(12.5f)
        seek_bar.setUserSeekAble(false)
        seek_bar.setThumbAdjustAuto(true)
        low_tv.background = resources.getDrawable(R.drawable.common_low_square_bg)
        low_tv.setTextColor(resources.getColor(R.color.themeWhite))
        // An alpha of 50 out of 255 leaves the save button visibly faded.
        save_tv.getBackground().setAlpha(50)
        save_tv.setOnClickListener(this)

        speech_tv.setOnClickListener {
            speechDialogShow()
        }

        adapter = CommonSignAdapter(activity, entities, this)
        // Four reason chips per row.
        val gridLayoutManager = GridLayoutManager(activity, 4)
        recyclerview.layoutManager = gridLayoutManager
        recyclerview.adapter = adapter
    }

    override fun onClick(view: View?) {
        when(view?.id){
            // Each branch handles a view from the confirmation dialog except save_tv, which sits
            // in the fragment layout.
            R.id.tv_re_enter->{
                commonDialog?.dismiss()
                speechDialogShow()
            }
            R.id.tv_hand_enter->{
                commonDialog?.dismiss()
            }
            R.id.tv_data_parse ->{//解析按钮
                // Maps the chosen slot index to its code, e.g. index 3 gives "4"; nums is only
                // filled once viewClick has run for the dialog.
                timeType = nums[chosePosition]
                showLoadingDialog("数据解析...")
                getDataAnalysis("", "", "")
            }
            R.id.save_tv ->{
                //判断血糖是否为空
                val strBlood = blood_sugar_tv.text.toString()
                // The text comes from showUIData, so this blocks saving before any successful
                // analysis has filled the reading.
                if (StringUtils.isBlank(strBlood)) {
                    ToastUtils.showShort("请输入血糖数值！")
                    return
                }
                showSaveDialog()
            }
            R.id.tv_time_content -> {
                initCustomOptionPicker()
            }
        }
    }

    /**
     * Here type is the position of the tapped item in entities, and the selection flag and the
     * exceptions map are kept in step.
     */
    override fun itemClick(type: Int, bean: Any?) {
        if (entities[type].isSelect) {
            entities[type].isSelect = false
            exceptions.remove(type)
        } else {
            entities[type].isSelect = true
            exceptions.put(type, entities[type].title)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * The array gets two entries per color, so four colors cover eight sections; the progress
     * values 12.5, 37.5, 62.5 and 87.5 used elsewhere are 25 apart, one for each color.
     */
    override fun collectSectionTrackColor(colorIntArr: IntArray?): Boolean {
        colorIntArr?.let {
            // 当这个seekBar绘制到该位置时，修改TrackColor
            it[0] = resources.getColor(R.color.text_yellow1, null)
            it[1] = resources.getColor(R.color.text_yellow1, null)
            it[2] = resources.getColor(R.color.common_level_normal, null)
            it[3] = resources.getColor(R.color.common_level_normal, null)
            it[4] = resources.getColor(R.color.text_yellow2, null)
            it[5] = resources.getColor(R.color.text_yellow2, null)
            it[6] = resources.getColor(R.color.text_red2, null)
            it[7] = resources.getColor(R.color.text_red2, null)
        }
        // Returning true makes the bar use the colors written above.
        return true
    }

    private fun speechDialogShow() {
        // The recognizer dialog and its parameters are built only once, and every later call
        // reuses the same instance.
        if (null == mIatDialog) {
            mIatDialog = RecognizerDialog(context, mInitListener)
            mIatDialog?.setParameter(SpeechConstant.RESULT_TYPE, "json")
            mIatDialog?.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
            mIatDialog?.setParameter(SpeechConstant.ACCENT, "mandarin")
            mIatDialog?.setParameter(SpeechConstant.VAD_BOS, "4500")
            mIatDialog?.setParameter(SpeechConstant.VAD_EOS, "1500")
            mIatDialog?.setParameter(SpeechConstant.ASR_PTT, "0")
            mIatDialog?.setListener(mRecognizerDialogListener)

        }
        // Each session starts with empty text, so partial results from an earlier recording are
        // not joined to the new one.
        speechStr = ""
        mIatDialog?.show()
    }

    /**
     * 初始化监听器。
     */
    private val mInitListener: InitListener = object : InitListener {
        override fun onInit(code: Int) {
            Log.d(TAG, "SpeechRecognizer init() code = $code")
            // Any code other than success is reported to the user as well as logged.
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.showLong("初始化失败！")
                Log.d(
                    TAG,
                    "初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案"
                )
            } else {
                ToastUtils.showLong("初始化成功！")
            }
        }
    }

    /**
     * 听写UI监听器
     */
    private val mRecognizerDialogListener: RecognizerDialogListener =
        object : RecognizerDialogListener {
            override fun onResult(results: RecognizerResult, isLast: Boolean) {
                Log.d(TAG, results.resultString)
                speechResult(results, isLast)
            }

            /**
             * 识别回调错误.
             */
            override fun onError(error: SpeechError) {
                Log.d(TAG, error.getPlainDescription(true))
            }
        }

    private fun speechResult(results: RecognizerResult, isLast: Boolean) {
        // Partial results arrive piece by piece, and the number is only extracted once the final
        // piece has been appended.
        speechStr += JsonParser.parseIatResult(results.resultString)
        if (isLast) {
            speechListParse()
        }
    }

    private fun speechListParse() {
        val sb = StringBuilder()
        // Matches an integer with an optional decimal part; for the text "sugar 7.2 after 8" only
        // the first match, "7.2", is kept.
        val p = Pattern.compile("(\\d+(\\.\\d+)?)") //正则提取数字
        val m = p.matcher(speechStr)
        if (m.find()) {
            sb.append(m.group().toString())
            // A fresh StringBuilder is used, so sugarNum holds just this first match.
            sugarNum = sb.toString()
            dialogShow()
        } else {
            ToastUtils.showLong("数据解析失败")
        }
    }

    private fun dialogShow() {
        // A new dialog is created for each recognition, with this fragment as its view callback.
        commonDialog = CommonDialog(
            context,
            R.layout.dialog_speech_data_sugar,
            false,
            this
        )
        commonDialog!!.setCenterLocationNew()
    }

    /**
     * Looks up the views of dialog_speech_data_sugar and routes their clicks to onClick.
     */
    override fun viewClick(v: View?) {
        if (v != null) {
            val tv_blood_sugar_content = v.findViewById<TextView>(R.id.tv_blood_sugar_content)
            timeContent = v.findViewById<TextView>(R.id.tv_time_content)
            val tv_re_enter = v.findViewById<TextView>(R.id.tv_re_enter)
            val tv_hand_enter = v.findViewById<TextView>(R.id.tv_hand_enter)
            val tv_data_parse = v.findViewById<TextView>(R.id.tv_data_parse)

            nums = ArrayList<String>()
            // The slot labels are rebuilt in a fixed order, so an index in contents, nums and the
            // picker always names the same slot.
            contents.clear()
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
            val currentTime: String = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
            enterTime = currentTime
            tv_blood_sugar_content.text = sugarNum + "mm/Hg"
            // Shows today's date with the label of the current slot, so a slot picked earlier is
            // kept.
            timeContent.text =
                DateUtil.getDateString().toString() + " " + contents[chosePosition]

            //重新录入
            tv_re_enter.setOnClickListener(this)
            //手动录入
            tv_hand_enter.setOnClickListener(this)
            //数据解析
            tv_data_parse.setOnClickListener(this)
            //时间选择
            timeContent.setOnClickListener(this)
        }
    }

    /**
     * Only clears the cached save dialog; the screen and the entered values stay as they are.
     */
    internal fun reEnter() {
        saveDialog = null
    }

    private fun getDataAnalysis(high: String, low: String, pulseRhythm: String) {

        // The three empty strings fill the high, low and pulse parameters, which are not used for
        // a sugar reading.
        compositeDisposable?.add(NetworkManager.getInstance().create(Employee::class.java)
            .getMyDataAnalysisNew(meterType,timeType,sugarNum,high,low,pulseRhythm)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<MeterAnalysisEntity?>? ->
                    commonDialog?.dismiss()
                    // The confirmation dialog is closed on every outcome, but the panel is only
                    // filled when the server returns success with data.
                    if (response != null && response.isSuccess) {
                        if (response.data != null) {
                            isAnalysis = true
                            setDialogSuccess("解析成功")
                            showUIData(response.data!!)
                        }else{
                            isAnalysis = false
                            setDialogFailed("解析失败")
                        }
                    } else {
                        isAnalysis = false
                        setDialogFailed("解析失败")
                    }
                }, object : CallException() {
                    override fun onError(throwable: ApiException) {
                        isAnalysis = false
                        commonDialog?.dismiss()
                        setDialogFailed("解析失败")
                    }
                }
            ))
    }

    private fun showUIData(bean: MeterAnalysisEntity) {
        // Swaps the recording panel for the result panel.
        csl_data_show.visibility = View.VISIBLE
        ll_voice.visibility = View.GONE
        blood_sugar_tv.text = sugarNum
        tv_time_measure_time_content.text =
            DateUtil.getDateString().toString() + " " + contents[chosePosition]

        meterResult=bean.getMeterResult().toString()
        // Result 0 puts the thumb in the second band with no reason panel; 1, 2 and 3 give 12.5,
        // 62.5 and 87.5 and show the reasons; any other value leaves the bar where it was.
        when(bean.getMeterResult()){
            0 -> {
                seek_bar.setProgress(37.5f)
            }
            1 -> {
                seek_bar.setProgress(12.5f)
                csl_exception.visibility = View.VISIBLE
            }
            2->{
                seek_bar.setProgress(12.5f + 25f*2)
                csl_exception.visibility = View.VISIBLE
            }
            3->{
                seek_bar.setProgress(12.5f + 25f*3)
                csl_exception.visibility = View.VISIBLE
            }
        }


        blood_pressure_content_tv.text=bean.getAnalysisResult()

        // A new analysis replaces the reasons of the last one and their picks.
        entities.clear()
        exceptions.clear()
        // The grid is refreshed after the clear and again after each added reason, so it always
        // matches entities.
        adapter?.notifyAdapter(entities, false)
        for (i in 0 until bean.unusualReason.size) {
            val title = bean.unusualReason.get(i).bloodName
            val entity = MultiChooseEntity(title)
            entities.add(entity)
            adapter?.notifyAdapter(entities, false)
        }
    }

    private fun initCustomOptionPicker() {
        commonDialog?.dismiss()
        pvCustomOptions = OptionsPickerBuilder(
            activity,
            OnOptionsSelectListener { options1, options2, options3, v -> //返回的分别是三个级别的选中位置
                chosePosition = options1
            }
        )
            .setLayoutRes(R.layout.common_pickview_layout,
                object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvCancel = v.findViewById<TextView>(R.id.cancel_tv)
                        val tvCommit = v.findViewById<TextView>(R.id.confirm_tv)
                        val pickViewTitle = v.findViewById<TextView>(R.id.title)
                        pickViewTitle.setText("时间选择")
                        pickViewTitle.setVisibility(View.VISIBLE)
                        tvCancel.setOnClickListener {
                            // Cancel keeps the slot chosen before; only confirm takes the wheel's.
                            pvCustomOptions?.dismiss()
                            commonDialog?.show()
                        }
                        tvCommit.setOnClickListener {
                            // This must run first, so that the labels below already use the new
                            // chosePosition.
                            pvCustomOptions?.returnData()
                            tv_time_measure_time_content.text =
                                DateUtil.getDateString()
                                    .toString() + " " + contents[chosePosition]

                            // A new slot makes the earlier analysis outdated, so the cached save
                            // dialog, whose text names the old time, is dropped.
                            if(isAnalysis){
                                reEnter()
                                isAnalysis = false
                            }

                            pvCustomOptions?.dismiss()
                            commonDialog?.show()
                            // timeContent is set in viewClick, and the picker only opens from that
                            // view's click, so the lateinit is already assigned here.
                            timeContent.text =
                                DateUtil.getDateString()
                                    .toString() + " " + contents[chosePosition]
                        }
                    }
                })
            .setContentTextSize(15)
            .isDialog(false)
            .setLineSpacingMultiplier(2.5f)
            .setSelectOptions(chosePosition) //设置选择的三级单位
            .build()
        pvCustomOptions?.setPicker(contents)
        pvCustomOptions?.show()
    }

    private fun showSaveDialog() {
        //清空集合
        selectedReasons.clear()
        // Rebuilt from exceptions on every save, so deselected reasons are dropped and the order
        // follows grid index.
        val iterator: Iterator<Map.Entry<Int, String>> = exceptions.entries.iterator()
        while (iterator.hasNext()) {
            val entry: Map.Entry<Int, String> = iterator.next()
            val key: Int = entry.key
            val value: String = entry.value
            val e = "$key = $value"
            println(e)
            selectedReasons.add(value)
        }
        Log.e("sb", selectedReasons.toString())
        // The dialog is built once per measurement and shown again on later saves of it.
        if (saveDialog != null) {
            saveDialog?.show()
            return
        } else {
            val builder: SimpleDialog.BaseBuilder = SimpleDialog.BaseBuilder(activity)
                .setClickListener(object : ISimpleClickListener {
                    override fun onSure() {
                        //根据时间是否可测量来判断是否出现空白
                        if(StringUtils.isBlank(meterResult)){
                            ToastUtils.showLong("数据解析异常，请重新选择时间段进行测量！")
                            return
                        }
                        //判断血糖是否为空
                        val strBlood = blood_sugar_tv.text.toString()
                        if (StringUtils.isBlank(strBlood)) {
                            ToastUtils.showLong("请输入血糖值！")
                            return
                        }

                        showLoadingDialog("保存中...")
                        // The reading is checked again here, because the dialog can be shown again
                        // later with the same listener.
                        saveData()
                    }

                    override fun onCancel() {
                        saveDialog?.dismiss()
                    }
                })
                .setTitle("温馨提示")
            saveDialog = builder.setContent("您的数据测量时间是" + tv_time_measure_time_content.text + "，是否确定并保存")
                .setConfirmTxt("确定")
                .setCancelTxt("取消")
                .setCanceledOnTouchOutside(false)
                .build()
            saveDialog?.show()
        }
    }

    private fun saveData() {
        //清空集合
        selectedReasons.clear()
        val iterator: Iterator<Map.Entry<Int, String>> = exceptions.entries.iterator()
        while (iterator.hasNext()) {
            val entry: Map.Entry<Int, String> = iterator.next()
            val key: Int = entry.key
            val value: String = entry.value
            val e = "$key = $value"
            println(e)
            selectedReasons.add(value)
        }
        // The reasons are sent as a JSON array string, e.g. ["a","b"], or "[]" when nothing is
        // picked.
        val listString: String = Gson().toJson(selectedReasons)
        val reason: String = reason_edt.text.toString()
        // The empty strings hold the pressure fields; enterTime, meterResult, timeType and
        // sugarNum come from the last recognition and analysis.
        compositeDisposable?.add(NetworkManager.getInstance().create(Employee::class.java)

            .saveAnalysisNew(meterType, listString, enterTime,"", "", "", reason, meterResult,timeType,sugarNum)

            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bloodSugarSaveDataResponse: Response<String?>? ->
                    dismissProgressDialog()
                    // The progress dialog is closed on every response, but only success with data
                    // confirms the save and drops the cached dialog.
                    if (bloodSugarSaveDataResponse != null && bloodSugarSaveDataResponse.isSuccess) {
                        if (bloodSugarSaveDataResponse.data != null) {
                            ToastUtils.showLong("保存成功")
                            reEnter()
                        }
                    }
                }, object : CallException() {
                    // Closes the confirmation dialog as well, so after an error the user starts
                    // again from a new recognition.
                    override fun onError(throwable: ApiException) {
                        commonDialog?.dismiss()
                        dismissProgressDialog()
                        ToastUtils.showLong(throwable.showMessage)
                    }
                })
            )
    }


    private fun initPresenter() {
    }
}
