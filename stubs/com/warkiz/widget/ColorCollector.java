// Stand-in for IndicatorSeekBar 2.x's ColorCollector (not served): fills in one track colour per section.
package com.warkiz.widget;

public interface ColorCollector {
    /** colorIntArr has one slot per section, left to right; return true to use the colours written. */
    boolean collectSectionTrackColor(int[] colorIntArr);
}
