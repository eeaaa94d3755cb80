// Stand-in for BidMachine's native ad listener.
package io.bidmachine.nativead;

import androidx.annotation.NonNull;

import io.bidmachine.AdListener;

public interface NativeListener extends AdListener<NativeAd> {
    void onAdClicked(@NonNull NativeAd ad);
}
