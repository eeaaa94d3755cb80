// Stand-in for ironSource's IronSource: init with an app key, the demand-only bidding token and the
// demand-only banner's create, load and destroy.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IronSource {
    private static final Map<String, ISDemandOnlyBannerLayout> loadedBanners = new ConcurrentHashMap<>();
    private static volatile String appKey;

    public static void init(Context context, String appKey, InitializationListener listener) {
        IronSource.appKey = appKey;
        listener.onInitializationComplete();
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    /** Null until init; then a token naming the app key and the app. */
    public static String getISDemandOnlyBiddingData(Context context) {
        return appKey == null ? null : appKey + ":" + context.getPackageName();
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    /** A finishing Activity cannot show the banner, so its load fails. */
    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        if (activity.isFinishing()) {
            layout.getBannerDemandOnlyListener().onBannerAdLoadFailed(instanceId, new IronSourceError(520, "Activity is finishing"));
            return;
        }
        loadedBanners.put(instanceId, layout);
        layout.getBannerDemandOnlyListener().onBannerAdLoaded(instanceId);
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout layout = loadedBanners.remove(instanceId);
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
