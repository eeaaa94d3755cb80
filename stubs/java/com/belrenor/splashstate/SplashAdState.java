// Stand-in for the express-ad SDK's splash state: the campaign shown and references the SDK keeps.
package com.belrenor.splashstate;

import com.belrenor.campaign.CampaignEx;

public class SplashAdState {
    public CampaignEx campaign;
    public Object callbackReference, viewReference, listenerReference;
}
