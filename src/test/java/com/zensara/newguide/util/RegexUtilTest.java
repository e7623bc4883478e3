/*
 * Checks that isIDNumber accepts 18-character numbers only with a valid check character,
 * lower-case x included, and a real birth date, and accepts 15-digit numbers only with a real
 * date.
 */
package com.zensara.newguide.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegexUtilTest {

    @Test
    public void idNumberNeedsCheckDigitAndRealBirthDate() {
        assertTrue(RegexUtil.isIDNumber("110105200002291235"));
        assertTrue(RegexUtil.isIDNumber("11010519491231002x"));
        assertFalse(RegexUtil.isIDNumber("110105200002291234"));
        // 2001 has no 29 February, while 2000 in the first case does.
        assertFalse(RegexUtil.isIDNumber("110105200102291232"));
        assertTrue(RegexUtil.isIDNumber("110105491231002"));
        assertFalse(RegexUtil.isIDNumber("110105490231002"));
        assertFalse(RegexUtil.isIDNumber("11010549123100"));
    }
}
