/*
 * Records a blood-pressure reading by voice. A recognizer dialog collects speech, the recognized
 * tokens are filtered to whole numbers, and the first three are shown in a confirmation dialog.
 * From there they can be sent to an analysis endpoint, whose answer moves a read-only seek bar,
 * fills the result panel and lists reasons the user can toggle. Saving checks the panel's text
 * fields, asks for confirmation, then posts the reading, and a successful save resets every list,
 * map, field and cached dialog through reEnter. The speech lists, the reason entities and the
 * exceptions map are shared by these steps, so the later steps depend on the earlier ones having
 * run.
 */
package com.velrezo.home.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.RegexUtils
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
import com.warkiz.widget.IndicatorSeekBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.TreeMap

import org.apache.commons.lang3.StringUtils

/**
 * Acts as its own callback for four roles: seek-bar section colours, taps in the reason grid,
 * filling the confirmation dialog's view, and clicks on the save button and the dialog's three
 * buttons.
 */
class SpeechEntryFragment1 : BaseFragmentKt(), ColorCollector, CommonItemClick,
    CommonDialog.ViewClick, View.OnClickListener {
    private val TAG: String = SpeechEntryFragment1::class.java.simpleName
    private var type: Int = 0

    private lateinit var presenter: ReportReviewListPresenter
    private var commonDialog: CommonDialog? = null
    private var saveDialog: SimpleDialog? = null
    /**
     * Reason items shown in the grid. showUIData appends to this list, itemClick toggles isSelect
     * on its items, and reEnter empties it.
     */
    private val entities = ArrayList<MultiChooseEntity>()
    /**
     * Raw tokens from the current recognition session. Partial results are appended until the last
     * one arrives, and the list is cleared each time the recognizer is shown.
     */
    private val speechStrList = ArrayList<String>()
    /**
     * Tokens from speechStrList that are positive whole numbers. Indexes 0, 1 and 2 are read by
     * the confirmation dialog, the analysis request and the result panel, so at least three
     * entries must exist before any of them runs.
     */
    private val speechNumList = ArrayList<String>()
    private var adapter: CommonSignAdapter? = null
    /**
     * Timestamp taken when the confirmation dialog is filled. It is copied into the result panel,
     * and the saved time is read back from that panel.
     */
    private var enterTime: String = ""
    /**
     * Analysis level as text, sent with the save. It stays empty until an analysis succeeds and is
     * reset to empty by reEnter.
     */
    private var meterResult: String? = ""
    private val selectedReasons = ArrayList<String>()
    /**
     * Selected reason titles keyed by grid position. The TreeMap keeps the keys in ascending
     * order, so the saved list follows grid order rather than tap order.
     */
    private val exceptions: MutableMap<Int, String> = TreeMap()

    companion object {
        // initViews reads "type" from this bundle and throws if the fragment has no arguments at
        // all, so callers must always go through this factory with a bundle.
        fun newInstance(args: Bundle): SpeechEntryFragment1 {
            var fragment = SpeechEntryFragment1()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initPresenter() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blood_speech_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // getInt returns 0 when the key is missing; the exception is thrown only when there is no
        // arguments bundle.
        this.type = arguments?.getInt("type") ?: throw NullPointerException()
        // The colour collector is attached before the progress is set, so the section colours come
        // from collectSectionTrackColor.
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).customSectionTrackColor(this)
        // The value 37.5 is the same position showUIData uses for result level 0 (0 * 25 + 37.5).
        // reEnter returns the bar to this value.
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setProgress(37.5f)
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setUserSeekAble(false)
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setThumbAdjustAuto(true)

        requireView().findViewById<TextView>(R.id.low_tv)
            .background = resources.getDrawable(R.drawable.common_low_square_bg)
        requireView().findViewById<TextView>(R.id.low_tv).setTextColor(resources.getColor(R.color.themeWhite))
        val drawable = requireView().findViewById<TextView>(R.id.save_tv).background
        // Drawable alpha runs from 0 to 255, so 50 leaves the save button's background mostly
        // transparent.
        drawable.alpha = 50
        requireView().findViewById<TextView>(R.id.save_tv).setOnClickListener(this)

        adapter = CommonSignAdapter(activity, entities, this)
        // The reason chips are laid out four per row.
        val manager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        requireView().findViewById<TextView>(R.id.speech_tv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    speechDialogShow()
                }
            })
    }

    /**
     * Here type is the position of the tapped item in entities. For example, tapping item 2 and
     * then item 0 stores both titles, and the map iterates them as 0, 2. Tapping item 2 again
     * removes its key.
     */
    override fun itemClick(type: Int, bean: Any?) {
        if (!entities[type].isSelect) {
            entities[type].isSelect = true
            // The title must be non-null; a null title throws here.
            val title: String = entities[type].title!!
            exceptions[type] = title
        } else {
            entities[type].isSelect = false
            exceptions.remove(type)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Fills eight colour slots in pairs (yellow1, normal, yellow2, red2) and ignores a null array.
     */
    override fun collectSectionTrackColor(colorIntArr: IntArray?): Boolean {
        if (colorIntArr != null) {
            colorIntArr[0] =
                resources.getColor(R.color.text_yellow1, null)
            colorIntArr[1] =
                resources.getColor(R.color.text_yellow1, null)
            colorIntArr[2] =
                resources.getColor(R.color.common_level_normal, null)
            colorIntArr[3] =
                resources.getColor(R.color.common_level_normal, null)
            colorIntArr[4] =
                resources.getColor(R.color.text_yellow2, null)
            colorIntArr[5] =
                resources.getColor(R.color.text_yellow2, null)
            colorIntArr[6] =
                resources.getColor(R.color.text_red2, null)
            colorIntArr[7] =
                resources.getColor(R.color.text_red2, null)
        }
        return true
    }

    private var mIatDialog: RecognizerDialog? = null
    /**
     * The dialog and its parameters are created on first use only and then reused for re-entry.
     */
    private fun speechDialogShow() {
        if (mIatDialog == null) {
            //1.创建RecognizerDialog对象
            mIatDialog = RecognizerDialog(context, mInitListener)
            //2.设置accent、 language等参数
            mIatDialog?.setParameter(SpeechConstant.RESULT_TYPE, "json")
            mIatDialog?.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
            mIatDialog?.setParameter(SpeechConstant.ACCENT, "mandarin")
            mIatDialog?.setParameter(SpeechConstant.VAD_BOS, "4500")
            mIatDialog?.setParameter(SpeechConstant.VAD_EOS, "1500")
            //3.设置回调接口
            mIatDialog?.setListener(mRecognizerDialogListener)
        }
        // Clearing before show keeps tokens from an earlier or failed session out of the next
        // parse.
        speechStrList.clear()
        //4.显示dialog，接收语音输入
        mIatDialog?.show()
    }

    /**
     * 初始化监听器。
     */
    private val mInitListener: InitListener = object : InitListener {
        // The init result is only reported through a toast and the log; a failed init does not
        // stop the dialog from being shown.
        override fun onInit(code: Int) {
            Log.d(TAG, "SpeechRecognizer init() code = $code")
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
            // A result may arrive in several parts; isLast marks the final part.
            override fun onResult(results: RecognizerResult, isLast: Boolean) {
                Log.d(TAG, results.getResultString())
                speechResult(results, isLast)
            }

            /**
             * 识别回调错误.
             */
            override fun onError(error: SpeechError) {
                // Errors are only logged. No parse is triggered, and any partial tokens stay until
                // the next show clears them.
                Log.d(TAG, error.getPlainDescription(true))
            }
        }

    /**
     * Each partial result's tokens are appended, and parsing waits for the final part, so numbers
     * split across callbacks are all seen.
     */
    private fun speechResult(results: RecognizerResult, isLast: Boolean) {
        speechStrList.addAll(JsonParser.parseIatResultToList(results.getResultString()))
        if (isLast) {
            // 解析数据
            speechListParse()
        }
    }

    private fun speechListParse() {
        speechNumList.clear()
        speechStrList.forEach {
            // Tokens are trimmed and must start with 1 to 9, so "0", "085" and "120mm" are
            // dropped. For example, the tokens "120", "，", "80", "70" leave 120, 80 and 70.
            if (RegexUtils.isMatch("^[1-9]\\d*$", it.trim())) {
                speechNumList.add(it.trim())
            }
        }
        // Fewer than three numbers cannot fill the three slots. Extra numbers are kept, but only
        // the first three are used.
        if (speechNumList.size >= 3) {
            // 展示UI
            dialogShow()
        } else {
            ToastUtils.showLong("数据解析失败")
        }
    }

    private fun dialogShow() {
        // A new dialog is built on every successful parse. This fragment is passed in as the
        // ViewClick, and its viewClick writes the numbers into the dialog.
        commonDialog = CommonDialog(context, R.layout.dialog_speech_data, false, this)
        commonDialog?.setCenterLocationNew()
    }

    /**
     * Uses the first three numbers with units and stamps the current time into enterTime. All
     * three buttons are then routed to this fragment's onClick.
     */
    override fun viewClick(view: View?) {
        view?.run {
            view.findViewById<TextView>(R.id.tv_high_pressure_content).text =
                speechNumList[0] + "mm/Hg"
            view.findViewById<TextView>(R.id.tv_low_pressure_content).text =
                speechNumList[1] + "mm/Hg"
            view.findViewById<TextView>(R.id.tv_heart_rate_content).text =
                speechNumList[2] + "bmp"
            // The time is fixed when the dialog is filled, not when the reading is saved.
            enterTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
            view.findViewById<TextView>(R.id.tv_time_content).text =
                enterTime
            view.findViewById<TextView>(R.id.tv_re_enter).setOnClickListener(this@SpeechEntryFragment1)
            view.findViewById<TextView>(R.id.tv_hand_enter).setOnClickListener(this@SpeechEntryFragment1)
            view.findViewById<TextView>(R.id.tv_data_parse).setOnClickListener(this@SpeechEntryFragment1)
        }
    }

    /**
     * Handles the confirmation dialog's buttons and the panel's save button. Re-enter closes the
     * dialog and restarts recognition; hand entry only closes the dialog.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_re_enter -> {
                commonDialog?.dismiss()
                speechDialogShow()
            }
            R.id.tv_hand_enter -> {
                commonDialog?.dismiss()
            }
            R.id.tv_data_parse -> {
                // The three numbers are sent as systolic, diastolic and heart rate, with type "1"
                // and empty time and sugar.
                val gcsl = speechNumList[0]
                val gclc = speechNumList[1]
                val gxl = speechNumList[2]
                showLoadingDialog("数据解析...")
                getDataAnalysis("1", "", "", gcsl, gclc, gxl)
            }
            R.id.save_tv -> {
                if (!valid()) {
                    return
                }
                showSaveDialog()
            }
        }
    }

    /**
     * Runs the analysis request on the io scheduler and handles the reply on the main thread. The
     * subscription is added to compositeDisposable, and nothing is added if that is null.
     */
    private fun getDataAnalysis(
        meterType: String,
        timeType: String,
        sugar: String,
        bloodSBP: String,
        bloodDBP: String,
        bloodHeartRate: String
    ) {
        compositeDisposable?.add(
            NetworkManager.getInstance().create(
                Employee::class.java
            )
                .getMyDataAnalysisNew(
                    meterType,
                    timeType,
                    sugar,
                    bloodSBP,
                    bloodDBP,
                    bloodHeartRate
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    Consumer<Response<MeterAnalysisEntity>?> {
                    override fun accept(response: Response<MeterAnalysisEntity>?) {
                        // The confirmation dialog is closed on both the success path and the
                        // failure path.
                        commonDialog?.dismiss()
                        if (response != null
                            && response.isSuccess
                            && response.data != null
                        ) {
                            setDialogSuccess("解析成功")
                            // Only a successful, non-null response reaches showUIData; any other
                            // reply shows the failure state and leaves the voice screen in place.
                            showUIData(response.data ?: throw NullPointerException())
                        } else {
                            setDialogFailed("解析失败")
                        }
                    }
                }, object : CallException() {
                    override fun onError(e: ApiException) {
                        commonDialog?.dismiss()

                        setDialogFailed("解析失败")
                    }
                })
        )
    }

    /**
     * Switches from the voice area to the result panel, copies the three numbers and enterTime
     * into it, and maps the result level onto the seek bar.
     */
    private fun showUIData(analysisBean: MeterAnalysisEntity) {
        requireView().findViewById<ConstraintLayout>(R.id.csl_data_show).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_voice).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.high_pressure_tv).text = speechNumList[0]
        requireView().findViewById<TextView>(R.id.low_pressure_tv).text = speechNumList[1]
        requireView().findViewById<TextView>(R.id.heart_rate_tv).text = speechNumList[2]
        requireView().findViewById<TextView>(R.id.tv_time_measure_time_content).text =
            enterTime
        // Stored as text because the save request sends it that way.
        meterResult = analysisBean.meterResult.toString()
        when (analysisBean.meterResult) {
            // Level 2 gives (1 + 2) * 25 - 12.5 = 62.5 and level 3 gives 87.5. Both show the
            // exception panel.
            3, 2 -> {
                requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar)
                    .setProgress((1 + analysisBean.meterResult) * 25 - 12.5f)
                requireView().findViewById<ConstraintLayout>(R.id.csl_exception).visibility =
                    View.VISIBLE
            }
            1 -> {
                // Level 1 gives 1 * 25 - 12.5 = 12.5 and also shows the exception panel.
                requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar)
                    .setProgress(analysisBean.meterResult.toFloat() * 25 - 12.5f)
                requireView().findViewById<ConstraintLayout>(R.id.csl_exception).visibility =
                    View.VISIBLE
            }
            0 -> {
                // Level 0 gives 37.5, the starting position. Any other level leaves the bar where
                // it was and keeps the exception panel hidden.
                requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar)
                    .setProgress(analysisBean.meterResult.toFloat() * 25 + 37.5f)
            }
        }
        requireView().findViewById<TextView>(R.id.blood_pressure_content_tv).text =
            analysisBean.analysisResult
        // 异常
        for (i in 0 until analysisBean.unusualReason.size) {
            val title = analysisBean.unusualReason[i].bloodName
            entities.add(MultiChooseEntity(title))
            adapter?.notifyAdapter(entities, false)
        }
    }

    /**
     * Checks the four panel fields in order and stops at the first blank one with a toast. These
     * fields are filled only by showUIData, so saving before a successful analysis always fails
     * here.
     */
    private fun valid(): Boolean {
        if (StringUtils.isBlank(requireView().findViewById<TextView>(R.id.high_pressure_tv).text.toString())) {
            ToastUtils.showShort("请输入高压")
            return false
        }
        if (StringUtils.isBlank(requireView().findViewById<TextView>(R.id.low_pressure_tv).text.toString())) {
            ToastUtils.showShort("请输入低压")
            return false
        }
        if (StringUtils.isBlank(requireView().findViewById<TextView>(R.id.heart_rate_tv).text.toString())) {
            ToastUtils.showShort("请输入心率")
            return false
        }
        if (StringUtils.isBlank(requireView().findViewById<TextView>(R.id.tv_time_measure_time_content).text.toString())) {
            ToastUtils.showShort("请选择测量时间")
            return false
        }
        return true
    }

    private fun showSaveDialog() {
        // The dialog is built once per measurement and shown again on later saves of it.
        if (saveDialog != null) {
            saveDialog?.show()
            return
        }
        // If activity is null, saveDialog stays null and the show call below does nothing.
        saveDialog = activity?.let {
            SimpleDialog.BaseBuilder(it)
                .setClickListener(object : ISimpleClickListener {
                    // On confirm, a loading indicator is shown and the request is sent; the save
                    // dialog itself is not dismissed here.
                    override fun onSure() {
                        showLoadingDialog("保存中...")
                        saveData()
                    }

                    override fun onCancel() {
                        saveDialog?.dismiss()
                    }
                })
                .setTitle("温馨提示")
                .setContent(
                    "您的数据测量时间是"
                            + requireView().findViewById<TextView>(R.id.tv_time_measure_time_content).text
                            + "，是否确定并保存"
                )
                .setConfirmTxt("确定")
                .setCancelTxt("取消")
                .setCanceledOnTouchOutside(false)
                .build()
        }
        saveDialog?.show()
    }

    /**
     * Gathers the selected reasons in key order, reads the reading back from the panel fields
     * rather than from speechNumList, and posts it with type "1" and two trailing empty strings.
     */
    private fun saveData() {
        selectedReasons.clear()
        // Each entry is printed to standard output as well as collected.
        exceptions.iterator().forEach {
            val key = it.key
            val value = it.value
            println("$key = $value")
            selectedReasons.add(value)
        }
        // Built from selectedReasons, which is cleared first so a repeated save does not resend
        // old titles.
        val unusualResoning = Gson().toJson(selectedReasons)
        // An empty selection is encoded as "[]".
        val bloodTime: String =
            requireView().findViewById<TextView>(R.id.tv_time_measure_time_content).text.toString()
        val gcsl: String =
            requireView().findViewById<TextView>(R.id.high_pressure_tv).text.toString()
        val gclc: String =
            requireView().findViewById<TextView>(R.id.low_pressure_tv).text.toString()
        val gxl: String =
            requireView().findViewById<TextView>(R.id.heart_rate_tv).text.toString()
        val bloodRemark = requireView().findViewById<EditText>(R.id.reason_edt).text.toString()
        compositeDisposable?.add(
            NetworkManager.getInstance().create(
                Employee::class.java
            )
                .saveAnalysisNew(
                    "1",
                    unusualResoning,
                    bloodTime,
                    gcsl,
                    gclc,
                    gxl,
                    bloodRemark,
                    meterResult,
                    "", ""
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    Consumer<Response<String>?> {
                    override fun accept(response: Response<String>?) {
                        dismissProgressDialog()
                        // A reply that is unsuccessful or has no data only hides the loading
                        // indicator. No message is shown, and all state is kept so the user can
                        // save again.
                        if (response != null
                            && response.isSuccess
                            && response.data != null
                        ) {
                            ToastUtils.showLong("保存成功")
                            reEnter()
                        }
                    }
                }, object : CallException() {
                    // On a request error, the confirmation dialog and the loading indicator are
                    // closed, and the error message is shown.
                    override fun onError(e: ApiException) {
                        commonDialog?.dismiss()
                        dismissProgressDialog()
                        ToastUtils.showLong(e.showMessage)
                    }
                })
        )
    }

    /**
     * Returns the screen to voice entry and empties every piece of per-reading state, so the next
     * reading cannot reuse old numbers, reasons or time.
     */
    private fun reEnter() {
        requireView().findViewById<LinearLayout>(R.id.ll_voice).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.csl_data_show).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.csl_exception).visibility = View.GONE
        speechNumList.clear()
        speechStrList.clear()
        enterTime = ""
        meterResult = ""
        // Setting this to null forces showSaveDialog to build a new dialog whose message carries
        // the next reading's time.
        saveDialog = null
        selectedReasons.clear()
        exceptions.clear()
        entities.clear()
        adapter?.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.high_pressure_tv).text = ""
        requireView().findViewById<TextView>(R.id.low_pressure_tv).text = ""
        requireView().findViewById<TextView>(R.id.heart_rate_tv).text = ""
        requireView().findViewById<TextView>(R.id.blood_pressure_content_tv).text = ""
        requireView().findViewById<TextView>(R.id.tv_time_measure_time_content).text = ""
        requireView().findViewById<IndicatorSeekBar>(R.id.seek_bar).setProgress(37.5f)
    }
}
