/*
 * Displays the health_fragment layout. onCreateView inflates it only the first time and keeps it
 * in rootView, so later calls on the same instance return that same view. initViews runs on every
 * onCreateView call, whether or not the view was just inflated.
 */
package com.velrezo.health.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.mars.xlog.Logging;
import com.velrezo.health.R;

public class HealthFragment extends Fragment {
    private static final String TAG = HealthFragment.class.getSimpleName();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes a debug log line tagged with the class's simple name each time the fragment is
        // created.
        Logging.d(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view kept from an earlier call rather than inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.health_fragment, container, false);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

    }
}
