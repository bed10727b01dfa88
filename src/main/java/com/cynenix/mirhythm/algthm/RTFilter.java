/*
 * Declares native entry points that set up a filter and pass short sample arrays to it.
 */
package com.cynenix.mirhythm.algthm;

public class RTFilter {

    public static native int initFilter(int fs, int channel, short order, float line, int col, int row);

    public static native void filter(short[] data);

}
