/*
 * Works out the app's folder paths on external storage once, in a static initializer: a cache root
 * under "/tjmcare/patient", with xlog and oom folders below it, each empty when the level above is
 * empty. getPath builds the img folder path on every call and tries to create the folder.
 */
package com.velrezo.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 路径
 */
public class PathUtils {

    private static final String CACHE_PATH = "/tjmcare/patient";
    private static final String IMG = "/tjmcare/img";


    private static final String XLOG = "/xlog";
    private static final String OOM = "/oom";
    private static String root =  Environment.getExternalStorageDirectory().getPath();
    private static String cacheRoot;
    private static String xlogPath;
    private static String oomPath;

    static {
        // With root R, cacheRoot is R + "/tjmcare/patient" and xlogPath is R +
        // "/tjmcare/patient/xlog".
        if(root.isEmpty()){
            cacheRoot = "";
        }else{
            cacheRoot = root + CACHE_PATH;
        }

        if(cacheRoot.isEmpty()){
            xlogPath = "";
            oomPath = "";
        }else{
            xlogPath = cacheRoot + XLOG;
            oomPath = cacheRoot + OOM;
        }
    }

    public static String getPath(){
        String mPath = Environment.getExternalStorageDirectory() + IMG;
        File fs = new File(mPath);
        // mkdirs returns false when the folder already exists or cannot be made; the path is
        // returned either way.
        if (fs.mkdirs()) {

        }
        return mPath;
    }

    public static String getRoot() {
        return root;
    }

    public static String getCacheRoot() {
        return cacheRoot;
    }

    public static String getXlogPath() {
        return xlogPath;
    }

    public static String getOomPath() {
        return oomPath;
    }
}
