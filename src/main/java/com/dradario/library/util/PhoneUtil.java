/*
 * Matches the whole string, so "19" followed by nine more digits passes, while 12 digits, a
 * leading plus sign or a second digit below 3 fail; null returns false.
 */
package com.dradario.library.util;

import java.util.regex.Pattern;

/**
 * Checks phone numbers.
 */
public final class PhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * True for a mainland China mobile number: 11 digits, a 1 and then 3 to 9. The number must
     * hold no spaces or separators.
     */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
