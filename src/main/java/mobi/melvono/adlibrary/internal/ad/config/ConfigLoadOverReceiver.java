/*
 * Handles a broadcast that carries the config reload interval, auto-load flag, config URL and
 * status code, and passes them to AdAgent.scheduleLoadConfig to book the next config load. A time
 * stored in SharedPreferences limits how often a new schedule is booked.
 */
package mobi.melvono.adlibrary.internal.ad.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import java.net.HttpURLConnection;

import mobi.melvono.adlibrary.AdAgent;
import mobi.melvono.adlibrary.internal.utils.MyLog;
import mobi.melvono.adlibrary.internal.utils.SharePUtil;

public class ConfigLoadOverReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.d(MyLog.TAG,"ConfigLoadOverReceiver onReceive");

        if (intent == null)return;
        // The float extra is cast down to long, so any fraction is dropped, and a missing extra
        // gives 0.
        long intervalTime = (long) intent.getFloatExtra("intervalTime", 0);
        final boolean isAuLoad = intent.getBooleanExtra("isAuLoad", true);
        final String configUrl = intent.getStringExtra("configUrl");
        // A missing code extra defaults to 404.
        final int code = intent.getIntExtra("code", HttpURLConnection.HTTP_NOT_FOUND);
        // A value of 0 or 120000 ms is below 300000 ms, so either becomes one hour.
        if (intervalTime < 5 * DateUtils.MINUTE_IN_MILLIS)
            intervalTime = DateUtils.HOUR_IN_MILLIS;
        // A null URL returns before the stored time is read or written, so it does not hold back
        // later broadcasts.
        if (configUrl == null)return;
        MyLog.d(MyLog.TAG,"delay time is "+intervalTime);

        // Reschedule at most once every five minutes
        long currentTime = System.currentTimeMillis();
        // The default "0" lets the first broadcast always schedule; a stored value that is not a
        // number makes parseLong throw.
        long lastScheduleTime = Long.parseLong(SharePUtil.getString(context, "is_true_five_minute", String.valueOf(0)));
        // For example, a stored 1000000 with now at 1200000 gives 200000, below 300000, so nothing
        // is scheduled.
        if (currentTime - lastScheduleTime >= 5 * DateUtils.MINUTE_IN_MILLIS){

            MyLog.d(MyLog.TAG,"currentTime "+currentTime);
            MyLog.d(MyLog.TAG,"SP Time  "+lastScheduleTime);
            MyLog.d(MyLog.TAG,"相减差值  "+String.valueOf(currentTime - lastScheduleTime));
            AdAgent.scheduleLoadConfig(intervalTime, isAuLoad, configUrl, code);
            SharePUtil.putString(context, "is_true_five_minute", String.valueOf(currentTime));
            MyLog.d(MyLog.TAG,"存的时间 "+ String.valueOf(currentTime));

        }
    }
}
