package com.zensara.baselib.util;

/**
 * Holds the API base URL and the H5 base URL. SplashActivity sets them after probing the hosts;
 * until then they name the first host pair, the one the splash also falls back to.
 */
public class UrlHelper {
    private static final UrlHelper INSTANCE = new UrlHelper();

    private String baseUrl = "https://mapi.loan-a.example/";
    private String h5BaseUrl = "https://app.loan-a.example/";

    public static UrlHelper getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }
}
