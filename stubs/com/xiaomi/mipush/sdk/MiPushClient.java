// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, a vendor SDK that no registry serves): a cloud push service,
// not rebuilt. The app is never registered, so it has no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
