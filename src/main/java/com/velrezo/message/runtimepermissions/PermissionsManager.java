/*
 * Keeps the latest grant or denial for each permission name in one shared instance, filled from
 * permission request results.
 */
package com.velrezo.message.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The answers the user gave to the chat's permission requests.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();
    private final Map<String, Permissions> results = new HashMap<>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // The loop stops at the shorter array, so unmatched entries are ignored. A permission seen
        // again overwrites its earlier answer.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            // Any result other than PERMISSION_GRANTED is stored as denied.
            this.results.put(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
        }
    }
}
