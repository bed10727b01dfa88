/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: styles the status bar.
 */
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    private ImmersionBar() {
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        return this;
    }

    public void init() {
    }
}
