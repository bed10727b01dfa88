// Stand-in for MPAndroidChart 3.1's PieDataSet (not served): slices, their colours and the gap between them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) {
            this.colors.add(c);
        }
    }

    /** The colour of slice i; the colours repeat when there are more slices. */
    public int getColor(int i) {
        return colors.get(i % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** The gap between two slices, in degrees of the circle. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }
}
