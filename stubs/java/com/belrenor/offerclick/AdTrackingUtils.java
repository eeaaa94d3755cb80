// Stand-in for the express-ad SDK's tracking: writes each tracking request to the log.
package com.belrenor.offerclick;

import android.util.Log;

import com.belrenor.adcontent.BaseAdContent;
import com.belrenor.adinfo.ClickRequestInfo;

public class AdTrackingUtils {
    public static void sendTracking(int type, BaseAdContent content, ClickRequestInfo requestInfo) {
        Log.i("AdTrackingUtils", "tracking " + type + " request " + requestInfo.requestInfo.requestId + " scenario '" + requestInfo.scenario + "'");
    }
}
