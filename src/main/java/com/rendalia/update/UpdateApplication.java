package com.rendalia.update;

import android.app.Application;

import com.rendalia.update.mgr.DownloadMgr;
import com.rendalia.update.mgr.UpdateMgr;
import com.rendalia.util.DeviceInfo;

/**
 * The app's start: sets the modules going in the order they depend on each other.
 */
public class UpdateApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefMgr.init(this);
        DeviceInfo.initialize(this);
        DownloadMgr.shared().init(this);
        UpdateMgr.shared().init(this);
    }
}
