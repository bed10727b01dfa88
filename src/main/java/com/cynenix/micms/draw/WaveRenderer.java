package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cynenix.micms.util.EcgConstants;

/**
 * Base for renderers whose scales come from a WaveConfig, which must be non-null when constructed.
 */
public abstract class WaveRenderer {
    protected Context context;
    protected WaveConfig config;
    protected float sweepStep = 0.0f;
    protected float gridHeight = 0.0f;
    protected Paint paint = null;
    protected int labelOffset = 0;
    protected int gridLines = 0;
    protected int tickCount = 0;
    protected int columns = 0;
    protected int markerCount = 0;
    protected int labelCount = 0;
    protected int gridRows = 0;
    protected float lineWidth = 1.5f;

    public WaveRenderer(Context context, WaveConfig config) {
        this.context = context;
        this.config = config;
        // init() calls overridable setters, so a subclass's overrides run before its own field
        // initializers.
        init();
    }

    private void init() {
        setVerticalScale(this.config.getPaperSpeed());
        setHorizontalScale(this.config.getGain());
        this.paint = new Paint();
    }

    public void setHorizontalScale(float gain) {
        // Raw sample units to pixels, treating the config grid spacing as five small cells.
        this.sweepStep = (float) (((gain * (this.config.getGridSpacing() / 5.0f)) * EcgConstants.voltage) / 1000.0d);
    }

    public void setVerticalScale(float speed) {
        // Pixels per sample. For example, 25 * 50 / (500 * 5) = 0.5.
        this.gridHeight = (speed * this.config.getGridSpacing()) / (this.config.getSampleRate() * 5);
    }

    protected abstract void drawBaseline(Canvas canvas, int i);

    protected abstract void drawGrid(Canvas canvas, int i);

    protected abstract void drawLeads(Canvas canvas, int i);

    public abstract void drawWave(Canvas canvas, int i, float f);

    public abstract void drawText(Canvas canvas, String str, float f);
}
