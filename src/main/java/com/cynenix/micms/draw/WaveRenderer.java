/*
 * A base for wave renderers. It holds the context, a WaveConfig, shared paint, colour and line
 * fields, and the two pixel scales. On construction it derives the scales from the config's paper
 * speed and gain. Subclasses supply the grid, samples, outline, calibration and text drawing.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cynenix.micms.util.EcgConstants;

public abstract class WaveRenderer {
    protected Context context;
    protected WaveConfig config;
    protected float amplitudeScale = 0.0f;
    protected float pixelsPerSample = 0.0f;
    protected Paint paint = null;
    protected int waveColor = 0;
    protected int gridColor = 0;
    protected int leadNameColor = 0;
    protected int bigGridColor = 0;
    protected int blackColor = 0;
    protected int labelCount = 0;
    protected int whiteColor = 0;
    protected float lineWidth = 1.5f;

    public WaveRenderer(Context context, WaveConfig config) {
        this.context = context;
        this.config = config;
        init();
    }

    private void init() {
        // Both scales are computed before the Paint is created, and either setter can later
        // recompute its own scale alone.
        setSpeedScale(this.config.getPaperSpeed());
        setGainScale(this.config.getGain());
        this.paint = new Paint();
    }

    public void setGainScale(float gain) {
        // Vertical pixels per sample unit: gain times one fifth of the grid spacing times voltage,
        // over 1000. For example, gain 10 and spacing 20 give 10 × 4 × voltage / 1000, which is
        // 0.04 × voltage.
        this.amplitudeScale = (float) (((gain * (this.config.getGridSpacing() / 5.0f)) * EcgConstants.voltage) / 1000.0d);
    }

    public void setSpeedScale(float speed) {
        // Horizontal pixels per sample: speed times spacing, over five times the sample rate. For
        // example, speed 25, spacing 20 and rate 500 give 500 / 2500 = 0.2 px.
        this.pixelsPerSample = (speed * this.config.getGridSpacing()) / (this.config.getSampleRate() * 5);
    }

    protected abstract void drawGridLines(Canvas canvas, int i);

    protected abstract void drawSamples(Canvas canvas, int i);

    protected abstract void drawOutline(Canvas canvas, int i);

    public abstract void drawCalibration(Canvas canvas, int i, float f);

    public abstract void drawText(Canvas canvas, String str, float f);
}
