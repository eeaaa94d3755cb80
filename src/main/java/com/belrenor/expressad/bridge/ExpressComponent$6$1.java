package com.belrenor.expressad.bridge;

import com.belrenor.campaign.CampaignEx;

/**
 * Starts a click for the campaign with the outer callback's scenario and nothing to run
 * afterwards.
 */
class ExpressComponent$6$1 implements Runnable {
    public final CampaignEx val$campaignEx;
    public final ExpressComponent$6 outer;

    public ExpressComponent$6$1(ExpressComponent$6 expressComponent$6, CampaignEx campaignEx) {
        this.outer = expressComponent$6;
        this.val$campaignEx = campaignEx;
    }

    @Override
    public void run() {
        this.outer.outer.startExpressOfferClick(this.val$campaignEx, this.outer.scenario);
    }
}
