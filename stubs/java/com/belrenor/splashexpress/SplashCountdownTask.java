// Stand-in for the express-ad SDK's splash countdown task: its timeout fails a show that never
// put the splash view on screen.
package com.belrenor.splashexpress;

import com.belrenor.campaign.CampaignEx;
import com.belrenor.expresslistener.SplashCallback;

public class SplashCountdownTask {
    public final Runnable timeoutRunnable;

    public SplashCountdownTask(SplashExpressObject splash, SplashCallback callback, CampaignEx campaign) {
        timeoutRunnable = () -> {
            if (callback != null && splash.splashView != null && !splash.shown) {
                callback.onShowFailed("show timeout for campaign " + campaign.id);
            }
        };
    }
}
