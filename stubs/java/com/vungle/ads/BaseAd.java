// Stand-in for Vungle's base ad: a placement's ad, loaded from the markup of a bid (a JSON object).
package com.vungle.ads;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAd {
    final String placementId;
    BaseAdListener adListener;
    /** The ad that the last load read, or null. */
    JSONObject ad;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    /** Markup that is not a JSON object fails the load. */
    public void load(String adMarkup) {
        try {
            ad = new JSONObject(adMarkup);
        } catch (JSONException e) {
            adListener.onAdFailedToLoad(this, new VungleError(VungleError.AD_MARKUP_INVALID,
                    "Unreadable ad markup for placement " + placementId + "."));
            return;
        }
        adListener.onAdLoaded(this);
    }
}
