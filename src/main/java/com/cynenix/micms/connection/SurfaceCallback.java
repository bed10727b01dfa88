/*
 * Prepares waveform drawing when the surface is created. baseOffset and filterRate are derived
 * from the surface width, then a WaveView2 is created on the surface and cleared. Size changes and
 * destruction are ignored.
 */
package com.cynenix.micms.connection;

import android.view.SurfaceHolder;

import com.cynenix.micms.draw.WaveView2;
import com.cynenix.micms.util.EcgConstants;

class SurfaceCallback implements SurfaceHolder.Callback {
    final BLEConnection connection;

    SurfaceCallback(BLEConnection connection) {
        this.connection = connection;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // For example, a width of 1080 and a displayWidthUnits of 540 give a baseOffset of 2.0.
        // filterRate is then sampleRate / (paperSpeed * 2.0).
        connection.baseOffset = (float) (connection.surfaceView.getWidth()) / connection.displayWidthUnits;
        // The divisor is float because baseOffset is float. A zero paperSpeed or surface width
        // gives Infinity or NaN instead of an exception.
        connection.filterRate = EcgConstants.sampleRate / (connection.paperSpeed * connection.baseOffset);
        connection.waveDrawer = new WaveView2(connection.context, connection.surfaceView);
        connection.waveDrawer.clear();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }
}
