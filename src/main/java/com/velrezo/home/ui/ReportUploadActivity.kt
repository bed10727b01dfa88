/*
 * Collects a medical report for one family member (a patient chosen from a picker, the hospital,
 * the doctor, the diagnosis text and compressed photos) and sends it as multipart parts through
 * the presenter. On create it sets up a three-column image grid and asks the presenter for the
 * family list. That list fills the parallel lists contents (names) and ids (patient ids) index by
 * index. The picker's confirm button uses chosePosition to read both lists, setting patientId and
 * the shown name. Photos return in onActivityResult, are compressed by Luban and appended to
 * pictures, which the grid adapter shares. upload() checks the fields in order, builds the image
 * parts and shows a loading dialog that the presenter's success or fail callback closes.
 */
package com.velrezo.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.adapter.ChooseImageAdapter
import com.velrezo.common.constants.Constants
import com.velrezo.common.dialog.LoadingDialog
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.utils.PathUtils
import com.velrezo.home.R
import com.velrezo.home.contract.ReportUploadContract
import com.velrezo.home.entity.FamilyManageListEntity
import com.velrezo.home.entity.OrderNumberEntity
import com.velrezo.home.presenter.ReportUploadPresenter
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.activity_report_upload.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.apache.commons.lang3.StringUtils

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * <报告上传、添加界面>
 */
class ReportUploadActivity : BaseActivity(), View.OnClickListener, ReportUploadContract.View {

    /**
     * Absolute paths of the compressed images. The same list instance goes to ChooseImageAdapter,
     * so adding here and calling notifyDataSetChanged updates the grid.
     */
    private lateinit var pictures: ArrayList<String>
    private var pictureAdapter: ChooseImageAdapter? = null
    private var presenter: ReportUploadPresenter? = null
    /**
     * Patient names, kept index-aligned with ids. Both are filled together in getFamilyListSuccess
     * and read with the same chosePosition.
     */
    var contents: ArrayList<String>? = null
    var ids: ArrayList<String>? = null
    /**
     * First-level index last reported by the picker's select listener. It starts at 0, so
     * confirming without scrolling picks the first member.
     */
    var chosePosition = 0
    var pvCustomOptions: OptionsPickerView<String>? = null
    /**
     * Set together with the patient name label when a member is confirmed, so the blank-name check
     * in upload also covers it.
     */
    var patientId: String? = ""

    // 最多添加设置
    private val maxPic = BaseActivity.MAX_PICTURES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_upload)
        titleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        initViews()
        initPresenter()
    }

    private fun initViews() {
        pictures = arrayListOf()
        contents = arrayListOf()
        ids = arrayListOf()
        pictureAdapter = ChooseImageAdapter(pictures)
        // Three images per row, filled top to bottom.
        val manager = GridLayoutManager(this, 3)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerview.layoutManager = manager
        recyclerview.adapter = pictureAdapter

        diagnose_result_edt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Shows the current length against 200, e.g. 37 characters shows as 37/200.
                num_tv.text = "${diagnose_result_edt.text.length}" + "/" + "200"
                // Submit is enabled only when the diagnosis has something other than characters at
                // or below a space, which the trim removes.
                sumbit_tv.isEnabled = !TextUtils.isEmpty(editable.toString().trim { it <= ' ' })
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        iv_add_picture.setOnClickListener(this)
        name_choose_rl.setOnClickListener(this)
        sumbit_tv.setOnClickListener(this)
        // Dims the submit button's background drawable. Alpha runs from 0 to 255, so 20 is nearly
        // transparent.
        sumbit_tv.background.alpha = 20
    }

    /**
     * 初始化presenter 加载页面数据
     */
    private fun initPresenter() {
        presenter = ReportUploadPresenter(this)
        presenter?.let {
            // Asks for the signed-in user's family members. The answer arrives in
            // getFamilyListSuccess or getFamilyListFail.
            it.getFamilyList(UserInfoSPManager.getInstance().userId)
        }
    }

    /**
     * #家庭成员成功
     */
    override fun getFamilyListSuccess(entities: FamilyManageListEntity?) {
        // A null result leaves both lists empty, so the picker shows nothing and confirm cannot
        // set a patient. Each call appends to the existing lists.
        entities?.run {
            for (index in 0 until data.size) {
                contents?.add(data[index].patientName)
                ids?.add(data[index].patientId.toString())
            }
        }
    }

    /**
     * #家庭成员失败
     */
    override fun getFamilyListFail(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * 上传
     */
    private fun upload() {
        // The checks run in this order and stop at the first blank field, so one tap shows at most
        // one toast.
        if (StringUtils.isBlank(patient_name_tv.text.toString())) {
            ToastUtils.showShort("请选择患者姓名")
            return
        }
        if (StringUtils.isBlank(hospital_name_edt.text.toString())) {
            ToastUtils.showShort("请输入就诊医院")
            return
        }
        if (StringUtils.isBlank(doctor_name_edt.text.toString())) {
            ToastUtils.showShort("请输入就诊医生")
            return
        }
        if (StringUtils.isBlank(diagnose_result_edt.text.toString())) {
            ToastUtils.showShort("请输入医生诊断结果")
            return
        }
        // Text fields are trimmed of leading and trailing characters at or below a space. userId
        // and patientId are sent as their string forms.
        val params = HashMap<String, String>()
        params["userId"] = UserInfoSPManager.getInstance().userId.toString()
        params["patientId"] = patientId.toString()
        params["diagnose"] = diagnose_result_edt.text.toString().trim { it <= ' ' }
        params["doctorName"] = doctor_name_edt.text.toString().trim { it <= ' ' }
        params["hospitalName"] = hospital_name_edt.text.toString().trim { it <= ' ' }
        val multipartBuilder = MultipartBody.Builder()
        // Images are required. With none, only a toast is shown and nothing is sent.
        if (pictures.size > 0) {
            pictures.forEach {
                val imageFile = File(it)
                // Each image becomes one part under the repeated field name img, with the file's
                // own name and a multipart/form-data type.
                val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
                multipartBuilder.addFormDataPart(
                    "img",
                    imageFile.name,
                    requestBody
                )
            }
            multipartBuilder.setType(MultipartBody.FORM)
            //生产part
            val multipartBody = multipartBuilder.build()
            // The built body is used only for its parts list, so the presenter gets one part per
            // picture plus the params map.
            presenter?.let {
                // This dialog is resolved by setDialogSuccess or setDialogFailed in the callbacks
                // below.
                showLoadingDialog("添加中...")
                it.reportUpload(params, multipartBody.parts())
            }
        } else {
            ToastUtils.showShort("请上传资料！")
        }
    }

    /**
     * #添加上传资料成功
     */
    override fun reportUploadSuccess(bean: OrderNumberEntity?) {
        // The activity finishes only when the success dialog is dismissed, not when its animation
        // ends.
        setDialogSuccess("添加成功", object : LoadingDialog.OnAnimEndListener {
            override fun onAnimEnd(dialog: LoadingDialog?) {
            }

            override fun onDismiss(dialog: LoadingDialog?) {
                finish()
            }
        })
    }

    /**
     * #添加上传资料失败
     */
    override fun reportUploadFail(message: String?) {
        setDialogFailed(message)
    }

    override fun onClick(v: View?) {
        v?.run {
            when (v.id) {
                R.id.iv_add_picture -> {
                    // Once pictures has reached maxPic, tapping add only shows a toast and no
                    // picker opens.
                    if (pictures.size >= maxPic) {
                        ToastUtils.showShort("做多可选择" + maxPic + "张照片")
                        return
                    }
                    permissionTask()
                }
                R.id.name_choose_rl -> {
                    initCustomOptionPicker()
                }
                R.id.sumbit_tv -> {
                    upload()
                }
            }
        }
    }

    /**
     * 选择就诊人
     */
    private fun initCustomOptionPicker() {//条件选择器初始化，自定义布局
        // A new picker is built on every tap, so it always lists the current contents.
        pvCustomOptions = OptionsPickerBuilder(
            this,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {//返回的分别是三个级别的选中位置
                    chosePosition = options1
                }
            })
            .setLayoutRes(R.layout.common_pickview_layout, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvCancel = v.findViewById<TextView>(R.id.cancel_tv)
                    val tvConfirm = v.findViewById<TextView>(R.id.confirm_tv)
                    val title: TextView = v.findViewById(R.id.title)
                    title.visibility = View.VISIBLE
                    tvCancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Cancel calls returnData just as confirm does, but only confirm
                            // copies chosePosition into patientId and the label.
                            pvCustomOptions?.returnData()
                            pvCustomOptions?.dismiss()
                        }
                    })
                    tvConfirm.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            pvCustomOptions?.returnData()
                            // The bounds check covers an empty or short family list. For example,
                            // with no members loaded, ids.size is 0 and nothing is set.
                            if (chosePosition < (ids?.size ?: 0)) {
                                patientId = ids?.get(chosePosition)
                                patient_name_tv.setText(contents?.get(chosePosition))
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
        pvCustomOptions?.setPicker(contents)
        pvCustomOptions?.show()
    }

    /**
     * 权限申请
     */
    @AfterPermissionGranted(Constants.API_23_REQUECT_CODE_CAMERA)
    private fun permissionTask() {
        // After the camera permissions are granted, EasyPermissions calls this method again
        // through the annotation with the same request code, so the image picker opens without
        // another tap.
        if (hasPermission()) {
            openCarema(pictures.size)
        } else {
            EasyPermissions.requestPermissions(
                this,
                this.getString(R.string.common_permission_rationale),
                Constants.API_23_REQUECT_CODE_CAMERA,
                *Constants.CameraPermissions
            )
        }
    }

    private fun hasPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            *Constants.CameraPermissions
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other non-OK results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            BaseActivity.REQUEST_PICTURES -> {
                //添加图片
                val result: List<String> = Matisse.obtainPathResult(data!!)
                // Each picked path is compressed on its own. ignoreBy(100) skips compression for
                // files under 100 KB, and output goes to PathUtils.getPath().
                result.forEachIndexed { index, _ ->
                    Luban.with(this)
                        .load(result[index])
                        .ignoreBy(100)
                        .setTargetDir(PathUtils.getPath())
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                // The grid is refreshed after each compressed file, not once for
                                // the whole batch.
                                pictures.add(file.absolutePath)
                                // Logs the size in whole kilobytes by integer division, e.g.
                                // 153,700 bytes logs 150.
                                Log.e("size", "${file.length() / 1024}")
                                pictureAdapter?.notifyDataSetChanged()
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable) {
                                // A failed compression only shows a toast, and that image is not
                                // added to pictures.
                                ToastUtils.showShort("图片压缩失败")
                            }

                        })
                        .launch()
                }
            }
        }
    }
}
