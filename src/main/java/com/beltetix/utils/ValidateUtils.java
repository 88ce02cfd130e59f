/*
 * Checks the format of mainland mobile numbers and resident ID numbers; 18-character IDs also have
 * their check character verified.
 */
package com.beltetix.utils;

public class ValidateUtils {
    /**
     * Weights for the first 17 ID digits; the weighted sum mod 11 indexes ID_CHECK_CODES for the
     * expected last character, for example remainder 2 gives X.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 手机号码：1[3-9]开头的11位数字
     */
    public static boolean isMobile(String mobile) {
        // A null argument throws NullPointerException here.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 身份证号码：15位数字，或18位（末位为校验码）
     */
    public static boolean isCardId(String cardId) {
        // A 15-digit number passes on format alone, with no check character.
        if (cardId.matches("\\d{15}")) {
            return true;
        }
        if (!cardId.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardId.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(cardId.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
