/*
 * Loads and shows a BidMachine banner for the mediation layer. loadCustomNetworkAd checks unit_id
 * and context and has BmaInitManager initialize the SDK; on success it calls loadBannerAd with the
 * application context. loadBannerAd maps the size extra to a BannerSize, replaces any existing
 * BannerView and loads it. The view's listener and the adReady flag together drive isAdReady, and
 * destory tears the view down and clears the flag. Load results go to mLoadListener and
 * impressions to mImpressionEventListener.
 */
package com.brilano.sdk.mediation.adapters.bidmachine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.brilano.sdk.banner.unitgroup.api.CustomBannerAdapter;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BmaBannerAdapter extends CustomBannerAdapter {
   public static final String TAG = BmaBannerAdapter.class.getSimpleName();
   private BannerView bannerView;
   /**
    * True only between the current view's onAdLoaded and the next expiry, destory call or new
    * load.
    */
   private boolean adReady;
   private String placementId;

   public int baseOnAdapterBridgeVersion() {
      return BmaInitManager.getInstance().getAdapterBridgeVersion();
   }

   public void destory() {
      if (this.bannerView != null) {
         this.bannerView.setListener(null);
         this.bannerView.destroy();
         // Nulling the field makes getBannerView return null until the next load creates a view.
         this.bannerView = null;
      }

      this.adReady = false;
   }

   public View getBannerView() {
      return this.bannerView;
   }

   public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBidRequestInfoListener listener) {
      // Format 2 marks this as a banner request; BmaBidRequestInfo.fillBannerData adds ad width
      // and height only for that value.
      BmaInitManager.getInstance().requestBidInfo(context, serverExtra, 2, listener);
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

   /**
    * All three must hold: a view exists, the SDK says it can show, and onAdLoaded has fired since
    * the last reset. An expired banner therefore fails on adReady even though its view is still
    * present.
    */
   public boolean isAdReady() {
      boolean ready = false;
      if (this.bannerView != null) {
         if (this.bannerView.canShow()) {
            if (this.adReady) {
               ready = true;
            }
         }
      }

      return ready;
   }

   public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
      this.placementId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");
      if (!TextUtils.isEmpty(this.placementId) && context != null) {
         final Context applicationContext = context.getApplicationContext();
         BmaInitManager.getInstance().initSDK(applicationContext, serverExtra, new MediationInitCallback() {
            public void onFail(String errorMsg) {
               if (BmaBannerAdapter.this.mLoadListener != null) {
                  BmaBannerAdapter.this.mLoadListener.onAdLoadError("", errorMsg);
               }

            }

            public void onSuccess() {
               // Unlike the native adapter, which uses the caller's context, the banner view is
               // created with the application context.
               BmaBannerAdapter.this.loadBannerAd(applicationContext, serverExtra);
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

   private void loadBannerAd(Context context, Map<String, Object> serverExtra) {
      try {
         // Cleared first so a pending or failed load never reports ready because of an earlier ad.
         this.adReady = false;
         BannerSize bannerSize = null;
         // Defaults to "320x50" when the extra is absent.
         String sizeText = ATInitMediation.getStringFromMap(serverExtra, "size", "320x50");
         byte sizeIndex = -1;
         // The switch on hashCode only narrows the candidates and the equals check decides, so an
         // unrelated string that shares a hash keeps sizeIndex at -1.
         switch(sizeText.hashCode()) {
         case -559799608:
            if (sizeText.equals("300x250")) {
               sizeIndex = 0;
            }
            break;
         case 1622564786:
            if (sizeText.equals("728x90")) {
               sizeIndex = 1;
            }
         }

         // "300x250" gives index 0 and Size_300x250, and "728x90" gives 1 and Size_728x90.
         // Anything else, for example "468x60", stays at -1 and falls back to Size_320x50.
         if (sizeIndex != 0) {
            if (sizeIndex != 1) {
               bannerSize = BannerSize.Size_320x50;
            } else {
               bannerSize = BannerSize.Size_728x90;
            }
         } else {
            bannerSize = BannerSize.Size_300x250;
         }

         // The previous view, if any, is destroyed first, so its listener no longer changes
         // readiness.
         this.destory();
         this.bannerView = new BannerView(context);
         this.bannerView.setListener(new BannerListener() {
            public void onAdClicked(BannerView view) {
            }

            public void onAdExpired(@NonNull BannerView view) {
               // Expiry only clears the flag and the view stays attached, so isAdReady turns false
               // while getBannerView still returns the view.
               BmaBannerAdapter.this.adReady = false;
            }

            public void onAdImpression(@NonNull BannerView view) {
               // Impressions go to the impression listener, not the load listener.
               if (BmaBannerAdapter.this.mImpressionEventListener != null) {
                  BmaBannerAdapter.this.mImpressionEventListener.onBannerAdShow();
               }

            }

            public void onAdLoadFailed(@NonNull BannerView view, @NonNull BMError error) {
               if (BmaBannerAdapter.this.mLoadListener != null) {
                  BmaBannerAdapter.this.mLoadListener.onAdLoadError(String.valueOf(error.getCode()), error.getMessage());
               }

            }

            public void onAdLoaded(@NonNull BannerView view) {
               BmaBannerAdapter.this.adReady = true;
               if (BmaBannerAdapter.this.mLoadListener != null) {
                  BmaBannerAdapter.this.mLoadListener.onAdCacheLoaded();
               }

            }

            public void onAdShowFailed(@NonNull BannerView view, @NonNull BMError error) {
            }
         });
         BannerRequest.Builder builder = new BannerRequest.Builder().setPlacementId(this.placementId);
         builder.setSize(bannerSize);
         // sizeText is reused here to hold the bid payload, since the size has already become
         // bannerSize; an empty payload leaves the request without one.
         sizeText = BmaInitManager.getInstance().getPayload(serverExtra);
         if (!TextUtils.isEmpty(sizeText)) {
            builder.setBidPayload(sizeText);
         }

         this.bannerView.load(builder.build());
      } catch (Exception e) {
         if (this.mLoadListener != null) {
            this.mLoadListener.onAdLoadError("", "bidmachine startLoadAd exception:" + e.getMessage());
         }
      }

   }
}
