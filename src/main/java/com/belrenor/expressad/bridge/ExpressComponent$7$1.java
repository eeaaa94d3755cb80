package com.belrenor.expressad.bridge;

import com.belrenor.campaign.CampaignEx;

/**
 * The scenario is always empty. With click-to-close on, the close runs after onAdClick; otherwise
 * the click has no follow-up.
 */
class ExpressComponent$7$1 implements Runnable {
    public final CampaignEx val$campaignEx;
    public final ExpressComponent$7 outer;

    public ExpressComponent$7$1(ExpressComponent$7 expressComponent$7, CampaignEx campaignEx) {
        this.outer = expressComponent$7;
        this.val$campaignEx = campaignEx;
    }

    @Override
    public void run() {
        if (this.outer.enableClickClose[0]) {
            this.outer.outer.startExpressOfferClick(this.val$campaignEx, "", new ExpressComponent$7$1$1(this));
        } else {
            this.outer.outer.startExpressOfferClick(this.val$campaignEx, "");
        }
    }
}
