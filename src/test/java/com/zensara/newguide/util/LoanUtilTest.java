/*
 * Checks LoanUtil's conversion between daily and monthly rates and terms, with a month counted as
 * 30 days, and the per-day and per-month repayment of principal plus simple interest.
 */
package com.zensara.newguide.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoanUtilTest {
    /**
     * The instance is shared, so each test calls init before reading any value.
     */
    private final LoanUtil loan = LoanUtil.getInstance();

    @Test
    public void dailyRateOverMonthsConvertsToDays() {
        // 3 months = 90 days; 1000 + 1000 * 0.0005 * 90 = 1045.
        loan.init(1000, 3, "月", 0.0005f, "日");
        assertEquals(0.0005f, loan.dayInterest(), 1e-7);
        assertEquals(0.015f, loan.monthInterest(), 1e-7);
        assertEquals(1045f / 90, loan.dayPayment(), 0.001);
        assertEquals(1045f / 3, loan.monthPayment(), 0.001);
    }

    @Test
    public void monthlyRateOverDaysConvertsToADailyRate() {
        // 0.009 a month = 0.0003 a day; 3000 + 3000 * 0.0003 * 15 = 3013.5 over half a month.
        loan.init(3000, 15, "天", 0.009f, "月");
        assertEquals(0.0003f, loan.dayInterest(), 1e-7);
        assertEquals(0.009f, loan.monthInterest(), 1e-7);
        // 3013.5 over 15 days is 200.9 a day, and a month is twice the 15-day term, so 6027.
        assertEquals(200.9f, loan.dayPayment(), 0.001);
        assertEquals(6027f, loan.monthPayment(), 0.01);
    }
}
