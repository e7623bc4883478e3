package com.zensara.baselib.http;

import com.lzy.okgo.OkGo;
import com.zensara.baselib.bean.UserInfoBean;

/**
 * The API calls. Each posts its arguments as form parameters to its own path under
 * {@link Urls#baseUrl()}; the callback parses the DcResponse reply.
 */
public class ServerApi {

    /**
     * Reports the install.
     */
    public static <T> void report(String type, String appId, String channelId, String version, String appName,
                                  JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "report")
                .params("type", type)
                .params("app_id", appId)
                .params("channel_id", channelId)
                .params("version", version)
                .params("app_name", appName)
                .execute(callback);
    }

    /**
     * Logs in, registering the phone on first use; the reply holds the user's id and phone.
     */
    public static <T> void login(String phone, String deviceToken, String code, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "login")
                .params("phone", phone)
                .params("device_token", deviceToken)
                .params("code", code)
                .execute(callback);
    }

    /**
     * Sends an SMS code to the phone; the reply holds the code.
     */
    public static <T> void sms(String phone, String deviceToken, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "sms")
                .params("phone", phone)
                .params("device_token", deviceToken)
                .execute(callback);
    }

    /**
     * A product the user has not applied for yet.
     */
    public static <T> void getNoApplyProd(String userId, String type, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "getNoApplyProd")
                .params("user_id", userId)
                .params("type", type)
                .execute(callback);
    }

    /**
     * One page of the products of a class, pages counted from 1.
     */
    public static <T> void getProductListByClass(String classId, String page, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "getProductListByClass")
                .params("class_id", classId)
                .params("page", page)
                .execute(callback);
    }

    /**
     * One page of all products, pages counted from 1.
     */
    public static <T> void getProductList(String page, String userId, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "getProductList")
                .params("page", page)
                .params("user_id", userId)
                .execute(callback);
    }

    /**
     * Whether the user's basic data and photos were submitted.
     */
    public static <T> void checkIsCredit(String userId, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "checkIsCredit")
                .params("user_id", userId)
                .execute(callback);
    }

    /**
     * Records the user's application for the product; the reply holds its apply link.
     */
    public static <T> void clickApply(String productId, String userId, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "clickApply")
                .params("product_id", productId)
                .params("user_id", userId)
                .execute(callback);
    }

    /**
     * The details of one product.
     */
    public static <T> void proInfo(String productId, String userId, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "proInfo")
                .params("product_id", productId)
                .params("user_id", userId)
                .execute(callback);
    }

    /**
     * Stores the user's name, ID number and the blob names of the four photos.
     */
    public static <T> void submitUserInfo(UserInfoBean info, String userId, String type, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "submitUserInfo")
                .params("real_name", info.getReal_name())
                .params("idcard", info.getIdcard())
                .params("pic_face", info.getPic_face())
                .params("pic_opposite", info.getPic_opposite())
                .params("pic_hold", info.getPic_hold())
                .params("pic_hold_fan", info.getPic_hold_fan())
                .params("user_id", userId)
                .params("type", type)
                .execute(callback);
    }

    /**
     * The data the user submitted for certification.
     */
    public static <T> void findUserInfo(String userId, JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "findUserInfo")
                .params("user_id", userId)
                .execute(callback);
    }

    /**
     * The products offered when the user leaves an apply page.
     */
    public static <T> void getDownBackProducts(JsonCallBack<T> callback) {
        OkGo.<T>post(Urls.baseUrl() + "getDownBackProducts")
                .execute(callback);
    }
}
