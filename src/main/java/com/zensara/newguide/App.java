package com.zensara.newguide;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for helpers that have no context of their own (SPUtils, the blob
 * storage settings).
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
