package com.rendalia.update;

import android.app.Application;
import android.content.pm.PackageManager;

import com.rendalia.update.mgr.DownloadMgr;
import com.rendalia.update.mgr.UpdateMgr;
import com.rendalia.util.DeviceInfo;
import com.rendalia.util.FileUtil;

import mobi.melvono.adlibrary.AdAgent;

/**
 * The app's start: sets the modules going in the order they depend on each other.
 */
public class UpdateApplication extends Application {

    public static final String META_AD_CONFIG_URL = "mobi.melvono.adlibrary.CONFIG_URL";

    @Override
    public void onCreate() {
        super.onCreate();
        PrefMgr.init(this);
        DeviceInfo.initialize(this);
        FileUtil.init(this);
        DownloadMgr.shared().init(this);
        UpdateMgr.shared().init(this);
        try {
            AdAgent.init(this, getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(META_AD_CONFIG_URL));
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always there
        }
    }
}
