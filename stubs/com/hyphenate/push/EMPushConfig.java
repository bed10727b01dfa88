/*
 * Stand-in for com.hyphenate.push.EMPushConfig of the Hyphenate chat SDK: the push settings of the app; it has
 * none here.
 */
package com.hyphenate.push;

public class EMPushConfig {
}
