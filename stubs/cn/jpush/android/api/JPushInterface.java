// Stand-in for the JPush Android client (cn.jpush.android.api, a vendor SDK that no registry serves): a cloud
// push service, not rebuilt. Nothing registers with a push server, so no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
