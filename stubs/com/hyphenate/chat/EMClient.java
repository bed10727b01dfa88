/*
 * Stand-in for com.hyphenate.chat.EMClient of the Hyphenate (Easemob) chat SDK, io.hyphenate:hyphenate-chat, whose
 * native library (built for Android's libc) does not load on the JVM. The chat server is replaced by memory in
 * this process: a user's first login registers them with that password, later logins check it; callbacks run at
 * once, on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                code = 101;
                error = "Invalid user name";
            } else if (currentUser != null && !currentUser.equals(username)) {
                code = 200;
                error = "The user is already logged in";
            } else if (!passwords.computeIfAbsent(username, u -> password).equals(password)) {
                code = 202;
                error = "Username or password is wrong";
            } else {
                currentUser = username;
            }
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
