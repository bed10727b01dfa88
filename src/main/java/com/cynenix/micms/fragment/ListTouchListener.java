/*
 * Returns true to swallow every touch on the list while a refresh runs, so it can't be scrolled or
 * tapped mid-reload.
 */
package com.cynenix.micms.fragment;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final WarnListFragment fragment;

    ListTouchListener(final WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.refreshLayout.isRefreshing()) {
            return true;
        }
        return false;
    }
}
