package com.belrenor.expressad.bridge;

import com.belrenor.campaign.CampaignEx;
import com.belrenor.offerclick.OfferClickController;

/**
 * Builds the per-campaign click controllers that ExpressComponent caches by campaign id.
 */
public class ExpressResourceHandle {

    /**
     * The new controller shares the base controller's context, request info and content, and
     * clicks for the given campaign. The caller sets its click listener.
     */
    public static OfferClickController syncOfferClickControll(OfferClickController base, CampaignEx campaign) {
        return new OfferClickController(base.context, base.requestInfo, base.content, campaign);
    }
}
