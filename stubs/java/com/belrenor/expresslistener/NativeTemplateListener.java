// Stand-in for the express-ad SDK's native advanced template listener.
package com.belrenor.expresslistener;

import com.belrenor.campaign.CampaignEx;

public interface NativeTemplateListener {
    void onLoadSuccessed();

    void onLoadFailed(String errorMsg);

    void showFullScreen();

    void closeFullScreen();

    void onLeaveApp();

    void onLogImpression();

    void onClose();

    void onClick(CampaignEx campaignEx);
}
