// Stand-in for the express-ad SDK's video callback: the events an interstitial or rewarded video
// reports.
package com.belrenor.rewardvideo;

import com.belrenor.campaign.CampaignEx;

import java.util.Map;

public abstract class RewardedVideoCallback {
    public final String placementId;
    public final Map<String, Object> extraInfo;

    public RewardedVideoCallback(String placementId, Map<String, Object> extraInfo) {
        this.placementId = placementId;
        this.extraInfo = extraInfo;
    }

    public abstract void onVideoLoadSuccess();

    public abstract void onVideoLoadFail(String errorMessage);

    public abstract void onShowFail(String errorMessage);

    public abstract void onAdShow();

    public void onAdClose(boolean isReward, String reason, float displayPercent) {
    }

    public abstract void onVideoAdClicked(CampaignEx campaignEx);

    public abstract void onEndcardShow();

    public abstract void onAdCloseWithIVReward(boolean isReward, int showRewardListType);

    public abstract void onVideoComplete();

    public abstract void onLoadSuccess();
}
