/*
 * Wraps Android SharedPreferences in static typed getters and setters, mostly over one file named
 * "pref" that is opened lazily, plus Pref variants that take any file name. init must run before
 * any read or write, because sp() and every Pref method call getSharedPreferences on the stored
 * Context. Each setter calls commit(), which writes synchronously and returns whether the write
 * reached storage. On top of these primitives sit helpers that keep small pieces of state under
 * caller-chosen keys: guide pacing with growing day intervals, once-only flags, expiry checks,
 * start-relative delays and counters.
 */
package com.rendalia.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.rendalia.util.HandlerExecutor;

import java.util.HashSet;
import java.util.Set;

public class PrefMgr {

    /**
     * Durations in milliseconds, matching System.currentTimeMillis(); for example ONE_DAY is
     * 86,400,000.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    public static final long ONE_HOUR = 60 * 60 * 1000L;
    public static final long ONE_MINUTE = 60 * 1000L;
    public static final long ONE_WEEK = ONE_DAY * 7;

    /**
     * Set by init; while it is null, sp() and the Pref methods throw NullPointerException.
     */
    public static Context sContext;
    final static boolean sReadonly = false;
    static SharedPreferences sSharedPreferences;
    static final HandlerExecutor sExecutor = new HandlerExecutor("PrefMgr", 0, 1);

    public static void init(Context ctx) {
        sContext = ctx;
    }

    /**
     * Opens the "pref" file on the first call and returns the cached instance afterward.
     */
    private static SharedPreferences sp() {
        if (sSharedPreferences != null) {
            return sSharedPreferences;
        }
        sSharedPreferences = sContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sSharedPreferences;
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static boolean setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sp().edit();
        editor.putBoolean(key, value);
        // commit() blocks until the write finishes and returns false if it fails; the other
        // setters follow the same pattern.
        return editor.commit();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static boolean setInt(String key, int value) {
        SharedPreferences.Editor editor = sp().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static boolean setLong(String key, long value) {
        SharedPreferences.Editor editor = sp().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static float getFloat(String key) {
        return sp().getFloat(key, 0.0f);
    }

    public static float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public static boolean setFloat(String key, float value) {
        SharedPreferences.Editor editor = sp().edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean setString(String key, String value) {
        SharedPreferences.Editor editor = sp().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * All pairs go into one editor, so a single commit applies them together; null pairs and pairs
     * with a null key are skipped, and a null value removes that key, as putString defines.
     */
    public static boolean setStrings(Pair<String, String>... pairs) {
        SharedPreferences.Editor editor = sp().edit();
        for (Pair<String, String> p : pairs) {
            if (p == null) {
                continue;
            }
            String key = p.first;
            String value = p.second;
            if (key != null) {
                editor.putString(key, value);
            }
        }
        return editor.commit();
    }

    @SuppressLint("NewApi")
    public static Set<String> getStringSet(String key) {
        // A new empty HashSet is built on each call, so a caller that changes a returned default
        // never changes the default seen by later calls.
        return sp().getStringSet(key, new HashSet<String>());
    }

    @SuppressLint("NewApi")
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return sp().getStringSet(key, defValue);
    }

    @SuppressLint("NewApi")
    public static boolean setStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = sp().edit();
        editor.putStringSet(key, value);
        return editor.commit();
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    /**
     * All keys are removed in one commit; a key that is not present is simply ignored.
     */
    public static boolean remove(String... keys) {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        return editor.commit();
    }

    /**
     * Days to wait before the next guide, indexed by how many times the guide has already been
     * shown.
     */
    public static final int[] GUIDE_INTERVALS = {
        0, 1, 2, 4, 8
    };

    /**
     * Clamps the index: a negative count gives 0 days, and a count of 5 or more gives 8 days; for
     * example, curr = 3 returns 4.
     */
    public static int getGuideInterval(int curr) {
        if (curr >= 0 && curr < GUIDE_INTERVALS.length) {
            return GUIDE_INTERVALS[curr];
        } else if (curr < 0) {
            return GUIDE_INTERVALS[0];
        } else {
            return GUIDE_INTERVALS[GUIDE_INTERVALS.length - 1];
        }
    }

    /**
     * Checks the pacing rule without consuming a showing, except that the first call stores the
     * current time as the date, so the first wait counts from that call; a count of 0 maps to 0
     * days and returns true at once.
     */
    public static boolean canTriggerGuide(String dateKey, String timesKey, int maxTimes) {

        long current = System.currentTimeMillis();

        long lastDate = getLong(dateKey, 0L);
        int lastTimes = getInt(timesKey, 0);

        if (lastTimes < maxTimes) {

            if (lastDate == 0L) {
                setLong(dateKey, current);
                lastDate = current;
            }

            // The int result is multiplied by a long, so the product is computed as a long; for
            // example, count 2 gives 2 * 86,400,000 = 172,800,000 ms.
            long interval = getGuideInterval(lastTimes) * ONE_DAY;

            return (current - lastDate) >= interval;

        } else {
            return false;
        }
    }

    /**
     * Runs the same test as canTriggerGuide, but on success it stores now as the date and adds one
     * to the count. For example, counts 0, 1, 2 return true at once, then after 1 day, then after
     * 2 days, until maxTimes is reached.
     */
    public static boolean checkTriggerGuide(String dateKey, String timesKey, int maxTimes) {

        long current = System.currentTimeMillis();

        long lastDate = getLong(dateKey, 0L);
        int lastTimes = getInt(timesKey, 0);

        boolean canGuide = false;

        if (lastTimes < maxTimes) {

            if (lastDate == 0L) {
                setLong(dateKey, current);
                lastDate = current;
            }

            long interval = getGuideInterval(lastTimes) * ONE_DAY;

            canGuide = (current - lastDate) >= interval;

            if (canGuide) {
                setLong(dateKey, current);
                setInt(timesKey, lastTimes + 1);
            }
        }

        return canGuide;
    }

    public static boolean canTriggerGuide(String dateKey, int maxTimes) {
        // The count is stored under the date key with "_times" appended, so both overloads share
        // state for the same dateKey.
        String timesKey = dateKey + "_times";
        return canTriggerGuide(dateKey, timesKey, maxTimes);
    }

    public static boolean checkTriggerGuide(String dateKey, int maxTimes) {
        String timesKey = dateKey + "_times";
        return checkTriggerGuide(dateKey, timesKey, maxTimes);
    }

    public static boolean canTriggerGuide(String dateKey) {
        // Integer.MAX_VALUE leaves the number of showings effectively uncapped, so only the
        // interval limits how often this returns true.
        return canTriggerGuide(dateKey, Integer.MAX_VALUE);
    }

    public static boolean checkTriggerGuide(String dateKey) {
        return checkTriggerGuide(dateKey, Integer.MAX_VALUE);
    }

    /**
     * Returns true until the flag is set; it never sets the flag itself, which checkDoneOnce does.
     */
    public static boolean canDoneOnce(String key) {
        boolean done = getBoolean(key, false);
        return !done;
    }

    /**
     * Only the first call for a key returns true, because it stores true before returning.
     */
    public static boolean checkDoneOnce(String key) {
        boolean done = getBoolean(key, false);
        boolean result = false;
        if (!done) {
            setBoolean(key, true);
            result = true;
        }
        return result;
    }

    /**
     * A missing key reads as 0, so the elapsed time equals the current epoch time and the result
     * is true for any smaller expire; equality counts as not expired.
     */
    public static boolean checkExpire(String key, long expire) {
        long last = getLong(key, 0L);
        return System.currentTimeMillis() - last > expire;
    }

    /**
     * The first call only records the start time and returns false; later calls return true once
     * interval milliseconds have passed, and a stored negative value returns true at once.
     */
    public static boolean canDoneAfterStart(String key, long interval) {
        boolean result = false;
        if (!contains(key)) {
            setLong(key, System.currentTimeMillis());
        } else {
            long last = getLong(key, 0);
            if (last < 0) {
                result = true;
            } else {
                long current = System.currentTimeMillis();
                if (current - last >= interval) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the new value; for example, a stored 3 with incr 2 writes and returns 5.
     */
    public static int incr(String key, int incr) {
        int old = getInt(key, 0);
        setInt(key, old + incr);
        return old + incr;
    }

    /**
     * The limit is tested against the old value, so the stored value can pass it: with limit 5,
     * old 4 and incr 3, it stores 7 and returns true, and later calls return false.
     */
    public static boolean checkIncrLimit(String key, int incr, int limit) {
        boolean result = false;
        int old = getInt(key, 0);
        if (old < limit) {
            setInt(key, old + incr);
            result = true;
        }
        return result;
    }

    /**
     * The Pref variants look up the named file on every call instead of using the cached "pref"
     * instance, and they also depend on init.
     */
    public static boolean getPrefBoolean(String prefKey, String key, boolean defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static boolean setPrefBoolean(String prefKey, String key, boolean value) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static int getPrefInt(String prefKey, String key, int defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static boolean setPrefInt(String prefKey, String key, int value) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static long getPrefLong(String prefKey, String key, long defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static boolean setPrefLong(String prefKey, String key, long value) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static String getPrefString(String prefKey, String key, String defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static boolean setPrefString(String prefKey, String key, String value) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean contains(String prefKey, String key) {
        SharedPreferences sp = sContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        return sp.contains(key);
    }
}
