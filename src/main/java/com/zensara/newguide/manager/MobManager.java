package com.zensara.newguide.manager;

import android.content.Context;
import android.util.Log;

/**
 * Analytics events. No analytics service is bundled, so each event is written to the log with its
 * key/value pairs.
 */
public class MobManager {
    private static final String TAG = "MobManager";
    private static final MobManager INSTANCE = new MobManager();

    private MobManager() {
    }

    public static MobManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param realTime whether the caller wants the event sent at once; kept in the log line
     */
    public void onEvent(Context context, String eventId, boolean realTime) {
        log(context, eventId, realTime);
    }

    public void onEvent(Context context, String eventId, String key, String value, boolean realTime) {
        log(context, eventId, realTime, key, value);
    }

    public void onEvent(Context context, String eventId, String key1, String value1, String key2, String value2, boolean realTime) {
        log(context, eventId, realTime, key1, value1, key2, value2);
    }

    private void log(Context context, String eventId, boolean realTime, String... pairs) {
        StringBuilder sb = new StringBuilder(eventId).append(" {");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ", ").append(pairs[i]).append('=').append(pairs[i + 1]);
        }
        sb.append("} realTime=").append(realTime).append(" from ").append(context.getClass().getSimpleName());
        Log.i(TAG, sb.toString());
    }
}
