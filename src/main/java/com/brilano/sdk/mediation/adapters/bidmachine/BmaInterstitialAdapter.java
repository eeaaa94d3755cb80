/*
 * Loads and shows a BidMachine interstitial for the mediation layer. loadCustomNetworkAd checks
 * unit_id and context and waits for BmaInitManager.initSDK. startLoadAd then builds an
 * InterstitialAd with an optional bid payload. The shared interstitialListener turns BidMachine
 * events into mLoadListener and mImpressListener calls and keeps adReady in step. show registers
 * that listener with the manager under a per-ad key and refuses expired or unshowable ads, destory
 * removes the key and tears the ad down, and bid tokens come from the manager with format 3.
 */
package com.brilano.sdk.mediation.adapters.bidmachine;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter;

import io.bidmachine.IAd;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BmaInterstitialAdapter extends CustomInterstitialAdapter {
    public static final String TAG = BmaInterstitialAdapter.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private String placementId;
    /**
     * True from onAdLoaded until expiry, a new load or destory; isAdReady also needs a non-null
     * interstitialAd.
     */
    private boolean adReady;

    @Override
    public boolean isAdReady() {
        return interstitialAd != null && adReady;
    }

    @Override
    public void show(Activity activity) {
        try {
            // The key is placementId plus the ad's hash code, the same key destory removes. It is
            // stored before the expiry check, so it stays registered even when show returns early.
            if (interstitialAd != null && !TextUtils.isEmpty(placementId)) {
                BmaInitManager.getInstance().addListenerObject(placementId + "_" + interstitialAd.hashCode(), interstitialListener);
            }
            if (interstitialAd != null) {
                // An expired or unshowable ad gets a video error instead of show, and adReady is
                // left as it was.
                if (interstitialAd.isExpired() || !interstitialAd.canShow()) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoError("", "interstitialAd is Expired or interstitialAd is can't Show()");
                    }
                    return;
                }
                interstitialAd.show();
            } else {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoError("", "interstitialAd is null");
                }
            }
        } catch (Exception e) {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdVideoError("", "interstitialAd show exception:" + e.getMessage());
            }
        }
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean requestConsent, boolean eu) {

        // The manager returns true in every case.
        return BmaInitManager.getInstance().setUserDataConsent(context, requestConsent, eu);
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> extra, Map<String, Object> localExtra, final ATBidRequestInfoListener listener) {
        // 3: interstitial format
        BmaInitManager.getInstance().requestBidInfo(context, extra, 3, listener);
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Stored before validation, so getNetworkPlacementId reports it even when the load is
        // rejected.
        placementId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");
        if (TextUtils.isEmpty(placementId) || context == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "bidmachine: unit_id or context is empty");
            }
            return;
        }

        // Both init and the ad are built with the application context rather than the context
        // passed in.
        final Context appContext = context.getApplicationContext();
        // serverExtra also carries source_id and the privacy flags used by the first init. If init
        // is already done the load starts on this thread; otherwise it starts on the manager's
        // thread pool.
        BmaInitManager.getInstance().initSDK(appContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                startLoadAd(appContext, serverExtra);
            }

            @Override
            public void onFail(String msg) {

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }
        });
    }

    private void startLoadAd(Context context, Map<String, Object> serverExtra) {
        try {
            // Reset before replacing interstitialAd, so isAdReady is false until the new ad
            // reports loaded.
            adReady = false;
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setListener(interstitialListener);

            InterstitialRequest.Builder builder = new InterstitialRequest.Builder()
                    .setPlacementId(placementId);

            String payload = BmaInitManager.getInstance().getPayload(serverExtra);

            // A non-empty payload is attached with setBidPayload; otherwise the request carries
            // only the placement id.
            if (!TextUtils.isEmpty(payload)) {
                builder.setBidPayload(payload);
            }
            interstitialAd.load(builder.build());
        } catch (Exception e) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "bidmachine startLoadAd exception:" + e.getMessage());
            }
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return BmaInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void destory() {
        // Must run before interstitialAd is nulled, since the key is built from its hash code.
        if (interstitialAd != null && !TextUtils.isEmpty(placementId)) {
            BmaInitManager.getInstance().removeListenerObject(placementId + "_" + interstitialAd.hashCode());
        }

        if (interstitialAd != null) {
            // After the listener is cleared and the ad destroyed, the field is nulled so isAdReady
            // and show treat the adapter as empty.
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        adReady = false;
    }

    @Override
    public String getNetworkName() {
        return BmaInitManager.getInstance().getNetworkName();
    }

    @Override
    public int baseOnAdapterBridgeVersion() {
        return BmaInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    /**
     * Public and shared by every load of this adapter; show stores this same object in the
     * manager.
     */
    public InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            adReady = true;
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
            if (mLoadListener != null) {
                // The numeric code is turned into the string-typed error code with String.valueOf.
                mLoadListener.onAdLoadError(String.valueOf(bmError.getCode()), bmError.getMessage());
            }
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            // One impression is reported as both video start and show, in that order.
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdVideoStart();
            }
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdShow();
            }
        }

        @Override
        public void onAdShowFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdVideoError(String.valueOf(bmError.getCode()), bmError.getMessage());
            }
        }

        // This InterstitialAd overload has no @Override and forwards the click; the IAd overload
        // below does nothing.
        public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            if (mImpressListener != null){
                mImpressListener.onInterstitialAdClicked();
            }
        }

        @Override
        public void onAdExpired(@NonNull InterstitialAd interstitialAd) {
            // Expiry only clears readiness; no listener is told.
            adReady = false;
        }

        @Override
        public void onAdClicked(IAd iAd) {

        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd interstitialAd, boolean b) {
            if (mImpressListener != null){
                mImpressListener.onInterstitialAdClose();
            }
        }
    };
}
