/*
 * Keeps app-wide settings in the SharedPreferences file setting_sp_info through one lazily built
 * instance: a first-run flag under a fixed key, and a per-visit boolean stored under the visit id
 * itself.
 */
package com.velrezo.common.sp;

import com.blankj.utilcode.util.SPUtils;

public class SettingSPManager {

    private static String NOT_FIRST = "NOT_FIRST";

    private static volatile SettingSPManager instance;
    private SPUtils settingInfoUtil;

    private SettingSPManager() {
        settingInfoUtil = SPUtils.getInstance("setting_sp_info");
    }

    public static SettingSPManager getInstance() {
        if (instance == null) {
            synchronized (SettingSPManager.class) {
                if (instance == null) {
                    instance = new SettingSPManager();
                }
            }
        }
        return instance;
    }

    public boolean getNotFirst() {
        return settingInfoUtil.getBoolean(NOT_FIRST);
    }

    public void setNotFirst(boolean notFirst) {
        settingInfoUtil.put(NOT_FIRST, notFirst);
    }

    /**
     * The visit id is the key itself, so it shares the file with NOT_FIRST; an id never written
     * reads as false.
     */
    public boolean isNotShowElectronRecord(String visitId) {
        return settingInfoUtil.getBoolean(visitId);
    }

    public void setNotShowElectronRecord(String visitId, boolean notShow) {
        settingInfoUtil.put(visitId, notShow);
    }

    /**
     * Erases every key in setting_sp_info, the first-run flag as well as all per-visit flags.
     */
    public void clear() {
        settingInfoUtil.clear();
    }
}
