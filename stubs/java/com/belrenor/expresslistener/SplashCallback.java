// Stand-in for the express-ad SDK's splash callback.
package com.belrenor.expresslistener;

import com.belrenor.campaign.CampaignEx;

public interface SplashCallback {
    void onShowSuccessed();

    void onShowFailed(String errorMsg);

    void onDismiss(int reason);

    void onAdTick(long millisUntilFinished);

    void onAdClicked(CampaignEx campaignEx);
}
