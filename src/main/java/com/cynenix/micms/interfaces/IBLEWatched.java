/*
 * Declares how a source keeps a list of IBLEWatcher objects and pushes waveform samples, lead-off
 * state, battery or raw real-time bytes to them.
 */
package com.cynenix.micms.interfaces;

import java.util.List;

/**
 * 观察者管理接口
 */
public interface IBLEWatched {
    /**
     * 通知波形数据改变
     */
    void notifyWatchers(List<Short> samples, boolean leadOff, short battery);

    /**
     * 添加观察者
     */
    void addWatcher(IBLEWatcher watcher);

    /**
     * 移除观察者
     */
    void removeWatcher(IBLEWatcher watcher);

    /**
     * 移除所有观察者
     */
    void removeAll();

    void notifyRealTimeData(byte[] hex);
}
