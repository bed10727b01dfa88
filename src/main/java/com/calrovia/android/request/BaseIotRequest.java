/*
 * Base for the IoT requests: the constructor sets the domain from IotConfig.IOT_DOMAIN at
 * construction, so reassigning that field affects only requests built afterwards.
 */
package com.calrovia.android.request;

import com.calrovia.weidong.lzsimplenetlibs.request.Callback2;

public abstract class BaseIotRequest extends Callback2 {
	public BaseIotRequest() {
		setDomain(IotConfig.IOT_DOMAIN);
	}
}
