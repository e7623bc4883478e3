package com.zensara.baselib.http;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply body with Gson into the subclass's own type argument, a DcResponse. An envelope
 * whose code is not the success code is thrown, so it reaches onError instead of onSuccess.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T body = new Gson().fromJson(response.body().string(), type);
        DcResponse<?> envelope = (DcResponse<?>) body;
        if (envelope.code != DcResponse.SUCCESS) {
            throw new IllegalStateException(envelope.code + " " + envelope.msg);
        }
        return body;
    }
}
