/*
 * Stand-in for com.hyphenate.chat.EMGroupReadAck of the Hyphenate chat SDK: a read receipt of a group message.
 * The in-memory chat of this stand-in sends none.
 */
package com.hyphenate.chat;

public class EMGroupReadAck {
}
