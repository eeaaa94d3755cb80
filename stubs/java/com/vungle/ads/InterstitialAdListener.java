// Stand-in for Vungle's interstitial ad listener: its load result and its play events.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
    void onAdStart(BaseAd baseAd);

    void onAdImpression(BaseAd baseAd);

    void onAdEnd(BaseAd baseAd);

    void onAdClicked(BaseAd baseAd);

    void onAdLeftApplication(BaseAd baseAd);

    void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError);
}
