/*
 * Collects a free-text description and optional photos to ask for an interpretation of blood
 * pressure or blood glucose readings, then submits them through ExpertInterpretPresenter. The
 * reading type and time range arrive as intent extras, are shown on screen, and are sent again as
 * request parameters. Photo paths come back as a Matisse result in onActivityResult and are
 * compressed with Luban before joining the pictures list. The grid adapter reads that same list.
 * On submit, the paths become multipart parts, and the presenter answers through
 * submitExpertInterpretSuccess or submitExpertInterpretError, which update the loading dialog that
 * upload opened.
 */
package com.velrezo.home.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.velrezo.common.adapter.ChooseImageAdapter
import com.velrezo.common.constants.Constants
import com.velrezo.common.dialog.LoadingDialog
import com.velrezo.common.entity.BaseEntity
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.utils.PathUtils
import com.velrezo.home.R
import com.velrezo.home.contract.ExpertInterpretContract
import com.velrezo.home.presenter.ExpertInterpretPresenter
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.activity_expert_interpret.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.apache.commons.lang3.StringUtils

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ExpertInterpretActivity : BaseActivity(), View.OnClickListener, ExpertInterpretContract.View {
    /**
     * Reading kind taken from the "type" extra and sent as meterType; 1 selects the blood-pressure
     * label, and any other value, including the default 0, selects the blood-glucose label.
     */
    private var type: Int = 0
    private var beginTime: String = ""
    private var endTime: String = ""
    private lateinit var presenter: ExpertInterpretPresenter
    /**
     * Created in initViews and handed to ChooseImageAdapter as the same instance, so paths
     * appended later appear in the grid once the adapter is notified.
     */
    private lateinit var pictures: ArrayList<String>

    private var pictureAdapter: ChooseImageAdapter? = null
    /**
     * Upper bound checked in onClick before the permission request; a tap is refused once the
     * count reaches it.
     */
    private val maxPic = BaseActivity.MAX_PICTURES
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_interpret)
        titleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@ExpertInterpretActivity.finish()
            }
        })
        type = intent.getIntExtra("type", 0)
        beginTime = intent.getStringExtra("beginTime").toString()
        endTime = intent.getStringExtra("endTime").toString()
        initViews()

        initPresenter()
    }

    private fun initViews() {


        if (type == 1) {
            source_type_tv.text = "血压数据"
        } else {
            source_type_tv.text = "血糖数据"
        }
        // Joins the two extras with a hyphen exactly as received; no date formatting is applied
        // here.
        time_tv.text = beginTime + "-" + endTime

        pictures = ArrayList()
        pictureAdapter = ChooseImageAdapter(pictures)
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerview.layoutManager = gridLayoutManager
        recyclerview.adapter = pictureAdapter

        expert_intrepret_edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Counter shows the current length over 200, e.g. 37 typed characters display as
                // 37/200.
                num_tv.text = "${expert_intrepret_edt.text.length}/200"
                // Submit stays enabled only while the trimmed text is non-empty, so a description
                // of only spaces keeps it disabled.
                sumbit_tv.isEnabled = !TextUtils.isEmpty(s.toString().trim())

            }
        })
        iv_add_picture.setOnClickListener(this)
        name_choose_rl.setOnClickListener(this)
        sumbit_tv.setOnClickListener(this)
        val backgroup = count_tv.getBackground() as Drawable

        // 设置0~255透明度值 ，0为完全透明，255为正常状态
        backgroup.setAlpha(50)


        val backgroup1 = sumbit_tv.getBackground() as Drawable

        // 设置0~255透明度值 ，0为完全透明，255为正常状态
        backgroup1.setAlpha(50)
    }

    private fun initPresenter() {
        presenter = ExpertInterpretPresenter(this)

    }

    private fun upload() {
        // Checked again here because the button state only reflects the last text change; blank
        // input stops before the loading dialog is shown.
        if (StringUtils.isBlank(expert_intrepret_edt.text.toString())) {
            ToastUtils.showShort("请输入补充描述")
            return
        }
        val params = HashMap<String, String>()
        params["meterType"] = type.toString()
        params["beginTime"] = beginTime
        params["endTime"] = endTime
        params["diseaseDescription"] = expert_intrepret_edt.text.toString()

        val fileBuilder = MultipartBody.Builder()
        // The dialog opened here is resolved by setDialogSuccess or setDialogFailed in the
        // presenter callbacks below.
        showLoadingDialog("提交中...")
        if (pictures.size > 0) {
            for (i in 0 until pictures.size) {
                val picture = pictures.get(i)
                val file = File(picture)
                // Each stored path is read from disk as-is, so the compressed file written by
                // Luban must still exist at submit time.
                val requestBody: RequestBody =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file)
                // Every photo uses the same field name "pictures", so the server receives them as
                // repeated parts with their own file names.
                fileBuilder.addFormDataPart("pictures", file.getName(), requestBody)
            }
            fileBuilder.setType(MultipartBody.FORM)
            val multipartBody = fileBuilder.build()
            // Only the parts list is passed, not the built body; with no photos, null is passed
            // instead of an empty list.
            presenter.submitExpertInterpret(params, multipartBody.parts())
        } else {
            presenter.submitExpertInterpret(params, null)
        }


    }

    override fun submitExpertInterpretSuccess(t: BaseEntity?) {
        // Only code 200 counts as success; a null entity falls to the else branch with a null
        // message.
        if (t?.code == 200) {
            setDialogSuccess("提交成功", object : LoadingDialog.OnAnimEndListener {
                override fun onAnimEnd(dialog: LoadingDialog) {
                }

                override fun onDismiss(dialog: LoadingDialog) {
                    // The screen closes only after the success dialog is dismissed, not when the
                    // response arrives.
                    this@ExpertInterpretActivity.finish()
                }

            })
        } else {
            setDialogFailed(t?.msg)
            ToastUtils.showShort(t?.msg)
        }

    }

    override fun submitExpertInterpretError(errorMsg: String?) {
        setDialogFailed(errorMsg)
        ToastUtils.showShort(errorMsg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_add_picture -> {
                if (pictures.size >= maxPic) {
                    ToastUtils.showShort("做多可选择" + maxPic + "张照片")
                    return
                }
                permissionTask()
            }
            R.id.name_choose_rl -> {
            }
            R.id.sumbit_tv -> {
                upload()
            }

        }
    }


    /**
     * EasyPermissions calls this method again once the permissions are granted, matched by request
     * code Constants.API_23_REQUECT_CODE_CAMERA, the code passed to requestPermissions below.
     */
    @AfterPermissionGranted(Constants.API_23_REQUECT_CODE_CAMERA)
    private fun permissionTask() {
        if (hasPermission()) {
            // Passes the number of photos already chosen.
            openCarema(pictures.size)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.common_permission_rationale),
                Constants.API_23_REQUECT_CODE_CAMERA,
                *Constants.CameraPermissions
            )
        }
    }

    /**
     * Checks the same permission set that permissionTask requests, so the two stay in step.
     */
    private fun hasPermission(): Boolean =
        EasyPermissions.hasPermissions(this, *Constants.CameraPermissions)


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, leaving pictures unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {

            // REQUEST_PICTURES is read as a Matisse picker result. Its paths are compressed before
            // they are added to pictures.
            BaseActivity.REQUEST_PICTURES -> {
                val result = Matisse.obtainPathResult(data!!)
                // Each selected path is compressed in its own Luban run, and pictures grows by one
                // each time a run succeeds.
                for (i in 0 until result.size) {
                    Luban.with(this)
                        .load(result.get(i))
                        .ignoreBy(100)
                        .setTargetDir(PathUtils.getPath())
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                pictures.add(file.absolutePath)
                                // Logs the compressed size in whole kilobytes by integer division,
                                // e.g. 153600 bytes logs 150.
                                Log.e("size", (file.length() / 1024).toString() + "")
                                if (pictureAdapter != null) {
                                    pictureAdapter!!.notifyDataSetChanged()
                                }

                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable) {
                                // A failed compression only shows a toast; that photo is not
                                // added.
                                ToastUtils.showShort("图片压缩失败")
                            }

                        }).launch()
                }
            }
        }
    }


}
