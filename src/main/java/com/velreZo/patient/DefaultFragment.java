/*
 * Shows a title string in a bare TextView. getDefault creates the fragment and sets the title, and
 * onSaveInstanceState stores it under KEY_TITLE. After the system re-creates the fragment,
 * onCreateView reads it back.
 */
package com.velreZo.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrezo.common.ui.BaseFragment;

public class DefaultFragment extends BaseFragment {

    private static final String KEY_TITLE = "title";

    /**
     * The title is kept in this field and saved with the instance state, so a fragment re-created
     * by the system shows the same text.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // The saved value is read only when the field is null, so a title set through setTitle
        // takes precedence. On a first creation the bundle is null and the field is used as set.
        if (title == null && savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
        }
        TextView tv=new TextView(getContext());
        tv.setText(title);
        return tv;
    }

    public static Fragment getDefault(String title) {
        DefaultFragment defaultFragment = new DefaultFragment();
        defaultFragment.setTitle(title);
        return defaultFragment;
    }
}
