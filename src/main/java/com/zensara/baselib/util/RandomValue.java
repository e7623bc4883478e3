package com.zensara.baselib.util;

import java.util.Random;

/**
 * Random lines for the marquees.
 */
public class RandomValue {
    private static final String[] PHONE_PREFIXES = {"130", "133", "135", "137", "138", "139", "150", "152",
            "155", "158", "176", "177", "180", "183", "186", "188", "189"};
    private static final Random RANDOM = new Random();

    /**
     * One line such as "用户138****6021成功借款12000元": a masked phone number and an amount of
     * 1000 to 50000 in steps of 500.
     */
    public static String getRandomLoanInfo() {
        String phone = PHONE_PREFIXES[RANDOM.nextInt(PHONE_PREFIXES.length)] + "****"
                + String.format("%04d", RANDOM.nextInt(10000));
        int amount = (RANDOM.nextInt(99) + 2) * 500;
        return "用户" + phone + "成功借款" + amount + "元";
    }
}
