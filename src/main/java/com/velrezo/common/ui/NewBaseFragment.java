/*
 * Base fragment that keeps the host context and the input method service for subclasses, and owns
 * one shared loading dialog. onAttach stores the context, and onCreate fetches the input method
 * manager from the host activity, so hideSoftKeyboard works only after onCreate has run. Each
 * showLoadingDialog variant creates the dialog on first use and reuses it afterwards. The
 * setDialogSuccess, setDialogFailed and hideProgressDialog calls only act on a dialog that already
 * exists, and onDestroy dismisses the dialog and drops it.
 */
package com.velrezo.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.velrezo.common.dialog.LoadingDialog;

public class NewBaseFragment extends Fragment {
    /**
     * Stays null until onCreate, so calling keyboard helpers before then fails.
     */
    protected InputMethodManager inputMethodManager;
    protected Context mContext;

    /**
     * Single dialog instance shared by every show and set call; it is null until the first
     * showLoadingDialog and again after onDestroy.
     */
    public LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Safe to reach the activity here because onAttach runs before onCreate in the fragment
        // lifecycle.
        inputMethodManager = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Compares the whole softInputMode value, so the hide call is skipped only when the mode
        // is exactly that state.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Hiding needs a window token from the focused view; with no focused view, nothing is
            // hidden.
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null) {
            // The dialog is dismissed before the reference is dropped.
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }


    /**
     * Not cancelable, and on reuse the previous message stays, because only the String overloads
     * call setMessage.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(getContext(), "加载中...");
        }
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void showLoadingDialog(boolean cancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(getContext(), "加载中...");
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /**
     * On reuse this replaces the message shown earlier, and this overload always makes the dialog
     * cancelable.
     */
    public void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(getContext(), msg);
        } else {
            mLoadingDialog.setMessage(msg);
        }
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
    }

    public void showLoadingDialog(String msg, boolean cancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(getContext(), msg);
        } else {
            mLoadingDialog.setMessage(msg);
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void setDialogSuccess(String msg) {
        if (mLoadingDialog != null) {
            // The success state holds for 1000 ms with no end listener, while the other success
            // and failure overloads use 500 ms.
            mLoadingDialog.setSuccess(msg, 1000, null);
        }
    }

    /**
     * Hides rather than dismisses, so the same instance can be shown again; the dialog is
     * dismissed only in onDestroy.
     */
    public void hideProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
        }
    }

    public void setDialogSuccess(String msg, LoadingDialog.OnAnimEndListener onAnimEndListener) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setSuccess(msg, 500, onAnimEndListener);
        }
    }

    public void setDialogFailed(String msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setFailed(msg, 500, null);
        }
    }

    public void setDialogFailed(String msg, LoadingDialog.OnAnimEndListener onAnimEndListener) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setFailed(msg, 500, onAnimEndListener);
        }
    }
}
