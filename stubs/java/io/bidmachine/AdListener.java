// Stand-in for BidMachine's ad listener: the load, impression and expiry events of every format.
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.utils.BMError;

public interface AdListener<AdType extends IAd> {
    void onAdLoaded(@NonNull AdType ad);

    void onAdLoadFailed(@NonNull AdType ad, @NonNull BMError error);

    void onAdImpression(@NonNull AdType ad);

    void onAdExpired(@NonNull AdType ad);
}
