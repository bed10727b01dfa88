/*
 * Shows the user's profile and lets them change the avatar and nickname, and opens separate
 * screens for password, mobile number and identity verification. On start it asks
 * PersonalInformationPresenter for the stored user id's info and listens on RxBus for strings from
 * other screens saying verification succeeded or the mobile changed. A new avatar goes through a
 * permission check, the Matisse picker and Luban compression, which leaves the path in
 * compressmHead. A new nickname comes back from UpdateNikenameActivity under request code 1. The
 * title bar's right button submits the nickname and avatar through UpdateInfoPresenter. On success
 * it stores them in UserInfoSPManager, posts "personal_info_update_success" on RxBus and finishes.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.helper.MyGlideEngine;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.PathUtils;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.utils.RxBus;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.contract.PersonalInformationContract;
import com.velrezo.user.contract.UpdateInfoContract;
import com.velrezo.user.entity.UpdateInfoEntity;
import com.velrezo.user.entity.UserInfoBean;
import com.velrezo.user.presenter.PersonalInformationPresenter;
import com.velrezo.user.presenter.UpdateInfoPresenter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 描述：个人信息
 */
public class PersonalnformationActivity extends BaseActivity implements PersonalInformationContract.View,
    View.OnClickListener, UpdateInfoContract.View {

    private TitleView mTitleView;

    private CircleImageView mCiv;
    /**
     * Path of the picked image before compression. Only the compressed path is ever submitted.
     */
    private String mHead;
    /**
     * Stays null until getUserInfoSuccess runs, which is why the RxBus handler checks it before
     * updating it.
     */
    private UserInfoBean.DataBean mData;
    /**
     * Path of the compressed avatar, set only by Luban's onSuccess. While it is null or empty,
     * submit sends an empty avatar string.
     */
    private String compressmHead;
    private TextView mTvNickName, mTvRenZheng, mTvUpdatePwd;
    private TextView mTvMobile, mTvMobile2;
    private ImageView mIvMore1, mIvMore2, mIvMore3;
    private List<File> imgs = new ArrayList<>();

    private PersonalInformationPresenter mPersonalInformationPresenter;
    private UpdateInfoPresenter mUpdateInfoPresenter;

    /**
     * Returns true only if every permission in Constants.CameraPermissions is granted.
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, Constants.CameraPermissions);
    }

    /**
     * Nickname returned under request code 1. The text view is what gets submitted, not this
     * field.
     */
    private String mResult;
    /**
     * Must differ from the code 1 used for the nickname screen so onActivityResult can tell the
     * two results apart.
     */
    private final static int REQUEST_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalnformation);
        initView();
        initPresenter();

        // Events are matched by exact string, and any other string is ignored. For a mobile change
        // the number is read from UserInfoSPManager, not from the event, so the store must already
        // hold the new number when the event arrives.
        getCompositeDisposable().add(RxBus.getInstance().toObservable(String.class)
            .subscribe(result -> {
                if ("authentication_success".equals(result)) {
                    mTvRenZheng.setText("已认证");
                    // The arrow is hidden once verified, and setIsAuth(1) keeps mData in line with
                    // what the screen shows.
                    mIvMore3.setVisibility(View.INVISIBLE);
                    if (mData != null) {
                        mData.setIsAuth(1);
                    }
                } else if ("personal_mobil_update_success".equals(result)) {
                    mTvMobile.setText(PatternTool.settingPhone(UserInfoSPManager.getInstance().getMobile()));
                    mTvMobile2.setText(PatternTool.settingPhone(UserInfoSPManager.getInstance().getMobile()));
                }
            }));
    }

    private void initPresenter() {
        mPersonalInformationPresenter = new PersonalInformationPresenter(this);
        // The fetch starts right away. initView has already run in onCreate, so the views exist
        // when getUserInfoSuccess fills them.
        mPersonalInformationPresenter.getUserInfo(UserInfoSPManager.getInstance().getUserId());
        mUpdateInfoPresenter = new UpdateInfoPresenter(this);
    }

    private void initView() {
        mTitleView = findViewById(R.id.titleView);

        mCiv = findViewById(R.id.civ_headPhoto);
        mTvNickName = findViewById(R.id.tv_nickName);
        mTvRenZheng = findViewById(R.id.tv_renzheng);
        mTvMobile = findViewById(R.id.tv_mobile);
        mTvMobile2 = findViewById(R.id.tv_mobile2);

        mIvMore1 = findViewById(R.id.iv_more1);
        mIvMore2 = findViewById(R.id.iv_more2);
        mIvMore3 = findViewById(R.id.iv_more3);
        mTvUpdatePwd = findViewById(R.id.update_pwd);

        mCiv.setOnClickListener(this);
        mTvMobile2.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mTvUpdatePwd.setOnClickListener(this);

        mTitleView.setLeftClickListener(view -> finish());
        // The nickname is the trimmed text of the text view. The two branches differ only in the
        // avatar argument: StringUtils.isEmpty is true for null or "", and then "" is sent.
        mTitleView.setRightClickListener(view -> {
            if (!StringUtils.isEmpty(compressmHead)) {
                mUpdateInfoPresenter.updateInfo(UserInfoSPManager.getInstance().getUserId(),
                    mTvNickName.getText().toString().trim(), compressmHead);
            } else {
                mUpdateInfoPresenter.updateInfo(UserInfoSPManager.getInstance().getUserId(),
                    mTvNickName.getText().toString().trim(), "");
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.civ_headPhoto) {
            permissionTask();
        } else if (v.getId() == R.id.tv_nickName) {
            Intent intent = new Intent(this, UpdateNikenameActivity.class);
            // Code 1 is matched in onActivityResult, which copies the returned "result" extra into
            // the nickname view.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.update_pwd) {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            // The same screen is started with isUpdate set to true, and no result is expected
            // back.
            intent.putExtra("isUpdate", true);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_mobile2) {
            Intent intent = new Intent(this, UpdateMobileActivity.class);
            // The current stored number is passed as oldMobile. Success is reported back through
            // RxBus rather than through an activity result.
            intent.putExtra("oldMobile", UserInfoSPManager.getInstance().getMobile());
            startActivity(intent);
        }
    }

    /**
     * Once permission request 3 is granted, EasyPermissions calls this method again, so the picker
     * opens without a second tap. The code here and in requestPermissions must match.
     */
    @AfterPermissionGranted(Constants.API_23_REQUECT_CODE_CAMERA)
    private void permissionTask() {
        if (hasPermission()) {
            openCarema();
        } else {
            // The request code here must equal the one in the @AfterPermissionGranted annotation
            // so the method runs again after the grant.
            EasyPermissions.requestPermissions(this, getString(R.string.common_permission_rationale), Constants.API_23_REQUECT_CODE_CAMERA, Constants.CameraPermissions);
        }
    }

    private void openCarema() {
        // Single-image selection with a camera entry. The authority string given to
        // CaptureStrategy must match a FileProvider the app declares, or capturing a photo fails.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(false)
            .maxSelectable(1)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.8f)
            .theme(R.style.Matisse_Dracula)
            .imageEngine(new MyGlideEngine())
            .capture(true)
            .captureStrategy(new CaptureStrategy(true, "com.velreZo.patient.fileprovider"))
            .forResult(REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns here, so the cases below handle only RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Expects the nickname screen to return an Intent whose extras hold "result".
                // Without extras, getExtras() returns null and this line throws.
                mResult = data.getExtras().getString("result"); //得到新Activity 关闭后返回的数据
                mTvNickName.setText(mResult);
                break;
            case REQUEST_IMAGE:
                List<String> mSelected = Matisse.obtainPathResult(data);
                // maxSelectable(1) means the list holds one path, and only the first entry is
                // used.
                if (mSelected != null) {
                    mHead = mSelected.get(0);

                    // Compression is asynchronous and writes to PathUtils.getPath(). Images under
                    // 300 KB are left uncompressed by ignoreBy. compressmHead is set only when
                    // onSuccess runs; onError tells the user.
                    Luban.with(this)
                        .load(mHead)
                        .ignoreBy(300)
                        .setTargetDir(PathUtils.getPath())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The preview shows the compressed file, the same path that submit
                                // will send. Glide uses the application context, so the load is
                                // not tied to this activity's lifecycle.
                                compressmHead = file.getAbsolutePath();
                                Glide.with(BaseApp.getContext()).load(compressmHead).error(R.mipmap.userhead_placeholder)
                                        .placeholder(R.mipmap.userhead_placeholder)
                                        .into(mCiv);
                                // Logs the size in whole kilobytes through integer division, so
                                // 307,500 bytes logs as 300.
                                Log.e("size", file.length() / 1024 + "");

                            }

                            @Override
                            public void onError(Throwable e) {
                                // compressmHead keeps its previous value here, so a later submit
                                // sends the last successful avatar, or "" if there was none.
                                ToastUtils.showShort("头像处理失败，请重新选择");
                            }
                        }).launch();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // If the response has no data, nothing on the screen changes and mData stays null.
        mData = userInfoBean.getData();
        if (mData != null) {
            mTvNickName.setText(mData.getNickName());
            mTvMobile.setText(PatternTool.settingPhone(mData.getMobile()));
            mTvMobile2.setText(PatternTool.settingPhone(mData.getMobile()));
            // Skipping the memory and disk caches forces a fresh download, so a new photo served
            // at the same URL is not hidden by a cached copy.
            Glide.with(BaseApp.getContext()).load(mData.getHeadPhoto()).placeholder(R.mipmap.userhead_placeholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mCiv);
            // Only an isAuth of 0 counts as unverified and gets a click-through to
            // AuthenticationActivity. Every other value is shown as verified.
            if (mData.getIsAuth() == 0) {
                mTvRenZheng.setText("去认证");
                mTvRenZheng.setOnClickListener(v -> {
                    startActivity(new Intent(this, AuthenticationActivity.class));
                });
            } else {
                mIvMore3.setVisibility(View.INVISIBLE);
                mTvRenZheng.setText("已认证");

            }
        }
    }

    @Override
    public void getUserInfoFail(String ms) {
        ToastUtils.showShort(ms);
    }

    @Override
    public void updateInfoSuccess(UpdateInfoEntity entity) {
        ToastUtils.showShort("提交成功");
        // The nickname is stored from the text view, not from the server reply. The head photo is
        // stored only when the reply carries a non-empty one.
        UserInfoSPManager.getInstance().setNickName(mTvNickName.getText().toString().trim());
        if (entity.getData() != null && !TextUtils.isEmpty(entity.getData().getHeadPhoto())) {
            UserInfoSPManager.getInstance().setHeadPhoto(entity.getData().getHeadPhoto());
        }
        // Other screens learn of the change through this RxBus string before this screen closes.
        RxBus.getInstance().post("personal_info_update_success");
        finish();
    }

    @Override
    public void updateInfoFail(String ms) {
        ToastUtils.showShort(ms);
    }


}
