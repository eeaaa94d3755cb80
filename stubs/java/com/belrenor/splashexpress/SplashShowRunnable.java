// Stand-in for the express-ad SDK's splash show step: puts the splash view into its dev container
// and reports the show to the splash callback.
package com.belrenor.splashexpress;

import com.belrenor.campaign.CampaignEx;
import com.belrenor.expresslistener.SplashCallback;

public class SplashShowRunnable implements Runnable {
    private final SplashExpressObject splash;
    private final CampaignEx campaign;

    public SplashShowRunnable(SplashExpressObject splash, CampaignEx campaign) {
        this.splash = splash;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        SplashCallback callback = splash.splashCallback;
        if (splash.splashView == null) {
            if (callback != null) {
                callback.onShowFailed("no splash view for campaign " + campaign.id);
            }
            return;
        }
        splash.splashView.devContainer.addView(splash.splashView);
        splash.shown = true;
        if (callback != null) {
            callback.onShowSuccessed();
        }
    }
}
