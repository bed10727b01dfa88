package com.cynenix.micms.interfaces;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Serial-port link; replies and progress are posted to the Handler given to init.
 */
public interface ICOMConnection extends IConnection {

    ICOMConnection init(Context context, Handler handler);

    boolean connect();

    void startCOMListener();

    void write(byte[] content);

    void startUpgrade(File file);

    void upgrading();

    void reUpgradeLastFrame();
}
