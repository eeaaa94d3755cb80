// Stand-in for LevelPlay's entry class: the integration check and the app's user id.
package com.unity3d.mediation;

import android.content.Context;
import android.util.Log;

public class LevelPlay {
    private static volatile String dynamicUserId;

    public static void validateIntegration(Context context) {
        Log.i("LevelPlay", "Integration of " + context.getPackageName() + " checked");
    }

    public static void setDynamicUserId(String userId) {
        dynamicUserId = userId;
    }
}
