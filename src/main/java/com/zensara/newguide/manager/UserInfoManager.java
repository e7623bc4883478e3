/*
 * Parses the stored "userInfo" JSON again on every call and keeps no copy, so a login written to
 * or cleared from preferences shows up at once.
 */
package com.zensara.newguide.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zensara.baselib.bean.LoginBean;
import com.zensara.newguide.util.SPUtils;

/**
 * The logged-in user, read from the "userInfo" JSON that LoginActivity stores. Logged out, the id
 * and phone are empty strings.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logged in means the stored string is not empty.
     */
    public boolean isLogin() {
        return getLoginBean() != null;
    }

    public String getUserId() {
        LoginBean bean = getLoginBean();
        return bean == null || bean.getId() == null ? "" : bean.getId();
    }

    public String getUserPhone() {
        LoginBean bean = getLoginBean();
        return bean == null || bean.getPhone() == null ? "" : bean.getPhone();
    }

    /**
     * A missing key reads as an empty string, and that counts as logged out. Otherwise Gson builds
     * a new LoginBean on each call.
     */
    private LoginBean getLoginBean() {
        String json = SPUtils.getInstance().getString("userInfo");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoginBean.class);
    }
}
