/*
 * Shows a progress dialog that drives a serial-port download into a file and tracks its progress.
 * show() connects on an I/O thread and starts the exchange; after that, numbered messages on
 * mHandler move it through steps: start, then the file size reply, repeated history requests whose
 * data arrives through update(), then a read, stop and battery command, then success. The command
 * last written is kept so a resend can repeat it, and responseTimes counts resends until a reply
 * resets it. The views and target path are static fields set by createDialog, which must be called
 * before show().
 */
package com.cynenix.micms.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.SerialPortConnection2;
import com.cynenix.micms.connection.packets.PacketBuilder;
import com.cynenix.micms.interfaces.ICOMWatcher;
import com.cynenix.micms.util.ByteUtils;
import com.cynenix.micms.util.FileStorage;
import com.cynenix.micms.util.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;

public class CustomProgressDialog extends Dialog implements ICOMWatcher {
    /**
     * Static, so each createDialog call replaces the instance and views that every other instance
     * also uses.
     */
    private static CustomProgressDialog mInstance;

    private static ProgressBar mProgressBar;
    private static TextView mTitle;
    private static TextView mProgressMax;
    private static TextView mPercent;

    Context mContext;
    SerialPortConnection2 mSerialPortConnection = null;
    byte[] command = null;

    /**
     * Resends of the current command since the last reply; 4002 stops resending once this reaches
     * 3.
     */
    int responseTimes = 0;

    static String mDesSavedFilePath;
    static String mFileName;

    String mDesSavedFileName;

    /**
     * Expected byte count from the size reply, and bytes written so far; update() adds to
     * mProgress until it reaches mFileSize.
     */
    int mFileSize = 0;
    int mProgress = 0;

    boolean isTransmitting = false;
    boolean isSuccess = false;

    /**
     * The no-argument Handler runs its messages on the looper of the thread that created the
     * dialog, so every step here is serialized on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4001: // serial port could not be opened
                    if (!isSuccess) {
                        Toast.makeText(mContext, mContext.getString(R.string.sp_error_open_port), Toast.LENGTH_SHORT).show();
                        endFail();
                    }
                    break;

                case 4002: // resend the last command up to 3 times
                    // With responseTimes 0, 1 and 2 the command is written again, three resends in
                    // all; the next 4002 finds 3 and ends in failure.
                    if (3 > responseTimes) {
                        mSerialPortConnection.write(command);
                        responseTimes++;

                        return;
                    }
                    endFail();
                    break;

                case 4003: // current step finished, go on with the next one
                    responseTimes = 0;

                    // arg1 names the step just finished: after 4007 the stop command goes out as
                    // step 4008, after 4008 the battery command as step 4009, and finishing 4009
                    // ends the transfer as a success.
                    if (msg.arg1 == 4007) {
                        customSendMessage(4006, 4008, PacketBuilder.cmdStop);
                        return;
                    }

                    if (msg.arg1 == 4008) {
                        customSendMessage(4006, 4009, PacketBuilder.cmdBattery);
                        return;
                    }

                    if (msg.arg1 == 4009) {
                        endSuccessful();
                    }
                    break;

                case 4004: // file size received
                    responseTimes = 0;

                    byte[] bytes = (byte[]) msg.obj;
                    mFileSize = ByteUtils.parseFileSize(bytes);
                    // A size of zero or less skips the download and reports the step in arg1 as
                    // finished.
                    if (mFileSize > 0) {
                        mProgress = 0;

                        // The map runs on the main thread to reset the progress views and pick a
                        // file name from arg1's suffix; file creation and the first history
                        // request then run on a computation thread.
                        Observable.just(msg.arg1)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .map(new Function<Integer, String>() {
                                    @Override
                                    public String apply(Integer integer) {
                                        setCustomMax(mFileSize);
                                        setCustomProgress(mProgress);

                                        mDesSavedFileName = mFileName + FileStorage.fileSuffix(integer);
                                        return mDesSavedFileName;
                                    }
                                })
                                .observeOn(Schedulers.computation())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) {
                                        try {
                                            FileStorage.createFile(mDesSavedFilePath, mDesSavedFileName);
                                            command = PacketBuilder.cmdHistory;
                                            mSerialPortConnection.write(command);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // A file creation failure is routed through 9001,
                                            // which ends the transfer as failed.
                                            customSendMessage(9001, 0, null);
                                        }
                                    }
                                });
                    } else {
                        customSendMessage(4003, msg.arg1, null);
                    }
                    break;

                case 4005: // start sending command of read.
                    command = PacketBuilder.cmdRead;
                    mSerialPortConnection.write(command);
                    break;

                case 4006: // send a command for the step given in arg1
                    // isTransmitting is set true in show() only after connect() succeeds, so
                    // without a connection the dialog is closed instead.
                    if (isTransmitting) {
                        command = (byte[]) msg.obj;
                        // Records the step in arg1 on the connection before the write.
                        mSerialPortConnection.setUpgradeState(msg.arg1);
                        mSerialPortConnection.write(command);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.device_serial_port_connect_fail),
                                Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                    break;

                case 4010: // writing to the serial port failed
                    if (!isSuccess) {
                        Toast.makeText(mContext, mContext.getString(R.string.sp_error_write), Toast.LENGTH_SHORT).show();
                        endFail();
                    }
                    break;

                case 9001:
                    if (!isSuccess) {
                        endFail();
                    }
                    break;

                // 9002 and 9003 both make the alert command the one that 4002 resends; they differ
                // only in arg1, which 4002 does not read.
                case 9002:
                    command = PacketBuilder.cmdAlert;
                    customSendMessage(4002, 0, null);
                    break;

                case 9003:
                    command = PacketBuilder.cmdAlert;
                    customSendMessage(4002, -1, null);
                    break;
            }
        }
    };

    /**
     * Posts rather than calls, so the step runs later on the handler's thread after the current
     * one returns.
     */
    final void customSendMessage(int what, int n, Object obj) {
        Message msg = mHandler.obtainMessage();

        msg.what = what;
        msg.arg1 = n;
        msg.obj = obj;

        mHandler.sendMessage(msg);
    }

    final void endSuccessful() {
        isSuccess = true;
        endTransfer();
    }

    final void endFail() {
        isSuccess = false;
        endTransfer();
    }

    /**
     * dismiss() already closes the connection; the second close finds the field null and does
     * nothing.
     */
    private void endTransfer() {
        responseTimes = 0;

        dismiss();
        closeConnection();
    }

    /**
     * Removes this watcher before disconnecting and clears the field, so repeated calls are
     * harmless.
     */
    private void closeConnection() {
        if (mSerialPortConnection != null) {
            mSerialPortConnection.removeWatcher(this);
            mSerialPortConnection.disConnect();
        }

        mSerialPortConnection = null;
    }

    /**
     * Closing the dialog in any way, including cancel, also releases the serial connection.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        closeConnection();
    }

    public boolean importResult() {
        return isSuccess;
    }

    /**
     * Stores the views and the save path and base name in static fields that show(), update() and
     * the 4004 step read later.
     */
    public static CustomProgressDialog createDialog(final Context context, String desSavedFilePath, String fileName) {

        mInstance = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        mInstance.setContentView(R.layout.custom_progress_dialog);
        mInstance.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitle = mInstance.findViewById(R.id.progress_dialog_title);
        mProgressBar = mInstance.findViewById(R.id.progress_dialog_progress);
        mProgressMax = mInstance.findViewById(R.id.progress_max);
        mPercent = mInstance.findViewById(R.id.current_percent);

        mDesSavedFilePath = desSavedFilePath;
        mFileName = fileName;

        return mInstance;
    }

    /**
     * The label restarts at 0 over the new maximum; returns the static instance for chaining.
     */
    public CustomProgressDialog setCustomMax(int max) {
        mProgressBar.setMax(max);

        String mMax = 0 + "/" + max;
        mProgressMax.setText(mMax);

        return mInstance;
    }

    /**
     * The percent is rounded half up to one decimal, e.g. progress 1 of max 3 gives 0.3333 times
     * 100, about 33.33, shown as "33.3%"; a maximum of 0 shows "0%" and avoids division by zero.
     */
    public void setCustomProgress(int progress) {
        mProgressBar.setProgress(progress);

        int mMax = mProgressBar.getMax();
        String currentProgress = progress + "/" + mMax;
        mProgressMax.setText(currentProgress);

        if (mMax > 0) {
            float percent = (float) progress / (float) mMax;

            BigDecimal bigD = new BigDecimal(percent * 100);
            bigD = bigD.setScale(1, BigDecimal.ROUND_HALF_UP);
            percent = bigD.floatValue();

            currentProgress = percent + "%";
            mPercent.setText(currentProgress);
        } else {
            mPercent.setText("0%");
        }
    }

    public CustomProgressDialog setCustomTitle(String title) {
        mTitle.setText(title);
        return mInstance;
    }

    @Override
    public void show() {
        // Resets the result so importResult() reports false until the battery step finishes.
        isSuccess = false;

        mInstance.setCancelable(true);
        mInstance.setCanceledOnTouchOutside(false);

        super.show();

        // An empty save path is filtered out, so no connection is made and no command is sent.
        Observable.just(mDesSavedFilePath)
                .subscribeOn(Schedulers.io())
                .filter(new AppendOnlyLinkedArrayList.NonThrowingPredicate<String>() {
                    @Override
                    public boolean test(String s) {
                        return !StringUtils2.isEmpty(s);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Hands mHandler to the connection, which may then post messages to this
                        // dialog.
                        mSerialPortConnection = SerialPortConnection2.getInstance().attach(mContext, mHandler);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Runs on the I/O thread; on success the listener starts, the start
                        // command goes out as step 4007, and this dialog registers for incoming
                        // data.
                        if (mSerialPortConnection.connect()) {
                            isTransmitting = true;
                            mSerialPortConnection.startCOMListener();

                            customSendMessage(4006, 4007, PacketBuilder.cmdStart);
                            mSerialPortConnection.addWatcher(CustomProgressDialog.this);
                        } else {
                            isTransmitting = false;
                        }
                    }
                });
    }

    @Override
    public void update(final byte[] bytes) {
        responseTimes = 0;

        Observable.just(bytes)
                .subscribeOn(Schedulers.io())
                .map(new Function<byte[], Integer>() {
                    @Override
                    public Integer apply(byte[] bytes) throws IOException {
                        // Appends the data on an I/O thread; an IOException reaches the error
                        // consumer below, which ends the transfer as failed.
                        FileStorage.appendBytes(bytes, mDesSavedFilePath, mDesSavedFileName);
                        mProgress += bytes.length;

                        return mProgress;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        setCustomProgress(mProgress);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        // Keeps requesting history until the bytes written reach the size from the
                        // 4004 reply; then 4005 sends the read command.
                        if (result < mFileSize) {
                            command = PacketBuilder.cmdHistory;
                            mSerialPortConnection.write(command);
                        } else {
                            customSendMessage(4005, 0, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        customSendMessage(9001, 0, null);
                    }
                });
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
}
