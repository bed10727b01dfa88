/*
 * Declares the operations on a device connection, on top of IConnection. These include setup with
 * a context and ConnectCallBack, connecting by address, and starting and stopping recording, the
 * live view and alert pages. It also declares fetching historical data and reading battery, steps,
 * RSSI and device info. The setup methods init, addWatcher and setSurfaceView return
 * IBLEConnection, as does stopSampling, so calls can be chained, e.g. init(c,
 * cb).addWatcher(w).setSurfaceView(v). Many operations report their outcome through a small
 * callback passed in, such as IStartRecord's Success and Fail.
 */
package com.cynenix.micms.interfaces;

import android.content.Context;
import android.view.SurfaceView;

public interface IBLEConnection extends IConnection {

    /**
     * 初始化
     *
     * @param mContext
     */
    IBLEConnection init(Context mContext, ConnectCallBack connectCallBack);

    /**
     * Takes no callback, unlike the other historical-data methods.
     */
    void closeReceiveHistoricalData();

    /**
     * 连接设备
     *
     * @param mDeviceAddress
     */
    void connect(String mDeviceAddress);

    /**
     * 断开连接
     */
    void unBindService();


    /**
     * 添加观察者
     */
    IBLEConnection addWatcher(IBLEWatcher watcher);

    /**
     * 设置surfaceView
     */
    IBLEConnection setSurfaceView(SurfaceView surfaceView);


    /**
     * 停止录制
     */
    IBLEConnection stopSampling(IStopRecord iStopRecord);


    /**
     * 开启上传
     */
    void startSampling(IStartRecord iStartRecord);

    /**
     * 蓝牙报警页面
     */
    void startAlertInfo(IStartAlert iStartAlert);

    /**
     * Reports through IGetHistoricalData, the same callback getPartialHistoricalData takes along
     * with its pointer and section count.
     */
    void getHistoricalData(int Count, IGetHistoricalData iGetHistoricalData);
    /**
     *获取指定指针位置的数据
     *
     * @param iGetHistoricalData
     */
    void getPartialHistoricalData(int pointer, int sectionCount, IGetHistoricalData iGetHistoricalData);

    /**
     * 关闭蓝牙报警页面
     */
    void stopAlertInfo(IStopAlart iStopAlart);

    /**
     * 查询蓝牙状态
     */
    void queryDeviceState(IQueryDeviceStatusCallBack iQueryDeviceStatusCallBack);

    /*
    * 查询历史数据总个数
    *@param iQueryHistoricalDataCountListener
    * */
    void queryHistoricalDataCount(IQueryHistoricalDataCountListener iQueryHistoricalDataCountListener);


    /*
    * 打开实时展示页面
    * */
    void startLive(IStartLive iStartLive);

    /*
    * 关闭实时展示页面
    * */
    void stopLive(IStopLive iStopLive);

    /*
    * 可开启异常心律
    * */
    void showAbNormalEcg();

    /*
    * 获取异常心律图中间数据源
    * @param abNormalShowListener
    * */
    void enableAbnormalShow(String abNormalShowListener);

    /**
     * @param date
     * @param iCompleteRRAnalyseListener 分析完成回调
     */
    void analyseRR(String date, ICompleteRRAnalyseListener iCompleteRRAnalyseListener);

    /**
     * Takes the same user flag and device address pair that DBManager uses to select stored
     * abnormal ECG records.
     */
    void clearAbNormalEcg(String userFlag, String mRecentConnDeviceAddress);

    /* *
     * 获取已保存的文件位置
     * @return
     */
    String getDataFilePath();

    /*
     * 读取设备电量
     * */
    void readBattery();

    /*
     * 读取设备运动步数
     * */
    int readStepCount();

    /*
    * 读取RSSI
    * */
     void readRSSI();

    /**
     * Returns nothing, like readBattery and readRSSI, whereas readStepCount returns an int.
     */
    void readDeviceInfo();
}
