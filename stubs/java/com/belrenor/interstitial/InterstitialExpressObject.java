// Stand-in for the express-ad SDK's interstitial object: show reports to its video callback and
// starts its timer; timerConfig is the video length in ms.
package com.belrenor.interstitial;

import android.app.Activity;

import com.belrenor.adrequest.BaseAdRequestInfo;
import com.belrenor.campaign.CampaignEx;
import com.belrenor.expressobject.ExpressObjectInterface;
import com.belrenor.rewardvideo.RewardedVideoCallback;

public class InterstitialExpressObject implements ExpressObjectInterface {
    public final CampaignEx campaign;
    public final long timerConfig;
    public RewardedVideoCallback videoCallback;
    public InterstitialTimer timer;

    public InterstitialExpressObject(CampaignEx campaign, long timerConfig) {
        this.campaign = campaign;
        this.timerConfig = timerConfig;
    }

    @Override
    public boolean isReady() {
        return campaign != null;
    }

    public void show(Activity activity, BaseAdRequestInfo requestInfo) {
        if (campaign == null) {
            videoCallback.onShowFail("no campaign for request " + requestInfo.requestId);
            return;
        }
        videoCallback.onAdShow();
        timer.start();
    }
}
