/*
 * Loads a BidMachine native ad for the mediation layer. loadCustomNetworkAd reads unit_id from the
 * server extras and asks the shared BmaInitManager to initialize the SDK; only after its onSuccess
 * callback does it build and send a NativeRequest. The loaded BidMachine ad is wrapped in a
 * BmaNativeAd held in nativeAd, and later listener callbacks use that wrapper to report
 * impressions and expiry. Load failures at every stage go to mLoadListener, while version, name,
 * consent and bid-token queries are delegated to BmaInitManager.
 */
package com.brilano.sdk.mediation.adapters.bidmachine;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAdapter;

import io.bidmachine.MediaAssetType;
import io.bidmachine.nativead.NativeAd;
import io.bidmachine.nativead.NativeListener;
import io.bidmachine.nativead.NativeRequest;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BmaAdapter extends CustomNativeAdapter {
   public static final String TAG = BmaAdapter.class.getSimpleName();
   /**
    * Set only in onAdLoaded, and each successful load replaces the previous wrapper; impression
    * and expiry callbacks act on whichever wrapper is current.
    */
   private CustomNativeAd nativeAd;
   /**
    * Overwritten at the start of every load, before validation, so getNetworkPlacementId reports
    * the last requested unit_id even when that load was rejected as empty.
    */
   private String placementId;

   public int baseOnAdapterBridgeVersion() {
      return BmaInitManager.getInstance().getAdapterBridgeVersion();
   }

   public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
      // Format code 0 is passed for native, while the banner adapter passes 2, the only value that
      // BmaBidRequestInfo.fillBannerData acts on.
      BmaInitManager.getInstance().requestBidInfo(context, serverExtra, 0, listener);
   }

   public void destory() {
   }

   public String getNetworkName() {
      return BmaInitManager.getInstance().getNetworkName();
   }

   public String getNetworkPlacementId() {
      return this.placementId;
   }

   public String getNetworkSDKVersion() {
      return BmaInitManager.getInstance().getNetworkVersion();
   }

   public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
      this.placementId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");
      // A non-empty unit_id and a context are both required; without either, the load fails at
      // once and the SDK is never touched.
      if (!TextUtils.isEmpty(this.placementId) && context != null) {
         final Context applicationContext = context.getApplicationContext();
         BmaInitManager.getInstance().initSDK(applicationContext, serverExtra, new MediationInitCallback() {
            // Initialization failures are reported with an empty error code, unlike network load
            // failures, which carry the BMError code.
            public void onFail(String errorMsg) {
               if (BmaAdapter.this.mLoadListener != null) {
                  BmaAdapter.this.mLoadListener.onAdLoadError("", errorMsg);
               }

            }

            public void onSuccess() {
               // The ad itself is created with the caller's context, not the application context
               BmaAdapter.this.loadNativeAd(context, serverExtra);
            }
         });
      } else {
         if (this.mLoadListener != null) {
            this.mLoadListener.onAdLoadError("", "bidmachine: unit_id or context is empty");
         }

      }
   }

   public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
      return BmaInitManager.getInstance().setUserDataConsent(context, isConsent, isEUTraffic);
   }

   private void loadNativeAd(final Context context, Map<String, Object> serverExtra) {
      NativeRequest.Builder builder = new NativeRequest.Builder().setPlacementId(this.placementId);
      // Requests every media asset type rather than a subset.
      builder.setMediaAssetTypes(new MediaAssetType[]{MediaAssetType.All});
      // When BmaInitManager returns a non-empty payload it is attached as the bid payload;
      // otherwise the request carries none.
      String payload = BmaInitManager.getInstance().getPayload(serverExtra);
      if (!TextUtils.isEmpty(payload)) {
         builder.setBidPayload(payload);
      }

      NativeAd ad = new NativeAd(context);
      ad.setListener(new NativeListener() {
         public void onAdClicked(NativeAd clickedAd) {
         }

         // Expiry leaves the wrapper in place and only sets its ready flag to false through
         // BmaNativeAd.setReady.
         public void onAdExpired(@NonNull NativeAd expiredAd) {
            if (BmaAdapter.this.nativeAd != null && BmaAdapter.this.nativeAd instanceof BmaNativeAd) {
               ((BmaNativeAd) BmaAdapter.this.nativeAd).setReady(Boolean.FALSE);
            }
         }

         public void onAdImpression(@NonNull NativeAd shownAd) {
            if (BmaAdapter.this.nativeAd != null) {
               BmaAdapter.this.nativeAd.notifyAdImpression();
            }
         }

         public void onAdLoadFailed(@NonNull NativeAd failedAd, @NonNull BMError error) {
            if (BmaAdapter.this.mLoadListener != null) {
               // The numeric BMError code is passed as a string, so code 3 becomes "3".
               BmaAdapter.this.mLoadListener.onAdLoadError(String.valueOf(error.getCode()), error.getMessage());
            }

         }

         public void onAdLoaded(@NonNull NativeAd loadedAd) {
            // The wrapper is built with the caller's context and handed to mLoadListener as the
            // cached ad.
            BmaAdapter.this.nativeAd = new BmaNativeAd(context, loadedAd);
            if (BmaAdapter.this.mLoadListener != null) {
               BmaAdapter.this.mLoadListener.onAdCacheLoaded(BmaAdapter.this.nativeAd);
            }
         }

         public void onAdShowFailed(@NonNull NativeAd failedAd, @NonNull BMError error) {
         }
      });
      ad.load(builder.build());
   }
}
