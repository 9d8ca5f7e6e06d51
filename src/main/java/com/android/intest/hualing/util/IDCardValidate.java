/*
 * Checks 15- and 18-character ID numbers in a fixed order: empty input, length, digits, birth
 * date, then the check character of 18-character numbers. The first failure returns its message.
 */
package com.android.intest.hualing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Chinese resident ID-card number check (GB 11643): "yes" when valid, else the reason.
 */
public class IDCardValidate {
    /**
     * One weight for each of the first 17 digits.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11: remainder 0 expects '1', and remainder 2 expects 'X'.
     */
    private static final String CODES = "10X98765432";

    public static String validate_effective(String idCard) {
        if (idCard == null || idCard.trim().length() == 0) {
            return "身份证号码不能为空。";
        }
        // Upper-casing lets a lower-case x pass as the check character.
        String id = idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // Only the last character of an 18-character number may be a non-digit.
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        // The birth date sits at characters 6-13 (18 characters) or 6-11 (15 characters).
        // Two-digit years are read as 19YY.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible days, such as month 02 with day 30.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            int year = Integer.parseInt(birth.substring(0, 4));
            if (year < 1900 || date.getTime() > System.currentTimeMillis()) {
                return "身份证生日不在有效范围。";
            }
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Every character here is a digit, checked above, so char - '0' is its value.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "yes";
    }
}
