// Stand-in for MPAndroidChart 3.1's Legend (not served): where the chart draws its legend (one coloured
// circle and a label per entry, in a row) and its spacing. Sizes are in dp.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendHorizontalAlignment { CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendForm { CIRCLE }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;
    private float xEntrySpace = 6f;
    private float yOffset = 3f;
    private float formSize = 8f;
    private float formToTextSpace = 5f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /** The legend is always one horizontal row (the only orientation there is). */
    public void setOrientation(LegendOrientation orientation) {
    }

    /** Entries are always drawn as circles (the only form there is). */
    public void setForm(LegendForm form) {
    }

    /** The legend is always drawn outside the plot area, which keeps it clear of the data. */
    public void setDrawInside(boolean drawInside) {
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** A single row has no space between rows. */
    public void setYEntrySpace(float space) {
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }
}
