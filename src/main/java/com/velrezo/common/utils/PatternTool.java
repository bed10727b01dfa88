package com.velrezo.common.utils;

import java.util.regex.Pattern;

/**
 * Checks and masks of phone numbers and identity card numbers.
 */
public class PatternTool {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,10}$|^[A-Za-z][A-Za-z ]{1,29}$");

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

    /** A person's name: 2 to 10 Chinese characters, or Latin letters and spaces. */
    public static boolean isName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /** The identity card number with all but its first 6 and last 4 characters masked. */
    public static String settingID(String idCard) {
        if (idCard == null || idCard.length() < 10) {
            return idCard;
        }
        return idCard.substring(0, 6) + "********" + idCard.substring(idCard.length() - 4);
    }
}
