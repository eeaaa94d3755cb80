// Stand-in for the mediation SDK's API call logger: writes each entry to the Android log.
package com.brilano.sdk.core.common.log;

import android.util.Log;

public class ApiLogger {
    public static void log(String placementId, String type, String key, String result, String extra) {
        Log.i("ApiLogger", placementId + " " + type + " " + key + ": " + result + " " + extra);
    }
}
