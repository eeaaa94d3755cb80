/*
 * Adapts Moloco native ads to the framework's CustomNativeAdapter, loading only from a bid payload
 * supplied in the server extras. A load checks the unit id and payload and initializes the SDK
 * through the shared MolocoInitManager. It then asks the SDK to create a native ad; the create
 * callback stores the ad and loads it with the payload. Load success wraps the stored ad in a
 * MolocoNativeAd and hands it to the framework as a one-element array. Bid request info, consent
 * and version queries are forwarded to the init manager, and destory tears down the ad and clears
 * the callback fields.
 */
package com.brilano.sdk.mediation.adapters.moloco;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.NativeAd;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoAdapter extends CustomNativeAdapter {
    public static String logTag = "MolocoAdapter";

    /**
     * Set in the create callback; the load success callback wraps this field rather than the
     * MolocoAd argument it receives.
     */
    public NativeAd nativeAd;

    public String adUnitId;
    /**
     * Bid response payload from the payload key; the ad is loaded from it, so an empty value fails
     * the load before any init.
     */
    public String bidPayload;

    /**
     * Kept in fields for the adapter's lifetime; destory sets these to null.
     */
    public Function2<NativeAd, MolocoAdError.AdCreateError, Unit> createCallback;
    public AdLoad.Listener loadListener;
    public NativeAd.InteractionListener interactionListener;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return MolocoInitManager.getInstance().getAdapterBridgeVersion();
    }


    @Override
    public void destory() {
        // Exceptions from the SDK's destroy are swallowed so the references below are always
        // cleared.
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {

        }
        nativeAd = null;
        createCallback = null;
        loadListener = null;
        interactionListener = null;
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBidRequestInfoListener
            infoListener) {
        // Same call as in the banner adapter except that false is passed as the last argument
        // instead of true.
        MolocoInitManager.getInstance().getBidRequestInfo(context, serverExtras, localExtras, infoListener, false);
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        adUnitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        bidPayload = ATInitMediation.getStringFromMap(serverExtras, "payload");

        // unit_id and payload are both required; each missing value gives its own load failure
        // with an empty code, and neither case reaches the SDK.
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
                // Creation runs directly in the init success callback, whereas the banner adapter
                // posts its creation to the main thread.
                createNativeAd();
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

    private void createNativeAd() {
        createCallback = new Function2<NativeAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(NativeAd ad, MolocoAdError.AdCreateError error) {
                // A null ad fails the load; the error argument is not read in either branch.
                if (ad == null) {
                    notifyATLoadFail("", "Moloco: native ad is null");
                } else {
                    nativeAd = ad;
                    loadListener = new AdLoad.Listener() {
                        @Override
                        public void onAdLoadSuccess(@NonNull MolocoAd ad) {
                            // Failures while wrapping the ad are reported as a load failure rather
                            // than thrown back into the SDK's callback.
                            try {
                                MolocoNativeAd molocoNativeAd = new MolocoNativeAd(nativeAd);
                                List<CustomNativeAd> finalArrayList = new ArrayList<>();
                                finalArrayList.add(molocoNativeAd);

                                // The list always holds exactly one ad, so the array passed on has
                                // length 1; with no load listener set, the ad loads but is not
                                // reported.
                                if (mLoadListener != null) {
                                    CustomNativeAd[] adArray = new CustomNativeAd[finalArrayList.size()];
                                    adArray = finalArrayList.toArray(adArray);
                                    mLoadListener.onAdCacheLoaded(adArray);
                                }
                            } catch (Exception error) {
                                notifyATLoadFail("", "Moloco createMolocoNativeAd error: " + error.getMessage());
                            }
                        }

                        @Override
                        public void onAdLoadFailed(@NonNull MolocoAdError adError) {
                            // The numeric code of the SDK error type becomes the framework error
                            // code, and the SDK description becomes the message.
                            notifyATLoadFail(String.valueOf(adError.getErrorType().getErrorCode()), adError.getDescription());
                        }
                    };

                    try {
                        // A synchronous exception from load is reported here; asynchronous
                        // failures arrive through onAdLoadFailed instead.
                        nativeAd.load(bidPayload, loadListener);
                    } catch (Exception e) {
                        notifyATLoadFail("", "Moloco loadNative error: " + e.getMessage());
                    }
                }
                // The callback type requires a return value, and Unit.INSTANCE is always returned.
                return Unit.INSTANCE;
            }
        };

        try {
            // Exceptions thrown while creating are reported as a load failure instead of escaping
            // the init callback; otherwise the result arrives through createCallback.
            Moloco.createNativeAd(MolocoInitManager.getInstance().getMediationInfo(), adUnitId, "", createCallback);
        } catch (Exception e) {
            notifyATLoadFail("", "Moloco createNativeAd error: " + e.getMessage());
        }
    }
}
