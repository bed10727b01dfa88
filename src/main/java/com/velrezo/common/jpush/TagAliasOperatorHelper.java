package com.velrezo.common.jpush;

import android.content.Context;

import com.tencent.mars.xlog.Logging;

import java.util.Set;

/**
 * Sets, replaces or deletes the push alias and tags of this device, one numbered request at a
 * time. The push service this would hand them to is not in this build: the request is logged.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    public static int sequence = 1;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        Logging.d(TAG, "request " + sequence + ": " + bean);
    }

    /** action: 1 add, 2 set, 3 delete. */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "action=" + action + ", alias=" + alias + ", tags=" + tags + ", isAliasAction=" + isAliasAction;
        }
    }
}
