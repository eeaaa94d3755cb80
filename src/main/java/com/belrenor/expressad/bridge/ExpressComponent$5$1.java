package com.belrenor.expressad.bridge;

import com.belrenor.campaign.CampaignEx;

/**
 * Starts the click with the callback's scenario, which holds the interstitial unit id, and runs
 * the broadcast step after onAdClick.
 */
class ExpressComponent$5$1 implements Runnable {
    public final CampaignEx val$campaignEx;
    public final ExpressComponent$5 outer;

    public ExpressComponent$5$1(ExpressComponent$5 expressComponent$5, CampaignEx campaignEx) {
        this.outer = expressComponent$5;
        this.val$campaignEx = campaignEx;
    }

    @Override
    public void run() {
        this.outer.outer.startExpressOfferClick(this.val$campaignEx, this.outer.scenario, new ExpressComponent$5$1$1(this));
    }
}
