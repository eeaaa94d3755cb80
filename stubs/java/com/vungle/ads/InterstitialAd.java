// Stand-in for Vungle's interstitial ad: a loaded ad plays once; it ends (is closed) on the main
// thread after play returns.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd extends BaseAd {
    private boolean played;

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public boolean canPlayAd() {
        return ad != null && !played;
    }

    public void play(Context context) {
        final InterstitialAdListener listener = (InterstitialAdListener) adListener;
        if (!canPlayAd()) {
            listener.onAdFailedToPlay(this, new VungleError(VungleError.AD_UNABLE_TO_PLAY,
                    "Ad for placement " + placementId + " cannot be played."));
            return;
        }
        played = true;
        listener.onAdStart(this);
        listener.onAdImpression(this);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdEnd(this));
    }
}
