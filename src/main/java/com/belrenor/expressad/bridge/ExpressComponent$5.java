package com.belrenor.expressad.bridge;

import com.belrenor.adinfo.AdErrorInfo;
import com.belrenor.rewardvideo.RewardedVideoCallback;
import com.belrenor.adlistener.AdShowInfo;
import com.belrenor.adlistener.RewardedAdListener;
import com.belrenor.campaign.CampaignEx;
import com.belrenor.executor.TaskExecutor;

import java.util.Map;

/**
 * Interstitial callback used by showInterstitial. It sends no reward or play-start event, only
 * play end to a RewardedAdListener.
 */
class ExpressComponent$5 extends RewardedVideoCallback {

    public final ExpressComponent outer;
    public final String scenario;
    public final boolean[] hasSendOnVideoAdPlayEnd;

    /**
     * str is the placement given to the superclass, str2 is the unit id kept as scenario, and zArr
     * is the play-end flag shared with the caller.
     */
    public ExpressComponent$5(ExpressComponent expressComponent, Map map, String str, String str2, boolean[] zArr) {
        super(str, map);
        this.outer = expressComponent;
        this.scenario = str2;
        this.hasSendOnVideoAdPlayEnd = zArr;
    }

    @Override
    public void onVideoLoadSuccess() {
    }

    @Override
    public void onVideoLoadFail(String str) {
    }

    @Override
    public void onShowFail(String str) {
        if (this.outer.mListener != null) {
            this.outer.mListener.onShowFailed(new AdErrorInfo("40002", str));
        }
        // Content is dropped after failure and after show alike.
        this.outer.mBaseAdContent = null;
    }

    @Override
    public void onAdShow() {
        if (this.outer.mListener != null) {
            AdShowInfo info = new AdShowInfo();
            this.outer.mListener.onAdShow(info);
        }
        // The flag is shared with the other ad paths, so only the first impression is tracked.
        if (!this.outer.mHasSendImpTracking) {
            this.outer.mHasSendImpTracking = true;
            this.outer.sendOfferAdTracking(8);
        }

        this.outer.mBaseAdContent = null;
    }

    @Override
    public void onAdClose(boolean z, String str, float f) {
        // The superclass runs first, then the caller is told, then the click controllers are
        // released.
        super.onAdClose(z, str, f);
        if (this.outer.mListener != null) {
            this.outer.mListener.onAdClosed();
        }
        this.outer.releaseExpressOfferClick();
    }

    @Override
    public void onVideoAdClicked(final CampaignEx campaignEx) {
        TaskExecutor.getInstance().execute(new ExpressComponent$5$1(this, campaignEx));
    }

    @Override
    public void onEndcardShow() {
    }

    @Override
    public void onAdCloseWithIVReward(boolean z, int i) {
    }

    @Override
    public void onVideoComplete() {
        if (this.outer.mListener != null && (this.outer.mListener instanceof RewardedAdListener)) {
            if (!this.hasSendOnVideoAdPlayEnd[0]) {
                this.hasSendOnVideoAdPlayEnd[0] = true;
                ((RewardedAdListener) this.outer.mListener).onVideoAdPlayEnd();
            }
        }
    }

    @Override
    public void onLoadSuccess() {
    }
}
