/*
 * Adapts Moloco banner ads to CustomBannerAdapter, loading from a bid payload in the server
 * extras. A load reads the unit id, size and payload and initializes the SDK through
 * MolocoInitManager. On the main thread it then creates a banner of the matching kind, loads it
 * with the payload and reports success with onAdCacheLoaded. getBannerView attaches a lazily
 * created show listener to the stored banner and returns it, so it yields a view only after
 * creation has succeeded. destory frees the banner and clears the callback fields.
 */
package com.brilano.sdk.mediation.adapters.moloco;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.brilano.sdk.banner.unitgroup.api.CustomBannerAdapter;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoBannerAdapter extends CustomBannerAdapter {
    public static String logTag = "MolocoBannerAdapter";

    /**
     * Set by the create callback before loading and returned by getBannerView as the view; null
     * before creation succeeds and after destory.
     */
    public Banner banner;

    public String adUnitId;
    /**
     * Size string from the size key, defaulting to 320x50; createBanner switches on it to choose
     * the creation call.
     */
    public String adSize;
    public String bidPayload;

    public Function2<Banner, MolocoAdError.AdCreateError, Unit> createCallback;
    public AdLoad.Listener loadListener;
    /**
     * Created on the first getBannerView call and reused afterwards; only the show-success event
     * is forwarded, as the banner impression.
     */
    public BannerAdShowListener showListener;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return MolocoInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        // Exceptions from the SDK's destroy are ignored so the fields below are always cleared.
        try {
            if (banner != null) {
                banner.destroy();
            }
        } catch (Exception e) {

        }
        banner = null;
        createCallback = null;
        loadListener = null;
        showListener = null;
    }

    @Override
    public View getBannerView() {
        // Reusing one listener means repeated getBannerView calls reattach the same object instead
        // of creating new ones.
        if (showListener == null) {
            showListener = new BannerAdShowListener() {
                @Override
                public void onAdHidden(@NonNull MolocoAd ad) {
                }

                @Override
                public void onAdShowSuccess(@NonNull MolocoAd ad) {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdShow();
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull MolocoAdError error) {
                }

                @Override
                public void onAdClicked(MolocoAd ad) {
                }
            };
        }
        // With no banner, nothing is attached and null is returned as the view.
        if (banner != null) {
            banner.setAdShowListener(showListener);
        }
        return banner;
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBidRequestInfoListener
            infoListener) {
        // Passes true as the last argument where the native adapter passes false.
        MolocoInitManager.getInstance().getBidRequestInfo(context, serverExtras, localExtras, infoListener, true);
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        adUnitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        // A missing size falls back to 320x50; an unlisted value such as 300x600 is kept as is and
        // later takes the default branch of the switch.
        adSize = ATInitMediation.getStringFromMap(serverExtras, "size", "320x50");
        bidPayload = ATInitMediation.getStringFromMap(serverExtras, "payload");

        if (TextUtils.isEmpty(adUnitId)) {
            notifyATLoadFail("", "Moloco: unit_id is empty");
            return;
        }

        if (TextUtils.isEmpty(bidPayload)) {
            notifyATLoadFail("", "Moloco: bidResponseJson is empty");
            return;
        }

        MolocoInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // Creation is posted to the main thread rather than run on the thread that
                // delivers the init callback.
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        createBanner();
                    }
                });
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    @Override
    public String getNetworkName() {
        return MolocoInitManager.getInstance().getNetworkName();
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return MolocoInitManager.getInstance();
    }

    @Override
    public String getNetworkPlacementId() {
        return adUnitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return MolocoInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isEUTypeOfUser, boolean hasUserConsent) {
        return MolocoInitManager.getInstance().setUserDataConsent(context, isEUTypeOfUser, hasUserConsent);
    }

    private void createBanner() {
        createCallback = new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(Banner ad, MolocoAdError.AdCreateError error) {
                // The banner is stored before load, so by the time success is reported
                // getBannerView can return it; the error argument is not read.
                if (ad == null) {
                    notifyATLoadFail("", "Moloco: banner ad is null");
                } else {
                    banner = ad;
                    loadListener = new AdLoad.Listener() {
                        @Override
                        public void onAdLoadSuccess(@NonNull MolocoAd ad) {
                            if (mLoadListener != null) {
                                // Unlike the native adapter, success carries no ad objects; the
                                // view is exposed only through getBannerView.
                                mLoadListener.onAdCacheLoaded();
                            }
                        }

                        @Override
                        public void onAdLoadFailed(@NonNull MolocoAdError adError) {
                            notifyATLoadFail(String.valueOf(adError.getErrorType().getErrorCode()), adError.getDescription());
                        }
                    };

                    try {
                        banner.load(bidPayload, loadListener);
                    } catch (Exception e) {
                        notifyATLoadFail("", "Moloco loadBanner error: " + e.getMessage());
                    }
                }
                return Unit.INSTANCE;
            }
        };

        try {
            // 300x250 selects the MREC creation call, 728x90 the tablet banner, and 320x50 or any
            // other string the standard banner; a null adSize would throw from the switch and be
            // reported by the catch below.
            switch (adSize) {
                case "300x250":     //medium rectangle
                    Moloco.createMREC(MolocoInitManager.getInstance().getMediationInfo(), adUnitId, "", createCallback);
                    break;
                case "728x90":
                    Moloco.createBannerTablet(MolocoInitManager.getInstance().getMediationInfo(), adUnitId, "", createCallback);
                    break;
                case "320x50":
                default:       //窄带Banner
                    Moloco.createBanner(MolocoInitManager.getInstance().getMediationInfo(), adUnitId, "", createCallback);
                    break;
            }
        } catch (Exception e) {
            notifyATLoadFail("", "Moloco createBanner error: " + e.getMessage());
        }
    }
}
