// Stand-in for the express-ad SDK's ad content: the campaign settings it was served with.
package com.belrenor.adcontent;

import com.belrenor.adrequest.BaseAdRequestInfo;

public class BaseAdContent {
    public BaseAdRequestInfo.CampaignSettings campaignSettings;
}
