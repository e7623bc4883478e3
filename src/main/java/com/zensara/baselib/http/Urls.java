package com.zensara.baselib.http;

import com.zensara.baselib.util.UrlHelper;

/**
 * Base addresses of the API.
 */
public class Urls {

    /**
     * The API base URL the splash chose, ending with "/".
     */
    public static String baseUrl() {
        return UrlHelper.getInstance().getBaseUrl();
    }
}
