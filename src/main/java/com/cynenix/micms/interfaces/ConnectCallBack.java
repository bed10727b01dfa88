package com.cynenix.micms.interfaces;

import com.cynenix.mirhythm.algthm.SegmentEvent;

/**
 * 连接回调
 */
public interface ConnectCallBack {
    /**
     * 连接结果状态回调
     * @param result
     */
    void  connectResult(String result);

    /**
     * 测量诊断回调
     * @param segmentEvent
     */
    void diagnoseResult(SegmentEvent segmentEvent);

    /**
     * 上传成功回调
     */
    void  completeSynchronization();

    /**
     *
     * @param progress 同步数据进度
     */
    void synchronousProgress(int progress);

    /**
     * 开始同步
     */
    void startSynchronization();

    /*
    * 同步失败
    * */
    void synchronizationError();

    /*
    * 录制时间回调
    *@param recordTime 录制时间
    * */
    void recordTime(long recordTime);

}
