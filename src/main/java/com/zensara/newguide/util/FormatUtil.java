package com.zensara.newguide.util;

import java.util.Locale;

/**
 * Number formatting for amounts.
 */
public class FormatUtil {

    /**
     * Two decimals, for example 1234.5 becomes "1234.50".
     */
    public static String format(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
