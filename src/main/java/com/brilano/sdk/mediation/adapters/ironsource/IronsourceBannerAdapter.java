/*
 * Loads an IronSource banner for the mediation layer through one of two paths, chosen by whether
 * the server supplied a bid payload. With a payload, it builds a bidding BannerAdRequest and loads
 * a BannerAdView. Without one, it creates a demand-only banner layout on an Activity. Loading
 * starts only after IronsourceInitManager reports SDK initialization, and a load is refused while
 * that manager reports the instance id as loading or showing. The instanceId and payload fields
 * set during load decide what getBannerView returns and what destory releases, so load must run
 * before both.
 */
package com.brilano.sdk.mediation.adapters.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.brilano.sdk.banner.unitgroup.api.CustomBannerAdapter;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.unity3d.ironsourceads.AdSize;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.banner.BannerAdLoaderListener;
import com.unity3d.ironsourceads.banner.BannerAdRequest;
import com.unity3d.ironsourceads.banner.BannerAdView;
import com.unity3d.ironsourceads.banner.BannerAdViewListener;
import com.unity3d.mediation.LevelPlay;

import java.util.Map;

public class IronsourceBannerAdapter extends CustomBannerAdapter {
    private final String logTag = getClass().getSimpleName();
    /**
     * Demand-only layout, set only on the no-payload path and cleared again when that path's load
     * fails.
     */
    public ISDemandOnlyBannerLayout bannerLayout;

    /**
     * Bidding banner view, set only when the payload path's load succeeds.
     */
    public BannerAdView bannerAdView;
    /**
     * Starts empty so getNetworkPlacementId has a value before any load or bid request sets it.
     */
    public String instanceId = "";
    /**
     * A non-empty payload selects the bidding path, both in load and in getBannerView.
     */
    public String payload;
    public boolean bannerShown = false;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {

        String appKey = ATInitMediation.getStringFromMap(serverExtras, "app_key");
        instanceId = ATInitMediation.getStringFromMap(serverExtras, "instance_id");
        payload = ATInitMediation.getStringFromMap(serverExtras, "payload");

        // Both values are required; payload may be empty, which later selects the demand-only
        // path.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(instanceId)) {
            notifyATLoadFail("", "Ironsource app_key or instance_id is empty.");
            return;
        }

        // Keeps two adapters from driving the same instance at once; the id is registered just
        // before the demand-only load and released on failure or destroy.
        if (IronsourceInitManager.getInstance().isLoadingOrShowingBanner(instanceId)) {
            notifyATLoadFail("", "Ironsource banner(" + instanceId + ") has been load.");
            return;
        }

        // Integration validation runs only when network debug logging is on.
        if (ATSDK.isNetworkLogDebug()) {
            LevelPlay.validateIntegration(context);
        }

        if (!TextUtils.isEmpty(mUserId)) { // 设置用户ID
            LevelPlay.setDynamicUserId(mUserId);
        }

        // All loading waits for SDK init, and an init failure is reported through onFail instead
        // of starting a load.
        IronsourceInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    // A payload from a won bid takes this branch; an empty or missing one falls to
                    // the demand-only branch below.
                    if (!TextUtils.isEmpty(payload)) {
                        String size = ATInitMediation.getStringFromMap(serverExtras, "size");

                        AdSize bannerSize;
                        // Because default shares the 320x50 case, any unlisted string such as
                        // "468x60" gets the standard banner size.
                        switch (size) {
                            default:
                            case "320x50":
                                bannerSize = AdSize.banner();
                                break;
                            case "728x90":
                                bannerSize = AdSize.leaderboard();
                                break;

                            case "300x250":
                                bannerSize = AdSize.mediumRectangle();
                                break;

                            case "320x90":
                                bannerSize = AdSize.large();
                                break;
                        }

                        BannerAdRequest bannerAdRequest = new BannerAdRequest.Builder(context, instanceId, payload, bannerSize).build();
                        BannerAdLoaderListener adListener = new BannerAdLoaderListener() {
                            @Override
                            public void onBannerAdLoaded(@NonNull BannerAdView adView) {
                                // Kept so getBannerView can return it and destory can release it.
                                bannerAdView = adView;
                                bannerAdView.setListener(new BannerAdViewListener() {
                                    @Override
                                    public void onBannerAdShown(BannerAdView bannerAdView) {
                                    }


                                    @Override
                                    public void onBannerAdClicked(BannerAdView bannerAdView) {
                                    }
                                });
                                // Success is reported only when a load listener is set.
                                if (mLoadListener != null) {
                                    mLoadListener.onAdCacheLoaded();
                                }
                            }

                            @Override
                            public void onBannerAdLoadFailed(@NonNull IronSourceError error) {
                                // Releases the instance id so a later load of the same id is not
                                // refused.
                                IronsourceInitManager.getInstance().removeLoadingOrShowingBanner(instanceId);
                                notifyATLoadFail(error.getErrorCode() + "", error.getErrorMessage());
                            }

                        };
                        BannerAdLoader.loadAd(bannerAdRequest, adListener);

                    } else {
                        // Demand-only banners need an Activity to create and load the layout, so
                        // an application context fails here.
                        if (!(context instanceof Activity)) {
                            notifyATLoadFail("", "Ironsource activity must be activity.");
                            return;
                        }
                        String sizeInServer = ATInitMediation.getStringFromMap(serverExtras, "size");
                        ISBannerSize sizeIs;

                        // Unlike the bidding path, this one maps "smart" rather than "728x90", so
                        // "728x90" falls through to BANNER here.
                        switch (sizeInServer) {
                            default:
                            case "320x50":
                                sizeIs = ISBannerSize.BANNER;
                                break;
                            case "smart":
                                sizeIs = ISBannerSize.SMART;
                                break;

                            case "300x250":
                                sizeIs = ISBannerSize.RECTANGLE;
                                break;

                            case "320x90":
                                sizeIs = ISBannerSize.LARGE;
                                break;
                        }

                        bannerLayout = IronSource.createBannerForDemandOnly((Activity) context, sizeIs);
                        // The listener is attached before the load call below, so no callback can
                        // arrive before it is set.
                        bannerLayout.setBannerDemandOnlyListener(new ISDemandOnlyBannerListener() {

                            @Override
                            public void onBannerAdLoaded(String instanceId) {
                                if (mLoadListener != null) {
                                    mLoadListener.onAdCacheLoaded();
                                }
                            }

                            @Override
                            public void onBannerAdLoadFailed(String instanceId, IronSourceError error) {
                                // Uses the adapter's field rather than the callback parameter that
                                // shadows it, so the exact id registered before loading is
                                // released.
                                IronsourceInitManager.getInstance().removeLoadingOrShowingBanner(IronsourceBannerAdapter.this.instanceId);
                                // With the layout cleared, destory will not release or destroy
                                // this instance a second time.
                                bannerLayout = null;

                                notifyATLoadFail(error.getErrorCode() + "", error.getErrorMessage());
                            }

                            @Override
                            public void onBannerAdClicked(String instanceId) {
                            }

                            @Override
                            public void onBannerAdShown(String instanceId) {
                            }

                            @Override
                            public void onBannerAdLeftApplication(String instanceId) {
                            }


                        });

                        // Registered only here, once the layout and listener exist, so the check
                        // at the top of load treats this id as busy until a failure or destory
                        // releases it.
                        IronsourceInitManager.getInstance().putLoadingOrShowingBanner(instanceId);
                        IronSource.loadISDemandOnlyBanner((Activity) context, bannerLayout, instanceId);
                    }

                } catch (Throwable e) {
                    // Any exception while building or loading the request, including a switch on a
                    // null size string, becomes a load failure carrying its message.
                    notifyATLoadFail("", e.getMessage());
                }
            }

            @Override
            public void onFail(String error) {
                notifyATLoadFail("", error);
            }
        });
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBidRequestInfoListener listener) {
        // Stored so getNetworkPlacementId reports the bidding instance even before a load.
        instanceId = ATInitMediation.getStringFromMap(serverExtras, "instance_id");
        // The manager receives type code 2, which IronsourceBidRequestInfo.fillAdSize handles by
        // reading the server's size string.
        int headerBiddingType = 2;//banner
        IronsourceInitManager.getInstance().getBidRequestInfo(context, serverExtras, listener, headerBiddingType);
    }

    @Override
    public int baseOnAdapterBridgeVersion() {
        return IronsourceInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public String getNetworkSDKVersion() {
        return IronsourceInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return IronsourceInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        // Empty until a load or bid request sets it.
        return instanceId;
    }

    @Override
    public void destory() {
        // A demand-only banner still holding its instance, shown or not, is released and destroyed;
        // a failed load has already released it.
        if (bannerLayout != null) {
            IronsourceInitManager.getInstance().removeLoadingOrShowingBanner(instanceId);
            IronSource.destroyISDemandOnlyBanner(instanceId);
        }
        // The bidding view needs no instance release, because its path never registers the id.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public View getBannerView() {
        // Uses the same payload test as load, so the view matches the loaded path. bannerAdView
        // stays null until its load succeeds, and bannerLayout is null if creation never ran or
        // the load failed.
        if (!TextUtils.isEmpty(payload)) {
            return bannerAdView;
        } else {
            // Records that the demand-only layout went to the host.
            bannerShown = true;
            return bannerLayout;
        }
    }
}
