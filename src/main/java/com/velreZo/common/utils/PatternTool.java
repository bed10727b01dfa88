package com.velrezo.common.utils;

import java.util.regex.Pattern;

/**
 * Checks and masks of phone numbers and identity card numbers.
 */
public class PatternTool {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PatternTool() {
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** An 18-character identity card number whose check character is right. */
    public static boolean isIDCardNo(String idCard) {
        return RegexUtils.isIdCard(idCard);
    }

    /** The number with its middle four digits masked: 138****0000. */
    public static String settingPhone(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
