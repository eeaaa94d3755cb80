// Stand-in for the express-ad SDK's request info: the request id and the campaign settings.
package com.belrenor.adrequest;

public class BaseAdRequestInfo {
    /** Settings served with a request or its content. */
    public static class CampaignSettings {
        public int closeOnClick, rewardOnShowFail;
    }

    public String requestId;
    public CampaignSettings campaignSettings;
}
