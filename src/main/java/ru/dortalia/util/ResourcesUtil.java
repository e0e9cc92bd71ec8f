/*
 * Looks up string and integer resources by name in the app's own package, and returns a fallback
 * when the name is unknown or the lookup fails.
 */
package ru.dortalia.util;

import android.content.Context;
import android.text.TextUtils;

public class ResourcesUtil {

    /**
     * An unknown name gives resource id 0, so getString throws and the default is returned. An
     * empty string resource also yields the default.
     */
    public static String getStringResByName(Context context, String strName, String defaultValue) {
        int resourceId = context.getResources().getIdentifier(strName, "string", context.getPackageName());
        String result = defaultValue;
        try {
            String temp = context.getString(resourceId);
            if (!TextUtils.isEmpty(temp))
                result = temp;
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    public static Integer getIntResByName(Context context, String strName) {
        int resourceId = context.getResources().getIdentifier(strName, "integer", context.getPackageName());
        // A missing resource returns 0, which cannot be told apart from a real 0.
        Integer result = 0;
        try {
            result = context.getResources().getInteger(resourceId);
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

}
