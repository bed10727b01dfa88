/*
 * Routes delayed work to four places: a background HandlerThread, the Looper of whichever thread
 * first calls getInstance, an audio HandlerThread, and a five-thread pool reached through a
 * scheduling HandlerThread. Keyed messages are wrapped by a per-queue MessageEntity together with
 * their HandleListener; on delivery the handler takes the listener back and passes it the original
 * Message carried in obj. Plain Runnables go straight to the matching Handler and are cancelled
 * with the matching remove method. Each Handler sets its own thread's priority by posting a task
 * to itself at construction.
 */
package com.velrezo.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.mars.xlog.Logging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 任务分发
 */
public class Dispatch {

    private static String TAG = Dispatch.class.getSimpleName();
    private static Dispatch dispatch;

    /**
     * Five worker threads; work reaches them only through mExecutorsHandler, never by direct
     * submission.
     */
    private ExecutorService mExecutorService;
    /**
     * One MessageEntity per keyed queue, so a delivered wrapper is looked up only in the entity of
     * the handler that received it.
     */
    private MessageEntity mUiMessage;
    private MessageEntity mHandlerThreadMessage;
    private MessageEntity mAudioMessage;

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private Handler mExecutorsHandler;
    private HandlerThread mExecutorsThread;

    private Handler mUiHandler;
    private HandlerThread mAudioHandlerThread;
    private Handler mAudioHandler;

    private Dispatch() {
        mExecutorService = Executors.newFixedThreadPool(5);
        mUiMessage = new MessageEntity();
        mHandlerThreadMessage = new MessageEntity();
        mAudioMessage = new MessageEntity();
        // The audio thread below gets the same name; Android allows duplicate thread names.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Recovers the listener registered with this wrapper; when none comes back the
                // message is logged and dropped.
                HandleListener listener = mHandlerThreadMessage.takeMessage(msg);
                if (listener != null) {
                    Logging.v(TAG, "handle " + msg.toString() + ",what=" + msg.what + ",listener=" + listener);
                    // The caller's own Message travels in the wrapper's obj, so listeners never
                    // see the wrapper.
                    listener.handleMessage((Message) msg.obj);
                } else {
                    Logging.e(TAG, "listener is null");
                }
            }
        };

        // setThreadPriority acts on the calling thread, so posting to the handler is how this
        // HandlerThread changes its own priority; lower numbers mean higher priority.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(-4);
            }
        });

        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // the first getInstance call must happen on a Looper thread, normally the main thread, or
        // this throws.
        mUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                HandleListener listener = mUiMessage.takeMessage(msg);
                if (listener != null) {
                    listener.handleMessage((Message) msg.obj);
                }
            }
        };

        // Raises the priority of that Looper's thread, which is the first caller's thread, not a
        // new one.
        mUiHandler.post(() -> android.os.Process.setThreadPriority(-8));

        mExecutorsThread = new HandlerThread("ExecutorsThread");
        mExecutorsThread.start();
        mExecutorsHandler = new Handler(mExecutorsThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the hand-off happens here; once the task is passed to the pool,
                // removeRunnableByExecutors can no longer cancel it.
                mExecutorService.execute((Runnable) msg.obj);
            }
        };
        // THREAD_PRIORITY_BACKGROUND (10) is a low background priority.
        mExecutorsHandler.post(() -> android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND));

        mAudioHandlerThread = new HandlerThread(TAG);
        mAudioHandlerThread.start();
        mAudioHandler = new Handler(mAudioHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                HandleListener listener = mAudioMessage.takeMessage(msg);
                if (listener != null) {
                    listener.handleMessage((Message) msg.obj);
                }
            }
        };

        mAudioHandler.post(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(-8);
            }
        });
    }

    /**
     * The first call builds and starts three HandlerThreads and the pool; later calls return the
     * same object.
     */
    public static Dispatch getInstance() {
        if (dispatch == null) {
            dispatch = new Dispatch();
        }
        return dispatch;
    }

    /**
     * 发送消息
     *
     * @param message 消息对象
     * @param key     消息唯一标识key
     * @param listener 处理消息的HandleListener
     */
    public void sendMessage(Message message, String key, HandleListener listener) {
        // Zero delay, so the message runs as soon as the background Looper reaches it.
        sendMessageDelayed(message, 0, key, listener);
    }

    /**
     * 延迟发送消息
     *
     * @param message             消息对象
     * @param delayMilliles       延迟时间
     * @param key     消息唯一标识key
     * @param listener 处理消息的HandleListener
     */
    public void sendMessageDelayed(Message message, long delayMilliles, String key, HandleListener listener) {
        // A missing listener drops the message silently, whereas the UI and audio variants log it.
        if (listener == null) {
            return;
        }

        Message msg = mHandlerThreadMessage.obtainMessage(message, key, listener);
        // isSend is false when the Looper is quitting; it is only logged, not returned.
        boolean isSend = mHandler.sendMessageDelayed(msg, delayMilliles);
        Logging.v(TAG, "sendMessageDelayed " + delayMilliles + "ms ," + key + ", " + isSend + "," + message.toString() +
                ",what=" + message.what);
    }

    /**
     * 延迟发送消息到主线程
     *
     * @param message             消息对象
     * @param delayMilliles       延迟时间
     * @param key     消息唯一标识key
     * @param listener 处理消息的HandleListener
     */
    public void sendMessageDelayedUiThread(Message message, long delayMilliles, String key, HandleListener listener) {
        if (listener == null) {
            Logging.e(TAG, key + " : HandleListener is null");
            return;
        }

        Message msg = mUiMessage.obtainMessage(message, key, listener);
        mUiHandler.sendMessageDelayed(msg, delayMilliles);
    }

    /**
     * 延迟发送消息到音频线程
     *
     * @param message             消息对象
     * @param delayMilliles       延迟时间
     * @param key     消息唯一标识key
     * @param listener 处理消息的HandleListener
     */
    public void sendMessageDelayedAudioThread(Message message, long delayMilliles, String key, HandleListener listener) {
        if (listener == null) {
            Logging.e(TAG, key + " : HandleListener is null");
            return;
        }

        Message msg = mAudioMessage.obtainMessage(message, key, listener);
        mAudioHandler.sendMessageDelayed(msg, delayMilliles);
    }

    /**
     * 移除指定key的消息
     *
     * @param key
     */
    public void removeMessage(String key) {
        // The key is removed from all three keyed queues, so reusing one key across queues cancels
        // it in each.
        mHandlerThreadMessage.removeMessage(key);
        mAudioMessage.removeMessage(key);
        mUiMessage.removeMessage(key);
    }

    /**
     * 延迟运行Runnable
     *
     * @param r            Runnable
     * @param delayMillies 延迟时间
     */
    public void postDelayed(Runnable r, long delayMillies) {
        Logging.v(TAG, "postDelayed delay=" + delayMillies + ",runable class=" + r.toString());
        // Runs on the background HandlerThread itself, not the pool, so a long task delays keyed
        // messages queued there.
        mHandler.postDelayed(r, delayMillies);
    }

    /**
     * 移除Runnable
     *
     * @param r Runnable
     */
    public void removeRunnable(Runnable r) {
        Logging.v(TAG, "removeRunnable runable class=" + r.toString());
        // removeCallbacks matches by object identity, so the same Runnable instance that was
        // posted must be passed; a task already running is not stopped.
        mHandler.removeCallbacks(r);
    }

    /**
     * 延迟运行Runnable, 在主线程运行
     *
     * @param r
     * @param delayMillies
     */
    public void postDelayedByUIThread(Runnable r, long delayMillies) {
        // Runs on the Looper captured when the instance was built.
        mUiHandler.postDelayed(r, delayMillies);
    }

    /**
     * 从主线程移除运行Runnable
     *
     * @param r
     */
    public void removeRunnableByUIThread(Runnable r) {
        mUiHandler.removeCallbacks(r);
    }

    /**
     * 音频线程延迟运行任务
     *
     * @param r
     * @param delayMillies
     */
    public void postDelayByAudioThread(Runnable r, long delayMillies) {
        mAudioHandler.postDelayed(r, delayMillies);
    }

    /**
     * Audio线程移除任务
     *
     * @param r
     */
    public void removeRunnableByAudioThread(Runnable r) {
        mAudioHandler.removeCallbacks(r);
    }

    /**
     * 运行Runnable
     *
     * @param r Runnable
     */
    public void postRunnableByExecutors(Runnable r, long delayMillies) {
        // After the delay ExecutorsThread hands r, carried in obj, to the thread pool in
        // handleMessage.
        mExecutorsHandler.sendMessageDelayed(mExecutorsHandler.obtainMessage(0, r), delayMillies);
    }

    /**
     * 移除Runnable
     *
     * @param r Runnable
     */
    public void removeRunnableByExecutors(Runnable r) {
        // what 0 and the identity of r select the pending messages; tasks already handed to the
        // pool are unaffected.
        mExecutorsHandler.removeMessages(0, r);
    }
}
