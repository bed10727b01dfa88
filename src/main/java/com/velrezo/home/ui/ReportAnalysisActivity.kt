/*
 * Shows the analysis of one ECG recording and builds a PDF report for it. initData reads the dat,
 * inf and pdf paths from the intent. isNeedDown then swaps them for local copies where it finds
 * them and raises the needDown flags for the rest. analyzing either downloads the missing dat/inf
 * files through downloadFile, or runs report() to draw the waveform and health level, or runs
 * createPdf() for the AI report. createPdf uploads dat and inf over FTP, asks a web service to
 * build the PDF, fetches it back over FTP and hands it to uploadSmart, which opens
 * ShowPdfWebActivity. The path fields, the needDown flags and pendingAi are shared between these
 * asynchronous steps, so the flow resumes correctly whichever download finishes last.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.cynenix.micms.draw.ECGReport
import com.cynenix.micms.interfaces.ReportCallBack
import com.cynenix.mirhythm.algthm.SegmentEvent
import com.tencent.mars.xlog.Logging
import com.velrezo.common.network.ApiException
import com.velrezo.common.network.CallException
import com.velrezo.common.network.NetworkManager
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.utils.FTPToolkit
import com.velrezo.common.utils.FileUtils
import com.velrezo.common.utils.MyWebService
import com.velrezo.common.utils.RSAHelper
import com.velrezo.common.utils.RxBus
import com.velrezo.home.R
import com.velrezo.home.api.Employee
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.sauronsoftware.ftp4j.FTPClient
import it.sauronsoftware.ftp4j.FTPDataTransferListener
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_report_analysis.*
import okhttp3.MultipartBody

class ReportAnalysisActivity : BaseActivityKt() {
    val TAG = "数据分析---"

    /**
     * Path of the recording data file; it starts as the intent extra and is replaced by a local
     * absolute path once a local copy is found or downloaded.
     */
    private var datPath: String? = null

    private var infPath: String? = null

    private var pdfPath: String? = null

    /**
     * When non-empty, isNeedDown treats the three paths as server paths and looks for local
     * copies; uploadSmart also sends it as the fileNum form field, or an empty string when null.
     */
    private var fileNum:String?=null

    /**
     * The three needDown flags are only set in isNeedDown when fileNum is non-empty; otherwise
     * they stay false and the intent paths are used as local files.
     */
    private var needDownDat = false

    private var needDownInf = false

    private var needDownPdf = false

    /**
     * Holds the FTP connection opened in createPdf; nothing else in this class reads it.
     */
    private var ftpClient: FTPClient? = null

    /**
     * Remembers whether the AI button started the analysis while dat/inf downloads run;
     * downloadFile reads and clears it once both files are local.
     */
    private var pendingAi = false

    override fun getLayout(): Int {
        return R.layout.activity_report_analysis
    }

    override fun initListener() {
        titleView.setLeftClickListener(View.OnClickListener {
            finish()
        })

        // With no PDF path, the AI button runs analyzing(true), which ends in createPdf. With a
        // PDF that still has to be fetched, downloadFile(2) opens the viewer itself once the file
        // arrives. Otherwise the local PDF opens at once.
        ai.setOnClickListener {
            runOnUiThread {
                showLoadingDialog("生成报告中...")
            }

            if (TextUtils.isEmpty(pdfPath)){
                analyzing(true)
            }else{
                if(needDownPdf){
                    downloadFile(2,pdfPath!!)
                }else{
                    hideProgressDialog()
                    Intent(this, ShowPdfWebActivity::class.java).apply {
                        putExtra("pdfPath", pdfPath)
                        startActivity(this)
                    }
                }
            }
        }
    }

    override fun initData() {
        fileNum = intent.getStringExtra("fileNum")
        datPath = intent.getStringExtra("datPath")
        infPath = intent.getStringExtra("infPath")
        pdfPath = intent.getStringExtra("pdfPath")
        Logging.e(TAG, "文件路径${datPath}")

        // Must run before analyzing, since it sets the download flags and may rewrite the paths
        // that analyzing opens.
        isNeedDown()

        analyzing()
    }

    /**
     * If either dat or inf is missing, this only starts the downloads (two parallel requests when
     * both are missing) and returns; downloadFile continues with report or createPdf once both
     * flags are false.
     */
    private fun analyzing(ai:Boolean=false) {
        if (needDownInf || needDownDat) {
            pendingAi = ai
            if (needDownDat) {
                downloadFile(0,datPath!!)
            }
            if (needDownInf) {
                downloadFile(1,infPath!!)
            }
            return
        }
        var dat = File(datPath)
        var inf = File(infPath)
        showLoadingDialog("加载中...")
        // Both files must exist locally; the ai flag picks the PDF pipeline over the on-screen
        // report.
        if (dat.exists() && inf.exists()) {
             if(ai){
                 createPdf()
             }else{
                 report()
             }
        } else {
            hideProgressDialog()
            Toast.makeText(
                applicationContext, "文件不存在\nfile does not exist", Toast.LENGTH_SHORT
            ).show()
        }
    }


    private fun report() {
        Logging.e("ce----", datPath)
        // The chained calls bind the analysis to the waveform and time-axis views and then start
        // it; results arrive through the callback below.
        ECGReport.getInstance()
            .init(this, datPath, object : ReportCallBack {
                override fun finalResult(
                    isSuccess: Boolean,
                    hrs: MutableList<Short>,
                    index: Int,
                    results: MutableList<out SegmentEvent>
                ) {
                    Logging.e(TAG, "$isSuccess---健康等级---$index")
                    setDialogSuccess("加载成功...")
                    // When isSuccess is false, only the dialog text changes. An index outside
                    // -1..3 leaves both text views as they were.
                    if (isSuccess) {
                        when (index) {
                            -1 -> {
                                // Index -1 sets only the description, so the level view keeps
                                // whatever text it had; for example index 1 shows the warning
                                // level with the heart_warn string.
                                des.text = "暂无相关信息"
                            }
                            0 -> {
                                level.text = "良好"
                                des.text = getString(R.string.heart_good)
                            }
                            1 -> {
                                level.text = "警戒"
                                des.text = getString(R.string.heart_warn)
                            }
                            2 -> {
                                level.text = "差"
                                des.text = getString(R.string.heart_bad)
                            }
                            3 -> {
                                level.text = "极差"
                                des.text = getString(R.string.hear_even_bad)
                            }
                        }
                    }
                }

                override fun dataCallback(data: ShortArray) {
                    // The loading dialog is hidden when waveform data arrives, not when the final
                    // result does.
                    hideProgressDialog()
                }
            })
            .setWaveView(report_ecg_view)        //设置波形View
            .setTimeView(report_ecg_time_set)      //设置时间横坐标
            .analysis(false)
    }


    //生成PDF并上传
    private fun createPdf() {
        // Runs on a plain thread because the FTP transfers and the web service call below are made
        // synchronously from here; UI work is posted back with runOnUiThread.
        Thread {
            Logging.e(TAG, "${Thread.currentThread().name}")
            var file = File(datPath)

            var list = listOf(datPath, infPath)
            Logging.e("createPdf", "$datPath---$infPath")
            ftpClient = FTPToolkit.makeFtpConnection()
            // If makeFtpConnection returns null, nothing after it runs and the loading dialog
            // stays on screen.
            ftpClient?.run {
                if (isConnected) Logging.e(TAG, "ftp已连接")
                // Uploads both dat and inf into a remote folder named userId + "RKeXECG"; each
                // "\\\\" in the Kotlin literal is two backslash characters. The listener only
                // logs, so an upload failure does not stop the createPdf request that follows.
                FTPToolkit.uploadListPath(ftpClient,
                    list,
                    "\\\\${UserInfoSPManager.getInstance().userId}RKeXECG\\\\",
                    object : FTPDataTransferListener {
                        override fun transferred(length: Int) {
                            Logging.e(TAG, "transferred---${length}")
                        }

                        override fun started() {
                            Logging.e(TAG, "started---")
                        }

                        override fun completed() {
                            Logging.e(TAG, "completed---")
                        }

                        override fun failed() {
                            Logging.e(TAG, "failed---")
                        }

                        override fun aborted() {
                            Logging.e(TAG, "aborted---")
                        }
                    })
                // The remote file argument points at the dat file inside that folder, using single
                // backslashes, and its size is passed as a decimal string; for example a 2048-byte
                // file is sent as "2048".
                var res = MyWebService().createPdf(
                    1,
                    "${UserInfoSPManager.getInstance().userId}RKeXECG",
                    UserInfoSPManager.getInstance().nickName,
                    "M",
                    26,
                    "\\" + UserInfoSPManager.getInstance().userId + "RKeXECG\\${file.name}",
                    "${file.length()}"
                )

                // Removes every CR and LF so the code and msg values are extracted from
                // single-line text.
                res = res.replace("\r".toRegex(), "").replace("\n".toRegex(), "")
                val code = RSAHelper.getMiddle(res, "<code>", "</code>")
                val msg = RSAHelper.getMiddle(res, "<msg>", "</msg>")

                // On code "0", msg is used as the remote PDF path to download; any other code
                // shows msg as a toast.
                if (code.equals("0")) {
                    Logging.e(TAG, file.name)
                    // Keeps the dat file's directory including the trailing slash, e.g.
                    // /sdcard/a_doctor/42RKeXECG/x.dat gives /sdcard/a_doctor/42RKeXECG/.
                    var downPath = file.absolutePath.substring(
                        0,
                        file.absolutePath.lastIndexOf("/") + 1
                    )
                    // The local name comes from FileUtils.setFileSuffix applied to the dat path
                    // with ".pdf". uploadSmart is only called from completed, so a failed or
                    // aborted download leaves the dialog showing.
                    FTPToolkit.downloadFile(msg,
                        FileUtils.setFileSuffix(
                            file.absolutePath, ".pdf"
                        )?.name, downPath, object : FTPDataTransferListener {
                            override fun transferred(length: Int) {
                                Logging.e(TAG, "transferred---${length}")
                            }

                            override fun started() {
                                Logging.e(TAG, "started---")
                            }

                            override fun completed() {
                                Logging.e(TAG, "completed---")
                                uploadSmart(
                                    FileUtils.setFileSuffix(
                                        file.absolutePath, ".pdf"
                                    )
                                )
                            }

                            override fun failed() {
                                Logging.e(TAG, "failed---")
                            }

                            override fun aborted() {
                                Logging.e(TAG, "aborted---")
                            }
                        })
                    Logging.e(TAG, msg)
                } else {
                    runOnUiThread { hideProgressDialog() }
                    ToastUtils.showShort(msg)
                }

            }
        }.start()
    }

    //上传pdf
    fun uploadSmart(
        file: File
    ) {
        // Posts the generated PDF with empty meterDaily, meterTime and meterDur fields plus
        // fileNum, and sends the file as the "uploadFile" part; the response is handled on the
        // main thread.
        val files = listOf(file)
        val meterDaily: MultipartBody.Part = MultipartBody.Part.createFormData("meterDaily","")
        val meterTime: MultipartBody.Part = MultipartBody.Part.createFormData("meterTime","")
        val meterDur: MultipartBody.Part =  MultipartBody.Part.createFormData("meterDur","")
        val file_num: MultipartBody.Part =  MultipartBody.Part.createFormData("fileNum",fileNum ?: "")

        compositeDisposable!!.add(
            NetworkManager.getInstance().create(Employee::class.java).uploadSmart(
                meterDaily,
                meterTime,
                meterDur,
                file_num,
                FileUtils.uploadFiles(files, "uploadFile")
            )
                .subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Any non-200 code from a completed call hides the dialog and opens
                    // nothing.
                    if (it.code == 200) {
                        hideProgressDialog()
                        Intent(this, ShowPdfWebActivity::class.java).apply {
                            // Only fills pdfPath when it is empty, so a path from the intent or a
                            // found local copy is kept; clearing needDownPdf makes the next AI
                            // click open the file directly.
                            if (TextUtils.isEmpty(pdfPath)){
                                pdfPath = FileUtils.setFileSuffix(
                                    file.absolutePath, ".pdf"
                                )?.absolutePath
                                needDownPdf = false
                            }
                            // This event is only posted on a 200 response; the error path below
                            // opens the viewer without it.
                            RxBus.getInstance().post("pdf_upload_success")
                            putExtra("pdfPath", pdfPath)
                            startActivity(this)
                        }
                    } else {
                        hideProgressDialog()
                        ToastUtils.showShort("上传失败")
                    }
                }, object : CallException() {
                    override fun onError(e: ApiException?) {
                        hideProgressDialog()
                        ToastUtils.showLong(e!!.showMessage)
                        // The PDF already exists locally at this point, so the viewer still opens
                        // even though the server upload failed.
                        Intent(this@ReportAnalysisActivity, ShowPdfWebActivity::class.java).apply {
                            if (TextUtils.isEmpty(pdfPath)){
                                pdfPath = FileUtils.setFileSuffix(
                                    file.absolutePath, ".pdf"
                                )?.absolutePath
                                needDownPdf = false
                            }
                            putExtra("pdfPath", pdfPath)
                            startActivity(this)
                        }
                    }
                })
        )
    }

    //判断文件是否存在
    private fun isNeedDown() {
        // Scans external storage under a_doctor/<userId>RKeXECG/, the same folder that
        // downloadFile writes into.
        var path = Environment.getExternalStorageDirectory().absolutePath
       val files =  FileUtils.getAllFile(
            path + "/a_doctor/" + UserInfoSPManager.getInstance().userId + "RKeXECG/"
        )
        // With a non-empty fileNum all three paths are dereferenced with !!, so each must be
        // present in the intent. Only the last path segment is compared with the local file names.
        if(!TextUtils.isEmpty(fileNum)){
            val datName = datPath!!.substring(
                datPath!!.lastIndexOf("/") + 1,
                datPath!!.length
            )
            val infName = infPath!!.substring(
                infPath!!.lastIndexOf("/") + 1,
                infPath!!.length
            )
            val pdfName = pdfPath!!.substring(
                pdfPath!!.lastIndexOf("/") + 1,
                pdfPath!!.length
            )
            // The flags start as true and are cleared per match. For example, a datPath of
            // remote/abc.dat with abc.dat in the folder clears needDownDat and points datPath at
            // the local file. If getAllFile returns null, all three stay true.
            needDownDat = true
            needDownInf = true
            needDownPdf = true
            files?.run {
                for (i in 0 until files.size){
                    if(files[i].name==datName){
                        needDownDat = false
                        datPath = files[i].absolutePath
                    }
                    if(files[i].name==infName){
                        needDownInf = false
                        infPath = files[i].absolutePath
                    }
                    if(files[i].name==pdfName){
                        needDownPdf = false
                        pdfPath = files[i].absolutePath
                    }
                    Logging.e("ces---","${files[i].absolutePath}---${files[i].name}")
                }
            }
        }

    }

    /**
     * @param index 0 dat,1 inf,2 pdf
     * */
    fun downloadFile(index:Int,path:String) {
        // index 0, 1 or 2 selects whether the body is saved under the dat, inf or pdf file name;
        // the target folder is created if missing.
        var rootPath = Environment.getExternalStorageDirectory().absolutePath
        val outPath =
            rootPath + "/a_doctor/" + UserInfoSPManager.getInstance().userId + "RKeXECG/"

        val outDir = File(outPath)
        if (!outDir.exists()) {
            outDir.mkdirs()
        }
        showLoadingDialog("下载文件中...")
        compositeDisposable!!.add(
            NetworkManager.getInstance().create(Employee::class.java).downloadFile(path)
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // The whole copy runs inside the subscribe callback, which observeOn places on
                    // the main thread.
                    if (it != null) {
                        val inputStream: InputStream = it.byteStream()
                        val outPath1 =
                            Environment.getExternalStorageDirectory().absolutePath + "/a_doctor/" + UserInfoSPManager.getInstance().userId + "RKeXECG/"

                        val outDir = File(outPath1)
                        if (!outDir.exists()) {
                            outDir.mkdirs()
                        }
                        val datName = datPath!!.substring(
                            datPath!!.lastIndexOf("/") + 1,
                            datPath!!.length
                        )
                        val infName = infPath!!.substring(
                            infPath!!.lastIndexOf("/") + 1,
                            infPath!!.length
                        )
                        var filePath= "${outPath1}/${datName}"
                        if(index==1){
                            filePath = "${outPath1}/${infName}"
                        }
                        if(index==2){
                            filePath = "${outPath1}/${pdfPath!!.substring(pdfPath!!.lastIndexOf("/") + 1)}"
                        }
                        val outFile = File(filePath)
                        // An exception thrown in this onNext lambda is passed by RxJava's lambda
                        // observer to the error consumer below, so an unknown body length ends in
                        // the download-failed dialog.
                        if (it.contentLength() <= 0L) {
                            throw RuntimeException("无法获知文件大小 ")
                        }
                        if (inputStream == null) {
                            throw RuntimeException("stream is null")
                        }
                        val outStream = FileOutputStream(filePath)
                        val buffer = ByteArray(1024)
                        // Copies the body in 1024-byte chunks until read returns -1.
                        var read = inputStream.read(buffer)
                        while (read != -1) {
                            outStream.write(buffer, 0, read)
                            read = inputStream.read(buffer)
                        }
                        outStream.close()
                        inputStream.close()
                        // Marks the file as local and points its path at the new copy; a PDF
                        // download also opens the viewer straight away.
                        when(index){
                            0->{
                                needDownDat = false
                                datPath = outFile.absolutePath
                            }
                            1->{

                                needDownInf = false
                                infPath  = outFile.absolutePath
                            }
                            2->{

                                needDownPdf = false
                                pdfPath  = outFile.absolutePath
                                hideProgressDialog()
                                Intent(this@ReportAnalysisActivity, ShowPdfWebActivity::class.java).apply {
                                    putExtra("pdfPath", pdfPath)
                                    startActivity(this)
                                }
                            }
                        }
                        // Only dat/inf downloads continue the flow, and only once both are local.
                        // For example, with both missing, a dat download that finishes first does
                        // nothing here because needDownInf is still true; the inf download that
                        // finishes second starts report, or createPdf when pendingAi is set.
                        if(!needDownDat&& !needDownInf && index !=2){
                            if (pendingAi) {
                                pendingAi = false
                                createPdf()
                            } else {
                                setDialogSuccess("下载成功...")
                                report()
                            }
                        }
                        Logging.e("dada----", "下载后的本地图片file路径  $outFile")
                    }
                }, object : CallException() {
                    // The flags stay unchanged on failure, so the next AI click goes back through
                    // analyzing(true) and requests the missing files again.
                    override fun onError(e: ApiException) {
                        ToastUtils.showLong(e.showMessage)
                        setDialogFailed("下载文件异常...")
                    }
                }
                ))
    }

    /**
     * Only logs focus changes before passing them on to the base class.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Logging.e(TAG, "是否有焦点$hasFocus")
        super.onWindowFocusChanged(hasFocus)
    }

}
