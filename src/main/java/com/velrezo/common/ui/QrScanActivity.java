/*
 * Camera screen that scans QR codes with ZXingView, with a flashlight toggle and a way to decode a
 * code from a gallery image. The activity acts as the scanner's delegate. Each successful scan
 * plays a beep from a SoundPool loaded in initData, then checks that the text has the form
 * "orderNum:<value>". If the text is empty or malformed, it shows a toast and restarts spotting.
 * The camera follows the lifecycle: it starts in onStart and onResume, stops in onStop, and the
 * scanner and sound pool are released in onDestroy. A picked image URI is resolved to a file path
 * and handed back to the scanner.
 */
package com.velrezo.common.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.R;
import com.velrezo.common.utils.FileUtils;
import com.velrezo.common.widget.TitleView;

public class QrScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    /**
     * Lets onActivityResult tell a gallery pick apart from other results.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private TextView flashView;
    private TextView picView;
    private ZXingView mZxingView;
    private TitleView titleView;
    private String thePath;

    /**
     * Tracks the flashlight state, since the toggle below flips it on every tap.
     */
    private boolean isOpen;
    /**
     * Static, so the last loaded sound id is shared by all instances of this activity.
     */
    private static int soundId;
    private SoundPool soundpool;

    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        mZxingView = findViewById(R.id.scan_view);
        titleView = findViewById(R.id.titleView);
        flashView = findViewById(R.id.flash);
        picView = findViewById(R.id.picture);
    }

    protected void initListener() {
        mZxingView.setDelegate(this);
        titleView.setLeftClickListener(this);
        flashView.setOnClickListener(this);
        picView.setOnClickListener(this);
    }

    protected void initData() {
        // Allows up to 5 streams on the system audio stream; the beep is loaded once and replayed
        // on every scan.
        soundpool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundpool.load(this, com.velrezo.common.R.raw.beep, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZxingView.startCamera();
        // Starts decoding and draws the scan box on top of the preview.
        mZxingView.startSpotAndShowRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mZxingView.startCamera();
    }

    @Override
    protected void onStop() {
        mZxingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZxingView.onDestroy();
        soundpool.release();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Plays the beep at full volume on both channels, once, at normal rate, before the result
        // is checked.
        soundpool.play(soundId, 1, 1, 0, 0, 1);
        Logging.i(TAG, "result:" + result);
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShort("未识别到二维码");
            // Restarts spotting so the user can scan again after an empty result.
            mZxingView.startSpot();
            return;
        }

        // For example, "orderNum:123" splits into two parts and passes, while "orderNum:1:2" gives
        // three parts and "abc" gives one, and both are rejected.
        String[] param = result.split(":");
        if (param == null || param.length != 2 || !"orderNum".equals(param[0])) {
            ToastUtils.showShort("请扫描患者端生成二维码");
            mZxingView.startSpot();
            return;
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZxingView.getScanBoxView().getTipText();
        if (isDark) {
            // The contains check keeps repeated dark callbacks from adding the hint more than
            // once.
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                tipText = tipText + "\n环境过暗，请打开闪光灯";
                mZxingView.getScanBoxView().setTipText(tipText);
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                // Cuts the hint and everything after it, restoring the tip text as it was before.
                tipText = tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"));
                mZxingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.flash) {
            // The selected state is set to the new flash state before the flashlight is switched.
            flashView.setSelected(!isOpen);
            if (isOpen) {
                mZxingView.closeFlashlight();
            } else {
                mZxingView.openFlashlight();
            }
            isOpen = !isOpen;
        } else if (v.getId() == R.id.picture) {
            Intent pictureIntent = new Intent(Intent.ACTION_PICK);
            pictureIntent.setType("image/*");
            startActivityForResult(pictureIntent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan box is shown again after any return to this screen.
        mZxingView.showScanRect();
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // A successful result for request code 1001 closes the screen; any other non-gallery
            // result, and any failed result, is ignored.
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                finish();
            }
            return;
        }
        if (data != null) {
            Uri uri = data.getData();
            // Tries to read a path from a non-standard URI first, then falls back to the
            // image-path lookup when that yields nothing.
            thePath = FileUtils.getAbsolutePathFromNoStandardUri(uri);
            if (TextUtils.isEmpty(thePath)) {
                thePath = FileUtils.getAbsoluteImagePath(QrScanActivity.this, uri);
            }
        }
        // The decode result arrives through the same delegate callbacks used for camera scans.
        mZxingView.decodeQRCode(thePath);
    }
}
