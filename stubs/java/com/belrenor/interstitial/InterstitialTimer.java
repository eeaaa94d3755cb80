// Stand-in for the express-ad SDK's interstitial timer: completes the video after its length.
package com.belrenor.interstitial;

import com.belrenor.executor.TaskExecutor;
import com.belrenor.rewardvideo.RewardedVideoCallback;

public class InterstitialTimer {
    private final RewardedVideoCallback callback;
    private final long videoLengthMs;

    public InterstitialTimer(InterstitialExpressObject interstitial, RewardedVideoCallback callback, long videoLengthMs) {
        this.callback = callback;
        this.videoLengthMs = videoLengthMs;
    }

    public void start() {
        TaskExecutor.getInstance().postDelayed(videoLengthMs, callback::onVideoComplete);
    }
}
