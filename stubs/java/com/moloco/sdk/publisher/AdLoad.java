// Stand-in for Moloco's loadable ad: a load from a bid payload and its listener.
package com.moloco.sdk.publisher;

public interface AdLoad {
    void load(String bidResponseJson, Listener listener);

    interface Listener {
        void onAdLoadSuccess(MolocoAd ad);

        void onAdLoadFailed(MolocoAdError error);
    }
}
