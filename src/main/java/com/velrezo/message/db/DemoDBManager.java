package com.velrezo.message.db;

import com.velrezo.message.manager.MessageInfoSPManager;

/**
 * The chat data kept on the device for the logged-in user.
 */
public class DemoDBManager {
    private static final DemoDBManager instance = new DemoDBManager();

    public static DemoDBManager getInstance() {
        return instance;
    }

    /**
     * Closes the previous user's data before another user logs in: their nickname and avatar go.
     */
    public synchronized void closeDB() {
        MessageInfoSPManager.getInstance().removeCurrentUserInfo();
    }
}
