/*
 * A random gate whose draw is saved in SharedPreferences under the key plus two suffixes, so one
 * outcome repeats across check() calls and restarts. check() draws a new number only when the
 * previous draw was committed; the flag defaults to true, so the first check draws. The draw is
 * stored with the flag cleared, then compared with the limit. commit() sets the flag, so a fresh
 * outcome needs a commit() between checks.
 */
package com.rendalia.util.occurrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalia.util.StringUtil;

import java.util.Random;

public class RandomStatefulController implements Controller {
    public static final String SUFFIX_LAST_RANDOM = "_random_stateful_last_random";
    public static final String SUFFIX_LAST_COMMITTED = "_random_stateful_last_committed";
    public static final int MAX = 65536;

    final Context mContext;
    final SharedPreferences mSp;
    final String mKey;
    final int mLimit;    // check() returns true with probability mLimit / MAX
    int mLastRandom;
    boolean mLastCommitted;
    static final Random sRandom = new Random();

    public RandomStatefulController(Context context, SharedPreferences sp, String key, String limit) {
        if (context == null || sp == null || limit == null || key == null) {
            throw new NullPointerException();
        }
        mContext = context;
        mSp = sp;
        mKey = key;
        mLimit = parseValue(limit);
        // Restoring both values lets an uncommitted draw survive a restart.
        mLastRandom = mSp.getInt(mKey + SUFFIX_LAST_RANDOM, 0);
        mLastCommitted = mSp.getBoolean(mKey + SUFFIX_LAST_COMMITTED, true);
    }

    /*
     * value="%10",   return 6553
     * value="64880", return 64880
     * */
    public static int parseValue(String value) {
        int ret = 0;
        value = (value != null ? value.trim() : null);
        if (!StringUtil.isEmpty(value)) {
            if (value.startsWith("%")) {
                ret = (int) (Float.parseFloat(value.substring(1)) * MAX / 100f);
            } else {
                ret = (int) Float.parseFloat(value.substring(0));
            }
        }
        return ret;
    }

    @Override
    public boolean check() {
        boolean ret;
        if (!mLastCommitted) {
            // Reuses the stored draw: with a limit of 6553, a stored 7000 keeps failing until
            // commit().
            ret = mLastRandom < mLimit;

        } else {
            mLastRandom = sRandom.nextInt(MAX);
            mLastCommitted = false;
            SharedPreferences.Editor ed = mSp.edit();
            ed.putInt(mKey + SUFFIX_LAST_RANDOM, mLastRandom);
            ed.putBoolean(mKey + SUFFIX_LAST_COMMITTED, false);
            // Written synchronously, so the draw is stored before check() returns.
            ed.commit();

            ret = mLastRandom < mLimit;
        }
        return ret;
    }

    @Override
    public void commit() {
        // Only the flag changes; the old draw stays stored until the next check() replaces it.
        mLastCommitted = true;

        SharedPreferences.Editor ed = mSp.edit();
        ed.putBoolean(mKey + SUFFIX_LAST_COMMITTED, true);
        ed.commit();
    }

}
