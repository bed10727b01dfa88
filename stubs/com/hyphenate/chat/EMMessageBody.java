/*
 * Stand-in for com.hyphenate.chat.EMMessageBody of the Hyphenate chat SDK: the content of a message.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
