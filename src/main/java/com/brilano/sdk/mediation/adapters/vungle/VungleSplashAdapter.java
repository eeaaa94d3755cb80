/*
 * Adapts a Vungle interstitial ad to the splash format. loadCustomNetworkAd checks the ids from
 * the server extras and records an optional payload and orientation. It then initialises the
 * Vungle SDK through VungleInitManager, and only on success creates and loads an InterstitialAd.
 * The single adListener turns Vungle callbacks into load results on mLoadListener and into show
 * and dismiss events on mImpressionListener. show plays the loaded interstitial, and network-wide
 * queries such as version, name, consent and bid info go to the VungleInitManager singleton.
 */
package com.brilano.sdk.mediation.adapters.vungle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.ErrorCode;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashAdapter;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import java.util.HashMap;
import java.util.Map;

public class VungleSplashAdapter extends CustomSplashAdapter {
    private final String logTag = VungleSplashAdapter.class.getSimpleName();
    public String placementId;
    public InterstitialAd interstitialAd;
    public AdConfig adConfig;
    /**
     * Stays empty unless the server extras carry a "payload" key, and is passed to load()
     * unchanged.
     */
    public String payload = "";

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {

        final String appId       = (String) serverExtras.get("app_id");
        placementId = (String) serverExtras.get("placement_id");

        // Both ids are required; if either is missing, a load error with an empty code is reported
        // and no SDK init is started.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vungle appid & placementId is empty.");
            }
            return;
        }

        if (serverExtras.containsKey("payload")) {
            payload = serverExtras.get("payload").toString();
        }

        adConfig = new AdConfig();

        try {

            // Maps the caller's orientation onto the Vungle setting: 1 becomes 0 and 2 becomes 1,
            // and any other number keeps the AdConfig default. A non-numeric value throws
            // NumberFormatException, which is caught and printed, so the load still goes on.
            if (localExtras.containsKey("ad_orientation")) {
                int orientation = Integer.parseInt(localExtras.get("ad_orientation").toString());
                switch (orientation) {
                    case 1:
                        adConfig.setAdOrientation(0);
                        break;
                    case 2:
                        adConfig.setAdOrientation(1);
                        break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


        // The application context is used for both init and ad creation, so the ad does not hold
        // the Context passed in.
        final Context applicationContext = context.getApplicationContext();

        // Ad creation waits for the init callback; an init failure is forwarded as a load error
        // carrying the init message.
        VungleInitManager.getInstance().initSDK(applicationContext, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                createInterstitialAd(applicationContext);
            }

            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });
    }


    /**
     * Must run after loadCustomNetworkAd has set placementId, adConfig and payload. Load results
     * arrive later through adListener, while an exception thrown here becomes a load error
     * carrying the exception message.
     */
    private void createInterstitialAd(Context context) {
        try {
            interstitialAd = new InterstitialAd(context, placementId, adConfig);
            interstitialAd.setAdListener(adListener);
            interstitialAd.load(payload);
        } catch (Throwable e) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", e.getMessage());
            }
        }
    }


    /**
     * Only adConfig and adListener are cleared; interstitialAd and placementId remain set.
     */
    @Override
    public void destory() {
        adConfig = null;
        adListener = null;
    }

    @Override
    public boolean isAdReady() {
        // Reports not ready until an InterstitialAd has been created, then defers to the SDK's
        // canPlayAd.
        if (interstitialAd != null) {
            return interstitialAd.canPlayAd();
        } else {
            return false;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return VungleInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return VungleInitManager.getInstance().getNetworkName();
    }


    /**
     * Bridges Vungle lifecycle callbacks to the splash listeners; start, click and
     * leave-application events are ignored.
     */
    public InterstitialAdListener adListener  = new InterstitialAdListener() {
        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            // The end of the interstitial is reported as the splash being dismissed.
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdDismiss();
            }
        }

        @Override
        public void onAdClicked(BaseAd baseAd) {

        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {

            // The Vungle error code is turned into a string and sent together with the localized
            // message.
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(String.valueOf(vungleError.getCode()), vungleError.getLocalizedMessage());
            }
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {

            // Set before the callbacks so the value is already 99 when onSplashAdDismiss runs.
            mDismissType = 99;

            if (mImpressionListener != null) {

                // A play failure is wrapped under code "4006" with the Vungle code and message. A
                // dismissal follows, so the splash closes on failure as well.
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", String.valueOf(vungleError.getCode()), vungleError.getLocalizedMessage()));

                mImpressionListener.onSplashAdDismiss();
            }
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            if (mImpressionListener != null) {
                // The SDK impression, not onAdStart, is what marks the splash as shown.
                mImpressionListener.onSplashAdShow();
            }
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }
    };

    /**
     * The container is not used; the interstitial plays on the activity, and nothing happens if no
     * ad was created.
     */
    @Override
    public void show(Activity activity, ViewGroup container) {
        if (interstitialAd != null) {
            interstitialAd.play(activity);
        }
    }


    @Override
    public int baseOnAdapterBridgeVersion() {
        return VungleInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isEUTraffic, boolean isUnder16) {
        return VungleInitManager.getInstance().setUserDataConsent(context, isEUTraffic, isUnder16);
    }


    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> adapterClassMap = new HashMap<>();
        // The map has one entry, which maps key 0 to VungleAdapter.
        adapterClassMap.put(0, VungleAdapter.class);
        return adapterClassMap;
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, final ATBidRequestInfoListener callback) {

        try {
            // Records the placement so getNetworkPlacementId can report it for bidding. A
            // non-String value throws ClassCastException, which is caught and printed, and the bid
            // request still proceeds.
            placementId = (String) serverExtras.get("placement_id");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        VungleInitManager.getInstance().getBidRequestInfo(context, serverExtras, callback);
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return VungleInitManager.getInstance();
    }

}
