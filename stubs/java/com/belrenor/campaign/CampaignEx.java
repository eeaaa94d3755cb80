// Stand-in for the express-ad SDK's campaign.
package com.belrenor.campaign;

public class CampaignEx {
    public String id, adTypeValue;
}
