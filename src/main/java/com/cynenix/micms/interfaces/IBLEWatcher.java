package com.cynenix.micms.interfaces;

import com.cynenix.mirhythm.algthm.SegmentEvent;

/**
 * Each update carries a single short sample, whereas IBLEWatched.notifyWatchers passes a whole
 * list.
 */
public interface IBLEWatcher {
    /**
     * 波形数据改变的时候的监听
     *
     * @param dataX                数据源集合
     * @param bufferOffset
     * @param isResetScreen
     * @param isDrawCompleted
     * @param heartRate            心率值
     * @param isNrfArm             Nrf模块的录制状态
     * @param eventRecord
     */
    void update(short dataX, short bufferOffset, boolean isResetScreen,
                boolean isDrawCompleted,
                int heartRate, boolean isNrfArm, SegmentEvent eventRecord);

    /**
     * 接受实时数据
     *
     * @param hex
     */
    void notifyRealTimeData(byte[] hex);
}
