/*
 * Adapts one express ad object (a template banner, a native advanced object, a splash object or an
 * interstitial object that also serves rewarded video) to the IExpressComponent interface. It
 * turns the object's own listener callbacks into ExpressAdListener calls and sends impression
 * tracking. It also routes clicks through OfferClickController instances, one derived per campaign
 * id from a base controller. The listener, the impression flag and the click controllers are
 * shared by all of these paths. A listener set with setListener before registering or showing
 * receives the events, and releaseExpressOfferClick or destroy permanently stops further clicks,
 * because the base controller is nulled.
 */
package com.belrenor.expressad.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrenor.offerclick.AdTrackingUtils;
import com.belrenor.offerclick.OfferClickController;
import com.belrenor.offerclick.OfferClickListener;
import com.belrenor.splashcache.SplashCacheEntry;
import com.belrenor.splashcache.SplashCacheManager;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.expressad.advanced.js.NativeAdvancedJsUtils;
import com.belrenor.expressad.out.TemplateBannerView;
import com.belrenor.nativeexpress.NativeAdvancedExpressObject;
import com.belrenor.splashstate.SplashAdState;
import com.belrenor.splashexpress.SplashCountdownTask;
import com.belrenor.splashexpress.SplashExpressObject;
import com.belrenor.splashexpress.SplashShowRunnable;
import com.belrenor.adinfo.ClickRequestInfo;
import com.belrenor.adinfo.ClickResultInfo;
import com.belrenor.adrequest.BaseAdRequestInfo;
import com.belrenor.adcontent.BaseAdContent;
import com.belrenor.expressobject.ExpressObjectInterface;
import com.belrenor.rewardvideo.RewardedVideoCallback;
import com.belrenor.adlistener.AdShowInfo;
import com.belrenor.adlistener.ExpressAdListener;
import com.belrenor.appcontext.AppContextHolder;
import com.belrenor.sdk.api.IOfferClickHandler;
import com.belrenor.sdk.api.business.express.IExpressComponent;
import com.belrenor.campaign.CampaignEx;
import com.belrenor.expresslistener.BannerAdListener;
import com.belrenor.expresslistener.NativeTemplateListener;
import com.belrenor.expresslistener.SplashCallback;
import com.belrenor.interstitial.InterstitialExpressObject;
import com.belrenor.interstitial.InterstitialTimer;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpressComponent extends IExpressComponent {
    /**
     * Set in the constructor to the class's simple name.
     */
    public final String TAG;
    /**
     * The wrapped ad object; its runtime type decides which methods act and which return null,
     * false or 0.
     */
    public ExpressObjectInterface mExpressObjectInterface;
    /**
     * Read at each callback, not captured, so a listener set after registration still receives
     * events; destroy clears it.
     */
    public ExpressAdListener mListener;
    public Context mContext;
    public BaseAdContent mBaseAdContent;
    public BaseAdRequestInfo mBaseAdRequestInfo;
    /**
     * Base click controller; every per-campaign controller is derived from it, and once it is
     * released and nulled, no new click can start.
     */
    public OfferClickController mOfferClickController;
    /**
     * Created lazily on the first click and keyed by campaign id, so repeated clicks on one
     * campaign reuse one controller.
     */
    public ConcurrentHashMap<String, OfferClickController> mMoreOfferClickControllerMap;
    /**
     * Shared by the banner and native impression callbacks, so tracking type 8 goes out at most
     * once per component, even though onAdShow fires on every impression.
     */
    boolean mHasSendImpTracking;

    /**
     * Sends tracking of the given type for the ad content, with an empty scenario string; within
     * this class it is only called with 8, on impression.
     */
    final void sendOfferAdTracking(int impressionType) {
        AdTrackingUtils.sendTracking(impressionType, mBaseAdContent, new ClickRequestInfo(mBaseAdRequestInfo, ""));
    }

    public ExpressComponent(Context context, BaseAdRequestInfo baseAdRequestInfo, BaseAdContent baseAdContent, ExpressObjectInterface expressObjectInterface) {
        this.TAG = ExpressComponent.class.getSimpleName();
        this.mExpressObjectInterface = expressObjectInterface;
        this.mContext = context;
        this.mBaseAdRequestInfo = baseAdRequestInfo;
        this.mBaseAdContent = baseAdContent;
        this.mHasSendImpTracking = false;
        // The controller is built with a null listener; the listener is attached through its
        // holder just below, and only if that holder exists.
        this.mOfferClickController = new OfferClickController(context, baseAdRequestInfo, baseAdContent, null);

        // Reports clicks made through the base controller as fromType 1 and clickScene 13, the
        // same values used for per-campaign clicks.
        OfferClickListener offerClickListener = new OfferClickListener() {

            @Override
            public void clickCallback() {
                if (mListener != null) {
                    AdShowInfo info = new AdShowInfo();
                    info.fromType = 1;
                    info.clickScene = 13;
                    mListener.onAdClick(info);
                }
            }

            @Override
            public boolean openInternalWebView(String url, IOfferClickHandler iOfferClickHandler) {
                // Returning false leaves URL handling to the controller rather than an in-app web
                // view.
                return false;
            }

            @Override
            public void deeplinkCallback(boolean isSuccess) {
                if (mListener != null) {
                    mListener.onDeeplinkCallback(isSuccess);
                }
            }

            @Override
            public void clickStartUI() {
            }

            @Override
            public void clickEndUI() {
            }
        };
        if (this.mOfferClickController.clickListenerHolder != null) {
            this.mOfferClickController.clickListenerHolder.listener = offerClickListener;
        }
    }

    @Override
    public int getAdType() {
        // Stays 0 unless the object is a native advanced object with a campaign.
        int type = 0;
        if (mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            CampaignEx ca = null;
            NativeAdvancedExpressObject nativeAdvancedExpressObject = (NativeAdvancedExpressObject) mExpressObjectInterface;
            if (nativeAdvancedExpressObject.campaignHolder != null) {
                ca = nativeAdvancedExpressObject.campaignHolder.campaign;
                if (ca != null) {
                    // A campaign with an empty or null adTypeValue gives 2 and a non-empty one
                    // gives 1, so a native campaign whose adTypeValue is "x" yields 1.
                    type = 2;
                    if (!TextUtils.isEmpty(ca.adTypeValue)) {
                        type = 1;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public View getBannerView() {
        // A template banner is itself the view, so it is returned directly; every other type
        // yields null.
        if (mExpressObjectInterface != null && (mExpressObjectInterface instanceof TemplateBannerView)) {
            return (View) mExpressObjectInterface;
        } else {
            return null;
        }

    }

    @Override
    public View getMBOutNativeAdvancedViewGroup() {
        if (mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            // May still be null if the native object has not built its outer view group.
            return ((NativeAdvancedExpressObject) mExpressObjectInterface).outViewGroup;
        }
        return null;
    }

    @Override
    public boolean isReady() {

        // A missing object counts as not ready rather than throwing.
        if (mExpressObjectInterface != null && mExpressObjectInterface.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void registerBannerListener() {
        // Only a template banner gets this listener; for any other type the call does nothing.
        if (mExpressObjectInterface != null && (mExpressObjectInterface instanceof TemplateBannerView)) {
            ((TemplateBannerView) mExpressObjectInterface).setBannerAdListener(new BannerAdListener() {
                @Override
                public void onLoadSuccessed() {

                }

                @Override
                public void onLoadFailed(String errorMsg) {

                }

                // The caller hears every impression, but tracking is sent only for the first one
                // across both the banner and native listeners.
                @Override
                public void onLogImpression() {
                    if (mListener != null) {
                        AdShowInfo info = new AdShowInfo();
                        mListener.onAdShow(info);
                    }
                    if (!mHasSendImpTracking) {
                        mHasSendImpTracking = true;
                        sendOfferAdTracking(8);
                    }
                }

                @Override
                public void onCloseBanner() {
                    // The caller is told first, then all click controllers are released, so any
                    // later click on this component returns early in startExpressOfferClick.
                    if (mListener != null) {
                        mListener.onAdClosed();
                    }
                    releaseExpressOfferClick();
                }

                @Override
                public void onClick(final CampaignEx campaignEx) {
                    // The click is handed to the task executor instead of running on the
                    // callback's thread; startExpressOfferClick is synchronized, so it serializes
                    // with a concurrent release.
                    TaskExecutor.getInstance()
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    startExpressOfferClick(campaignEx, "");
                                }
                            });

                }

                @Override
                public void showFullScreen() {

                }

                @Override
                public void closeFullScreen() {

                }

                @Override
                public void onLeaveApp() {

                }

            });
        }
    }


    @Override
    public void registerNativeTemplateListener() {
        // Only a native advanced object gets this listener, assigned to its templateListener
        // field; for other types the call does nothing.
        if (mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            ((NativeAdvancedExpressObject) mExpressObjectInterface).templateListener = new NativeTemplateListener() {

                @Override
                public void onLoadSuccessed() {

                }

                @Override
                public void onLoadFailed(String errorMsg) {

                }

                @Override
                public void showFullScreen() {

                }

                @Override
                public void closeFullScreen() {

                }

                @Override
                public void onLeaveApp() {

                }

                // Same once-only tracking rule as the banner impression, sharing the same flag.
                @Override
                public void onLogImpression() {
                    if (mListener != null) {
                        AdShowInfo info = new AdShowInfo();
                        mListener.onAdShow(info);
                    }
                    if (!mHasSendImpTracking) {
                        mHasSendImpTracking = true;
                        sendOfferAdTracking(8);
                    }
                }

                // Unlike the banner close, this does not release the click controllers; for a
                // native object they are released in destroy.
                @Override
                public void onClose() {
                    if (mListener != null) {
                        mListener.onAdClosed();
                    }
                }

                @Override
                public void onClick(CampaignEx campaignEx) {
                    // Runs the click on the callback's own thread, unlike the banner, which posts
                    // it to the executor.
                    startExpressOfferClick(campaignEx, "");
                }
            };
        }
    }

    /**
     * Only a banner has its object field nulled. A splash object keeps its reference with its
     * callbacks, countdown task and state references cleared, and a native object is released,
     * with its click controllers, but stays referenced. mListener is cleared last, so no guarded
     * callback reaches the caller afterwards.
     */
    @Override
    public void destroy() {
        // The banner is released and its reference dropped, so the splash and native checks below
        // are skipped for it.
        if (mExpressObjectInterface != null && (mExpressObjectInterface instanceof TemplateBannerView)) {
            ((TemplateBannerView) mExpressObjectInterface).release();
            mExpressObjectInterface = null;
        }

        // For a splash object only references are cleared, and the frame listener is released;
        // click controllers are not released on this path.
        if (mExpressObjectInterface != null && (mExpressObjectInterface instanceof SplashExpressObject)) {
            SplashExpressObject splashExpressObject = (SplashExpressObject) mExpressObjectInterface;
            if (splashExpressObject.splashCallback != null) {
                splashExpressObject.splashCallback = null;
            }
            if (splashExpressObject.pendingListener != null) {
                splashExpressObject.pendingListener = null;
            }

            if (splashExpressObject.countdownTask != null) {
                splashExpressObject.countdownTask = null;
            }
            if (splashExpressObject.adState != null) {
                SplashAdState splashAdState = splashExpressObject.adState;
                if (splashAdState.callbackReference != null) {
                    splashAdState.callbackReference = null;
                }

                if (splashAdState.viewReference != null) {
                    splashAdState.viewReference = null;
                }

                if (splashAdState.listenerReference != null) {
                    splashAdState.listenerReference = null;
                }
            }
            if (splashExpressObject.frameListener != null) {
                splashExpressObject.frameListener.release();
            }
            if (splashExpressObject.pendingReference != null) {
                splashExpressObject.pendingReference = null;
            }
        }

        // Only this branch of destroy releases the click controllers directly.
        if (mExpressObjectInterface != null && (mExpressObjectInterface instanceof NativeAdvancedExpressObject)) {
            NativeAdvancedExpressObject nativeAdvancedExpressObject = (NativeAdvancedExpressObject) mExpressObjectInterface;
            nativeAdvancedExpressObject.release();
            releaseExpressOfferClick();
        }
        this.mListener = null;
    }

    @Override
    public void setListener(ExpressAdListener expressAdListener) {
        this.mListener = expressAdListener;
    }

    @Override
    public void setLogoSizeHAndW(int h, int w) {
        if (this.mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            NativeAdvancedExpressObject nativeAdvancedExpressObject = (NativeAdvancedExpressObject) this.mExpressObjectInterface;
            // Both sizes must be positive; a zero or negative value leaves the logo size and
            // layout unchanged.
            if (h > 0 && w > 0) {
                nativeAdvancedExpressObject.logoHeight = h;
                nativeAdvancedExpressObject.logoWidth = w;
                // LayoutParams takes width first, so h = 50 and w = 80 give a view group 80 wide
                // and 50 high.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
                nativeAdvancedExpressObject.outViewGroup.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setPauseState(int state) {
        // Any other object type ignores the pause state.
        if (this.mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            ((NativeAdvancedExpressObject) this.mExpressObjectInterface).setPauseState(state);
        }
    }

    @Override
    public void setMuteStateFromOut(int state) {
        if (this.mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            NativeAdvancedExpressObject nativeAdvancedExpressObject = (NativeAdvancedExpressObject) this.mExpressObjectInterface;
            // The flag and state are stored even when there is no live web view; the page is
            // messaged only when the web view exists and is not destroyed.
            nativeAdvancedExpressObject.muteStateFromOut = true;
            nativeAdvancedExpressObject.muteState = state;
            if (nativeAdvancedExpressObject.webView != null && !nativeAdvancedExpressObject.webView.isDestroyed()) {
                NativeAdvancedJsUtils.sendThirdToH5(nativeAdvancedExpressObject.webView, "setVolume", "mute", state);
            }
        }
    }

    @Override
    public void setResumeState(int state) {
        if (this.mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            NativeAdvancedExpressObject nativeAdvancedExpressObject = (NativeAdvancedExpressObject) this.mExpressObjectInterface;
            // Values 1 to 3 each set their own flag; any other value sets none but still resumes.
            switch (state) {
                case 1:
                    nativeAdvancedExpressObject.resumedFromState1 = true;
                    break;
                case 2:
                    nativeAdvancedExpressObject.resumedFromState2 = true;
                    break;
                case 3:
                    nativeAdvancedExpressObject.resumedFromState3 = true;
                    break;
            }

            // Any Throwable from resume is swallowed, so the caller never sees a resume failure.
            try {
                nativeAdvancedExpressObject.resume();
            } catch (Throwable ee) {
            }
        }
    }

    @Override
    public void setPlayModeFromOut(int mode) {
        if (this.mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            NativeAdvancedExpressObject nativeAdvancedExpressObject = (NativeAdvancedExpressObject) this.mExpressObjectInterface;
            nativeAdvancedExpressObject.playModeFromOut = true;
            nativeAdvancedExpressObject.playMode = mode;
            // Same pattern as the mute state: the mode is stored first and sent to the page only
            // through a live web view.
            if (nativeAdvancedExpressObject.webView != null && !nativeAdvancedExpressObject.webView.isDestroyed()) {
                NativeAdvancedJsUtils.sendThirdToH5(nativeAdvancedExpressObject.webView, "setVideoPlayMode", "autoPlay", mode);
            }
        }
    }

    @Override
    public void setCloseBtnSateFromOut(int state) {
        if (this.mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
            NativeAdvancedExpressObject nativeAdvancedExpressObject = (NativeAdvancedExpressObject) this.mExpressObjectInterface;
            // Marks the state as set from outside before applying it to the close button.
            nativeAdvancedExpressObject.closeBtnStateFromOut = true;
            nativeAdvancedExpressObject.setCloseButtonState(state);
        }
    }

    @Override
    public boolean showSplash(final ViewGroup container, final Map<String, Object> mAdExtraInfoMap) {
        // Returns true for any splash object, even when the campaign is missing; that failure is
        // reported through onShowFailed instead.
        if (this.mExpressObjectInterface != null && this.mExpressObjectInterface instanceof SplashExpressObject) {
            // Single-element arrays act as mutable flags shared between the splash callback and
            // the detach listener created here.
            final boolean[] dismissCallbacked = {false};
            final boolean[] enableClickClose = {false};
            if (this.mBaseAdContent != null && this.mBaseAdContent.campaignSettings != null) {
                // Closing on click is enabled only when closeOnClick is exactly 1; missing content
                // or settings leave it false.
                enableClickClose[0] = (this.mBaseAdContent.campaignSettings.closeOnClick == 1);
            }
            SplashCallback callback = new ExpressSplashCallback(this, enableClickClose, dismissCallbacked, mAdExtraInfoMap);
            ((SplashExpressObject) mExpressObjectInterface).splashCallback = callback;
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                                         @Override
                                                         public void onViewAttachedToWindow(View v) {
                                                         }

                                                         @Override
                                                         public void onViewDetachedFromWindow(View v) {
                                                             // If the container leaves the window before the
                                                             // dismiss flag is set, the close is recorded as
                                                             // close_scene 3, the caller is told, and the click
                                                             // controllers are released; any Throwable, such as
                                                             // from a map that rejects put, is swallowed.
                                                             if (!dismissCallbacked[0]) {
                                                                 try {
                                                                     mAdExtraInfoMap.put("close_scene", 3);
                                                                     if (mListener != null) {
                                                                         mListener.onAdClosed();
                                                                     }
                                                                     releaseExpressOfferClick();
                                                                 } catch (Throwable e) {
                                                                 }
                                                             }
                                                         }
                                                     }
            );
            SplashExpressObject splashExpress = (SplashExpressObject) mExpressObjectInterface;
            // The caller's container is handed to both the splash object and, if present, its
            // splash view.
            splashExpress.devContainer = container;
            if (splashExpress.splashView != null)
                splashExpress.splashView.setDevContainer(container);
            CampaignEx campaignEx = splashExpress.adState != null ? splashExpress.adState.campaign : null;
            if (campaignEx != null) {
                // A cache entry is looked up by app id and unit id only when none is attached, and
                // a fresh empty entry is used when the cache has none.
                if (splashExpress.cacheEntry == null) {
                    SplashCacheManager cache = SplashCacheManager.getInstance();
                    String appId = AppContextHolder.getInstance().getAppId();
                    String adUnitId = splashExpress.unitId;
                    splashExpress.cacheEntry = cache.getEntry(appId, adUnitId);
                    if (splashExpress.cacheEntry == null) {
                        splashExpress.cacheEntry = new SplashCacheEntry();
                    }
                }
                // The task is created with the callback installed above and the campaign taken
                // from the ad state.
                splashExpress.countdownTask = new SplashCountdownTask(splashExpress, splashExpress.splashCallback, campaignEx);
                // fall back to 5 when the countdown is outside 2..10
                if (splashExpress.countdownTime < 2 || splashExpress.countdownTime > 10) {
                    // For example, a countdownTime of 12 or 1 becomes 5, while 2 and 10 are kept.
                    splashExpress.countdownTime = 5;
                }
                // The timeout runnable is scheduled 10 seconds (10 * 1000 = 10000 ms) after this
                // call, whatever the countdown value is.
                TaskExecutor.getInstance().postDelayed(10 * 1000L, splashExpress.countdownTask.timeoutRunnable);

                // Posting to the container defers showing until the container's message queue runs
                // it, after the setup above.
                container.post(new SplashShowRunnable(splashExpress, campaignEx));

            } else {
                SplashCallback splashCallback = splashExpress.splashCallback;
                if (splashCallback != null) {
                    // With no campaign in the ad state, nothing is scheduled and only the failure
                    // is reported.
                    splashCallback.onShowFailed("campaignEx is vali");
                }
            }
            return true;
        }


        // Any non-splash object, or none, leaves the container untouched.
        return false;
    }

    @Override
    public boolean showInterstitial(final Activity activity, final Map<String, Object> mAdExtraInfoMap, final String placement, final String unitId) {
        if (this.mExpressObjectInterface != null && this.mExpressObjectInterface instanceof InterstitialExpressObject) {
            // The play-end flag is created fresh for each show and shared only with this callback.
            final boolean[] hasSendOnVideoAdPlayEnd = {false};
            RewardedVideoCallback callback = new ExpressInterstitialCallback(this, mAdExtraInfoMap, placement, unitId, hasSendOnVideoAdPlayEnd);
            ((InterstitialExpressObject) this.mExpressObjectInterface).videoCallback = callback;
            ((InterstitialExpressObject) this.mExpressObjectInterface).timer = new InterstitialTimer((InterstitialExpressObject) this.mExpressObjectInterface, callback, ((InterstitialExpressObject) this.mExpressObjectInterface).timerConfig);
            ((InterstitialExpressObject) this.mExpressObjectInterface).show(activity, mBaseAdRequestInfo);
            // The callback and a timer built from it are installed before show, so the object and
            // its timer report to the same callback.
            return true;
        }
        return false;
    }

    @Override
    public boolean showRewardedVideo(final Activity activity, final Map<String, Object> mAdExtraInfoMap, final String placementId, final String managerId) {
        // The start and end flags are created on every call, but only used when the object is an
        // interstitial object.
        final boolean[] hasSendOnVideoAdPlayEnd = {false};
        final boolean[] hasSendOnVideoAdPlayStart = {false};
        if (this.mExpressObjectInterface != null && this.mExpressObjectInterface instanceof InterstitialExpressObject) {

            // The placement goes to the callback's superclass, and the manager id becomes its
            // scenario for clicks.
            RewardedVideoCallback callback = new ExpressRewardedCallback(this, mAdExtraInfoMap, placementId, managerId, hasSendOnVideoAdPlayEnd, hasSendOnVideoAdPlayStart);
            ((InterstitialExpressObject) this.mExpressObjectInterface).videoCallback = callback;
            ((InterstitialExpressObject) this.mExpressObjectInterface).timer = new InterstitialTimer((InterstitialExpressObject) this.mExpressObjectInterface, callback, ((InterstitialExpressObject) this.mExpressObjectInterface).timerConfig);
            ((InterstitialExpressObject) this.mExpressObjectInterface).show(activity, mBaseAdRequestInfo);
            // Rewarded video uses the same interstitial object type and show sequence as
            // showInterstitial, with a rewarded-specific callback.
            return true;
        }

        return false;
    }


    /**
     * Starts a click with no follow-up action.
     */
    public synchronized void startExpressOfferClick(final CampaignEx campaignEx, String scenario) {
        startExpressOfferClick(campaignEx, scenario, null);
    }

    /**
     * The optional runnable runs after the caller has been notified of the click.
     */
    public synchronized void startExpressOfferClick(final CampaignEx campaignEx, final String scenario, final Runnable runnable) {

        try {
            // After releaseExpressOfferClick the base controller is null, so every later click is
            // silently dropped.
            if (this.mOfferClickController == null) {
                return;
            }
            // 使用ConcurrentHashMap用来存储不同的OfferClickController（因为一般来说一个创意对应一个OfferClickController）
            if (this.mMoreOfferClickControllerMap == null) {
                this.mMoreOfferClickControllerMap = new ConcurrentHashMap<>(2);
            }
            // A null campaign throws inside the try and is only printed.
            OfferClickController offerClickController = mMoreOfferClickControllerMap.get(campaignEx.id);
            if (offerClickController == null) {
                // A campaign's first click derives its controller from the base controller and
                // caches it under the campaign id.
                offerClickController = ExpressResourceHandle.syncOfferClickControll(mOfferClickController, campaignEx);
                mMoreOfferClickControllerMap.put(campaignEx.id, offerClickController);
            }
            if (offerClickController != null) {
                ClickRequestInfo clickRequestInfo = new ClickRequestInfo(mBaseAdRequestInfo, scenario);
                View targetView = null;
                // Only a native advanced object supplies click geometry; for other types the
                // request keeps its default size and position.
                if (mExpressObjectInterface instanceof NativeAdvancedExpressObject) {
                    targetView = ((NativeAdvancedExpressObject) mExpressObjectInterface).outViewGroup;
                }
                if (targetView != null) {
                    clickRequestInfo.height = targetView.getHeight();
                    clickRequestInfo.width = targetView.getWidth();
                    // If reading the screen location throws, screenX and screenY keep their
                    // defaults while size and visibility are still set.
                    try {
                        int[] location = new int[2];
                        targetView.getLocationOnScreen(location);
                        clickRequestInfo.screenX = location[0];
                        clickRequestInfo.screenY = location[1];
                    } catch (Throwable e) {
                    }
                    // The view is assumed to be fully visible rather than measured.
                    clickRequestInfo.visiblePercent = 100;
                }
                clickRequestInfo.resultInfo = new ClickResultInfo();

                // A new listener is attached on every click, replacing the one from any earlier
                // click on the same controller, so only the latest runnable runs.
                OfferClickListener offerClickListener = new OfferClickListener() {

                    @Override
                    public void clickCallback() {
                        if (mListener != null) {
                            AdShowInfo info = new AdShowInfo();
                            info.fromType = 1;
                            info.clickScene = 13;
                            mListener.onAdClick(info);
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public boolean openInternalWebView(String url, IOfferClickHandler iOfferClickHandler) {
                        return false;
                    }

                    @Override
                    public void deeplinkCallback(boolean isSuccess) {
                        if (mListener != null) {
                            mListener.onDeeplinkCallback(isSuccess);
                        }
                    }

                    @Override
                    public void clickStartUI() {
                    }

                    @Override
                    public void clickEndUI() {
                    }
                };
                if (offerClickController.clickListenerHolder != null) {
                    offerClickController.clickListenerHolder.listener = offerClickListener;
                }

                // The click starts only after the listener is attached, so its callbacks reach
                // this listener.
                offerClickController.startClick(clickRequestInfo);
            }
        } catch (Throwable e) {
            // Failures are printed and not rethrown, so callers such as the banner executor task
            // never see them.
            e.printStackTrace();
        }
    }

    /**
     * Calling this twice does nothing more, since the second call finds the base controller null
     * and the map empty. It is synchronized with startExpressOfferClick, so a click never runs
     * halfway through a release.
     */
    public synchronized void releaseExpressOfferClick() {

        // Releasing the base controller first makes any click that starts after this return early.
        if (mOfferClickController != null) {
            mOfferClickController.release();
            mOfferClickController = null;
        }

        if (mMoreOfferClickControllerMap != null && mMoreOfferClickControllerMap.size() > 0) {
            Iterator<Map.Entry<String, OfferClickController>> iterator = mMoreOfferClickControllerMap.entrySet()
                    .iterator();
            // Removing through the iterator is allowed on a ConcurrentHashMap during iteration,
            // and each removed controller is released first.
            while (iterator.hasNext()) {
                Map.Entry<String, OfferClickController> next = iterator.next();
                OfferClickController controller = next.getValue();
                if (controller != null) {
                    controller.release();
                    iterator.remove();
                }
            }
        }
    }
}
