package mobi.melvono.adlibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.melvono.adlibrary.internal.ad.adapter.FlowAdAdapter;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.cache.CacheManager;
import mobi.melvono.adlibrary.internal.utils.MyLog;
import mobi.melvono.adlibrary.internal.utils.StorageUtils;

/**
 * Loads the ad config again and again: each load ends in a broadcast that ConfigLoadOverReceiver
 * turns into the next scheduleLoadConfig.
 */
public class AdAgent {

    /**
     * The broadcast sent after each load, with the extras intervalTime (float), isAuLoad,
     * configUrl and code (the HTTP status, -1 when there was no answer).
     */
    public static final String ACTION_CONFIG_LOAD_OVER = "mobi.melvono.adlibrary.action.CONFIG_LOAD_OVER";
    /**
     * The loaded ArrayList of AdNode, stored with StorageUtils under the app's files dir.
     */
    static final String CONFIG_FILE = "ad_config";

    private static Context sContext;
    /**
     * Runs the HTTP loads, one at a time. Package-private so tests can run them in place.
     */
    static Executor sExecutor = Executors.newSingleThreadExecutor();

    public static void init(Context context, String configUrl) {
        sContext = context.getApplicationContext();
        scheduleLoadConfig(0, true, configUrl, HttpURLConnection.HTTP_OK);
    }

    /**
     * Loads the config from configUrl after intervalTime ms. code is the status of the last load
     * and is only logged.
     */
    public static void scheduleLoadConfig(final long intervalTime, final boolean isAuLoad, final String configUrl, int code) {
        if (sContext == null) {
            MyLog.d(MyLog.TAG, "AdAgent.init was not called, config not loaded");
            return;
        }
        MyLog.d(MyLog.TAG, "load config in " + intervalTime + " ms, last code " + code);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadConfig(intervalTime, isAuLoad, configUrl);
                    }
                });
            }
        }, intervalTime);
    }

    /**
     * Runs off the main thread. A failed load keeps the stored config, and the broadcast is sent
     * either way, so the loop goes on.
     */
    private static void loadConfig(final long intervalTime, final boolean isAuLoad, final String configUrl) {
        int code = -1;
        ArrayList<AdNode> nodes = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(configUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String json = readAll(connection.getInputStream());
                nodes = new Gson().fromJson(json, new TypeToken<ArrayList<AdNode>>() {
                }.getType());
            }
        } catch (Exception e) {
            // IOException, or JsonParseException from a malformed config
            MyLog.d(MyLog.TAG, "config load failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        MyLog.d(MyLog.TAG, "config load code " + code);
        if (nodes != null) {
            StorageUtils.serializeToFile(nodes, new File(sContext.getFilesDir(), CONFIG_FILE).getPath());
        }

        final ArrayList<AdNode> loaded = nodes;
        final int status = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isAuLoad && loaded != null) {
                    for (AdNode node : loaded) {
                        if (node.is_auload) {
                            preload(node);
                        }
                    }
                }
                Intent intent = new Intent(ACTION_CONFIG_LOAD_OVER);
                intent.setPackage(sContext.getPackageName());
                intent.putExtra("intervalTime", (float) intervalTime);
                intent.putExtra("isAuLoad", isAuLoad);
                intent.putExtra("configUrl", configUrl);
                intent.putExtra("code", status);
                sContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * Loads one ad for the slot into CacheManager. A closed slot, or one with a live cached ad, is
     * left alone.
     */
    private static void preload(final AdNode node) {
        final CacheManager cache = CacheManager.getInstance();
        if (!Boolean.TRUE.equals(node.open_status) || node.flow == null
                || cache.isHaveAdmobNativeCache(node.slot_id) || cache.isHaveFBNativeCache(node.slot_id)) {
            return;
        }
        MyLog.d(MyLog.TAG, "preload   Ad id:" + node.slot_id + " Ad name:" + node.slot_name);
        FlowAdAdapter adapter = new FlowAdAdapter(sContext);
        adapter.setAdListener(new OnAdLoadListener() {
            @Override
            public void onLoad(IAd iAd) {
                // Only native ads can be cached; a banner has no NativeAdData.
                NativeAdData ad = iAd.getNativeAd();
                if (ad != null) {
                    cache.saveAd(node.slot_id, ad, node.cache_size);
                }
            }

            @Override
            public void onLoadFailed(AdError error) {
                MyLog.d(MyLog.TAG, "preload failed " + error.name() + "   Ad id:" + node.slot_id);
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd ad) {
            }
        });
        adapter.loadAd(node, null);
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
