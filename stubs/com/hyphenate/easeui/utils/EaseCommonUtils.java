/*
 * Stand-in for com.hyphenate.easeui.utils.EaseCommonUtils of EaseUI (the Hyphenate chat UI library, never
 * published): a big-expression message is a text message naming the expression, marked by two attributes.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {
    public static EMMessage createExpressionMessage(String toChatUsername, String expressionName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressionName + "]", toChatUsername);
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        message.setAttribute("em_is_big_expression", true);
        return message;
    }
}
