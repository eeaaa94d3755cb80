// Stand-in for the express-ad SDK's offer click listener.
package com.belrenor.offerclick;

import com.belrenor.sdk.api.IOfferClickHandler;

public interface OfferClickListener {
    void clickCallback();

    boolean openInternalWebView(String url, IOfferClickHandler iOfferClickHandler);

    void deeplinkCallback(boolean isSuccess);

    void clickStartUI();

    void clickEndUI();
}
