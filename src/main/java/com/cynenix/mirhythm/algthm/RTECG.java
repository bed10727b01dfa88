/*
 * Declares native entry points for ECG work, with thresholds, fragment length and sampling set
 * through static setters and results written into caller-supplied arrays and SegmentEvent objects,
 * and computes a calorie estimate in plain Java. For the estimate, getCalorieForData picks a
 * scaling path by time, then getCalorie turns height and rate into a T value with calT, maps T to
 * a slope with calK, turns that into an energy figure with calEx, and scales it by weight.
 */
package com.cynenix.mirhythm.algthm;

import java.math.BigDecimal;
import java.util.List;

public class RTECG {

    public static native void setHRThreshold(short lowHR, short highHR);

    public static native float getRTECGVersion();

    public static native void setFragmentLength(short flen, short first);

    public static native boolean getNNInter(short[] samples, short[] rr, short[] rrInter);

    public native static short getUserHealthIndex();

    public native static boolean diagnose(short[] data, short[] hr, short[] rr, boolean quality, boolean[] segm, SegmentEvent event);

    public static native void diagnoseReport(short[] sampleList, short[] rrList, List<Short> hr, List<SegmentEvent> segmentEventList);

    public static native void initDiagnose(int frequency, float record, short channel);

    /**
     * Calorie estimate, rounded to one decimal place.
     *
     * @param weight : body weight
     * @param height : body height
     * @param rate   : heart rate
     * @param time   : heart rate acquisition time; values above 20 are computed on a 20 basis
     */
    public static double getCalorieForData(double weight, int height, int rate, int time) {
        // Zero time returns 0 before the division below can run.
        if (time == 0) {
            return 0;
        }
        if (time > 0 && time <= 20) {
            return getCalorie(weight, height, rate, time);
        } else {
            // Longer periods are rescaled to a 20 basis: time 40 and rate 100 give rateLast 50,
            // the calorie for rate 50 over 20, then times 100/50 = 2. Negative time also lands
            // here, and the rate then floors at 30.
            int rateLast = (rate * 20) / time;
            if (rateLast < 30) {
                rateLast = 30;
            }
            double cal = getCalorie(weight, height, rateLast, 20);
            BigDecimal b = new BigDecimal(cal * (rate * 1d / rateLast));
            return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    private static double getCalorie(double weight, int height, int rate, int time) {
        // Height is multiplied by 10 before calT. For height 170 and rate 30, T = 90 + 700/40 =
        // 107.5, k = 0.06, r = 19.5*0.06 + 0.5 = 1.67, and weight 60 gives 60*1.05*1.67/180 ≈
        // 0.58, rounded to 0.6.
        double total = calT(height * 10, rate, time);
        float k = calK(total);
        double r = calEx(total, k);
        BigDecimal b = new BigDecimal(weight * 1.05 * r / 180);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static double calT(int height, int rate, int time) {
        return rate * 1d * 3 + (height * 1d - 1000) / 40;
    }

    /**
     * Coefficient k for the given T value.
     */
    private static float calK(double t) {
        if (t <= 88) {
            return 0f;
        } else if (t > 88 && t <= 113) {
            return 0.06f;
        } else if (t > 113 && t <= 126) {
            return 0.05f;
        } else if (t > 126 && t <= 135) {
            return 0.09f;
        } else if (t > 135 && t <= 145) {
            return 0.1f;
        } else if (t > 145 && t <= 165) {
            return 0.11f;
        } else {
            return 0.12f;
        }

    }

    /**
     * Above 126 one base of 4 applies, and only the slope from calK changes at 135, 145 and 165.
     */
    private static double calEx(double t, double k) {
        if (t <= 88) {
            return 0;
        } else if (t > 88 && t <= 113) {
            return (t - 88) * k + 0.5;
        } else if (t > 113 && t <= 126) {
            return (t - 113) * k + 3;
        } else {
            return (t - 126) * k + 4;
        }
    }

}
