/*
 * Runs one monitoring session with a Bluetooth heart patch. It connects, shows heart rate, battery
 * and the waveform, and records until the user stops or, in five-minute mode, until 300 seconds.
 * It then pulls the stored record off the device, uploads the files and opens the report.
 * Connection results, elapsed time and heart-rate samples reach the views on the UI thread. Shared
 * flags carry the state: isConnected follows the latest connection result, isDetection marks a
 * running recording and isRealtime picks the mode. A stop goes stopSampling, then a
 * historical-data fetch; the device's synchronization callback then calls disConnect(true), which
 * runs jumpFx, uploadSmart and openReport in that order.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.cynenix.micms.bean.CallResult
import com.cynenix.micms.bean.SuccessResult
import com.cynenix.micms.connection.BLEConnection
import com.cynenix.micms.interfaces.ConnectCallBack
import com.cynenix.micms.interfaces.IBLEConnection
import com.cynenix.micms.interfaces.IBLEWatcher
import com.cynenix.micms.interfaces.IGetHistoricalData
import com.cynenix.micms.interfaces.IQueryHistoricalDataCountListener
import com.cynenix.micms.interfaces.IStartRecord
import com.cynenix.micms.interfaces.IStopRecord
import com.cynenix.mirhythm.algthm.SegmentEvent
import com.tencent.mars.xlog.Logging
import com.velrezo.common.dialog.DisConnectDialog
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.entity.TextBean
import com.velrezo.common.network.ApiException
import com.velrezo.common.network.CallException
import com.velrezo.common.network.NetworkManager
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.utils.DateUtil
import com.velrezo.common.utils.FileUtils
import com.velrezo.common.utils.SmartParsePreferenceUtil
import com.velrezo.home.R
import com.velrezo.home.adapter.DetectionAdapter
import com.velrezo.home.api.Employee
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_detection.*
import okhttp3.MultipartBody

/**
 * Registers itself as the IBLEWatcher in initData, so every sample the connection decodes comes
 * back through update().
 */
class DetectionActivity : BaseActivityKt(), IBLEWatcher {

    private var isExit = false

    val TAG = "检测页面---"
    override fun getLayout(): Int {
        return R.layout.activity_detection

    }

    override fun initListener() {
        start_or_stop.setOnClickListener {

            // Disabled at once so a second tap cannot start or stop twice while the device
            // answers. A realtime start's success, a failed start or a failed historical-data
            // fetch re-enable it. A five-minute start leaves it disabled, showing 监护中..., until
            // recordTime stops the session at 300 seconds.
            start_or_stop.isEnabled = false
            // The label doubles as state: it reads 停止监护 only after a realtime start succeeded, so
            // only realtime sessions can be stopped by hand here.
            if (start_or_stop.text == "停止监护") {
                stopDetection()
            } else {
                if (isConnected) {
                    mBLEConnection!!.startSampling(object : IStartRecord {

                        override fun Success() {
                            if (isRealtime) {
                                start_or_stop.text = "停止监护"
                                start_or_stop.isEnabled = true
                            } else {
                                start_or_stop.text = "监护中..."
                            }
                        }

                        override fun Fail() {
                            start_or_stop.isEnabled = true
                        }
                    })
                }
            }
        }
        jc_time.setOnClickListener {

            // Opens the mode picker just below the waveform view.
            showTimeData(wave_draw_sv)
        }
    }

    override fun initData() {
        // Same rule as onBackPressed: a running recording asks for confirmation, an idle but live
        // connection is closed first, otherwise the screen just closes.
        titleView.setLeftClickListener {
            if (isDetection) {

                exit()

            } else {
                if (isConnected) {
                    disConnect()
                } else {
                    finish()
                }
            }
        }
        titleView.setTitleText(if (TextUtils.isEmpty(UserInfoSPManager.getInstance().nickName)) "" else UserInfoSPManager.getInstance().nickName)
        // Each character of the searching animation gets its own color; setText stops and hides it
        // once the device connects.
        tcl.setTextList(
            arrayListOf(TextBean("检", -0xff66db), TextBean("查", -0x114def), TextBean("设", -0xcc9618), TextBean("备", -0x2af0db), TextBean("中", -0x66cd33))
        )
        tcl.setTextSize(SizeUtils.dp2px(21f))
        // Posting defers start() until the view is attached and laid out.
        tcl.post { tcl.start() }
        mBLEConnection = BLEConnection.getInstance()
        // init registers mConnectCallBack and this watcher and binds the waveform surface. The
        // same "SMART_PARSE" key is later passed to clearAbNormalEcg when sampling stops.
        mBLEConnection?.init(this, mConnectCallBack)?.addWatcher(this)?.setSurfaceView(wave_draw_sv)?.enableAbnormalShow(
            "SMART_PARSE"
        )
        // Retries the connection every 5 seconds, counting down from 20 ticks
        var count = 20L
        mDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .take(count)
            .map { count-- }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // count-- returns the value before decrementing, so ticks emit 20, 19, … 1. Ticks
                // at 0 s through 90 s (19 of them) retry only while unconnected; the 20th, at 95
                // s, emits 1 and ends the timer.
                if (it != 1L) {
                    if (!isConnected) {
                        mBLEConnection?.connect(SmartParsePreferenceUtil.getInstance().address)
                    }
                } else {
                    mDisposable?.dispose()
                }
                Log.e("Tag---", "${mBLEConnection}-----$it")
            }
    }

    /**
     * Tears down in order: loading dialog, animation, retry timer, then the link if still
     * connected.
     */
    override fun onDestroy() {
        hideDisConnect()
        tcl.stop()
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
        // A failing disconnect is swallowed; finally makes sure super.onDestroy runs regardless.
        try {
            if (isConnected) {
                mBLEConnection?.disConnect()
            }
        } catch (e: Exception) {

        } finally {
            super.onDestroy()
        }
    }

    private var mDisposable: Disposable? = null
    /**
     * Written only by setText from each connection result. It gates starting, disconnecting and
     * the heart-rate display.
     */
    var isConnected = false
    /**
     * Copied from isClickStop when the device announces synchronization.
     */
    var startSynchronization = false
    private val mConnectCallBack = object : ConnectCallBack {
        override fun connectResult(connectResult: String) {
            // The result arrives as JSON text. Only code 0 carries a successResult, which setText
            // applies; other codes are just logged.
            val result = JSON.parseObject(connectResult, CallResult::class.java)
            Logging.e(TAG, "connectResult---${result.code}---${result.errorMsg}")
            runOnUiThread {
                if (result.code == 0) {
                    setText(result.successResult)
                } else {
                    Logging.e(TAG, result.errorMsg)
                }
            }
        }

        override fun diagnoseResult(segmentEvent: SegmentEvent) {
            Logging.e(
                TAG,
                "diagnoseResult---${segmentEvent.eventType}--${segmentEvent.leadName}"
            )
            runOnUiThread {
                // Shows the detected event type as a short toast.
                ToastUtils.showShort("Abnormal Rhythm occurred."+segmentEvent.eventType)
            }
        }

        // Example: 3725 seconds gives hour 1, minute 2, second 5 and the label "监测时间 1: 02 : 05";
        // below an hour the hour part is dropped. Minutes and seconds under 10 get a leading zero.
        override fun recordTime(seconds: Long) {
            runOnUiThread {
                Logging.e(TAG, seconds.toString())
                // The first tick marks the recording as running, which makes back and the title
                // arrow ask before leaving.
                isDetection = true
                val second = seconds % 60
                val minute = (seconds / 60) % 60
                val hour = seconds / 3600
                var hourTxt = if (hour > 0) "$hour:" else ""
                if (minute < 10) {
                    if (second < 10) {
                        jc_time.text = "监测时间 $hourTxt 0$minute : 0$second"
                    } else {
                        jc_time.text = "监测时间 $hourTxt 0$minute : $second"
                    }
                } else {
                    if (second < 10) {
                        jc_time.text = "监测时间 $hourTxt$minute : 0$second"
                    } else {
                        jc_time.text = "监测时间 $hourTxt$minute : $second"
                    }
                }

                if (!isRealtime) {
                    // In five-minute mode the stop fires when the reported count equals 300 (5 ×
                    // 60).
                    if (seconds == 5 * 60L) {
                        stopDetection()
                    }
                }
            }
        }

        override fun startSynchronization() {
            Logging.e(TAG, "startSynchronization")
            // True only when the sync follows stopDetection, since that is where isClickStop is
            // set.
            startSynchronization = isClickStop
        }

        override fun synchronousProgress(progress: Int) {
            Logging.e(TAG, "同步数据 $progress%...")
        }

        // Both the error and the completion end the recording and disconnect with isStop true, so
        // jumpFx still looks for a data file after a failed sync.
        override fun synchronizationError() {
            Log.e(TAG, "synchronizationError ")
            isDetection = false
            disConnect(true)
        }

        override fun completeSynchronization() {
            Log.e(TAG, "completeSynchronization ")
            isDetection = false
            disConnect(true)
        }
    }
    /**
     * Singleton set in initData; the !! uses elsewhere rely on initData having run first.
     */
    var mBLEConnection: IBLEConnection? = null

    /**
     * Set by stopDetection and cleared in jumpFx.
     */
    var isClickStop = false
  /**
   * Chosen in the time popup; false, the default, is five-minute mode.
   */
  var  isRealtime = false

    /**
     * Stops sampling, clears abnormal-ECG state for the saved device address, then after 800 ms
     * asks how many records the device holds and fetches them all. The synchronization callbacks
     * carry the flow on from there.
     */
    fun stopDetection() {
        isClickStop = true
        val currentThread: Thread = Thread.currentThread()
        // The loading text also names the calling thread.
        showLoading("同步数据中..." + currentThread.name)
        mBLEConnection!!.stopSampling(object : IStopRecord {
            override fun Success() {
                Logging.e(TAG, "停止记录---success")
            }

            override fun Fail() {
                Logging.e(TAG, "停止记录---Fail")
            }
        })?.clearAbNormalEcg("SMART_PARSE", SmartParsePreferenceUtil.getInstance().address)


        start_or_stop.postDelayed({
            mBLEConnection!!.queryHistoricalDataCount(object :
                IQueryHistoricalDataCountListener {
                override fun historicalDataCount(count: Int) {

                    // With zero records nothing is fetched.
                    if (count > 0) {
                        try {
                            mBLEConnection!!.getHistoricalData(
                                count,
                                object : IGetHistoricalData {
                                    override fun Success() {
                                        Log.e(TAG, "获取历史数据 Success")

                                    }

                                    override fun Fail() {
                                        // A failed fetch re-enables the button so the user can try
                                        // to stop again.
                                        start_or_stop.isEnabled = true
                                        Log.e(TAG, "获取历史数据 Fail")
                                    }
                                }
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            })
        }, 800)
    }

    /**
     * Leaves the screen after disconnecting, without uploading.
     */
    fun disConnect() {
        disConnect(false)
    }

    /**
     * Does nothing unless connected. It disconnects and shows the loading dialog. If still
     * connected it waits 2 s, tries once more and waits 2 s again, so at most about 4 s pass. It
     * then uploads when isStop is true, or closes the screen otherwise. An exception at either
     * step skips ahead after 1 s.
     */
    fun disConnect(isStop: Boolean) {
        if (isConnected) {
            try {
                mBLEConnection?.disConnect()
                showLoading()
                // isConnected changes only when setText gets a newer connection result, so this
                // sees whatever result has arrived so far.
                if (isConnected) {
                    start_or_stop.postDelayed({
                        try {
                            if (isConnected) {
                                mBLEConnection?.disConnect()
                                start_or_stop.postDelayed({

                                    hideDisConnect()
                                    if (isStop) {
                                        jumpFx()
                                    } else {
                                        finish()
                                    }
                                }, 2000)
                            } else {
                                hideDisConnect()
                                if (isStop) {
                                    jumpFx()
                                } else {
                                    finish()
                                }
                            }

                        } catch (e: Exception) {
                            start_or_stop.postDelayed({

                                hideDisConnect()
                                if (isStop) {
                                    jumpFx()
                                } else {
                                    finish()
                                }
                            }, 1000)
                        }
                    }, 2000)
                } else {
                    // This immediate path skips hideDisConnect.
                    if (isStop) {
                        jumpFx()
                    } else {
                        finish()
                    }
                }

            } catch (e: Exception) {
                start_or_stop.postDelayed({

                    hideDisConnect()
                    if (isStop) {
                        jumpFx()
                    } else {
                        finish()
                    }
                }, 1000)
            }
        }
    }


    /**
     * Locates the recording the library wrote and moves it with its .inf companion into the user's
     * folder. It then hands both to uploadSmart. An empty path only shows a toast.
     */
    fun jumpFx() {
        isClickStop = false
        var filePath = mBLEConnection!!.getDataFilePath()
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this@DetectionActivity, "文件路径为空", Toast.LENGTH_SHORT).show()
            return
        }
        // A directory path gets the file name appended: "/data/rec" becomes
        // "/data/rec/RKeXECG.dat", while a path already naming the file is kept.
        filePath = if (filePath.contains("RKeXECG.dat")) {
            filePath
        } else {
            "$filePath/RKeXECG.dat"
        }

        Logging.e(TAG, "文件路径---$filePath")
        val dataFile = File(filePath)
        // Per-user folder: a user id of 42 gives <external storage>/a_doctor/42RKeXECG/.
        val baseDirectory =
            Environment.getExternalStorageDirectory().absolutePath + "/a_doctor/" + UserInfoSPManager.getInstance().userId + "RKeXECG/"
        val baseDir = File(baseDirectory)
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }
        // If the data file is missing, nothing is uploaded and the screen stays open.
        if (dataFile.exists()) {
            val infFile = FileUtils.getInfFile(filePath)
            // Both files share one millisecond timestamp as their stem, so the .dat and .inf stay
            // paired.
            val path = baseDirectory + System.currentTimeMillis()
            val fileDat = File("$path.dat")
            val fileInf = File("$path.inf")
            Logging.e(TAG, infFile.absolutePath)
            // A file that cannot be moved is uploaded and reported from where it is.
            uploadSmart(if (dataFile.renameTo(fileDat)) fileDat else dataFile, if (infFile.renameTo(fileInf)) fileInf else infFile)
        }
    }



    /**
     * Called for each sample. Only the heart rate is shown: a positive bpm while connected,
     * otherwise "-- --" with the hint visible.
     */
    override fun update(
        value: Short,
        section: Short,
        isDetectedLeadOff: Boolean,
        isDetectHeartBeat: Boolean,
        bpm: Int,
        isDetectAbnormalRhythm: Boolean,
        segmentEvent: SegmentEvent?
    ) {
        Log.e("TAG", "是否检测检测到心拍${isDetectHeartBeat}---是否检测到异常心律${isDetectAbnormalRhythm}---是否导通${isDetectedLeadOff}---心率${bpm}")
        runOnUiThread {
            if (isConnected) {
                if (bpm > 0) {
                    heart_rate.text = bpm.toString()
                    heart_tip.visibility = View.GONE
                } else {
                    heart_rate.text = "-- --"
                    heart_tip.visibility = View.VISIBLE
                }
            } else {
                heart_rate.text = "-- --"
                heart_tip.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Confirms leaving a running recording. On confirm it stops sampling and disconnects whether
     * the stop succeeded or failed. That path ends in finish(), not upload, matching the dialog's
     * warning that the recording is lost.
     */
    private fun exit() {
        mDialog = SimpleDialog.BaseBuilder(this@DetectionActivity)
            .setClickListener(object : ISimpleClickListener {
                override fun onSure() {

                 if (isConnected){

                     mBLEConnection!!.stopSampling(object : IStopRecord {
                         override fun Success() {
                             disConnect()
                         }

                         override fun Fail() {

                             disConnect()
                         }
                     })?.clearAbNormalEcg("SMART_PARSE", SmartParsePreferenceUtil.getInstance().address)

                 }else{

                     finish()
                 }

                }

                override fun onCancel() {
                    mDialog?.dismiss()
                }

            }).setTitle("正在监护中")
            .setContent("智能心贴正在检测中,强制退出,本次检测将会无效,您是否立刻退出监护页面?")
            .setConfirmTxt("立即退出")
            .setCancelTxt("继续检测")
            .setCanceledOnTouchOutside(false)
            .build()
        mDialog?.show()
    }

    /**
     * Kept so onCancel can dismiss the dialog it belongs to.
     */
    var mDialog: SimpleDialog? = null
    /**
     * Set by recordTime's first tick and cleared when synchronization ends. It decides whether
     * leaving needs confirmation.
     */
    var isDetection = false

    /**
     * Same three-way rule as the title bar's back arrow.
     */
    override fun onBackPressed() {

        if (isDetection) {

            exit()
        } else {
            if (isConnected) {
                disConnect()
            } else {
                super.onBackPressed()
            }
        }


    }

    private fun showLoading() {
        showLoading("断开连接中...")
    }

    private var loading: DisConnectDialog? = null
    /**
     * Replaces any visible loading dialog with a new one. It is posted to the UI thread because
     * device callbacks call it too.
     */
    private  fun showLoading(loadingText: String) {
        isExit = true
        runOnUiThread {
            if (loading != null && loading!!.isShowing) {
                loading!!.dismiss()
            }
            loading = DisConnectDialog(this@DetectionActivity, R.style.ProgressDialog)
            loading!!.setMessage(loadingText)
            loading!!.setCancelable(true)
            loading!!.show()
        }
    }

    /**
     * Dismisses the dialog only when the activity is already finishing and the dialog is showing;
     * otherwise it stays up.
     */
    fun hideDisConnect() {
        if (loading != null) {

            if (this@DetectionActivity.isFinishing) {
                if (loading!!.isShowing) {
                    loading!!.dismiss()
                }
            }
        }
    }

    private var timePop: PopupWindow? = null
    private var timeAdapter: DetectionAdapter? = null
    /**
     * Shows the list of recording modes under the anchor view.
     */
    private fun showTimeData(parent: View) {

        // Built once and reused on later opens.
        if (timePop == null) {
            val conentView: View = LayoutInflater.from(this).inflate(R.layout.popwin_layout_detection, null)
            timePop = PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val listview = conentView.findViewById<ListView>(R.id.listview)
            timeAdapter = DetectionAdapter(this)
            listview.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val item = timeAdapter?.getItem(position)
                    // "实时" and "5分钟" set the mode. Every choice is echoed into the time label.
                    when (item) {
                        "实时" -> {
                            isRealtime = true
                        }
                        "5分钟" -> {
                            isRealtime = false
                        }

                    }
                    jc_time.text = "监测时间  $item"
                    timePop?.dismiss()
                }
            }
            listview.adapter = timeAdapter
        }
        // The list is reset to the two modes on every open.
        timeAdapter?.mData = listOf("5分钟", "实时")
        timePop!!.isFocusable = true
        timePop!!.animationStyle = R.style.popwindow_anim_style
        timePop!!.isOutsideTouchable = true
        timePop!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val visibilityWidgetLocation = IntArray(2)
            parent.getLocationInWindow(visibilityWidgetLocation)
            // On these versions the height is set to fill the rest of the screen. Example: anchor
            // top at 400 px, 100 px tall, 2000 px screen gives y = 500 and height 1500.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                timePop!!.height = ScreenUtils.getScreenHeight() - visibilityWidgetLocation[1] - parent.height
            }
            val y = visibilityWidgetLocation[1] + parent.height
            timePop!!.showAtLocation(parent, Gravity.NO_GRAVITY, 0, y)
        } else {
            // Before Android 7 a plain drop-down under the anchor is used.
            timePop!!.showAsDropDown(parent, 0, 0)
        }
    }

    /**
     * Left empty; heart rate reaches this screen through update instead.
     */
    override fun notifyRealTimeData(data: ByteArray?) {

    }


    /**
     * Applies a connection result. A connected device hides the searching animation and shows the
     * battery level.
     */
    fun setText(successResult: SuccessResult) {
        isConnected = successResult.isConnected
        Log.e(
            TAG,
            "$isConnected---连接结果---${successResult.isReceivingData}--${successResult.getFirmwareVersion()}---${successResult.isSampling}---${successResult.isExistRecord}"
        )
        if (isConnected) {
            tcl.stop()
            tcl.visibility = View.GONE
            load_tip.visibility = View.GONE
            // A level of 0 is read again from the device instead of being shown.
            if (successResult.batteryLevel.toString()=="0"){
                mBLEConnection?.readBattery()
            }else{
                electricity_quantity.text = successResult.batteryLevel.toString()
            }

        }

    }

    /**
     * Sends the pair as a multipart upload. Date and time come from the .dat file's last-modified
     * stamp, and the duration is read via FileUtils from the .inf side.
     */
    private fun uploadSmart(dat: File, inf: File) {
        val files = listOf(dat, inf)
        val meterDate: String = DateUtil.modifyTime(dat.lastModified(), "yyyy-MM-dd")
        val meterTimeText: String = DateUtil.modifyTime(dat.lastModified(), "HH:mm:ss")
        val duration = FileUtils.readFileTime(FileUtils.getInfFile(inf.absolutePath))
        Logging.e("上传参数", "$meterDate----$meterTimeText")
        val meterDaily = MultipartBody.Part.createFormData(
            "meterDaily",
            meterDate
        )
        val meterTime = MultipartBody.Part.createFormData(
            "meterTime",
            meterTimeText
        )
        // Sent empty.
        val fileNum = MultipartBody.Part.createFormData(
            "fileNum",
            ""
        )
        val meterDur =
            MultipartBody.Part.createFormData(
                "meterDur",
                duration
            )
        Logging.e("上传参数", "$meterDate----$meterTimeText")
        compositeDisposable!!.add(
            NetworkManager.getInstance().create(
                Employee::class.java
            ).uploadSmart(
                meterDaily,
                meterTime,
                meterDur,
                fileNum,
                FileUtils.uploadFiles(files, "uploadFile")
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.code == 200) {
                        ToastUtils.showShort("上传传成功")
                        Logging.e("路径---", dat.getAbsolutePath() + "---" + inf.getAbsolutePath())
                    } else {
                        ToastUtils.showLong("上传失败")
                    }
                    // The report opens whether or not the server accepted the upload, and also on
                    // a network error below, from the local files.
                    openReport(dat, inf)
                }, object :
                    CallException() {
                    override fun onError(e: ApiException?) {
                        // Shows the error's message before falling back to the local report.
                        ToastUtils.showLong(e!!.showMessage)
                        openReport(dat, inf)
                    }
                })
        )
    }

    /** Opens the report of the recording's local files and closes this screen. */
    private fun openReport(dat: File, inf: File) {
        val intent = Intent(this, ReportAnalysisActivity::class.java)
        intent.putExtra("datPath", dat.getAbsolutePath())
        intent.putExtra("infPath", inf.getAbsolutePath())
        startActivity(intent)
        finish()
    }
}
