/*
 * Validates an 18-character ID number. Each of the first 17 digits is multiplied by its weight,
 * the products are summed, and sum % 11 picks the expected last character from CHECK_CODES.
 */
package com.lanrenia.welfareh5sdk.utils;

/**
 * 18 位身份证号校验：前 17 位数字，最后一位为按权重算出的校验码（0-9 或 X）
 */
public class IDVerifyUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean judgeId(String id) {
        // The pattern rejects null, wrong lengths and a lowercase x.
        if (id == null || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a remainder of 0 expects '1', and a remainder of 2 expects 'X'.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
