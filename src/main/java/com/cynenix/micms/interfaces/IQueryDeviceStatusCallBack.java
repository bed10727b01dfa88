/*
 * Callback delivering DeviceStatusInfo when a status query succeeds, or reporting failure.
 */
package com.cynenix.micms.interfaces;

import com.cynenix.micms.bean.DeviceStatusInfo;

public interface IQueryDeviceStatusCallBack {

    void onSuccess(DeviceStatusInfo info);

    void onFail();
}
