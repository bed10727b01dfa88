// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, not served): the scanner view's base. It shows
// the scan box; there is no camera here, so the camera calls do nothing and only decodeQRCode finds codes.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        /** result is null when no code was found. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private final ScanBoxView scanBoxView;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** No camera. */
    public void startCamera() {
    }

    /** No camera. */
    public void stopCamera() {
    }

    /** No camera frames to spot codes in. */
    public void startSpot() {
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    /** No camera. */
    public void openFlashlight() {
    }

    /** No camera. */
    public void closeFlashlight() {
    }

    public void showScanRect() {
        scanBoxView.setVisibility(VISIBLE);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Looks for a code in the image file off the main thread and reports it (or null) to the delegate. */
    public abstract void decodeQRCode(String picturePath);
}
