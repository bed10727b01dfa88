/*
 * Handles the confirm button. When validation passes, it sends the confirmed flag and the chosen
 * start seconds in an Intent to the wave update listener, then dismisses. Invalid input leaves the
 * dialog open.
 */
package com.cynenix.micms.fragment;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DFragmentWaveTimeSet dialog;

    ConfirmClickListener(DFragmentWaveTimeSet dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.validateInput()) {
            dialog.confirmed = true;
            Intent data = new Intent();
            data.putExtra("dialog_fragment_confirmed", dialog.confirmed);
            data.putExtra("start_time", dialog.selectedTime);
            dialog.waveUpdateListener.updateWave(data);
            dialog.dismiss();
        }
    }
}
