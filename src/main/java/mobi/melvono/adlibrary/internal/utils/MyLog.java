package mobi.melvono.adlibrary.internal.utils;

import android.util.Log;

/**
 * Debug logging for the ad module, under one tag.
 */
public class MyLog {

    public static final String TAG = "adlibrary";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
