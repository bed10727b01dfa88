/*
 * Wraps the Easemob client for the app. init sets up EaseUI and listens for headset plug
 * broadcasts. The logged-in user's name, nickname and avatar are stored in MessageInfoSPManager,
 * and logout clears them once the client confirms. UserProfileManager reads and writes those
 * stored values and holds no state of its own.
 */
package com.velrezo.message.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.velrezo.message.manager.MessageInfoSPManager;
import com.velrezo.message.receiver.HeadsetReceiver;

/**
 * The chat service (Easemob) of the app: set up at the start, the logged-in user's chat profile,
 * and logout.
 */
public class HxIMHelper {
    private static HxIMHelper instance;

    private UserProfileManager userProfileManager;

    private HxIMHelper() {
    }

    /**
     * The instance is created on first use, and synchronized keeps two threads from creating two
     * instances.
     */
    public static synchronized HxIMHelper getInstance() {
        if (instance == null) {
            instance = new HxIMHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EaseUI.getInstance().init(context);
        // Each call registers a new receiver, so calling init twice registers two receivers.
        context.registerReceiver(new HeadsetReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * Created on first request and then shared; synchronized for the same reason as getInstance.
     */
    public synchronized UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }

    public void setCurrentUserName(String username) {
        MessageInfoSPManager.getInstance().setCurrentUserName(username);
    }

    /**
     * Logs out of the chat service and forgets the user's chat profile; callback may be null.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The stored user info is removed only on success; after an error it stays. The caller's
        // callback, when given, hears success, errors and progress.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                MessageInfoSPManager.getInstance().removeCurrentUserInfo();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * The logged-in user's nickname and avatar, as the chat shows them.
     */
    public static class UserProfileManager {
        public void updateCurrentUserNickName(String nickName) {
            MessageInfoSPManager.getInstance().setCurrentUserNick(nickName);
        }

        public EaseUser getCurrentUserInfo() {
            // A new EaseUser is built from the stored values on each call, so it shows the latest
            // nickname written by updateCurrentUserNickName.
            EaseUser user = new EaseUser(MessageInfoSPManager.getInstance().getCurrentUsername());
            user.setNickname(MessageInfoSPManager.getInstance().getCurrentUserNick());
            user.setAvatar(MessageInfoSPManager.getInstance().getCurrentUserAvatar());
            return user;
        }
    }
}
