// Stand-in for Vungle's SDK entry: init with an app id, the bidding token, the GDPR consent and the
// SDK version.
package com.vungle.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

public class VungleAds {
    private static String appId;
    private static Boolean gdprConsent;

    public static void init(Context context, String appId, InitializationListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onError(new VungleError(VungleError.INVALID_APP_ID, "Vungle app id is empty."));
            return;
        }
        VungleAds.appId = appId;
        listener.onSuccess();
    }

    /** Encodes the app id and the consent; null before a successful init. */
    public static String getBiddingToken(Context context) {
        if (appId == null) {
            return null;
        }
        return Base64.encodeToString(("app_id=" + appId + "&gdpr=" + gdprConsent).getBytes(), Base64.NO_WRAP);
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static String getSdkVersion() {
        return "1.0.0";
    }
}
