// Stand-in for the mediation SDK's utilities: pixels to dp.
package com.brilano.sdk.core.api;

import android.content.Context;

public class ATSDKUtils {
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
