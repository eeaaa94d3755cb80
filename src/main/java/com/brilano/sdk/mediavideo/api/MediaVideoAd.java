/*
 * Wraps one cache entry. setMediaVideoEventListener installs a listener object on the entry's
 * CustomMediaVideoAdapter, so the adapter's play callbacks become calls on the app's listener,
 * each carrying the ad info captured when the listener was installed.
 */
package com.brilano.sdk.mediavideo.api;

import android.content.Context;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.common.info.AdCacheInfo;
import com.brilano.sdk.mediavideo.api.videoadplayer.ATVideoAdPlayer;
import com.brilano.sdk.mediavideo.unitgroup.api.CustomMediaVideoAdapter;

/**
 * One cached media video ad, handed to the app by ATMediaVideo. Its adapter's play events are
 * passed on with the ad's info; the start is the impression, so revenue is paid with it.
 */
public class MediaVideoAd {
    private final AdCacheInfo mAdCacheInfo;

    public MediaVideoAd(Context context, String placementId, AdCacheInfo adCacheInfo, ATVideoAdPlayer videoAdPlayer) {
        this.mAdCacheInfo = adCacheInfo;
    }

    /**
     * Overwrites the adapter's mMediaVideoEventListener field, so a later call replaces both
     * listeners. The base adapter must be a CustomMediaVideoAdapter, or the cast throws
     * ClassCastException.
     */
    public void setMediaVideoEventListener(final ATMediaVideoEventListener listener, final ATAdRevenueListener revenueListener) {
        // The info is fetched once, and every event passes this same object.
        final ATAdInfo adInfo = mAdCacheInfo.getAdInfo();
        ((CustomMediaVideoAdapter) mAdCacheInfo.getBaseAdapter()).mMediaVideoEventListener = new CustomMediaVideoAdapter.EventListener() {
            @Override
            public void onVideoAdStart() {
                // The app hears the start before revenue is reported; both listeners are used
                // unchecked, so neither may be null.
                listener.onMediaVideoAdStart(adInfo);
                revenueListener.onAdRevenuePaid(adInfo);
            }

            @Override
            public void onVideoAdProgress(float progress, double duration) {
                // Progress is passed on as is, without ad info.
                listener.onMediaVideoAdProgress(progress, duration);
            }

            @Override
            public void onVideoAdPause() {
                listener.onMediaVideoAdPause(adInfo);
            }

            @Override
            public void onVideoAdResume() {
                listener.onMediaVideoAdResume(adInfo);
            }

            @Override
            public void onVideoAdTapped() {
                listener.onMediaVideoAdTapped(adInfo);
            }

            @Override
            public void onVideoAdClicked() {
                listener.onMediaVideoAdClick(adInfo);
            }

            @Override
            public void onVideoAdSkipped() {
                listener.onMediaVideoAdSkiped(adInfo);
            }

            @Override
            public void onVideoAdPlayError(AdError adError) {
                // The adapter's error is passed first, then the ad info.
                listener.onMediaVideoAdPlayError(adError, adInfo);
            }

            @Override
            public void onVideoAdEnd() {
                listener.onMediaVideoAdEnd(adInfo);
            }
        };
    }
}
