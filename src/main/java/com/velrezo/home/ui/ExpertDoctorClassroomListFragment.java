/*
 * Creates a fragment that carries the given argument bundle, logs its creation, and inflates its
 * layout only once. The same root view is handed back on later `onCreateView` calls.
 */
package com.velrezo.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.home.R;

public class ExpertDoctorClassroomListFragment extends BaseFragment {

    private static final String TAG = ExpertDoctorClassroomListFragment.class.getSimpleName();

    private View rootView;

    public static ExpertDoctorClassroomListFragment newInstance(Bundle args) {
        ExpertDoctorClassroomListFragment fragment = new ExpertDoctorClassroomListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `rootView` outlives the view lifecycle, so inflation happens only the first time and
        // later calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.expertdoctorclassroomlist_fragment, container, false);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
    }

    private void initPresenter() {
    }
}
