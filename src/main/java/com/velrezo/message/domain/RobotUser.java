/*
 * Wraps EaseUser for a username, converting it to lower case first.
 */
package com.velrezo.message.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
