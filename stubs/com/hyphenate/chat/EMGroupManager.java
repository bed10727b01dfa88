/*
 * Stand-in for com.hyphenate.chat.EMGroupManager of the Hyphenate chat SDK: the groups of the in-memory chat. A
 * user who opens a group's conversation becomes a member, and receives what is sent to the group from then on.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();

    /** The groups are in memory already. */
    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    synchronized EMGroup join(String groupId, String user) {
        EMGroup group = groups.computeIfAbsent(groupId, id -> new EMGroup());
        group.members.add(user);
        return group;
    }
}
