// Stand-in for the mediation SDK's network init base class: the members init managers override,
// the server-extra map helpers and the SDK's background thread pool.
package com.brilano.sdk.core.api;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ATInitMediation {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "mediation-pool");
        thread.setDaemon(true);
        return thread;
    });

    public abstract void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public abstract int getAdapterBridgeVersion();

    public String getNetworkSDKClass() {
        return "";
    }

    public String getAdapterVersion() {
        return "";
    }

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return false;
    }

    public void runOnThreadPool(Runnable runnable) {
        THREAD_POOL.execute(runnable);
    }

    /** The value under key as text, or null when the key is missing. */
    public static String getStringFromMap(Map<String, Object> map, String key) {
        return getStringFromMap(map, key, null);
    }

    public static String getStringFromMap(Map<String, Object> map, String key, String defaultValue) {
        Object value = map != null ? map.get(key) : null;
        return value != null ? value.toString() : defaultValue;
    }

    /** true for true, "true" or "1". */
    public static boolean getBooleanFromMap(Map<String, Object> map, String key) {
        String value = getStringFromMap(map, key, "");
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** 0 for a missing or unreadable value. */
    public static int getIntFromMap(Map<String, Object> map, String key) {
        try {
            return (int) Double.parseDouble(getStringFromMap(map, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 for a missing or unreadable value. */
    public static double getDoubleFromMap(Map<String, Object> map, String key) {
        try {
            return Double.parseDouble(getStringFromMap(map, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
