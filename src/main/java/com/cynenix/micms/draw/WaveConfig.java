/*
 * Mutable holder of one wave panel's drawing settings, read by the renderers. Sample rate, paper
 * speed and gain start at 128, 25 and 10. Grid spacing, baseline and start x start at 0, and
 * bounds and samples stay null until set.
 */
package com.cynenix.micms.draw;

import android.graphics.Rect;

public class WaveConfig {
    //设置时间轴刻度间隔
    private float gridSpacing;
    private int sampleRate = 128;
    private float paperSpeed = 25f;
    private float gain = 10f;

    public int getBaseline() {
        return baseline;
    }

    private int baseline;
    private Rect bounds;
    private short samples[];
    private float startX;
    private int sampleCount;

    public float getGridSpacing() {
        return gridSpacing;
    }

    public void setGridSpacing(float gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Keeps the given Rect itself, and getBounds returns that same object, so changing it outside
     * changes what is drawn.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Stores the reference. A null or empty array makes GridWaveView.drawSamples draw nothing.
     */
    public void setSamples(short[] samples) {
        this.samples = samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setPaperSpeed(float paperSpeed) {
        this.paperSpeed = paperSpeed;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public float getPaperSpeed() {
        return paperSpeed;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public float getGain() {
        return gain;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public short[] getSamples() {
        return samples;
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getStartX() {
        return startX;
    }
}
