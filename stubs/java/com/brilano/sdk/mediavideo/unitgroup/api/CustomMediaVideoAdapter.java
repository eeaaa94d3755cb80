// Stand-in for the mediation SDK's media video adapter base class: what the host hands an adapter
// before it loads, and the play events the adapter reports.
package com.brilano.sdk.mediavideo.unitgroup.api;

import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.mediavideo.api.ATMediaVideoConfig;
import com.brilano.sdk.mediavideo.api.OnIMAEventListener;
import com.brilano.sdk.mediavideo.api.videoadplayer.ATVideoAdPlayer;

public abstract class CustomMediaVideoAdapter extends ATBaseAdAdapter {
    public EventListener mMediaVideoEventListener;
    protected ATVideoAdPlayer mVideoAdPlayer;
    protected ATMediaVideoConfig mMediaVideoConfig;
    protected OnIMAEventListener mOnIMAEventListener;

    /** Set by the host to hear of the ad's play events. */
    public interface EventListener {
        void onVideoAdStart();

        void onVideoAdProgress(float progress, double duration);

        void onVideoAdPause();

        void onVideoAdResume();

        void onVideoAdTapped();

        void onVideoAdClicked();

        void onVideoAdSkipped();

        void onVideoAdPlayError(AdError adError);

        void onVideoAdEnd();
    }

    public void prepareAdapterLoad(ATVideoAdPlayer videoAdPlayer, ATMediaVideoConfig mediaVideoConfig, OnIMAEventListener onIMAEventListener) {
        mVideoAdPlayer = videoAdPlayer;
        mMediaVideoConfig = mediaVideoConfig;
        mOnIMAEventListener = onIMAEventListener;
    }
}
