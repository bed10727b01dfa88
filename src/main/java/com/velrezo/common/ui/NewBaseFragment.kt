/*
 * Base fragment for subclasses to share a loading dialog, soft-keyboard hiding and a lazily
 * created RxJava disposable container. The dialog is built on the first show call and then reused,
 * with its cancelability set again on each call; the success and failure helpers do nothing until
 * a dialog exists. onDestroy dismisses and drops the dialog and clears the container, so
 * subscriptions added through compositeDisposable end with the fragment. hideSoftKeyboard relies
 * on inputMethodManager, which is set in onCreate.
 */
package com.velrezo.common.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.velrezo.common.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable

open class NewBaseFragmentKt : Fragment() {
    var mContext: Context? = null
    var mLoadingDialog: LoadingDialog? = null
    var inputMethodManager: InputMethodManager? = null

    private var mCompositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a nullable type, so a fragment with no activity leaves the manager null
        // instead of throwing.
        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyboard() {
        if (activity != null && activity!!.window != null && activity!!.window.attributes != null)
            // When the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, the method returns
            // without calling the manager.
            if (activity!!.window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) return
        // Only a focused view supplies the window token the manager needs; with no focused view
        // nothing happens.
        if (activity?.getCurrentFocus() != null)
            inputMethodManager!!.hideSoftInputFromWindow(activity?.getCurrentFocus()?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onDestroy() {
        // The dialog is dismissed and the reference dropped; the next showLoadingDialog call builds a new dialog.
        dismissProgressDialog()
        if (null != mLoadingDialog) mLoadingDialog = null
        // clear disposes each added subscription but keeps the container, and the getter keeps
        // returning this same instance afterwards.
        if (null != mCompositeDisposable) mCompositeDisposable!!.clear()
        super.onDestroy()
    }

    fun showLoadingDialog() {
        //loding只能点取消 不能让后退键关掉
        if (mLoadingDialog == null)
            // The dialog is built only once, so a reused dialog keeps its earlier message, unlike
            // the msg overloads, which replace it.
            mLoadingDialog = LoadingDialog.showDialog(context, "加载中...")
        mLoadingDialog!!.setCancelable(false)
        mLoadingDialog!!.show()
    }
    fun showLoadingDialog(cancelAble: Boolean) {
        if (mLoadingDialog == null)
            mLoadingDialog = LoadingDialog.showDialog(context, "加载中...")
        mLoadingDialog!!.setCancelable(cancelAble)
        mLoadingDialog!!.show()
    }
    /**
     * This overload always makes the dialog cancelable, whether it is new or reused.
     */
    fun showLoadingDialog(msg: String?) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(context, msg)
        } else {
            mLoadingDialog!!.setMessage(msg)
        }
        mLoadingDialog!!.setCancelable(true)
        mLoadingDialog!!.show()
    }
    fun showLoadingDialog(msg: String?,cancelAble: Boolean) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(context, msg)
        } else {
            mLoadingDialog!!.setMessage(msg)
        }
        mLoadingDialog!!.setCancelable(cancelAble)
        mLoadingDialog!!.show()
    }
    /**
     * 显示成功状态
     */
    fun setDialogSuccess(msg: String?) {
        if (null != mLoadingDialog) {
            // Passes 1000 and no listener, while the other success and failure helpers pass 500.
            mLoadingDialog!!.setSuccess(msg, 1000, null)
        }
    }
    fun dismissProgressDialog() {
        // Dismisses only a dialog that is showing and keeps the reference, so a later show call
        // reuses it.
        if (null != mLoadingDialog && mLoadingDialog!!.isShowing) {
            if (null != mLoadingDialog) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    fun setDialogSuccess(msg: String?, listener: LoadingDialog.OnAnimEndListener?) {
        if (null != mLoadingDialog) {
            mLoadingDialog!!.setSuccess(msg, 500, listener)

        }
    }


    /**
     * 显示失败状态
     */
    fun setDialogFailed(msg: String?) {
        if (null != mLoadingDialog)
            mLoadingDialog!!.setFailed(msg, 500, null)
    }
    fun setDialogFailed(msg: String?,listener: LoadingDialog.OnAnimEndListener?) {
        if (null != mLoadingDialog)
            mLoadingDialog!!.setFailed(msg, 500,listener)
    }

    val compositeDisposable: CompositeDisposable?
        get() {
            initDisposable()
            return mCompositeDisposable
        }

    private fun initDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
    }
}
