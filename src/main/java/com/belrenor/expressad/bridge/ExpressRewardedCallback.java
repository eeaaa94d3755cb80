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
class ExpressRewardedCallback extends RewardedVideoCallback {

    public final ExpressComponent outer;
    public final String scenario;
    public final boolean[] hasSendOnVideoAdPlayEnd;
    public final boolean[] hasSendOnVideoAdPlayStart;
    public boolean hasRewardedAdShowFail;

    /**
     * The placement goes to the superclass, the manager id is kept as scenario, and the two flags
     * are the play-end and play-start flags shared with the caller.
     */
    public ExpressRewardedCallback(ExpressComponent expressComponent, Map map, String placementId, String managerId, boolean[] hasSendOnVideoAdPlayEnd, boolean[] hasSendOnVideoAdPlayStart) {
        super(placementId, map);
        this.outer = expressComponent;
        this.scenario = managerId;
        this.hasSendOnVideoAdPlayEnd = hasSendOnVideoAdPlayEnd;
        this.hasSendOnVideoAdPlayStart = hasSendOnVideoAdPlayStart;
    }

    @Override
    public void onVideoLoadSuccess() {
    }

    @Override
    public void onVideoLoadFail(String errorMessage) {
    }

    @Override
    public void onShowFail(String errorMessage) {
        // Remembered so that onAdClose can still grant the reward when rewardOnShowFail equals 1.
        this.hasRewardedAdShowFail = true;
        if (this.outer.mListener != null) {
            this.outer.mListener.onShowFailed(new AdErrorInfo("40002", errorMessage));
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
    public void onAdClose(boolean isReward, String reason, float displayPercent) {
        super.onAdClose(isReward, reason, displayPercent);
        if (this.outer.mListener != null && (this.outer.mListener instanceof RewardedAdListener)) {
            if (isReward) {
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
        TaskExecutor.getInstance().execute(new ClickTask(this, campaignEx));
    }

    @Override
    public void onEndcardShow() {
    }

    @Override
    public void onAdCloseWithIVReward(boolean isReward, int showRewardListType) {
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

    /**
     * Starts a click for the campaign with the outer callback's scenario and nothing to run
     * afterwards.
     */
    static class ClickTask implements Runnable {
        public final CampaignEx campaignEx;
        public final ExpressRewardedCallback outer;

        public ClickTask(ExpressRewardedCallback callback, CampaignEx campaignEx) {
            this.outer = callback;
            this.campaignEx = campaignEx;
        }

        @Override
        public void run() {
            this.outer.outer.startExpressOfferClick(this.campaignEx, this.outer.scenario);
        }
    }
}
