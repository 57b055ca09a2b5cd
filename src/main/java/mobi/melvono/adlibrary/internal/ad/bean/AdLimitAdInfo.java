package mobi.melvono.adlibrary.internal.ad.bean;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.melvono.adlibrary.internal.utils.MyLog;
import mobi.melvono.adlibrary.internal.utils.SharePUtil;

/**
 * The show limits of one slot: at most dailyTimes shows a day, and one show per frequency hours.
 * The shows are kept in preferences as "day,count,lastShowTime", so every instance for the slot
 * sees them.
 */
public class AdLimitAdInfo {
    private Context mContext;
    private float mFrequency;
    private float mDailyTimes;
    private String mSlotId;

    public void init(Context context, float frequency, float dailyTimes, String slotId) {
        this.mContext = context;
        this.mFrequency = frequency;
        this.mDailyTimes = dailyTimes;
        this.mSlotId = slotId;
    }

    public boolean getAdSuccessedByLimit() {
        String[] shows = readShows();
        long now = System.currentTimeMillis();
        // Shows on an earlier day do not count against today.
        int count = today().equals(shows[0]) ? Integer.parseInt(shows[1]) : 0;
        if (count >= mDailyTimes) {
            MyLog.d(MyLog.TAG, "daily limit reached, slot " + mSlotId);
            return false;
        }
        if (now - Long.parseLong(shows[2]) < mFrequency * 60 * 60 * 1000) {
            MyLog.d(MyLog.TAG, "frequency limit reached, slot " + mSlotId);
            return false;
        }
        return true;
    }

    public void addShowtime() {
        String[] shows = readShows();
        String today = today();
        int count = today.equals(shows[0]) ? Integer.parseInt(shows[1]) : 0;
        SharePUtil.putString(mContext, key(), today + "," + (count + 1) + "," + System.currentTimeMillis());
    }

    private String[] readShows() {
        return SharePUtil.getString(mContext, key(), ",0,0").split(",", -1);
    }

    private String key() {
        return "ad_limit_" + mSlotId;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
