/*
 * Stand-in for com.hyphenate.easeui.model.EaseAtMessageHelper of EaseUI (the Hyphenate chat UI library, never
 * published): the "@" mentions of a text. A mention counts only for a member picked in an @ list, and the app
 * has no such list, so none is picked; "@all" mentions everyone.
 */
package com.hyphenate.easeui.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();
    private final List<String> pickedUsers = new ArrayList<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public boolean containsAtUsername(String content) {
        return !getAtMessageUsernames(content).isEmpty();
    }

    public boolean containsAtAll(String content) {
        return content.contains("@all");
    }

    public List<String> getAtMessageUsernames(String content) {
        List<String> users = new ArrayList<>();
        for (String user : pickedUsers) {
            if (content.contains("@" + user)) {
                users.add(user);
            }
        }
        return users;
    }

    public JSONArray atListToJsonArray(List<String> users) {
        return new JSONArray(users);
    }
}
