package com.zensara.newguide.listener;

/**
 * Hands one value back to the caller.
 */
public interface DefaultCallback<T> {
    void callback(T t);
}
