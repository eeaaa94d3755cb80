package com.belrenor.expressad.bridge;

import com.belrenor.adinfo.AdErrorInfo;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.rewardvideo.RewardedVideoCallback;
import com.belrenor.adlistener.AdShowInfo;
import com.belrenor.adlistener.RewardedAdListener;
import com.belrenor.campaign.CampaignEx;

import java.util.Map;

/**
 * Rewarded callback used by showRewardedVideo. Unlike the interstitial callback, it sends reward
 * and play-start events to a RewardedAdListener.
 */
class ExpressComponent$6 extends RewardedVideoCallback {

    public final ExpressComponent outer;
    public final String scenario;
    public final boolean[] hasSendOnVideoAdPlayEnd;
    public final boolean[] hasSendOnVideoAdPlayStart;
    public boolean hasRewardedAdShowFail;

    /**
     * str is the placement given to the superclass, str2 is the manager id kept as scenario, and
     * zArr and zArr2 are the play-end and play-start flags shared with the caller.
     */
    public ExpressComponent$6(ExpressComponent expressComponent, Map map, String str, String str2, boolean[] zArr, boolean[] zArr2) {
        super(str, map);
        this.outer = expressComponent;
        this.scenario = str2;
        this.hasSendOnVideoAdPlayEnd = zArr;
        this.hasSendOnVideoAdPlayStart = zArr2;
    }

    @Override
    public void onVideoLoadSuccess() {
    }

    @Override
    public void onVideoLoadFail(String str) {
    }

    @Override
    public void onShowFail(String str) {
        // Remembered so that onAdClose can still grant the reward when rewardOnShowFail equals 1.
        this.hasRewardedAdShowFail = true;
        if (this.outer.mListener != null) {
            this.outer.mListener.onShowFailed(new AdErrorInfo("40002", str));
        }

        // Content is cleared after both failure and show, so later tracking calls pass null
        // content.
        this.outer.mBaseAdContent = null;
    }

    @Override
    public void onAdShow() {
        // A successful show clears any earlier failure, so it cannot trigger the show-fail reward.
        this.hasRewardedAdShowFail = false;
        if (this.outer.mListener != null) {
            AdShowInfo info = new AdShowInfo();
            info.showTemIdFromType = 9;
            this.outer.mListener.onAdShow(info);
        }
        if (!this.outer.mHasSendImpTracking) {
            this.outer.mHasSendImpTracking = true;
            this.outer.sendOfferAdTracking(8);
        }
        if (this.outer.mListener != null && (this.outer.mListener instanceof RewardedAdListener)) {
            if (!this.hasSendOnVideoAdPlayStart[0]) {
                this.hasSendOnVideoAdPlayStart[0] = true;
                ((RewardedAdListener) this.outer.mListener).onVideoAdPlayStart();
            }
        }

        this.outer.mBaseAdContent = null;
    }

    @Override
    public void onAdClose(boolean z, String str, float f) {
        super.onAdClose(z, str, f);
        if (this.outer.mListener != null && (this.outer.mListener instanceof RewardedAdListener)) {
            if (z) {
                ((RewardedAdListener) this.outer.mListener).onRewarded();
            } else {
                // Without isReward, the reward is granted only after a show failure with
                // rewardOnShowFail equal to 1. mBaseAdRequestInfo must be non-null here.
                if (this.hasRewardedAdShowFail && this.outer.mBaseAdRequestInfo.campaignSettings != null && this.outer.mBaseAdRequestInfo.campaignSettings.rewardOnShowFail == 1) {
                    ((RewardedAdListener) this.outer.mListener).onRewarded();
                }
            }
        }

        if (this.outer.mListener != null) {
            this.outer.mListener.onAdClosed();
        }
        // Closing releases every click controller.
        this.outer.releaseExpressOfferClick();
    }

    @Override
    public void onVideoAdClicked(final CampaignEx campaignEx) {
        TaskExecutor.getInstance().execute(new ExpressComponent$6$1(this, campaignEx));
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
