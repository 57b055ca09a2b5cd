package mobi.melvono.adlibrary.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the ad module's own preference file.
 */
public class SharePUtil {

    private static final String PREF_NAME = "ad_library";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * apply() writes to disk later, but a following getString already sees the value.
     */
    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
