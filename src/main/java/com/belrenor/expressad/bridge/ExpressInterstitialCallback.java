package com.belrenor.expressad.bridge;

import android.content.Intent;

import com.belrenor.adinfo.AdErrorInfo;
import com.belrenor.broadcast.LocalBroadcastHelper;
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
class ExpressInterstitialCallback extends RewardedVideoCallback {

    public final ExpressComponent outer;
    public final String scenario;
    public final boolean[] hasSendOnVideoAdPlayEnd;

    /**
     * The placement goes to the superclass, the unit id is kept as scenario, and
     * hasSendOnVideoAdPlayEnd is the play-end flag shared with the caller.
     */
    public ExpressInterstitialCallback(ExpressComponent expressComponent, Map map, String placement, String unitId, boolean[] hasSendOnVideoAdPlayEnd) {
        super(placement, map);
        this.outer = expressComponent;
        this.scenario = unitId;
        this.hasSendOnVideoAdPlayEnd = hasSendOnVideoAdPlayEnd;
    }

    @Override
    public void onVideoLoadSuccess() {
    }

    @Override
    public void onVideoLoadFail(String errorMessage) {
    }

    @Override
    public void onShowFail(String errorMessage) {
        if (this.outer.mListener != null) {
            this.outer.mListener.onShowFailed(new AdErrorInfo("40002", errorMessage));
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
    public void onAdClose(boolean isReward, String reason, float displayPercent) {
        // The superclass runs first, then the caller is told, then the click controllers are
        // released.
        super.onAdClose(isReward, reason, displayPercent);
        if (this.outer.mListener != null) {
            this.outer.mListener.onAdClosed();
        }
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
     * Starts the click with the callback's scenario, which holds the interstitial unit id, and runs
     * the broadcast step after onAdClick.
     */
    static class ClickTask implements Runnable {
        public final CampaignEx campaignEx;
        public final ExpressInterstitialCallback outer;

        public ClickTask(ExpressInterstitialCallback callback, CampaignEx campaignEx) {
            this.outer = callback;
            this.campaignEx = campaignEx;
        }

        @Override
        public void run() {
            this.outer.outer.startExpressOfferClick(this.campaignEx, this.outer.scenario, new InterceptShowTask(this));
        }
    }

    /**
     * Runs after an interstitial click. When closeOnClick equals 1 it broadcasts an intercept action
     * carrying the request id, so only receivers for that request match. Exceptions are swallowed.
     */
    static class InterceptShowTask implements Runnable {
        public final ClickTask outer;

        public InterceptShowTask(ClickTask clickTask) {
            this.outer = clickTask;
        }

        @Override
        public void run() {
            try {
                if (this.outer.outer.outer.mBaseAdRequestInfo != null && this.outer.outer.outer.mBaseAdRequestInfo.campaignSettings != null && this.outer.outer.outer.mBaseAdRequestInfo.campaignSettings.closeOnClick == 1) {
                    Intent intent = new Intent();
                    intent.setAction("at_intercept_show");
                    if (this.outer.outer.outer.mBaseAdRequestInfo != null) {
                        intent.setAction("at_intercept_show" + this.outer.outer.outer.mBaseAdRequestInfo.requestId);
                    }
                    LocalBroadcastHelper.getInstance(this.outer.outer.outer.mContext).sendBroadcast(intent);
                }
            } catch (Exception e) {
            }
        }
    }
}
