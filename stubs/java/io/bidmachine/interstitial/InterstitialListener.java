// Stand-in for BidMachine's interstitial listener. Clicks arrive at onAdClicked(InterstitialAd);
// the IAd overload is never called.
package io.bidmachine.interstitial;

import androidx.annotation.NonNull;

import io.bidmachine.AdListener;
import io.bidmachine.IAd;
import io.bidmachine.utils.BMError;

public interface InterstitialListener extends AdListener<InterstitialAd> {
    void onAdShowFailed(@NonNull InterstitialAd ad, @NonNull BMError error);

    void onAdClicked(@NonNull InterstitialAd ad);

    void onAdClicked(@NonNull IAd ad);

    void onAdClosed(@NonNull InterstitialAd ad, boolean finished);
}
