/*
 * Shows whether a device is bound, based on the deviceName stored in SmartParsePreferenceUtil, and
 * lets the user bind or unbind it. initData sets the button label, the tip and the bold-prefixed
 * name line from that value, and onResume reruns it so the screen refreshes when the user returns
 * from another screen. The button's current text decides its action: unbinding asks for
 * confirmation in a dialog, and binding goes to the "/home/bind_device" route.
 */
package com.velrezo.user.ui

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.utils.FastClickUtil
import com.velrezo.common.utils.SmartParsePreferenceUtil
import com.velrezo.common.widget.TitleView
import com.velrezo.user.R
import kotlinx.android.synthetic.main.activity_unbind.*

class UnbindActivity : BaseActivityKt() {

    // Built on the first unbind tap and reused after that; onDestroy dismisses it if it is still
    // showing.
    private var mDialog: SimpleDialog? = null

    override fun getLayout(): Int {
        return R.layout.activity_unbind
    }

    override fun initListener() {
        titleView.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        titleView.setRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Drops repeated taps that FastClickUtil reports as too close together.
                if (FastClickUtil.isFastClick()) {
                    return
                }
                startActivity(Intent(this@UnbindActivity, DetectionRecordActivity::class.java))
            }
        })
        unbind.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The button text doubles as the bound state, since it must equal the label
                // initData sets in its non-empty branch, so changing either string alone sends
                // every tap to the bind route.
                if (unbind.text == "解除绑定") {
                    unBindDevice()
                } else {
                    ARouter.getInstance().build("/home/bind_device")
                        .withBoolean("from_wd", true)
                        .navigation()
                }
            }

        })
    }

    // Refreshing here means a device bound elsewhere shows up as soon as this screen is visible
    // again.
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun initData() {
        val deviceName = SmartParsePreferenceUtil.getInstance().deviceName
        // Null and empty both mean unbound, and unBindDevice relies on this by storing an empty
        // string.
        if (TextUtils.isEmpty(deviceName)) {
            unbind.text = "绑定设备"
            tip.text = "温馨提示:使用智能心贴，需要绑定设备，请打开心贴设备，点击下方‘绑定设备’按钮进行绑定"
            val span = SpannableStringBuilder("智能心贴  暂未绑定设备")
            // The range 0 to 4 covers exactly the four-character prefix before the two spaces, so
            // only that prefix is bold and the device name stays normal weight.
            span.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            txt.text = span
        } else {
            unbind.text = "解除绑定"
            tip.text = "温馨提示:智能心贴一次只能绑定一个设备，若要更改设备，请先解除当前绑定"
            val span = SpannableStringBuilder("智能心贴  $deviceName")
            span.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            txt.text = span
        }
    }

    private fun unBindDevice() {
        if (mDialog == null) {
            mDialog = SimpleDialog.BaseBuilder(this)
                .setClickListener(object : ISimpleClickListener {
                    override fun onSure() {
                        // Both stored values are blanked instead of removed, and initData then
                        // redraws the screen in the unbound state.
                        SmartParsePreferenceUtil.getInstance().persist("deviceName", "")
                        SmartParsePreferenceUtil.getInstance().persist("address", "")
                        initData()
                    }

                    override fun onCancel() {
                        mDialog?.dismiss()
                    }
                })
                .setTitle("解除绑定")
                .setContent("是否解除设备绑定?")
                .setConfirmTxt("立即解除")
                .setCancelTxt("暂不解除")
                .setCanceledOnTouchOutside(false)
                .build()
        }
        mDialog?.show()
    }

    override fun onDestroy() {
        // A dialog still showing is dismissed before super.onDestroy so it is not left attached to
        // the finishing activity.
        if (null != mDialog && mDialog!!.isShowing) {
            mDialog?.dismiss()
        }
        super.onDestroy()
    }
}
