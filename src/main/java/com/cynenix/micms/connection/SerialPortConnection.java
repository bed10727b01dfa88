/*
 * Imports a file from a device over the serial port held by SerialPortConnection2, as a
 * process-wide singleton. start opens the port, starts its listener, posts the start command to
 * ConnectionHandler and registers as watcher. Each update appends the received bytes to fileName
 * under filePath, reports progress, and asks for more until totalLength bytes have arrived. It
 * then posts completion, or posts an error if the append fails. succeed and fail reset the retry
 * count and disconnect the port before calling the import listener.
 */
package com.cynenix.micms.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.packets.PacketBuilder;
import com.cynenix.micms.interfaces.ICOMWatcher;
import com.cynenix.micms.interfaces.IFileImportListener;
import com.cynenix.micms.util.FileStorage;

import java.io.IOException;

public class SerialPortConnection implements ICOMWatcher {

    /**
     * Static, so a value set through the setters holds for every later import until it is changed.
     */
    static String preFileName;
    static String filePath;
    private static volatile SerialPortConnection instance;
    byte[] command = null;
    int retryCount = 0;
    /**
     * start does not reset totalLength or receivedLength.
     */
    int totalLength = 0;
    int receivedLength = 0;
    boolean connected = false;
    boolean success = false;
    Context context;
    String fileName;
    private IFileImportListener importListener;
    private Handler handler = new ConnectionHandler(this);

    private SerialPortConnection(Context context) {
        this.context = context;
    }

    final void postMessage(int what, int arg1, Object obj) {

        final Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        handler.sendMessage(message);
    }

    final void fail(String message) {
        success = false;
        reset();

        // importListener must already be set, because it is called without a null check.
        importListener.result(success, message);
    }

    final void succeed() {
        success = true;
        reset();

        importListener.result(success, "");
    }

    private void reset() {
        retryCount = 0;
        disconnect();
    }

    private void disconnect() {

        if (SerialPortConnection2.getInstance() != null) {
            SerialPortConnection2.getInstance().removeWatcher(this);
            SerialPortConnection2.getInstance().disConnect();
        }
    }

    /**
     * Double-checked locking on the volatile field. Only the context from the first call is kept;
     * later ones are ignored.
     */
    public static SerialPortConnection getInstance(Context context) {
        if (instance == null) {
            synchronized (SerialPortConnection.class) {
                if (instance == null) {
                    instance = new SerialPortConnection(context);
                }
            }
        }
        return instance;
    }


    /**
     * The setters return instance for chaining. That is this object, because the constructor is
     * private and only getInstance creates one.
     */
    public SerialPortConnection setFilePath(String filePath) {
        SerialPortConnection.filePath = filePath;
        return instance;
    }

    public SerialPortConnection setImportListener(IFileImportListener importListener) {
        this.importListener = importListener;
        return instance;
    }

    public SerialPortConnection setPreFileName(String preFileName) {
        SerialPortConnection.preFileName = preFileName;
        return instance;
    }

    public void start() {
        success = false;
        connected = false;

        // attach hands the handler to the port. The watcher is added only after connecting and
        // posting the start command.
        if (SerialPortConnection2.getInstance().attach(context, handler).connect()) {
            connected = true;
            SerialPortConnection2.getInstance().startCOMListener();
            postMessage(4006, 4007, PacketBuilder.cmdStart);
            SerialPortConnection2.getInstance().addWatcher(this); //创建对象后添加到观察者；
        } else {
            // importListener must be set before start, because an open failure is reported
            // directly.
            importListener.result(success, context.getString(R.string.sp_error_open_port));

        }
    }

    @Override
    public void update(byte[] data) {
        // Any incoming data resets the retry count.
        retryCount = 0;
        try {
            FileStorage.appendBytes(data, filePath, fileName);
            receivedLength += data.length;
            importListener.progress(receivedLength, totalLength);

            // For example, with 4096 bytes expected and 1024 received so far, cmdHistory is
            // written again to request the next chunk.
            if (receivedLength < totalLength) {
                command = PacketBuilder.cmdHistory;
                SerialPortConnection2.getInstance().write(command);
            } else {
                postMessage(4005, 0, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An append failure is posted with the exception message instead of being thrown.
            postMessage(4011, 0, e.getMessage());
        }
    }
}
