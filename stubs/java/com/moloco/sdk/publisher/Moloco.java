// Stand-in for Moloco's SDK entry: initialisation with an app key, the bid token, the user's
// consent, and the ad creators, which answer through their callback with an ad of their format.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class Moloco {
    private static Context appContext;
    private static String appKey;
    private static boolean hasUserConsent;

    private Moloco() {
    }

    /** Answers (true, null), or (false, reason) for an empty app key. */
    public static void initialize(Context context, String appKey, Function2<Boolean, String, Unit> listener) {
        if (TextUtils.isEmpty(appKey)) {
            listener.invoke(false, "app key is empty");
            return;
        }
        Moloco.appContext = context.getApplicationContext();
        Moloco.appKey = appKey;
        listener.invoke(true, null);
    }

    /** Encodes the app key, the package and the consent; null before initialisation. */
    public static String getBidToken(Context context) {
        if (appKey == null) {
            return null;
        }
        String claims = appKey + "|" + context.getPackageName() + "|" + hasUserConsent;
        return Base64.encodeToString(claims.getBytes(), Base64.NO_WRAP);
    }

    public static void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static void createNativeAd(String mediationInfo, String adUnitId, String options, Function2<NativeAd, MolocoAdError.AdCreateError, Unit> callback) {
        if (appContext == null) {
            callback.invoke(null, MolocoAdError.AdCreateError.SDK_NOT_INITIALIZED);
        } else {
            callback.invoke(new NativeAd(), null);
        }
    }

    public static void createBanner(String mediationInfo, String adUnitId, String options, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        createBanner("BANNER", callback);
    }

    public static void createBannerTablet(String mediationInfo, String adUnitId, String options, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        createBanner("BANNER_TABLET", callback);
    }

    public static void createMREC(String mediationInfo, String adUnitId, String options, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        createBanner("MREC", callback);
    }

    private static void createBanner(String format, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        if (appContext == null) {
            callback.invoke(null, MolocoAdError.AdCreateError.SDK_NOT_INITIALIZED);
        } else {
            callback.invoke(new Banner(appContext, format), null);
        }
    }
}
