/*
 * Uses reflection to overwrite the static BASE_URL field of the OneSignal SDK's REST client class.
 * It can point that field at a given domain prefix plus "/api/v1/", or restore an earlier value
 * when the prefix is empty. The first non-empty URL read from the field is cached in a static
 * field so that later restore works, with a built-in default as the last fallback. It returns
 * false when the class or field is absent or cannot be written.
 */
package ru.dortalia.util;

import java.lang.reflect.Field;

public class OneSignalHelper {

    private static final String TAG = "OneSignalHelper";

    private static final String ONESIGNAL_DEFAULT_BASE_URL = "https://onesignal.com/api/v1/";
    private static final String ONESIGNAL_BASE_API_PATH = "/api/v1/";
    /**
     * Filled once, from the first non-empty value read out of BASE_URL, and then kept for the life
     * of the process.
     */
    private static String ONESIGNAL_BASE_API_URL;

    static public boolean setOnesignalBaseUrlPrefix(String nativeDomainPrefix) {
        Class<?> oneSignalRestClientClass;
        try {
            oneSignalRestClientClass = Class.forName("com.onesignal.OneSignalRestClient");
        } catch (ClassNotFoundException e) {
            return false;
        }
        Field field;
        try {
            field = oneSignalRestClientClass.getDeclaredField("BASE_URL");
        } catch (NoSuchFieldException e) {
            return false;
        }
        // Lets reflection read and write the field whatever its access modifier.
        field.setAccessible(true);

        String oldUrl = null;
        try {
            // If the read fails, oldUrl stays null, which skips both the caching below and the
            // early return.
            oldUrl = (String) field.get(null);
        } catch (IllegalAccessException e) {
        }

        // Remember the SDK's original base URL so it can be restored later
        if (TextHelper.isNotEmpty(oldUrl) && TextHelper.isEmpty(ONESIGNAL_BASE_API_URL))
            ONESIGNAL_BASE_API_URL = oldUrl;

        // Skips the write when the field already holds this prefix plus the API path, ignoring
        // case.
        if (TextHelper.isNotEmpty(oldUrl) && TextHelper.isNotEmpty(nativeDomainPrefix) && oldUrl.equalsIgnoreCase(nativeDomainPrefix + ONESIGNAL_BASE_API_PATH))
            return true;

        try {

            if (TextHelper.isNotEmpty(nativeDomainPrefix)) {
                field.set(null, nativeDomainPrefix + ONESIGNAL_BASE_API_PATH);
            } else {
                if (TextHelper.isNotEmpty(ONESIGNAL_BASE_API_URL)) {
                    field.set(null, ONESIGNAL_BASE_API_URL);
                } else {
                    field.set(null, ONESIGNAL_DEFAULT_BASE_URL);
                }
            }

        } catch (IllegalAccessException e) {
            return false;
        }
        String newUrl = null;
        try {
            newUrl = (String) field.get(null);
        } catch (IllegalAccessException e) {
        }
        // Reads the field back and reports success only if it now equals the prefix plus the API
        // path, ignoring case.
        return !TextHelper.isEmpty(newUrl) && newUrl.equalsIgnoreCase(nativeDomainPrefix + ONESIGNAL_BASE_API_PATH);
    }

}
