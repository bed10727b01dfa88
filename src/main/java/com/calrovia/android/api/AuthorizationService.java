package com.calrovia.android.api;

import com.calrovia.android.api.callback.AuthorizationCallback;
import com.calrovia.android.api.model.AuthorizeRequest;

public interface AuthorizationService {
	
	void authorize(AuthorizeRequest authorizeRequest,AuthorizationCallback callback);
	
	/**
	 * 设置开发者appId，appKey
	 * @param appId
	 * @param appKey
	 */
	void setAppInfo(String appId, String appKey);
	
	/**
	 * 设置当前登录用户的用户信息
	 * @param userId
	 * @param userName
	 */
	void setUserInfo(String userId, String userName);
}
