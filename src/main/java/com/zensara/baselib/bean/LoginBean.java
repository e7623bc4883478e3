package com.zensara.baselib.bean;

/**
 * The logged-in user: id and phone number.
 */
public class LoginBean {
    private String id;
    private String phone;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }
}
