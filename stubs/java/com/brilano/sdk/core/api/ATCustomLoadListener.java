// Stand-in for the mediation SDK's load listener that an adapter reports its load result to.
package com.brilano.sdk.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... ads);

    void onAdLoadError(String errorCode, String errorMsg);
}
