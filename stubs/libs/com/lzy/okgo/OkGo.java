package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo: starts GET and POST requests run by OkHttp. When the system property
 * {@value #ORIGIN_PROPERTY} holds an origin such as {@code http://127.0.0.1:8080}, every
 * request goes there with its path and query kept; otherwise the URL is used as given.
 */
public class OkGo {

    public static final String ORIGIN_PROPERTY = "okgo.origin";

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", url);
    }
}
