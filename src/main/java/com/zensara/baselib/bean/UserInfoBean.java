/*
 * Carries a user's certification data between the screens and the API. Setters fill it field by
 * field, and ServerApi.submitUserInfo reads all six getters to post each value under the parameter
 * of the same name.
 */
package com.zensara.baselib.bean;

/**
 * The user's certification data: real name, ID number and the blob names of the four ID photos.
 */
public class UserInfoBean {
    /**
     * Gson, which JsonCallBack uses, maps reply keys to fields by these names by default, so
     * renaming a field changes what it is filled from.
     */
    private String real_name;
    private String idcard;
    private String pic_face;
    private String pic_opposite;
    private String pic_hold;
    private String pic_hold_fan;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPic_face() {
        return pic_face;
    }

    public void setPic_face(String pic_face) {
        this.pic_face = pic_face;
    }

    public String getPic_opposite() {
        return pic_opposite;
    }

    public void setPic_opposite(String pic_opposite) {
        this.pic_opposite = pic_opposite;
    }

    public String getPic_hold() {
        return pic_hold;
    }

    public void setPic_hold(String pic_hold) {
        this.pic_hold = pic_hold;
    }

    public String getPic_hold_fan() {
        return pic_hold_fan;
    }

    public void setPic_hold_fan(String pic_hold_fan) {
        this.pic_hold_fan = pic_hold_fan;
    }
}
