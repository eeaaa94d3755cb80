// Stand-in for the express-ad SDK's banner listener.
package com.belrenor.expresslistener;

import com.belrenor.campaign.CampaignEx;

public interface BannerAdListener {
    void onLoadSuccessed();

    void onLoadFailed(String errorMsg);

    void onLogImpression();

    void onCloseBanner();

    void onClick(CampaignEx campaignEx);

    void showFullScreen();

    void closeFullScreen();

    void onLeaveApp();
}
