/*
 * Drives a multi-step inquiry form: a condition description step, a patient-and-diagnosis step
 * and, when inquiryGraphicType is 1, a department step, ending with a request to the presenter to
 * create an order. viewType is the shared step index. onClick on the next button moves it forward
 * and swaps which container is visible, and backEvent moves it back, showing an exit confirmation
 * at step 0. Intent extras read in getInquireInfo supply the inquiry type, price and doctor id.
 * The patient list arrives through getPainfoSuccess, the department through an EventBus event
 * after DeptSelectActivity is started, and compressed photo paths through onActivityResult. A
 * created order opens the payment route, and a later payment result string event closes this
 * screen and opens the order detail action.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.adapter.ChooseImageAdapter;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.dialog.DialogBottomView;
import com.velrezo.common.dialog.SimpleDialog;
import com.velrezo.common.dialog.listener.ISimpleClickListener;
import com.velrezo.common.entity.PickViewEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.common.utils.PathUtils;
import com.velrezo.common.widget.LeftTvRightEtArrowView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.contract.FillInquiryInfoContract;
import com.velrezo.home.entity.DeptListEntity;
import com.velrezo.home.entity.PatientEntity;
import com.velrezo.home.entity.PatientListEntity;
import com.velrezo.home.presenter.FillInquiryInfoPresenter;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @describe 填写资料页
 */

public class FillInquiryInfoActivity extends BaseActivity implements FillInquiryInfoContract.View, View.OnClickListener {
    /**
     * Containers for steps 0, 1 and 2; onClick and backEvent toggle their visibility in step with
     * viewType.
     */
    private ConstraintLayout mCslViewPatientDescription, mCslViewPatientSelect, mCslViewHospitalSelect;
    /**
     * Becomes visible only after a patient is picked in the bottom dialog; step 1 uses its
     * visibility as the check that patientId holds a real selection.
     */
    private ConstraintLayout mCslPatientInfo;
    private TextView mTvPrevious, mTvNext, mTvDeptName, mTvTips;
    private LinearLayout mLlhintContent;
    private EditText mEtPatientContent, mEtDiagnosisInfo;
    /**
     * Its checked state decides whether a disease name is required at step 1 and whether
     * createOrder receives 0 (checked) or 1 for the diagnosis flag.
     */
    private RadioButton rbDiagnosis;//已诊断单选按钮
    private TextView mTvPatinetName, mTvPatinetSexy, mTvPatinetAge;
    private ImageView mIvAddPatient, mIvAddPicture;
    private LeftTvRightEtArrowView mTvPhone;

    private TitleView titleView;
    private ChooseImageAdapter patientImageAdapter;
    /**
     * Absolute paths of compressed photos, appended in onActivityResult and sent to createOrder as
     * the picture list; the add-picture button refuses once its size reaches maxPic.
     */
    private List<String> patientPictures = new ArrayList<>();
    /**
     * Stays 0 until a patient is chosen in the bottom dialog.
     */
    private int patientId;
    private int priceType;
    private int doctorId;
    private FillInquiryInfoPresenter fillInquiryInfoPresenter;
    private int maxPic = BaseActivity.MAX_PICTURES;
    /**
     * Stays within 0 to 2: onClick only increments from 0 or 1, and backEvent only decrements from
     * 1 or 2.
     */
    private int viewType = 0; //0:病情描述视图 1：咨询人视图 2：择科室视图
    private int inquiryType;//咨询方式
    private int inquiryGraphicType;//图文咨询分类
    private int price;//价格

    private int deptId;//科室id

    /**
     * Kept equal to the trimmed diagnosis text by its TextWatcher, so it is never null when passed
     * to createOrder.
     */
    private String orderDisease = "";//疾病名称
    /**
     * Trimmed copy of the description box, refreshed on every edit; createOrder is skipped while
     * it is empty.
     */
    private String conditionDescription = "";//病情描述内容
    /**
     * Null until createOrderSuccess stores it; the payment result event forwards it to the order
     * detail screen.
     */
    private String orderNum;//订单编号
    /**
     * Built lazily on first use and shown again on later calls instead of being rebuilt.
     */
    private SimpleDialog finishConfirmDialog;

    private static final String TAG = "FillInquiryInfoActivity";

    /**
     * initPresenter must run before the getPainfo call, which uses the presenter. The add-patient
     * button gets no listener until getPainfoSuccess delivers the list, so tapping it earlier does
     * nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate");
        setContentView(R.layout.activity_fillinquiryinfo);
        EventBus.getDefault().register(this);
        initView();
        initPresenter();
        getInquireInfo();
        fillInquiryInfoPresenter.getPainfo(UserInfoSPManager.getInstance().getUserId()
        );
    }

    /**
     * Looks up every step's views, wires the diagnosis radio group, styles both agreement texts,
     * attaches the picture grid adapter and routes the clicks of all buttons through onClick.
     */
    private void initView() {
        titleView = findViewById(R.id.titleView);
        TextView mTvDescraptionHint = fv(R.id.tv_descraption_hint);
        mCslViewPatientDescription = fv(R.id.csl_view_patient_description);
        mLlhintContent = fv(R.id.ll_hint_content);
        mEtPatientContent = fv(R.id.et_patient_content);
        mIvAddPicture = fv(R.id.iv_add_picture);
        RecyclerView mRlvPatientImage = fv(R.id.rlv_patient_image);

        mCslViewPatientSelect = fv(R.id.csl_view_patient_select);
        mCslPatientInfo = fv(R.id.csl_patientInfo);
        mTvPatinetName = fv(R.id.tv_patient_name);
        mTvPatinetSexy = fv(R.id.tv_patient_sexy);
        mTvPatinetAge = fv(R.id.tv_patient_age);
        mIvAddPatient = fv(R.id.iv_add_patient);
        RadioGroup mRgDiagnosis = fv(R.id.rg_diagnosis);
        rbDiagnosis = fv(R.id.rb_diagnosis);
        mTvTips = fv(R.id.tv_tips);
        mTvTips.setVisibility(View.GONE);
        RadioButton rb_undiagnosis = fv(R.id.rb_undiagnosis);
        LinearLayout mLlDiagnosisInfo = fv(R.id.ll_diagnosis_info);
        mEtDiagnosisInfo = fv(R.id.et_diagnosis_info);
        mTvPhone = fv(R.id.tv_phone);

        // Shows the disease-name row only while the diagnosed option is checked.
        mRgDiagnosis.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_diagnosis) {
                    mLlDiagnosisInfo.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_undiagnosis) {
                    mLlDiagnosisInfo.setVisibility(View.GONE);
                }
            }
        });
        // Starts in the diagnosed state, so step 1 requires a disease name unless the user
        // switches to undiagnosed.
        rbDiagnosis.setChecked(true);
        mLlDiagnosisInfo.setVisibility(View.VISIBLE);

        TextView mTvAgreement = fv(R.id.tv_agreement);

        // Characters 14 to 20 of the layout text (end index exclusive) get the blue colour. The
        // offsets are fixed, so they must change with the string resource, and a text shorter than
        // 21 characters makes setSpan throw.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTvAgreement.getText());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
        spannableStringBuilder.setSpan(foregroundColorSpan, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Covers the same character range as the colour span, so only the coloured part opens the
        // agreement.
        spannableStringBuilder.setSpan(new UserAgreementTextClick(), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(spannableStringBuilder);

        mCslViewHospitalSelect = fv(R.id.csl_view_hospital_select);
        mTvDeptName = fv(R.id.tv_dept_name);
        ImageView mIvAddDept = fv(R.id.iv_add_dept);
        TextView mTvAgreement2 = fv(R.id.tv_dept_agreement);

        // Same fixed 14 to 21 styling and click handling for the agreement text on the department
        // step.
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(mTvAgreement2.getText());
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
        spannableStringBuilder2.setSpan(foregroundColorSpan2, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvAgreement2.setMovementMethod(LinkMovementMethod.getInstance());
        spannableStringBuilder2.setSpan(new UserAgreementTextClick(), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement2.setText(spannableStringBuilder2);


        mTvPrevious = fv(R.id.tv_previous);
        mTvNext = fv(R.id.tv_next);
        //init adapter
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRlvPatientImage.setLayoutManager(gridLayoutManager);
        patientImageAdapter = new ChooseImageAdapter(patientPictures);
        mRlvPatientImage.setAdapter(patientImageAdapter);


        mTvDescraptionHint.setOnClickListener(this);
        mIvAddPicture.setOnClickListener(this);
        mIvAddDept.setOnClickListener(this);
        mTvPrevious.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // onClick handles R.id.iv_back with backEvent, the same as tv_previous.
        titleView.setLeftClickListener(this);
        mEtPatientContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the trimmed text on every change, so conditionDescription is current
                // whenever the order is created.
                conditionDescription = mEtPatientContent.getText().toString().trim();
                // The next button is enabled only while the description has non-blank text; for
                // example, a description made of spaces leaves it disabled.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }
            }
        });
        mEtDiagnosisInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated even while undiagnosed is selected; createOrder receives this value
                // whatever the radio state.
                orderDisease = mEtDiagnosisInfo.getText().toString().trim();
            }
        });
    }

    private void initPresenter() {
        fillInquiryInfoPresenter = new FillInquiryInfoPresenter(this);
    }

    /**
     * 获取咨询信息
     */
    private void getInquireInfo() {
        // Missing extras fall back to 1 for both inquiry types and 0 for price type, price and
        // doctor id, so an intent without the graphic type takes the three-step path.
        Intent intent = getIntent();
        if (intent != null) {
            inquiryType = intent.getIntExtra("key_jump_fillinquiry_activity_inquirytype", 1);
            inquiryGraphicType = intent.getIntExtra("key_jump_fillinquiry_activity_inquirygraphictype", 1);
            priceType = intent.getIntExtra("key_jump_fillinquiry_activity_priceType", 0);
            price = intent.getIntExtra("key_jump_fillinquiry_activity_price", 0);
            doctorId = intent.getIntExtra("key_jump_fillinquiry_activity_doctorid", 0);
        }
    }


    /**
     * Receives two parallel collections: picker entries for the dialog and the patient list whose
     * items are indexed by the picked position.
     */
    @Override
    public void getPainfoSuccess(List<PickViewEntity> patientEntity, PatientListEntity patientList) {
        setPatientInfo(patientEntity, patientList);
    }

    @Override
    public void getPainfoFail(String error) {
        ToastUtils.showShort(error);
    }

    /**
     * Stores the order number so the later payment event can pass it on, and sends along the price
     * taken from the launching intent.
     */
    @Override
    public void createOrderSuccess(String orderNum) {
        //创建了订单 ,跳转支付界面
        this.orderNum = orderNum;
        ARouter.getInstance().build("/user/payment")
                .withString("key_jump_payment_activity_ordernum", orderNum)
                .withInt("key_jump_payment_activity_price", price)
                .withString("key_jump_payment_activity_type", "key_jump_payment_activity_type_inquiry")
                .navigation();
    }

    @Override
    public void createOrderFail(String message) {
        ToastUtils.showShort(message);
    }


    /**
     * Opens the agreement page when the linked part of an agreement text is tapped.
     */
    private class UserAgreementTextClick extends ClickableSpan {
        /**
         * Left empty so the default link styling (link colour and underline) is not applied,
         * keeping the ForegroundColorSpan colour.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }

        @Override
        public void onClick(@NonNull View widget) {
            // Guards against double taps opening the page twice.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            ARouter.getInstance().build("/user/privacy_web")
                    .withInt("type", 4).navigation();
        }
    }


    /**
     * 设置咨询人信息
     *
     * @param patientEntity
     */
    private void setPatientInfo(List<PickViewEntity> patientEntity, PatientListEntity patientList) {
        // A new dialog and listener are created per call, so a repeated getPainfo result replaces
        // the earlier bindings.
        DialogBottomView dialogBottomView = new DialogBottomView(this);
        mIvAddPatient.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                dialogBottomView.setParam(patientEntity, "请选择就诊人", (selected, position) -> {
                    System.out.println("dialog : " + String.valueOf(selected));
                    mCslPatientInfo.setVisibility(View.VISIBLE);
                    // The picker position indexes patientList.getData() directly, so both
                    // collections must share order and size, or get throws
                    // IndexOutOfBoundsException.
                    PatientEntity patientInfo = patientList.getData().get(position);
                    mTvPatinetName.setText(patientInfo.getPatientName());
                    // Sex 0 maps to the first label and any other value to the second.
                    mTvPatinetSexy.setText(patientInfo.getSex() == 0 ? "男" : "女");
                    mTvPatinetAge.setText(patientInfo.getAge() + "岁");
                    // This assignment is what createOrder later sends as the patient.
                    patientId = patientInfo.getPatientId();
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_descraption_hint) {
            if (mLlhintContent.getVisibility() == View.VISIBLE) {
                mLlhintContent.setVisibility(View.GONE);
            } else {
                mLlhintContent.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.iv_add_picture) {
            // With maxPic paths already held the picker is not opened and a toast shows the limit.
            if (patientPictures.size() >= maxPic) {
                ToastUtils.showShort("做多可选择" + maxPic + "张照片");
                return;
            }
            permissionTask();
        } else if (v.getId() == R.id.iv_add_dept) {
            // Started without a result request; the chosen department returns through
            // onEvent(SecondSonEntity).
            Intent intent = new Intent(this, DeptSelectActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_previous || v.getId() == R.id.iv_back) {
            backEvent();
        } else if (v.getId() == R.id.tv_next) {
            // The step 0 layout swap runs before the type-specific branch, so one tap both reveals
            // the patient step and increments viewType. For an inquiryGraphicType other than 1 or
            // 2, the swap happens but viewType stays 0.
            if (viewType == 0) {
                titleView.setTitleText("选择咨询人");

                mCslViewPatientDescription.setVisibility(View.GONE);
                mCslViewPatientSelect.setVisibility(View.VISIBLE);
                mTvPrevious.setVisibility(View.VISIBLE);
            }
            // Type 1 traces 0 to 1 (patient), 1 to 2 (department), then creates the order from
            // step 2.
            if (inquiryGraphicType == 1) {
                if (viewType == 0) {
                    mTvNext.setText("下一步");
                    viewType++;
                } else if (viewType == 1) {
                    if (mCslPatientInfo.getVisibility() != View.VISIBLE) {
                        ToastUtils.showShort("请选择咨询人");
                        return;
                    }
                    // The disease name is required only while the diagnosed option is checked.
                    if (rbDiagnosis.isChecked() && TextUtils.isEmpty(mEtDiagnosisInfo.getText().toString().trim())) {
                        ToastUtils.showShort("请输入医生诊断的疾病名称");
                        return;
                    }
                    titleView.setTitleText("科室选择");

                    mCslViewPatientSelect.setVisibility(View.GONE);
                    mCslViewHospitalSelect.setVisibility(View.VISIBLE);
                    // The previous button is hidden here, but title back and system back still
                    // reach backEvent and return to step 1.
                    mTvPrevious.setVisibility(View.GONE);
                    mTvNext.setText("开始问诊");
                    viewType++;
                } else if (viewType == 2) {
                    Log.e("conditionDescription", conditionDescription);
                    // The department label stays empty until onEvent sets it, so this blocks
                    // ordering before a department is chosen.
                    if (TextUtils.isEmpty(mTvDeptName.getText().toString().trim())) {
                        ToastUtils.showShort("请填写需要咨询的科室");
                        return;
                    }
                    // When the description is empty the tap ends here without a request or a
                    // message.
                    if (!TextUtils.isEmpty(conditionDescription)) {
                        //request server to the create order
                        fillInquiryInfoPresenter.createOrder(UserInfoSPManager.getInstance().getUserId(), inquiryType,
                                inquiryGraphicType, doctorId, patientId, rbDiagnosis.isChecked() ? 0 : 1, orderDisease, conditionDescription, deptId, priceType, patientPictures);
                    }

                }
            } else if (inquiryGraphicType == 2) {
                // Type 2 has two steps: 0 to 1 switches the label to the start button, and step 1
                // validates and creates the order. deptId is then sent as 0 unless a department
                // event arrived.
                if (viewType == 0) {
                    mTvNext.setText("开始问诊");
                    viewType++;
                } else if (viewType == 1) {
                    if (mCslPatientInfo.getVisibility() != View.VISIBLE) {
                        ToastUtils.showShort("请选择咨询人");
                        return;
                    }
                    if (rbDiagnosis.isChecked() && TextUtils.isEmpty(mEtDiagnosisInfo.getText().toString().trim())) {
                        ToastUtils.showShort("请输入医生诊断的疾病名称");
                        return;
                    }
                    // Same empty-description guard as the department step.
                    if (!TextUtils.isEmpty(conditionDescription)) {
                        //request server to the create order
                        fillInquiryInfoPresenter.createOrder(UserInfoSPManager.getInstance().getUserId(), inquiryType,
                                inquiryGraphicType, doctorId, patientId, rbDiagnosis.isChecked() ? 0 : 1, orderDisease, conditionDescription, deptId, priceType, patientPictures);
                    }
                }
            }


        }
    }


    /**
     * System back goes through backEvent, so it steps back through the form instead of leaving at
     * once.
     */
    @Override
    public void onBackPressed() {
        backEvent();
    }

    /**
     * 弹框询问是否退出咨询
     */
    public void showFinishConfirmDialog() {
        if (finishConfirmDialog != null) {
            finishConfirmDialog.show();
            return;
        }
        finishConfirmDialog = new SimpleDialog.BaseBuilder(this)
                .setClickListener(new ISimpleClickListener() {
                    @Override
                    public void onSure() {

                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finishConfirmDialog.dismiss();
                    }
                })
                .setTitle("温馨提示")
                .setContent("继续返回会清空填写内容并退出咨询")
                .setConfirmTxt("退出")
                .setCancelTxt("留在当前页")
                .setCanceledOnTouchOutside(false)
                .build();
        finishConfirmDialog.show();
    }

    /**
     * 照相机权限
     */
    @AfterPermissionGranted(Constants.API_23_REQUECT_CODE_CAMERA)
    private void permissionTask() {
        if (hasPermission()) {
            // Have permission, do the thing!
            openCarema(patientPictures.size());
        } else {
            // Asks for the camera permission set with a rationale string; the picker opens only
            // through the re-invoked method after a grant.
            EasyPermissions.requestPermissions(this, getString(R.string.common_permission_rationale),
                    Constants.API_23_REQUECT_CODE_CAMERA, Constants.CameraPermissions);
        }
    }

    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, Constants.CameraPermissions);
    }

    /**
     * Each picked path starts its own Luban compression into PathUtils.getPath(). A path is added
     * to the list only in onSuccess, so an image whose compression fails is dropped after a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // REQUEST_PICTURES carries the Matisse picker result. Any other code, or a result that is
        // not RESULT_OK, is ignored.
        switch (requestCode) {
            case BaseActivity.REQUEST_PICTURES:
                List<String> stringList = Matisse.obtainPathResult(data);
                for (int i = 0; i < stringList.size(); i++) {
                    // ignoreBy(100) sets Luban's size threshold in kilobytes, so smaller images
                    // are kept without compression.
                    Luban.with(this)
                            .load(stringList.get(i))
                            .ignoreBy(100)
                            .setTargetDir(PathUtils.getPath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    patientPictures.add(file.getAbsolutePath());
                                    // Logs the result size in whole kilobytes; for example, 150000
                                    // bytes prints 146.
                                    Log.e("size", file.length() / 1024 + "");
                                    // The adapter refresh is guarded against a null adapter, as
                                    // initView may not have set it.
                                    if (patientImageAdapter != null) {
                                        patientImageAdapter.notifyDataSetChanged();
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    Log.e(TAG, "compress error", e);
                                    ToastUtils.showShort("图片处理失败，请重新选择");
                                }
                            }).launch();
                }
                break;
        }

    }

    /**
     * Delivered on the main thread, so the label can be updated directly. A null event is ignored,
     * and the department id stored here is what createOrder receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeptListEntity.DataEntity.SonEntity.SecondSonEntity deptTemp) {
        if (deptTemp != null) {
            deptId = deptTemp.getDeptId();
            mTvDeptName.setVisibility(View.VISIBLE);
            mTvDeptName.setText(deptTemp.getDeptName());
        }
    }

    /**
     * A success and a failure both lead to the order detail screen. finish only schedules closing,
     * so the lines after it still run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("pay_success".equals(event) || "pay_fail".equals(event)) {
            finish();
            Intent intent = new Intent();
            intent.putExtra("key_jump_order_activity_detail_ordernum", orderNum);
            intent.putExtra("key_jump_fillinquiry_activity_inquirygraphictype", inquiryGraphicType);
            // setPackage limits the implicit action to this app's own components.
            intent.setPackage(BaseApp.getContext().getPackageName());
            intent.setAction("com.velreZo.user.INQUIRYORDERDETAIL");
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getContext().startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Steps 2 to 1 and 1 to 0, restoring the title and previous-button state of the target step.
     * At step 0 it shows the exit confirmation instead of finishing.
     */
    private void backEvent() {
        if (viewType == 2) {
            titleView.setTitleText("选择咨询人");
            mCslViewPatientSelect.setVisibility(View.VISIBLE);
            mCslViewHospitalSelect.setVisibility(View.GONE);
            mTvPrevious.setVisibility(View.VISIBLE);
            mTvNext.setText("下一步");
            viewType--;
        } else if (viewType == 1) {
            titleView.setTitleText("病情描述");
            mCslViewPatientDescription.setVisibility(View.VISIBLE);
            mCslViewPatientSelect.setVisibility(View.GONE);
            mTvPrevious.setVisibility(View.GONE);
            viewType--;
        } else {
            showFinishConfirmDialog();
        }
    }
}
