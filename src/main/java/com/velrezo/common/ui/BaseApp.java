package com.velrezo.common.ui;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the app: keeps the application context where code without a Context of its
 * own reads it.
 */
public class BaseApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
