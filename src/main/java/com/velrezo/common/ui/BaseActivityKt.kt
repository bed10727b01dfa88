/*
 * Abstract activity base that sets up the status bar, inflates the subclass layout and then calls
 * the subclass listener and data hooks. It lazily owns one CompositeDisposable for Rx
 * subscriptions and one reusable LoadingDialog, and releases both in onDestroy. The
 * showLoadingDialog overloads create the dialog once and then reuse it, and the success, failure
 * and hide helpers act only when it exists.
 */
package com.velrezo.common.ui

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.barlibrary.ImmersionBar
import com.velrezo.common.dialog.LoadingDialog
import com.velrezo.common.widget.TitleView

import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivityKt : AppCompatActivity() {

    private var mCompositeDisposable: CompositeDisposable? = null
    var mLoadingDialog: LoadingDialog? = null
    protected var mTitleView: TitleView? = null

    /**
     * setContentView runs before initListener and initData, so both hooks can look up views;
     * listeners are wired before data loading starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        setContentView(getLayout())
        initListener()
        initData()
    }

    protected open fun initDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
    }

    /**
     * Created on first access; onDestroy clears it, which disposes the subscriptions but leaves
     * the container reusable.
     */
    open val compositeDisposable: CompositeDisposable?
        get() {
            initDisposable()
            return mCompositeDisposable
        }

    abstract fun getLayout(): Int
    abstract fun initData()
    abstract fun initListener()
    /**
     * The dialog is dismissed and dropped before super.onDestroy, so a showing dialog is not left
     * attached to a destroyed window.
     */
    override fun onDestroy() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) mLoadingDialog!!.dismiss()
            mLoadingDialog = null
        }
        mCompositeDisposable?.clear()
        KeyboardUtils.fixSoftInputLeaks(this)
        super.onDestroy()
    }

    /**
     * 显示加载框
     */
    open fun showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(this, "加载中...")
        }
        mLoadingDialog!!.setCancelable(false)
        mLoadingDialog!!.show()
    }

    open fun showLoadingDialog(cancelAble: Boolean) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(this, "加载中...")
        }
        mLoadingDialog!!.setCancelable(cancelAble)
        mLoadingDialog!!.show()
    }

    /**
     * Unlike the message-less overloads, this replaces the text of an existing dialog and always
     * makes it cancelable.
     */
    open fun showLoadingDialog(msg: String?) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(this, msg)
        } else {
            mLoadingDialog!!.setMessage(msg)
        }
        mLoadingDialog!!.setCancelable(true)
        mLoadingDialog!!.show()
    }

    open fun showLoadingDialog(msg: String?, cancelAble: Boolean) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(this, msg)
        } else {
            mLoadingDialog!!.setMessage(msg)
        }
        mLoadingDialog!!.setCancelable(cancelAble)
        mLoadingDialog!!.show()
    }

    /**
     * Does nothing if no dialog was ever shown; it passes 1000 to setSuccess, while the listener
     * overload passes 500.
     */
    open fun setDialogSuccess(msg: String?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setSuccess(msg, 1000, null)
        }
    }


    /**
     * Hides without dismissing or clearing the reference, so the next showLoadingDialog reuses the
     * same instance.
     */
    open fun hideProgressDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) mLoadingDialog!!.hide()
        }

    }

    open fun setDialogSuccess(msg: String?, listener: LoadingDialog.OnAnimEndListener?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setSuccess(msg, 500, listener)
        }
    }


    open fun setDialogFailed(msg: String?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setFailed(msg, 500, null)
        }
    }


    open fun setDialogFailed(msg: String?, listener: LoadingDialog.OnAnimEndListener?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setFailed(msg, 500, listener)
        }
    }

    /**
     * Generic findViewById whose view type is inferred at the call site, e.g. val t: TextView =
     * fv(id).
     */
    open fun <T : View> fv(resId: Int): T {
        return super.findViewById<T>(resId)
    }
}
