// Stand-in for the express-ad SDK's rewarded ad listener.
package com.belrenor.adlistener;

public interface RewardedAdListener extends ExpressAdListener {
    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onRewarded();
}
