package com.velrezo.common.ui;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.velrezo.common.R;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.dialog.LoadingDialog;
import com.velrezo.common.helper.MyGlideEngine;
import com.velrezo.common.widget.TitleView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.CompositeDisposable;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity base of the Java screens: title bar, a reusable loading dialog, and subscriptions that
 * end with the activity. The screen sets its own content view.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Most pictures a screen takes in one go; openCarema offers what is left of it.
     */
    public static final int MAX_PICTURES = 9;
    /**
     * Request code of the picture picker's result.
     */
    public static final int REQUEST_PICTURES = 1;

    protected TitleView mTitleView;
    public LoadingDialog mLoadingDialog;
    private CompositeDisposable mCompositeDisposable;

    public CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
        KeyboardUtils.fixSoftInputLeaks(this);
        super.onDestroy();
    }

    public void showLoadingDialog() {
        showLoadingDialog(null, false);
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    /**
     * A null msg keeps the text the dialog last showed.
     */
    public void showLoadingDialog(String msg, boolean cancelAble) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(this, msg == null ? "加载中..." : msg);
        } else if (msg != null) {
            mLoadingDialog.setMessage(msg);
        }
        mLoadingDialog.setCancelable(cancelAble);
        mLoadingDialog.show();
    }

    public void setDialogSuccess(String msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setSuccess(msg, 1000, null);
        }
    }

    public void setDialogSuccess(String msg, LoadingDialog.OnAnimEndListener listener) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setSuccess(msg, 500, listener);
        }
    }

    public void setDialogFailed(String msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setFailed(msg, 500, null);
        }
    }

    public void setDialogFailed(String msg, LoadingDialog.OnAnimEndListener listener) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setFailed(msg, 500, listener);
        }
    }

    public void hideProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
        }
    }

    public <T extends View> T fv(int resId) {
        return findViewById(resId);
    }

    /**
     * Picks (or takes) up to the pictures left of MAX_PICTURES; the result comes back to
     * onActivityResult with REQUEST_PICTURES.
     */
    protected void openCarema(int chosen) {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(MAX_PICTURES - chosen)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, Constants.CAREMA_FILEPROVIDER_ACTION))
                .forResult(REQUEST_PICTURES);
    }

    /** Hands permission results to EasyPermissions, which runs the screen's @AfterPermissionGranted methods. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
