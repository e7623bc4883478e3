package com.zensara.baselib.bean;

/**
 * The SMS code sent to the phone.
 */
public class SmsBean {
    private String smsCode;

    public String getSmsCode() {
        return smsCode;
    }
}
