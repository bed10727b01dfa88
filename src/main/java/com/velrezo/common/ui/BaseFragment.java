/*
 * Subclasses get onLazyResume and onLazyPause from two sources: the lifecycle (onResume and
 * onPause) and the visibility hint set on the fragment. Subclasses can start and stop work on
 * either. The loading dialog is created on the first showLoadingDialog and reused after that, and
 * onDestroy dismisses it and drops the reference.
 */
package com.velrezo.common.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velrezo.common.dialog.LoadingDialog;

/**
 * Fragment base of the Java screens: a reusable loading dialog, and onLazyResume/onLazyPause when
 * the fragment is shown to or hidden from the user.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    public LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onLazyResume fires here only if the fragment is added, shown and marked visible, so a
        // fragment resumed with its hint false stays quiet.
        if (isVisible() && getUserVisibleHint()) {
            onLazyResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onResume, this has no visibility check, so onLazyPause can run for a fragment
        // that never got onLazyResume.
        onLazyPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. In that case nothing fires here, and
        // onResume makes the check later.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            onLazyResume();
        } else {
            onLazyPause();
        }
    }

    protected void onLazyResume() {
    }

    protected void onLazyPause() {
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
        super.onDestroy();
    }

    public void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.showDialog(getContext(), msg);
        } else {
            mLoadingDialog.setMessage(msg);
        }
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
    }

    public void setDialogSuccess(String msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setSuccess(msg, 1000, null);
        }
    }

    public void setDialogFailed(String msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setFailed(msg, 500, null);
        }
    }
}
