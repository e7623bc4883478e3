package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's request builder. GET params go into the query, POST params into a
 * form body. The call runs on OkHttp's threads and the callback on the main looper.
 */
public class Request<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** A null value is left out, as the library does. */
    public Request<T> params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public void execute(AbsCallback<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(this.url).newBuilder();
        String origin = System.getProperty(OkGo.ORIGIN_PROPERTY);
        if (origin != null && !origin.isEmpty()) {
            HttpUrl o = HttpUrl.get(origin);
            url.scheme(o.scheme()).host(o.host()).port(o.port());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        if ("GET".equals(method)) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            builder.post(form.build());
        }
        CLIENT.newCall(builder.url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    // Any status outside 200–299 becomes an error here, while OkGo sends only 404
                    // and 5xx codes to onError and passes the other responses on to
                    // convertResponse.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + r.request().url());
                    }
                    deliver(callback, callback.convertResponse(r), null);
                } catch (Throwable t) {
                    deliver(callback, null, t);
                }
            }
        });
    }

    private static <T> void deliver(AbsCallback<T> callback, T body, Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onSuccess(new Response<>(body, null));
            } else {
                callback.onError(new Response<>(null, error));
            }
            callback.onFinish();
        });
    }
}
