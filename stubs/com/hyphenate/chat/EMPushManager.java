/*
 * Stand-in for com.hyphenate.chat.EMPushManager of the Hyphenate chat SDK: the nickname shown in the logged-in
 * user's push notifications, kept by the in-memory chat.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMPushManager {
    private final Map<String, String> nicknames = new HashMap<>();

    public synchronized boolean updatePushNickname(String nickname) throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("User is not logged in");
        }
        nicknames.put(user, nickname);
        return true;
    }

    public void asyncUpdatePushNickname(String nickname, EMCallBack callback) {
        try {
            updatePushNickname(nickname);
            callback.onSuccess();
        } catch (HyphenateException e) {
            callback.onError(201, e.getMessage());
        }
    }
}
