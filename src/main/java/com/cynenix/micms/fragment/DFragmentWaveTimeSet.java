/*
 * Dialog that asks for a start time in hours, minutes and seconds and accepts it only if it does
 * not exceed a running total of seconds. addSeconds grows that total and its range label.
 * onCreateView inflates the layout and calls findViews, then bindListeners. ConfirmClickListener
 * reads selectedTime and confirmed after validateInput succeeds.
 */
package com.cynenix.micms.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cynenix.micms.R;
import com.cynenix.micms.util.DisplayHelper;
import com.cynenix.micms.util.StringUtils2;
import com.cynenix.micms.util.TimeFormatUtils;
import com.cynenix.micms.interfaces.IWaveUpdateListener;

public class DFragmentWaveTimeSet extends DialogFragment {
    protected DisplayHelper dialogHelper;

    IWaveUpdateListener waveUpdateListener;
    boolean confirmed;
    private View rootView;
    private Toolbar toolbar;
    private TextView timeLimitText;
    private EditText hourEdit;
    private EditText minuteEdit;
    private EditText secondEdit;
    private Button confirmButton;
    /**
     * Upper bound for the start time, summed from addSeconds; it starts at 0.
     */
    private float totalSeconds;
    float selectedTime;

    protected int getLayoutId() {
        return R.layout.ecg_time_set;
    }

    /**
     * The label is refreshed only while the dialog shows; otherwise findViews writes the current
     * total when the views are built. The int cast drops fractional seconds from the display.
     */
    public void addSeconds(float seconds) {
        totalSeconds += seconds;
        if (getDialog() != null && getDialog().isShowing()) {
            String duration = "00:00:00~" + TimeFormatUtils.formatDuration((int) totalSeconds);
            timeLimitText.setText(duration);
        }
    }

    public void setWaveUpdateListener(IWaveUpdateListener listener) {
        this.waveUpdateListener = listener;
    }

    protected void findViews() {
        timeLimitText = rootView.findViewById(R.id.ecg_time_limit);
        hourEdit = rootView.findViewById(R.id.time_edit_hour);
        minuteEdit = rootView.findViewById(R.id.time_edit_min);
        secondEdit = rootView.findViewById(R.id.time_edit_sec);
        confirmButton = rootView.findViewById(R.id.ecg_time_set_btn);
        toolbar = rootView.findViewById(R.id.ecg_time_set_toolbar);
        toolbar.setTitle(getString(R.string.ecg_time_set_title));
        String duration = "00:00:00~" + TimeFormatUtils.formatDuration((int) totalSeconds);
        timeLimitText.setText(duration);

    }

    /**
     * Empty fields count as 0, and the result is h*3600 + m*60 + s, so 1, 2, 3 gives 3723. Text
     * that Float.valueOf cannot parse throws NumberFormatException. The value is accepted if it is
     * at most totalSeconds, within 0.0001, and only then does selectedTime change.
     */
    final boolean validateInput() {
        float selected = 0;
        boolean valid = false;
        String hour = hourEdit.getText().toString();
        String min = minuteEdit.getText().toString();
        String sec = secondEdit.getText().toString();
        if (!StringUtils2.isEmpty(hour)) {
            selected += Float.valueOf(hour) * 3600;
        }
        if (!StringUtils2.isEmpty(min)) {
            selected += Float.valueOf(min) * 60;
        }
        if (!StringUtils2.isEmpty(sec)) {
            selected += Float.valueOf(sec);
        }
        if (selected - totalSeconds < 0.0001f) {
            valid = true;
            selectedTime = selected;
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_ecg_time_set), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = new DisplayHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This has to run before the content view is added, so it comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(getLayoutId(), container, false);
        findViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is applied here, after the dialog has been created and shown.
        dialogHelper.setDialogWidth(getDialog());
        getDialog().setCanceledOnTouchOutside(true);
    }

}
