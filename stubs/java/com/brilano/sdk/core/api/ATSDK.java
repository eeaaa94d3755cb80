// Stand-in for the mediation SDK's entry class: the network debug-log switch the app sets.
package com.brilano.sdk.core.api;

public class ATSDK {
    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }
}
