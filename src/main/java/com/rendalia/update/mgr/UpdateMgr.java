/*
 * Runs one update check in the background after init. It posts a JSON request describing the
 * installed package to the URL taken from the manifest and reads the reply into ConfigInfo. The
 * check stops unless a newer release with a package is offered and its occurrence controller
 * passes. Otherwise DownloadMgr fetches the APK; on success the release JSON and file path are
 * stored in PrefMgr and a notification is posted. The click and delete handlers read those stored
 * values back, so PrefMgr must be initialized in any process that calls them. The occurrence
 * controller is committed only in those handlers, never during the check.
 */
package com.rendalia.update.mgr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendalia.update.PrefMgr;
import com.rendalia.update.R;
import com.rendalia.update.protocol.ConfigInfo;
import com.rendalia.update.protocol.ConfigJsonRequest;
import com.rendalia.update.protocol.UpdateInfo;
import com.rendalia.update.rpc.ApiUtil;
import com.rendalia.util.AndroidUtil;
import com.rendalia.util.DeviceInfo;
import com.rendalia.util.HandlerExecutor;
import com.rendalia.util.IOUtil;
import com.rendalia.util.Initializable;
import com.rendalia.util.LanguageUtil;
import com.rendalia.util.StringUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

/**
 * Auto update: asks the update server (manifest meta-data UPDATE_URL) for a newer release,
 * downloads it when its occurrence rules allow, and posts a notification whose click starts the
 * package installer. What the click needs is kept in PrefMgr, so it survives a restart.
 */
public class UpdateMgr implements Initializable {

    /**
     * Also names the SharedPreferences file returned by prefs and the notification channel's
     * visible name.
     */
    static final String TAG = "UpdateMgr";

    /**
     * Manifest meta-data key; its string value is the server URL that checkAutoUpdate posts to.
     */
    public static final String META_UPDATE_URL = "com.rendalia.update.UPDATE_URL";
    /**
     * Actions of the broadcasts built by broadcast() for the notification's content and delete
     * intents, restricted to this package.
     */
    public static final String ACTION_AUTO_UPDATE_CLICK = "com.rendalia.update.AUTO_UPDATE_CLICK";
    public static final String ACTION_AUTO_UPDATE_DELETE = "com.rendalia.update.AUTO_UPDATE_DELETE";

    /**
     * PrefMgr keys written together by onDownloaded and read by commitShown and the click handler.
     */
    static final String KEY_AUTO_UPDATE_INFO = "auto_update_info";
    static final String KEY_AUTO_UPDATE_PATH = "auto_update_path";
    /**
     * Item key of the occurrence controller in both check and commit, and the prefix of the
     * download id: version 42 gives "auto_update42".
     */
    static final String ITEM_AUTO_UPDATE = "auto_update";
    static final String CHANNEL_ID = "auto_update";
    /**
     * One fixed id, so a later notification replaces an earlier one and the click handler cancels
     * whichever is shown.
     */
    static final int NOTIFICATION_ID = 1;
    static final int DOWNLOAD_TYPE = 1;

    static UpdateMgr sUpdateMgr;

    /**
     * Creates the instance on first call with no locking; UpdateApplication.onCreate reaches it
     * first on the main thread.
     */
    public static UpdateMgr shared() {
        if (sUpdateMgr == null) {
            sUpdateMgr = new UpdateMgr();
        }
        return sUpdateMgr;
    }

    /**
     * Null until init; read by checkAutoUpdate and onDownloaded, which both assume init has run.
     */
    Context mContext;

    final HandlerExecutor mExecutor = new HandlerExecutor(TAG, 1, 1);

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Starts the auto-update check in the background. PrefMgr, DeviceInfo and DownloadMgr must have
     * been initialized.
     */
    @Override
    public void init(Context ctx) {
        // Assigned before the task is submitted, so checkAutoUpdate sees it when it runs.
        mContext = ctx;
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                checkAutoUpdate();
            }
        });
    }

    /**
     * Each failure along the way is caught below and only logged, and nothing retries the check.
     * That covers missing meta-data, network errors, non-200 replies and bad JSON.
     */
    void checkAutoUpdate() {
        final Context ctx = mContext;
        try {
            String pkg = AndroidUtil.getPackageName(ctx);
            int installed = ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
            // When the manifest has no meta-data, metaData is null and this throws. A missing key
            // gives a null url, which fails when post builds the URL.
            String url = ctx.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData
                    .getString(META_UPDATE_URL);

            ConfigJsonRequest request = new ConfigJsonRequest(pkg, installed, null, DeviceInfo.shared().getDeviceId(),
                    AndroidUtil.getDefaultLocale(ctx), AndroidUtil.getDefaultLanguage(ctx));
            JSONObject body = new JSONObject();
            request.write(body);

            ConfigInfo config = new ConfigInfo();
            config.read(new JSONObject(post(url, body.toString())));
            final UpdateInfo info = config.getAutoUpdateInfo();
            // Example: installed 41 and offered 41 stops here, while an offer of 42 goes on. A
            // release without package info cannot be downloaded, so it stops as well.
            if (info == null || info.getVersionCode() <= installed || info.getPackageInfo() == null) {
                Log.i(TAG, "checked: no newer release than " + installed);
                return;
            }
            // check() only asks whether showing is allowed now. Recording the show is left to
            // commitShown after the user taps or dismisses the notification.
            if (!ApiUtil.createController(ctx, info.getOccurrenceInfo(), prefs(ctx), ITEM_AUTO_UPDATE).check()) {
                Log.i(TAG, "checked: version " + info.getVersionCode() + " is not to be shown now");
                return;
            }
            Log.i(TAG, "checked: version " + info.getVersionCode() + " is newer than " + installed);

            // Names the file by package and version, e.g. update/<pkg>-42.apk, so each release
            // gets its own file.
            final String localPath = new File(ctx.getExternalFilesDir(null), "update/" + pkg + "-"
                    + info.getVersionCode() + ".apk").getAbsolutePath();
            // The id carries the version code, so downloads of different releases never share an
            // id.
            DownloadMgr.shared().download(ITEM_AUTO_UPDATE + info.getVersionCode(), DOWNLOAD_TYPE, localPath,
                    info.getPackageInfo(), true, info, new DownloadMgr.Callback() {
                        @Override
                        public void onSuccess(DownloadMgr.DownloadItem item) {
                            Log.i(TAG, "downloaded: " + item.localPath);
                            onDownloaded(info, item.localPath);
                        }

                        @Override
                        public void onFailed(DownloadMgr.DownloadItem item, boolean cancelled, String msg) {
                            // A failed download is only logged; a new attempt needs another check,
                            // which starts only from init.
                            Log.i(TAG, "download failed: " + msg);
                        }
                    });
        } catch (Exception e) {
            Log.w(TAG, "check failed: " + e);
        }
    }

    /**
     * Posts the body as UTF-8 JSON with 60-second connect and read timeouts and returns the whole
     * reply as a UTF-8 string. Any status other than 200 throws with that code, and the connection
     * is released in finally on every path.
     */
    static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            IOUtil.closeQuietly(os);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("response " + conn.getResponseCode());
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Stops when read returns -1 at end of stream.
            while ((read = is.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }
            IOUtil.closeQuietly(is);
            // The bytes are decoded once at the end, so a multi-byte character split across two
            // reads stays whole.
            return bos.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The same private preferences are passed to the controller in both check and commit, so the
     * two calls see the same stored state.
     */
    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * The release is stored before anything is shown. If serializing fails, it returns without
     * notifying, so no notification appears without stored data for its click to use.
     */
    void onDownloaded(UpdateInfo info, String localPath) {
        try {
            JSONObject obj = new JSONObject();
            info.write(obj);
            PrefMgr.setString(KEY_AUTO_UPDATE_INFO, obj.toString());
            PrefMgr.setString(KEY_AUTO_UPDATE_PATH, localPath);
        } catch (Exception e) {
            Log.w(TAG, e);
            return;
        }

        Context ctx = mContext;
        String pkg = AndroidUtil.getPackageName(ctx);
        // Falls back to a system download icon when the application has no icon resource (0).
        int icon = ctx.getApplicationInfo().icon != 0 ? ctx.getApplicationInfo().icon
                : android.R.drawable.stat_sys_download_done;

        RemoteViews views = new RemoteViews(pkg, R.layout.layout_auto_update);
        views.setImageViewResource(R.id.img_icon, icon);
        views.setTextViewText(R.id.txt_title, LanguageUtil.getCurrentText(ctx, info.getTitle()));
        views.setTextViewText(R.id.txt_content, LanguageUtil.getCurrentText(ctx, info.getDescription()));
        // Shows the time of posting in the default locale's short time format.
        views.setTextViewText(R.id.txt_time, DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel and Notification.Builder with a channel id need API level 26 or higher.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(icon)
                .setCustomContentView(views)
                .setContentIntent(broadcast(ctx, ACTION_AUTO_UPDATE_CLICK))
                .setDeleteIntent(broadcast(ctx, ACTION_AUTO_UPDATE_DELETE))
                .setAutoCancel(true)
                .build();
        // With auto-cancel set, a tap removes the notification; the fixed id replaces any earlier
        // one.
        nm.notify(NOTIFICATION_ID, notification);
        Log.i(TAG, "notified: " + LanguageUtil.getCurrentText(ctx, info.getTitle()));
    }

    /**
     * Both intents use request code 0 but differ by action, so they resolve to separate
     * PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one in place.
     */
    static PendingIntent broadcast(Context ctx, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(AndroidUtil.getPackageName(ctx));
        return PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Rebuilds the controller of the stored update and commits it, so its limits count this show.
     */
    static void commitShown(Context ctx) {
        String stored = PrefMgr.getString(KEY_AUTO_UPDATE_INFO);
        // Nothing is stored before the first successful download, so there is no controller to
        // commit.
        if (StringUtil.isEmpty(stored)) {
            return;
        }
        try {
            UpdateInfo info = new UpdateInfo();
            info.read(new JSONObject(stored));
            ApiUtil.createController(ctx, info.getOccurrenceInfo(), prefs(ctx), ITEM_AUTO_UPDATE).commit();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Cancels the notification and counts the show, then opens the package installer on the stored
     * APK if it still exists.
     */
    public void onNotificationAutoUpdateClick(Context ctx) {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        commitShown(ctx);

        String path = PrefMgr.getString(KEY_AUTO_UPDATE_PATH);
        // The file may have been deleted since the download; then the click only logs.
        if (StringUtil.isEmpty(path) || !new File(path).exists()) {
            Log.i(TAG, "click: no downloaded package");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is required because ctx may be a non-activity context, such as the receiver's.
        // The read grant lets the installer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(intent);
        Log.i(TAG, "installer started: " + path);
    }

    public void onNotificationAutoUpdateDelete(Context ctx) {
        // A dismissal counts as a show, just like a click, so the controller's limits apply either
        // way.
        commitShown(ctx);
    }
}
