package ru.dortalia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkHelper {

    /**
     * Used when the device reports no ANDROID_ID.
     */
    private static final String DEFAULT_USER_ID = "ru.dortalia";

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Null when no network is active, e.g. in airplane mode.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The password of the secure preferences, so it must not change between runs or logins:
     * the device's ANDROID_ID, or a constant when there is none.
     */
    public static String getUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Every device without an ANDROID_ID therefore shares this one constant as its preferences
        // password.
        return TextHelper.isNotEmpty(id) ? id : DEFAULT_USER_ID;
    }
}
