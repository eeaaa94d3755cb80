/*
 * Adapts the Kwai SDK's rewarded video ads to the mediation framework's CustomRewardVideoAdapter
 * contract. A load reads the placement and bid floor from the server extras and initializes the
 * SDK through the shared KwaiInitManager singleton. It then builds a loader whose listener stores
 * the loaded ad and forwards load results and playback events to the framework's listeners. The
 * bidding path sets a flag and reuses the ordinary load. show and isAdReady depend on the ad
 * stored by the load callback, and destory releases the loader and drops both references.
 */
package com.brilano.sdk.mediation.adapters.kwai;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.constant.KwaiError;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

import m9.a_2;

import r9.c_2;

public class KwaiRewardedVideoAdapter extends CustomRewardVideoAdapter {

    /**
     * Read from the bid_floor server extra; it is added to the request only in bidding mode and
     * only when greater than zero.
     */
    private double bidFloor;
    private c_2<m9.c_2> rewardAdLoader;
    /**
     * Assigned only in the load success callback; show and isAdReady both treat null as no ad
     * loaded, which is also the state after destory.
     */
    private a_2 rewardAd;

    private String placementId;
    /**
     * Set to true by startBiddingRequest before it calls the regular load; no code in this class
     * sets it back to false.
     */
    private boolean biddingRequested;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return KwaiInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        // Releasing first and then nulling means a repeated destory call skips the release.
        if (rewardAdLoader != null) {
            rewardAdLoader.release();
            rewardAdLoader = null;
        }
        if (rewardAd != null) {
            rewardAd = null;
        }
    }


    @Override
    public String getNetworkName() {
        return KwaiInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return KwaiInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Needs both a stored ad and that ad's own isReady result, so a destroyed or never-loaded
        // adapter reports false.
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtras, final Map<String, Object> localExtras) {
        // The placement comes from the tagid key; an empty or missing value fails the load at
        // once, before the SDK is initialized.
        placementId = ATInitMediation.getStringFromMap(serverExtras, "tagid");
        bidFloor = ATInitMediation.getDoubleFromMap(serverExtras, "bid_floor");
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "tagId is null or empty.");
            return;
        }
        // The ad request is built only after the shared manager reports a successful init; an init
        // failure becomes a load failure with an empty error code.
        KwaiInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadRewardAd(serverExtras);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }


    @Override
    public void show(Activity activity) {
        if (rewardAd != null) {
            // Any throwable from the SDK's show becomes a play-failed event instead of propagating
            // to the caller.
            try {
                rewardAd.show(activity);
            } catch (Throwable e) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("", "show failed: " + e.getMessage());
                }
            }
        } else {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("", "RewardVideo Ad is not ready.");
            }
        }
    }

    private void loadRewardAd(Map<String, Object> serverExtras) {
        KwaiAdLoaderManager loaderManager = KwaiAdSDK.getKwaiAdLoaderManager();
        // A null loader manager is treated as an uninitialized SDK and reported as a load failure.
        if (loaderManager != null) {
            m9.b_2 rewardAdListener = new m9.b_2.b_3(new r9.a_2<a_2>() {
                @Override
                public void onAdLoadStart(@Nullable String s) {
                }

                @Override
                public void onAdLoadSuccess(@Nullable String s, @NonNull a_2 rewardVideoAd) {
                    // The ad is stored before notifying, so show and isAdReady already see it when
                    // the framework reacts to the success.
                    rewardAd = rewardVideoAd;
                    KwaiInitManager.getInstance().notifyAdLoadSuccess(biddingRequested, rewardVideoAd, mLoadListener, mBiddingListener);

                }

                @Override
                public void onAdLoadFailed(@Nullable String s, @NonNull KwaiError kwaiError) {
                    // The SDK's numeric error code is converted to a string for the framework's
                    // code parameter.
                    notifyATLoadFail(String.valueOf(kwaiError.getCode()), kwaiError.getMsg());
                }

            }).b(new n9.a_2() {
                @Override
                public void onAdShow() {
                    // Each display callback maps one SDK event onto the matching framework
                    // impression event and skips it when no impression listener is set.
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull KwaiError kwaiError) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(kwaiError.getCode()), kwaiError.getMsg());
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onAdPlayComplete() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onRewardEarned() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onReward();
                    }
                }
            }).a();
            rewardAdLoader = loaderManager.buildRewardAdLoader(rewardAdListener);

            m9.c_2 request = new m9.c_2(placementId);
            // Example: in bidding mode with bid_floor 0.5 the map gets bidfloor "0.5" and
            // bidfloorcur "USD"; a floor of 0 or a non-bidding load adds neither entry.
            if (biddingRequested && bidFloor > 0) {
                request.b.put("bidfloor", String.valueOf(this.bidFloor));
                request.b.put("bidfloorcur", "USD");
            }
            request.b.put("knMediationType", String.valueOf(2));
            // The knMediationType entry is always present; the server extras are then handed to
            // the shared manager along with the same request map before loading.
            KwaiInitManager.getInstance().putServerExtras(request.b, serverExtras);
            rewardAdLoader.loadAd(request);
        } else {
            notifyATLoadFail("", "Initialization failed or the SDK was not initialized, and the obtained loaderManager was empty.");
        }
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener
            biddingListener) {
        // The flag must be set before loading because loadRewardAd reads it for the floor fields
        // and the success notification; true is returned even if the load later fails.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }
}
