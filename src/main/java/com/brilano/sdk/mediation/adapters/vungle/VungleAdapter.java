/*
 * Checks that the server extras carry app_id and placement_id, starts Vungle through the shared
 * VungleInitManager, and only after its success builds a NativeAd for the placement and loads the
 * stored payload. Load results reach the host either as a CustomNativeAd on mLoadListener or as a
 * failure through notifyATLoadFail. An init failure is reported the same way, with an empty error
 * code.
 */
package com.brilano.sdk.mediation.adapters.vungle;

import android.content.Context;
import android.text.TextUtils;

import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAdapter;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.NativeAd;
import com.vungle.ads.VungleError;

import java.util.Map;

/**
 * Native ad adapter. It loads the bid's payload through Vungle once the shared init has finished,
 * and hands the load listener the ad's title, body, call to action and icon.
 */
public class VungleAdapter extends CustomNativeAdapter {
    public String placementId;
    public String payload = "";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // Both ids are cast to String, so a value of another type throws ClassCastException here
        // rather than reaching the empty check.
        final String appId = (String) serverExtras.get("app_id");
        placementId = (String) serverExtras.get("placement_id");

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "vungle appid & placementId is empty.");
            return;
        }

        // Without a payload key the field keeps "", and that string is what load receives.
        if (serverExtras.containsKey("payload")) {
            payload = serverExtras.get("payload").toString();
        }

        final Context applicationContext = context.getApplicationContext();
        // The callback may run on another thread after initSDK returns, or at once on this thread
        // if init already succeeded.
        VungleInitManager.getInstance().initSDK(applicationContext, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadNativeAd(applicationContext);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    private void loadNativeAd(Context context) {
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new BaseAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd) {
                // Only title, body, call to action and icon are copied into the host's ad.
                CustomNativeAd customNativeAd = new CustomNativeAd() {
                };
                customNativeAd.setTitle(nativeAd.getTitle());
                customNativeAd.setDescriptionText(nativeAd.getBody());
                customNativeAd.setCallToActionText(nativeAd.getCallToAction());
                customNativeAd.setIconImageUrl(nativeAd.getIconUrl());
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(customNativeAd);
                }
            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
                // The numeric Vungle code becomes the error code string; for example, code 6 gives
                // "6".
                notifyATLoadFail(String.valueOf(vungleError.getCode()), vungleError.getLocalizedMessage());
            }
        });
        nativeAd.load(payload);
    }

    /**
     * Nothing is released here, since the NativeAd is referenced only by loadNativeAd's local
     * variable and its listener.
     */
    @Override
    public void destory() {
    }

    @Override
    public String getNetworkName() {
        return VungleInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return VungleInitManager.getInstance().getNetworkVersion();
    }
}
