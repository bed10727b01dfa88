/*
 * Stand-in for com.hyphenate.util.EasyUtils of the Hyphenate chat SDK: whether an activity is the only one open.
 */
package com.hyphenate.util;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public class EasyUtils {
    public static boolean isSingleActivity(Context context) {
        List<Activity> activities = ActivityUtils.getActivityList();
        return activities.size() == 1 && activities.get(0) == context;
    }
}
