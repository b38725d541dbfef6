package net.welnetia.realtime_tv.Libs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept in the app's SharedPreferences; a key never set reads as "".
 */
public class LoginSharedPreference {
    private static final String NAME = "user_info";

    public static String getUserInfo(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setUserInfo(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
