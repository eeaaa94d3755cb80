// Stand-in for the express-ad SDK's ad listener, which the app hands to a component.
package com.belrenor.adlistener;

import com.belrenor.adinfo.AdErrorInfo;

public interface ExpressAdListener {
    void onAdShow(AdShowInfo info);

    void onShowFailed(AdErrorInfo errorInfo);

    void onAdClick(AdShowInfo info);

    void onAdClosed();

    void onDeeplinkCallback(boolean isSuccess);
}
