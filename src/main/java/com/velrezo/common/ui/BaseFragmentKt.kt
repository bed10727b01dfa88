/*
 * Fragment base that tracks whether its view exists and turns visibility hints, onResume and
 * onPause into onLazyResume and onLazyPause callbacks for subclasses. Like the activity base, it
 * lazily owns a CompositeDisposable and one reusable LoadingDialog, and clears both in onDestroy.
 * The input method manager is taken from the host activity in onCreate and is used by
 * hideSoftKeyboard.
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

open class BaseFragmentKt : Fragment() {

    /**
     * Set true in onCreateView and never reset, so it stays true after the view is destroyed.
     */
    var isViewCreated: Boolean = false
    var currentVisible: Boolean = false
    var mLoadingDialog: LoadingDialog? = null
    var inputMethodManager: InputMethodManager? = null

    private var mCompositeDisposable: CompositeDisposable? = null
    var mContext: Context? = null

    private fun initDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
    }

    val compositeDisposable: CompositeDisposable?
        get() {
            initDisposable()
            return mCompositeDisposable
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if the fragment has no activity at this point; hideSoftKeyboard later
        // dereferences it with !!.
        inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The default Fragment onCreateView returns null, so subclasses override this to inflate
        // and should call super for the flag to be set.
        isViewCreated = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Returns early only when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN;
     * otherwise it hides the keyboard from the focused view's window, if one has focus.
     */
    fun hideSoftKeyboard() {
        if (activity != null
            && activity?.window?.attributes?.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        ) {
            return
        }
        if (activity?.currentFocus != null) {
            inputMethodManager!!.hideSoftInputFromWindow(
                activity?.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * The hint is always recorded, but lazy callbacks fire only after the view exists; a hint that
     * arrives earlier is delivered through onResume instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        currentVisible = isVisibleToUser
        if (!isViewCreated) {
            return
        }
        if (isVisibleToUser) {
            onLazyResume()
        } else {
            onLazyPause()
        }
    }

    /**
     * isVisible requires the fragment to be added, not hidden and to have an attached visible
     * view, so hidden pages do not get onLazyResume here.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            onLazyResume()
        }
    }

    /**
     * Calls onLazyPause unconditionally, so a fragment already paused by a false visibility hint
     * receives it a second time.
     */
    override fun onPause() {
        super.onPause()
        onLazyPause()
    }

    open fun onLazyResume() {}
    open fun onLazyPause() {}
    override fun onDestroy() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) mLoadingDialog!!.dismiss()
            mLoadingDialog = null
        }
        mCompositeDisposable?.clear()
        super.onDestroy()
    }

    /**
     * 显示加载框
     */
    fun showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(context, "加载中...")
        }
        mLoadingDialog!!.setCancelable(false)
        mLoadingDialog!!.show()
    }

    fun showLoadingDialog(cancelAble: Boolean) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(context, "加载中...")
        }
        mLoadingDialog!!.setCancelable(cancelAble)
        mLoadingDialog!!.show()
    }

    fun showLoadingDialog(msg: String?) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(context, msg)
        } else {
            mLoadingDialog!!.setMessage(msg)
        }
        mLoadingDialog!!.setCancelable(true)
        mLoadingDialog!!.show()
    }

    fun showLoadingDialog(msg: String?, cancelAble: Boolean) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(context, msg)
        } else {
            mLoadingDialog!!.setMessage(msg)
        }
        mLoadingDialog!!.setCancelable(cancelAble)
        mLoadingDialog!!.show()
    }

    fun setDialogSuccess(msg: String?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setSuccess(msg, 1000, null)
        }
    }


    /**
     * Dismisses but keeps the reference, so a later showLoadingDialog calls show on the same
     * dismissed instance.
     */
    fun dismissProgressDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) mLoadingDialog?.dismiss()
        }

    }

    fun setDialogSuccess(msg: String?, listener: LoadingDialog.OnAnimEndListener?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setSuccess(msg, 500, listener)
        }
    }


    /**
     * No effect if the dialog was never created; it passes 500 with no end listener.
     */
    fun setDialogFailed(msg: String?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setFailed(msg, 500, null)
        }
    }


    fun setDialogFailed(msg: String?, listener: LoadingDialog.OnAnimEndListener?) {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.setFailed(msg, 500, listener)
        }
    }

}
