package com.zensara.baselib.http;

/**
 * The API server's reply envelope. Code 200 is success; any other code carries the reason in msg.
 */
public class DcResponse<T> {
    public static final int SUCCESS = 200;

    public int code;
    public String msg;
    public T data;
}
