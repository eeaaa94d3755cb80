// Stand-in for the mediation SDK's entry class: the network debug-log switch the app sets.
package com.brilano.sdk.core.api;

import android.content.Context;

import com.brilano.sdk.core.common.base.AdSdkManager;

public class ATSDK {
    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }

    /** The app's SDK start. */
    public static void init(Context context, String appId, String appKey) {
        AdSdkManager.getInstance().setAppInfo(context.getApplicationContext(), appId, appKey);
    }
}
