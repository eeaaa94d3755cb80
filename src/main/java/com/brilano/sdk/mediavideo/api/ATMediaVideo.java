/*
 * Serves as the public entry point for one placement's media video ads. It wraps a per-placement
 * AdLoadManager, starts loads whose results are passed to developer listeners on the main thread,
 * and builds MediaVideoAd objects from cached ad sources. Developer listeners are kept in fields
 * and read only when an event fires, so replacing one affects events that have not yet been
 * delivered. Each load creates a new AdSourceExEventListener that gives CustomMediaVideoAdapter
 * instances the current video player, config and IMA listener, and merges the config's temporary
 * local extras into their tracking info. Playback events reach developers through mInnerListener,
 * which can also start an automatic reload when an ad starts.
 */
package com.brilano.sdk.mediavideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdMultipleLoadedListener;
import com.brilano.sdk.core.api.ATAdRequest;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.ATRequestingInfo;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.ErrorCode;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.core.basead.adx.api.ATAdxBidFloorInfo;
import com.brilano.sdk.core.common.base.AdSourceExEventListener;
import com.brilano.sdk.core.common.base.Const;
import com.brilano.sdk.core.common.base.AdSdkManager;
import com.brilano.sdk.core.common.info.AdCacheInfo;
import com.brilano.sdk.core.common.info.TrackingInfo;
import com.brilano.sdk.core.common.LocalExtraManager;
import com.brilano.sdk.core.common.log.ApiLogger;
import com.brilano.sdk.mediavideo.api.videoadplayer.ATVideoAdPlayer;
import com.brilano.sdk.mediavideo.manager.AdLoadManager;
import com.brilano.sdk.mediavideo.unitgroup.api.CustomMediaVideoAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ATMediaVideo {
    private final String TAG = ATMediaVideo.class.getSimpleName();

    /**
     * Application context, used when the activity is gone or was never given.
     */
    public Context mContext;
    /**
     * Set only when the constructor receives an Activity; the weak reference does not keep the
     * activity alive.
     */
    public WeakReference<Activity> mActivityRef;
    public String mPlacementId;

    public ATVideoAdPlayer mATVideoAdPlayer;
    public ATMediaVideoConfig mMediaVideoConfig;
    public AdLoadManager mAdLoadManager;

    public ATAdSourceStatusListener mDeveloperStatusListener;

    /**
     * Null until setTKExtra is called; it is passed as is to load, status checks and cache
     * lookups.
     */
    public Map<String, Object> mTKExtraMap;

    public OnIMAEventListener mOnIMAEventListener;

    public ATMediaVideo(Context context, String placementId, ATVideoAdPlayer videoAdPlayer) {
        this(context, placementId, videoAdPlayer, null);
    }

    public ATMediaVideo(Context context, String placementId, ATVideoAdPlayer videoAdPlayer, ATMediaVideoConfig mediaVideoConfig) {
        // The context must be non-null, since getApplicationContext is called on it directly.
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivityRef = new WeakReference<Activity>((Activity) context);
        }
        this.mPlacementId = placementId;
        this.mATVideoAdPlayer = videoAdPlayer;
        this.mMediaVideoConfig = mediaVideoConfig;
        // loadAd and getAdStatus treat a null manager as an empty placement id.
        this.mAdLoadManager = AdLoadManager.getInstance(context, placementId);

    }

    public void setIMAEventListener(OnIMAEventListener onIMAEventListener) {
        mOnIMAEventListener = onIMAEventListener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener statusListener) {
        this.mDeveloperStatusListener = statusListener;
    }


    public ATAdRevenueListener mRevenueListener;

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.mRevenueListener = listener;
    }

    /**
     * Extras are stored in LocalExtraManager under the placement id; with an empty id they are
     * dropped and only an error is logged.
     */
    public void setLocalExtra(Map<String, Object> extra) {
        if (TextUtils.isEmpty(mPlacementId)) {
            Log.e(TAG, "You must set unit Id first.");
            return;
        }
        LocalExtraManager.getInstance().setLocalExtra(mPlacementId, extra);
    }

    public void setATVideoAdPlayer(ATVideoAdPlayer adPlayer) {
        this.mATVideoAdPlayer = adPlayer;
    }



    /**
     * Returns null, not an empty list, when there is no load manager.
     */
    public List<ATAdInfo> checkValidAdCaches() {
        if (mAdLoadManager != null) {
            return mAdLoadManager.checkValidAdCaches(getContext());
        }

        return null;
    }

    /**
     * Replaces any earlier extras instead of merging them. ConcurrentHashMap rejects null keys and
     * values, so putAll throws NullPointerException if tkExtra contains any, and a null tkExtra
     * also throws.
     */
    public void setTKExtra(Map<String, Object> tkExtra) {
        if (mTKExtraMap == null) {
            mTKExtraMap = new ConcurrentHashMap<>();
        }
        mTKExtraMap.clear();
        mTKExtraMap.putAll(tkExtra);
    }

    public void setAdListener(ATMediaVideoEventListener listener) {
        this.mListener = listener;
    }


    public static void entryAdScenario(String scenarioId, String showCustomExt) {

        entryAdScenario(scenarioId, showCustomExt, null);

    }

    /**
     * Static, so it needs no instance; it passes the scenario with the fixed format string "50" to
     * AdSdkManager.
     */
    public static void entryAdScenario(String scenarioId, String showCustomExt, Map<String, Object> localExtras) {

        AdSdkManager.getInstance().entryAdScenario(scenarioId, showCustomExt, "50", localExtras);

    }


    public ATMediaVideoEventListener mListener;

    /**
     * Receives events from each MediaVideoAd this class creates. The loaded and load-failed
     * callbacks are empty because load results come through adLoadListener instead.
     */
    public ATMediaVideoEventListener mInnerListener = new ATMediaVideoEventListener() {

        @Override
        public void onMediaVideoAdLoaded() {

        }

        @Override
        public void onMediaVideoAdLoadFailed(AdError adError) {

        }

        @Override
        public void onMediaVideoAdStart(final ATAdInfo adInfo) {
            // The developer callback is posted to the main thread, and mListener is read when the
            // Runnable runs, not when the event arrives.
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdStart(adInfo);
                    }
                }
            });

            // Each ad start asks the manager whether an automatic load is needed; if it is, a load
            // starts with network firm id 6 and no request.
            if (mAdLoadManager != null && mAdLoadManager.needAutoLoad(null)) {
                loadAd(6, null);
            }

        }

        @Override
        public void onMediaVideoAdEnd(final ATAdInfo adInfo) {

            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdEnd(adInfo);
                    }
                }
            });

        }

        @Override
        public void onMediaVideoAdTapped(final ATAdInfo adInfo) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdTapped(adInfo);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdPlayError(final AdError adError, final ATAdInfo adInfo) {

            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdPlayError(adError, adInfo);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdProgress(final float progress, final double duration) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdProgress(progress, duration);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdClick(final ATAdInfo adInfo) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdClick(adInfo);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdPause(final ATAdInfo adInfo) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdPause(adInfo);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdResume(final ATAdInfo adInfo) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdResume(adInfo);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdSkiped(final ATAdInfo adInfo) {

            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdSkiped(adInfo);
                    }
                }
            });
        }
    };

    /**
     * Passes revenue events to the developer listener on the main thread.
     */
    public ATAdRevenueListener mInnerRevenueListener = new ATAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final ATAdInfo adInfo) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mRevenueListener != null) {
                        mRevenueListener.onAdRevenuePaid(adInfo);
                    }
                }
            });
        }
    };

    public void setAdMultipleLoadedListener(final ATAdMultipleLoadedListener listener) {
        this.mMultipleLoadedListener = listener;
    }

    public ATAdMultipleLoadedListener mMultipleLoadedListener;


    /**
     * Passes multiple-loaded notifications from the load manager to the developer listener on the
     * main thread.
     */
    public ATAdMultipleLoadedListener adMultipleLoadedListener = new ATAdMultipleLoadedListener() {
        @Override
        public void onAdMultipleLoaded(final ATRequestingInfo requestingInfo) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mMultipleLoadedListener != null) {
                        mMultipleLoadedListener.onAdMultipleLoaded(requestingInfo);
                    }
                }
            });
        }
    };


    /**
     * Load results from AdLoadManager arrive here and are passed to onMediaVideoAdLoaded or
     * onMediaVideoAdLoadFailed on the main thread.
     */
    public com.brilano.sdk.core.common.base.AdLoadListener adLoadListener = new com.brilano.sdk.core.common.base.AdLoadListener() {
        @Override
        public void onAdLoadFail(final AdError adError) {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdLoadFailed(adError);
                    }
                }
            });
        }

        @Override
        public void onAdLoaded() {
            AdSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdLoaded();
                    }
                }
            });
        }
    };


    /**
     * The public overloads all use network firm id 0; only the auto reload in mInnerListener uses
     * another id.
     */
    public void loadAd() {
        loadAd(0, null);
    }


    public void loadAd(ATAdRequest adRequest) {
        loadAd(0, adRequest);
    }

    private void loadAd(int networkFirmId, ATAdRequest adRequest) {
        loadAd(networkFirmId, adRequest, null);
    }


    public void loadAd(ATAdxBidFloorInfo adxBidFloorInfo) {
        loadAd(0, null, adxBidFloorInfo);
    }

    /**
     * Every loadAd overload ends here. Without a manager, the failure goes through adLoadListener,
     * so the developer still receives onMediaVideoAdLoadFailed on the main thread, with empty
     * codes.
     */
    private void loadAd(int networkFirmId, ATAdRequest adRequest, ATAdxBidFloorInfo adxBidFloorInfo) {
        if (mAdLoadManager == null) {
            Log.e(TAG, "PlacementId is empty!");
            adLoadListener.onAdLoadFail(ErrorCode.getErrorCode("", "", "PlacementId is empty!"));
            return;
        }
        // The live activity is preferred as the load context. A new exception-event listener is
        // built for every call, so it holds the status listener that was set at the time of the
        // call.
        mAdLoadManager.load(getContext(), networkFirmId, adRequest, adxBidFloorInfo, mTKExtraMap, adLoadListener, generateAdSourceExEventListener(), adMultipleLoadedListener);
    }




    private AdSourceExEventListener generateAdSourceExEventListener() {

        AdSourceExEventListener exEventListener = new AdSourceExEventListener() {


            @Override
            public void onPrepareAdapterLoad(ATBaseAdAdapter baseAd) {

                // Only CustomMediaVideoAdapter instances receive the player, config and IMA
                // listener; other adapters are left untouched.
                if (baseAd instanceof CustomMediaVideoAdapter) {
                    ((CustomMediaVideoAdapter) baseAd).prepareAdapterLoad(mATVideoAdPlayer, mMediaVideoConfig,mOnIMAEventListener);

                    TrackingInfo tracker = baseAd.getTrackingInfo();
                    // If the tracker already has local extras, the temporary extras are added on
                    // top of them, overwriting equal keys: {a:1} plus {a:2,b:3} gives {a:2,b:3}.
                    // If the tracker has none, the temporary map itself is used; if both are null,
                    // null is set back.
                    if (mMediaVideoConfig != null) {
                        Map<String, Object> localExtra = tracker.getLocalExtraMap();
                        if (localExtra != null) {

                            if (mMediaVideoConfig.getTempLocalExtraMap() != null) {
                                localExtra.putAll(mMediaVideoConfig.getTempLocalExtraMap());
                            }

                        } else {
                            if (mMediaVideoConfig.getTempLocalExtraMap() != null) {
                                localExtra = mMediaVideoConfig.getTempLocalExtraMap();
                            }
                        }
                        tracker.setLocalExtraMap(localExtra);
                        // The URL tag params are set whenever a config exists, even if its
                        // temporary extras are null.
                        tracker.setUrlTagParams(mMediaVideoConfig.getUrlTagParams());
                    }
                }

            }
        };

        // Later calls to setAdSourceStatusListener affect only listeners built by later loads.
        if (mDeveloperStatusListener != null) {
            exEventListener.setAdSourceStatusListener(mDeveloperStatusListener);
        }

        return exEventListener;
    }

    /**
     * Returns the activity while it is still alive, otherwise the application context.
     */
    private Context getContext() {
        Context context = null;
        if (mActivityRef != null) {
            context = mActivityRef.get();
        }
        if (context != null) {
            return context;
        }

        return mContext;
    }

    /**
     * Returns null when the SDK lacks a context, app id or app key. Without a load manager it
     * returns a not-ready status instead. The check always uses the application context, not the
     * activity.
     */
    private ATAdStatusInfo getAdStatus() {
        if (AdSdkManager.getInstance().getContext() == null || TextUtils.isEmpty(AdSdkManager.getInstance().getAppId()) || TextUtils.isEmpty(AdSdkManager.getInstance().getAppKey())) {
            Log.e(TAG, "SDK init error!");
            return null;
        }

        if (mAdLoadManager == null) {
            Log.e(TAG, "PlacementId is empty!");
            return new ATAdStatusInfo(false, false, null);
        }

        return mAdLoadManager.checkAdStatus(mContext, mTKExtraMap);
    }

    public ATAdStatusInfo checkAdStatus() {

        // The status is logged even when it is null, and then appears as the string "null".
        ATAdStatusInfo adStatus = getAdStatus();

        ApiLogger.log(mPlacementId, Const.LogKey.TYPE_API, Const.LogKey.CHECK_AD_STATUS, String.valueOf(adStatus), "");

        return adStatus;
    }

    public boolean isAdReady() {
        ATAdStatusInfo adStatus = getAdStatus();
        // A null status means the SDK is not initialised; false is returned without logging.
        if (adStatus == null) {
            return false;
        }
        boolean isReady = adStatus.isReady();
        ApiLogger.log(mPlacementId, Const.LogKey.TYPE_API, Const.LogKey.IS_AD_READY, String.valueOf(isReady), "");

        return isReady;
    }

    public MediaVideoAd getMediaVideoAd() {
        return getMediaVideoAd(null);
    }

    /**
     * Asks the manager for a cached ad matching the show config. The new MediaVideoAd is wired to
     * the inner listeners, so its events reach developers on the main thread. Returns null when
     * there is no manager or no cached ad.
     */
    public MediaVideoAd getMediaVideoAd(ATShowConfig showConfig) {
        if (mAdLoadManager != null) {
            AdCacheInfo videoAdSource = mAdLoadManager.getAdCache(showConfig, mTKExtraMap);

            if (videoAdSource != null) {
                MediaVideoAd mediaVideoAd = new MediaVideoAd(getContext(), mPlacementId, videoAdSource, mATVideoAdPlayer);
                mediaVideoAd.setMediaVideoEventListener(mInnerListener, mInnerRevenueListener);
                return mediaVideoAd;
            }
        }

        return null;
    }
}
