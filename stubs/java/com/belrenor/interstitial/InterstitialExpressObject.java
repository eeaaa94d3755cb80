// Stand-in for the express-ad SDK's interstitial object: show reports to its video callback, starts
// its timer and closes the ad on its request's "at_intercept_show" broadcast; timerConfig is the
// video length in ms.
package com.belrenor.interstitial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belrenor.adrequest.BaseAdRequestInfo;
import com.belrenor.broadcast.LocalBroadcastHelper;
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
        LocalBroadcastHelper.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                videoCallback.onAdClose(false, "intercepted", 0);
            }
        }, new IntentFilter("at_intercept_show" + requestInfo.requestId));
    }
}
