package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RxBus: a posted event reaches, on the main thread, every subscribed callback
 * whose type argument the event is an instance of. Subscriptions are kept per subscriber until
 * it unregisters; they are only touched on the main thread.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Map<Object, List<Callback<?>>> subscriptions = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        List<Callback<?>> list = subscriptions.get(subscriber);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(subscriber, list);
        }
        list.add(callback);
    }

    public void unregister(Object subscriber) {
        subscriptions.remove(subscriber);
    }

    public void post(Object event) {
        mainHandler.post(() -> {
            List<Callback<?>> all = new ArrayList<>();
            for (List<Callback<?>> list : subscriptions.values()) {
                all.addAll(list);
            }
            for (Callback<?> callback : all) {
                if (callback.eventType().isInstance(event)) {
                    deliver(callback, event);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Callback<T> callback, Object event) {
        callback.onEvent((T) event);
    }

    public abstract static class Callback<T> {

        public abstract void onEvent(T t);

        /** The class named as T by the subclass, Object when it cannot be read. */
        Class<?> eventType() {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return Object.class;
        }
    }
}
