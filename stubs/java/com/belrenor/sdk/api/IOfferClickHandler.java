// Stand-in for the express-ad SDK's offer click handler, passed to openInternalWebView.
package com.belrenor.sdk.api;

public interface IOfferClickHandler {
}
