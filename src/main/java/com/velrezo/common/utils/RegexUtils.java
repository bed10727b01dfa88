package com.velrezo.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression checks and extractions.
 */
public class RegexUtils {

    private static final Pattern ID_CARD = Pattern.compile("^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private RegexUtils() {
    }

    /** An 18-character identity card number whose last character is the right check character. */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /** The first run of digits in text ("剩余 9次" -> "9"), or "" if there is none. */
    public static String getNum(String text) {
        Matcher m = Pattern.compile("\\d+").matcher(text);
        return m.find() ? m.group() : "";
    }
}
