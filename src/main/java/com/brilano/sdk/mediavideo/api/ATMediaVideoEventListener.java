package com.brilano.sdk.mediavideo.api;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;

/**
 * The app's listener of an ATMediaVideo: load outcomes and the play events of its ads.
 */
public interface ATMediaVideoEventListener {
    void onMediaVideoAdLoaded();

    void onMediaVideoAdLoadFailed(AdError adError);

    void onMediaVideoAdStart(ATAdInfo adInfo);

    void onMediaVideoAdEnd(ATAdInfo adInfo);

    void onMediaVideoAdTapped(ATAdInfo adInfo);

    void onMediaVideoAdPlayError(AdError adError, ATAdInfo adInfo);

    void onMediaVideoAdProgress(float progress, double duration);

    void onMediaVideoAdClick(ATAdInfo adInfo);

    void onMediaVideoAdPause(ATAdInfo adInfo);

    void onMediaVideoAdResume(ATAdInfo adInfo);

    void onMediaVideoAdSkiped(ATAdInfo adInfo);
}
