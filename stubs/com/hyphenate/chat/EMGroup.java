/*
 * Stand-in for com.hyphenate.chat.EMGroup of the Hyphenate chat SDK: a chat group; the first member is its owner.
 */
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {
    final Set<String> members = new LinkedHashSet<>();

    public String getOwner() {
        return members.isEmpty() ? null : members.iterator().next();
    }
}
