/*
 * Stand-in for com.hyphenate.chat.EMPushManager of the Hyphenate chat SDK: the nickname of the logged-in user's
 * push notifications; with no push here, an update only needs a user logged in to the in-memory chat.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMPushManager {
    public boolean updatePushNickname(String nickname) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("User is not logged in");
        }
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
