// Stand-in for LevelPlay's banner loader: loads a request's banner and tells the listener.
package com.unity3d.ironsourceads.banner;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class BannerAdLoader {
    /** A finishing Activity cannot show the banner, so its load fails. */
    public static void loadAd(BannerAdRequest request, BannerAdLoaderListener listener) {
        if (request.context instanceof Activity && ((Activity) request.context).isFinishing()) {
            listener.onBannerAdLoadFailed(new IronSourceError(520, "Activity is finishing"));
            return;
        }
        listener.onBannerAdLoaded(new BannerAdView(request));
    }
}
