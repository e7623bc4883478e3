package com.zensara.baselib.bean;

/**
 * Whether the user submitted basic data and photos: "1" yes, "0" no.
 */
public class CheckCreditBean {
    private String is_sub_basic;
    private String is_sub_pic;

    public String getIs_sub_basic() {
        return is_sub_basic;
    }

    public String getIs_sub_pic() {
        return is_sub_pic;
    }
}
