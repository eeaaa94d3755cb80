// Stand-in for the mediation SDK's core manager: the app's id, key and context from the SDK start,
// scenario entries and the SDK's main-thread runner.
package com.brilano.sdk.core.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private Context context;
    private String appId;
    private String appKey;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** Set by the app's SDK start. */
    public void setAppInfo(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Records that the app entered a scenario for an ad format. */
    public void entryAdScenario(String scenarioId, String showCustomExt, String format, Map<String, Object> localExtras) {
        Log.i("AdSdkManager", "entryAdScenario scenario=" + scenarioId + " format=" + format + " ext=" + showCustomExt + " extras=" + localExtras);
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
