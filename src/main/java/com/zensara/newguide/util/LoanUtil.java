package com.zensara.newguide.util;

/**
 * Simple-interest loan figures. A month counts as 30 days, so a daily and a monthly rate convert
 * into each other, and so do terms in days and in months. The total repaid is the amount plus its
 * interest over the whole term; the average payment is that total spread over the term's days or
 * months.
 */
public class LoanUtil {
    private static final int DAYS_OF_MONTH = 30;
    private static final LoanUtil INSTANCE = new LoanUtil();

    private float amount;
    private float days;
    private double dayRate;

    private LoanUtil() {
    }

    public static LoanUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @param amount   borrowed amount
     * @param term     length of the term
     * @param termType "天" for days, "月" for months
     * @param rate     interest rate as a fraction, for example 0.0005
     * @param rateType "日" for a daily rate, "月" for a monthly one
     */
    public void init(float amount, float term, String termType, float rate, String rateType) {
        this.amount = amount;
        this.days = "月".equals(termType) ? term * DAYS_OF_MONTH : term;
        this.dayRate = "月".equals(rateType) ? (double) rate / DAYS_OF_MONTH : rate;
    }

    /**
     * 日利率, as a fraction.
     */
    public float dayInterest() {
        return round(dayRate);
    }

    /**
     * 月利率, as a fraction.
     */
    public float monthInterest() {
        return round(dayRate * DAYS_OF_MONTH);
    }

    /**
     * 还款总额: the amount plus the interest of every day of the term.
     */
    private float totalPayment() {
        return (float) (amount + amount * dayRate * days);
    }

    /**
     * 日均还款.
     */
    public float dayPayment() {
        return totalPayment() / days;
    }

    /**
     * 月均还款.
     */
    public float monthPayment() {
        return totalPayment() / (days / DAYS_OF_MONTH);
    }

    /**
     * Keeps six decimals, so a rate converted between days and months carries no float noise.
     */
    private static float round(double value) {
        return (float) (Math.round(value * 1e6) / 1e6);
    }
}
