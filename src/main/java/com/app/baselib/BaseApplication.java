package com.app.baselib;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the app's Application: keeps the process-wide instance and the install channel read
 * from the manifest meta-data UMENG_CHANNEL.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    /** The channel from the manifest, null when the manifest names none. */
    public String channels;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, so getInstance() gives this object to everything that runs after
        // this line. Before onCreate it returns null.
        instance = this;
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all, and getString gives
            // null when the key is missing. Either way, channels ends up null.
            channels = metaData == null ? null : metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            channels = null;
        }
    }

    public String getChannel() {
        return channels;
    }
}
