// Stand-in for OPPO/Heytap push (com.heytap.msp.push, a vendor SDK that no registry serves): a cloud push
// service, not rebuilt. init registers nothing.
package com.heytap.msp.push;

import android.content.Context;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }
}
