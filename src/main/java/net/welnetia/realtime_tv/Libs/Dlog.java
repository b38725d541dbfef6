package net.welnetia.realtime_tv.Libs;

import android.util.Log;

/**
 * Debug log that writes only when AppInfo.DEBUG is on.
 */
public class Dlog {
    private static final String TAG = "realtime_tv";

    public static void d(String message) {
        if (AppInfo.DEBUG) Log.d(TAG, message);
    }
}
