package com.velrezo.common.thread;

import android.os.Message;

/**
 * Description: 消息回调接口
 */
public interface HandleListener {

    /**
     * 处理消息
     *
     * @param message 消息对象
     */
    void handleMessage(Message message);
}
