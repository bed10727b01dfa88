package com.cynenix.micms.interfaces;

import com.cynenix.mirhythm.algthm.SegmentEvent;

import java.util.List;

/**
 * This interface is to notify main thread that analyse is over. It returns
 * result.
 */
public interface ReportCallBack {
    /**
     * focus on this time, managed by app
     */

    void finalResult(boolean result, List<Short> rr, int hr, List<SegmentEvent> list);//at least pvc result mainly

    /**
     * 原始数据
     * */
    void dataCallback(short[] data);
    
}
