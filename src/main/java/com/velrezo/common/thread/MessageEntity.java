package com.velrezo.common.thread;

import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The messages of one thread that wait to be handled, each with its key and listener. A message
 * whose key was removed is no longer handed to its listener.
 */
public class MessageEntity {
    private int nextId;
    private final Map<Integer, String> keys = new HashMap<>();
    private final Map<Integer, HandleListener> listeners = new HashMap<>();

    /**
     * A message to send that carries the caller's message in obj.
     */
    public synchronized Message obtainMessage(Message message, String key, HandleListener listener) {
        int id = nextId++;
        keys.put(id, key);
        listeners.put(id, listener);
        return Message.obtain(null, id, message);
    }

    /**
     * The listener of a message that has come, or null if its key was removed.
     */
    public synchronized HandleListener takeMessage(Message msg) {
        keys.remove(msg.what);
        return listeners.remove(msg.what);
    }

    public synchronized void removeMessage(String key) {
        Iterator<Map.Entry<Integer, String>> it = keys.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> e = it.next();
            if (e.getValue().equals(key)) {
                listeners.remove(e.getKey());
                it.remove();
            }
        }
    }
}
