package com.velreZo.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrezo.common.ui.BaseFragment;

public class DefaultFragment extends BaseFragment {

    /**
     * The title is kept only in this field, not in the arguments Bundle. A fragment re-created by
     * the system therefore has a null title and shows empty text.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from super is discarded, and only the TextView is returned.
        super.onCreateView(inflater,container,savedInstanceState);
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
