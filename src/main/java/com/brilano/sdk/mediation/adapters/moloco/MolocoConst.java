/*
 * Reads the Moloco SDK's version name once by reflection from its BuildConfig class and caches it
 * in a static field for later calls.
 */
package com.brilano.sdk.mediation.adapters.moloco;

import java.lang.reflect.Field;

public class MolocoConst {
    public static String cachedSdkVersion;

    public static String getNetworkVersion() {
        String cached = cachedSdkVersion;
        if (cached != null) {
            return cached;
        }
        try {
            Field privateField = com.moloco.sdk.BuildConfig.class.getDeclaredField("SDK_VERSION_NAME");
            privateField.setAccessible(true);
            cached = (String) privateField.get(null);
            cachedSdkVersion = cached;
            return cached;
        } catch (Throwable e) {
            // On any failure an empty string is cached, so later calls return it immediately
            // without retrying the reflective lookup.
            cachedSdkVersion = "";
            return "";
        }
    }
}
