/*
 * Drives the host side of the SDK once inside a Robolectric Activity, reading every network's
 * settings from example/extras.json. run sets the extras and activity fields first, because load,
 * show and printer all read them. Each network goes through load, which blocks on a latch for the
 * listener's answer and then drains the main looper, before its ready check and show. The media
 * video path gives the placement an adapter class by name, loads through ATMediaVideo, and then
 * drives the loaded adapter's event listener by hand. The express banner path builds the request,
 * content and view itself and calls the view's listener in place of the express SDK, while every
 * host listener is a printing proxy from printer.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrenor.adcontent.BaseAdContent;
import com.belrenor.adlistener.AdShowInfo;
import com.belrenor.adlistener.ExpressAdListener;
import com.belrenor.adrequest.BaseAdRequestInfo;
import com.belrenor.campaign.CampaignEx;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.expressad.bridge.ExpressComponent;
import com.belrenor.expressad.out.TemplateBannerView;
import com.brilano.sdk.banner.unitgroup.api.CustomBannerEventListener;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.BaseAd;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.mediation.adapters.bidmachine.BmaBannerAdapter;
import com.brilano.sdk.mediation.adapters.ironsource.IronsourceBannerAdapter;
import com.brilano.sdk.mediation.adapters.kwai.KwaiRewardedVideoAdapter;
import com.brilano.sdk.mediation.adapters.moloco.MolocoAdapter;
import com.brilano.sdk.mediation.adapters.vungle.VungleSplashAdapter;
import com.brilano.sdk.mediavideo.api.ATMediaVideo;
import com.brilano.sdk.mediavideo.api.ATMediaVideoEventListener;
import com.brilano.sdk.mediavideo.api.MediaVideoAd;
import com.brilano.sdk.mediavideo.api.videoadplayer.ATVideoAdPlayer;
import com.brilano.sdk.mediavideo.manager.AdLoadManager;
import com.brilano.sdk.mediavideo.unitgroup.api.CustomMediaVideoAdapter;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashEventListener;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part once, in an Activity: starts the SDK, loads an ad of each network with the
 * server extras of example/extras.json and shows it, loads a media video and shows an express
 * banner. Prints each call with what came back; "  <- " lines are listener calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Parsed once at the start of run; each network reads its own key from it, such as
     * "moloco_native" or "media_video".
     */
    private JSONObject extras;
    /**
     * Set at the start of run; it is the Context given to every adapter and the screen that show
     * adds views to.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        // The whole file is read as UTF-8 text; a missing file or bad JSON ends the run with an
        // exception before any SDK call.
        extras = new JSONObject(new String(Files.readAllBytes(Paths.get("example/extras.json")), "UTF-8"));
        // setup() takes the Activity through create, start and resume, so its content view exists
        // for addContentView and findViewById below.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject sdk = extras.getJSONObject("sdk");
        // Called before any adapter is loaded; getString throws if either key is missing from the
        // "sdk" object.
        ATSDK.init(activity, sdk.getString("app_id"), sdk.getString("app_key"));
        print("ATSDK.init(" + sdk.getString("app_id") + ", " + sdk.getString("app_key") + ")");

        BmaBannerAdapter bidMachine = new BmaBannerAdapter();
        // Set before the load, so any impression callback the adapter makes from then on reaches
        // the printing proxy.
        bidMachine.mImpressionEventListener = printer(CustomBannerEventListener.class);
        load(bidMachine, "bidmachine_banner");
        print("BmaBannerAdapter.isAdReady() -> " + bidMachine.isAdReady());
        // The banner view is asked for only once the adapter reports itself ready, so a failed or
        // timed-out load skips it.
        if (bidMachine.isAdReady()) {
            show("BmaBannerAdapter.getBannerView()", bidMachine.getBannerView());
        }

        // load returns null after an error or a timeout, and only the first of several ads is read
        // here.
        BaseAd[] nativeAds = load(new MolocoAdapter(), "moloco_native");
        if (nativeAds != null && nativeAds.length > 0) {
            // The cast assumes this adapter's first ad is a native ad; any other BaseAd type would
            // throw ClassCastException.
            CustomNativeAd ad = (CustomNativeAd) nativeAds[0];
            print("native ad assets -> " + ad.getTitle() + " | " + ad.getDescriptionText() + " | " + ad.getCallToActionText()
                    + " | " + ad.getStarRating() + " | " + ad.getIconImageUrl() + " | " + ad.getMainImageUrl());
        }

        IronsourceBannerAdapter ironSource = new IronsourceBannerAdapter();
        ironSource.mImpressionEventListener = printer(CustomBannerEventListener.class);
        load(ironSource, "ironsource_banner");
        // Unlike the other banner, this one is shown without a ready check; show prints "-> null"
        // and returns when there is no view.
        show("IronsourceBannerAdapter.getBannerView()", ironSource.getBannerView());

        VungleSplashAdapter vungle = new VungleSplashAdapter();
        vungle.mImpressionListener = printer(CustomSplashEventListener.class);
        load(vungle, "vungle_splash");
        print("VungleSplashAdapter.isAdReady() -> " + vungle.isAdReady());
        if (vungle.isAdReady()) {
            FrameLayout splashContainer = new FrameLayout(activity);
            // Both sides are -1, MATCH_PARENT, so the splash container fills the Activity on top
            // of its content.
            activity.addContentView(splashContainer, new ViewGroup.LayoutParams(-1, -1));
            print("VungleSplashAdapter.show(activity, container)");
            vungle.show(activity, splashContainer);
            // Idling lets show-time callbacks posted to the main looper print before the ready
            // state is read again.
            idle();
            print("VungleSplashAdapter.isAdReady() -> " + vungle.isAdReady());
        }

        KwaiRewardedVideoAdapter kwai = new KwaiRewardedVideoAdapter();
        kwai.mImpressionListener = printer(CustomRewardedVideoEventListener.class);
        // Same order as the splash: listener first, then load, then show only if ready.
        load(kwai, "kwai_rewarded");
        print("KwaiRewardedVideoAdapter.isAdReady() -> " + kwai.isAdReady());
        if (kwai.isAdReady()) {
            print("KwaiRewardedVideoAdapter.show(activity)");
            kwai.show(activity);
            idle();
        }

        // The host's server gives the placement its strategy: the adapter class and its server extras.
        JSONObject mediaVideo = extras.getJSONObject("media_video");
        String placementId = mediaVideo.getString("placement_id");
        AdLoadManager videoPlacement = AdLoadManager.getInstance(activity, placementId);
        // Class.forName throws if the named class cannot be found and asSubclass throws
        // ClassCastException if it is not a CustomMediaVideoAdapter; the server extras get the
        // same text conversion as the network loads.
        videoPlacement.setPlacementStrategy(Class.forName(mediaVideo.getString("adapter"))
                .asSubclass(CustomMediaVideoAdapter.class), serverExtras(mediaVideo.getJSONObject("server_extras")), false);
        // The video player given here is also a printing proxy, so any player calls the SDK makes
        // appear as listener lines.
        ATMediaVideo video = new ATMediaVideo(activity, placementId, printer(ATVideoAdPlayer.class));
        video.setAdListener(printer(ATMediaVideoEventListener.class));
        video.setAdRevenueListener(printer(ATAdRevenueListener.class));
        print("ATMediaVideo(" + placementId + ").loadAd()");
        // Nothing waits on a latch here, unlike load; only tasks already queued on the main looper
        // run in the idle below.
        video.loadAd();
        idle();
        ATAdStatusInfo status = video.checkAdStatus();
        // A null status prints as "null" instead of throwing on isReady.
        print("ATMediaVideo.isAdReady() -> " + video.isAdReady() + ", checkAdStatus() -> " + (status == null ? null : "ready " + status.isReady()));
        MediaVideoAd mediaVideoAd = video.getMediaVideoAd();
        print("ATMediaVideo.getMediaVideoAd() -> " + (mediaVideoAd == null ? null : "MediaVideoAd"));
        if (mediaVideoAd != null) {
            // The network plays the ad and reports to the loaded adapter's event listener.
            CustomMediaVideoAdapter.EventListener played = ((CustomMediaVideoAdapter) videoPlacement.getAdCache(null, null).getBaseAdapter()).mMediaVideoEventListener;
            print("network: onVideoAdStart(), onVideoAdProgress(0.5, 30.0), onVideoAdEnd()");
            played.onVideoAdStart();
            played.onVideoAdProgress(0.5f, 30);
            played.onVideoAdEnd();
            // Drains main-looper work posted by these three network events, so the host listener's
            // lines come out before the express part starts.
            idle();
        }

        // The express-ad SDK's part: it builds the banner from its request and reports its events.
        JSONObject express = extras.getJSONObject("express_banner");
        BaseAdRequestInfo request = new BaseAdRequestInfo();
        request.requestId = express.getString("request_id");
        request.campaignSettings = new BaseAdRequestInfo.CampaignSettings();
        BaseAdContent content = new BaseAdContent();
        // The content shares the request's CampaignSettings object, so a setting changed through
        // one is seen through the other.
        content.campaignSettings = request.campaignSettings;
        CampaignEx campaign = null;
        // Without "campaign_id" the banner view gets a null campaign, and the click below passes
        // null as well.
        if (express.has("campaign_id")) {
            campaign = new CampaignEx();
            campaign.id = express.getString("campaign_id");
        }
        TemplateBannerView bannerView = new TemplateBannerView(activity, campaign);
        ExpressComponent component = new ExpressComponent(activity, request, content, bannerView);
        component.setListener(printer(ExpressAdListener.class));
        component.registerBannerListener();
        print("ExpressComponent.isReady() -> " + component.isReady());
        if (component.isReady()) {
            show("ExpressComponent.getBannerView()", component.getBannerView());
            print("express SDK: TemplateBannerView listener.onLogImpression()");
            // These calls go straight to the view's listener field, in the order impression,
            // click, close.
            bannerView.listener.onLogImpression();
            print("express SDK: listener.onClick(campaign)");
            bannerView.listener.onClick(campaign);
            // The click runs on the SDK's task thread: wait for the tasks queued so far.
            CountDownLatch clicked = new CountDownLatch(1);
            TaskExecutor.getInstance().execute(clicked::countDown);
            // The await result is ignored: if the latch has not reached zero after five seconds,
            // the run goes on anyway.
            clicked.await(5, TimeUnit.SECONDS);
            idle();
            print("express SDK: listener.onCloseBanner()");
            // Close comes last, after the click's queued work has run and the main looper has been
            // drained.
            bannerView.listener.onCloseBanner();
        }
    }

    /** The host's load: server extras from the file (values as text), empty local extras. Returns the ads, or null. */
    private BaseAd[] load(ATBaseAdAdapter adapter, String key) throws Exception {
        // Every value under the key becomes a string, as serverExtras does for all extras.
        Map<String, Object> serverExtras = serverExtras(extras.getJSONObject(key));
        print(adapter.getClass().getSimpleName() + ".internalLoad(" + key + ")");
        // A one-slot array lets the anonymous listener hand its ads back, since a captured local
        // must be effectively final.
        BaseAd[][] loaded = new BaseAd[1][];
        CountDownLatch done = new CountDownLatch(1);
        // Local extras are always a fresh empty map.
        adapter.internalLoad(activity, serverExtras, new HashMap<>(), new ATCustomLoadListener() {
            public void onAdCacheLoaded(BaseAd... ads) {
                print("  <- onAdCacheLoaded(" + ads.length + " ads)");
                // Written on whatever thread the listener runs on; done.await below then makes the
                // value visible to this thread.
                loaded[0] = ads;
                done.countDown();
            }

            public void onAdLoadError(String code, String message) {
                print("  <- onAdLoadError(" + code + ", " + message + ")");
                // The error path leaves loaded[0] null, so the caller gets null; a second answer
                // only counts the latch past zero, which has no effect.
                done.countDown();
            }
        });
        // The first load of a network waits for its SDK's start on a background thread.
        if (!done.await(5, TimeUnit.SECONDS)) {
            print("  (no answer in 5 s)");
        }
        // Idling after the wait runs listener work the adapter posted to the main looper, so its
        // lines print before the next call.
        idle();
        return loaded[0];
    }

    /** Server extras as the host hands them over: the JSON's values as text. */
    private static Map<String, Object> serverExtras(JSONObject json) throws Exception {
        Map<String, Object> serverExtras = new HashMap<>();
        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            // toString turns every value into text, so {"size":"320x50","floor":1.5} gives
            // "320x50" and "1.5", and a nested object becomes its JSON text.
            serverExtras.put(name, json.get(name).toString());
        }
        return serverExtras;
    }

    /** Prints the view the call gave (and the size it asks for), then puts it on screen. */
    private void show(String call, View view) {
        // A call that gave no view only prints.
        if (view == null) {
            print(call + " -> null");
            return;
        }
        ViewGroup.LayoutParams size = view.getLayoutParams();
        // Sizes print raw, so a match-parent width shows as -1 and a 320 by 50 view prints
        // "320x50"; the view must not already have a parent, or addView on the content root
        // throws.
        print(call + " -> " + view.getClass().getSimpleName() + (size == null ? "" : " " + size.width + "x" + size.height) + ", put on screen");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // Idling after the add lets attach or layout work posted to the main looper print now.
        idle();
    }

    /** A listener of the given type that prints each call. */
    private <T> T printer(Class<T> type) {
        // Proxy only accepts interfaces, so each type passed here must be one; equals, hashCode
        // and toString on the proxy also go through this handler.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<String> texts = new ArrayList<>();
            // args is null for a method without parameters, so an empty array is used instead.
            for (Object arg : args == null ? new Object[0] : args) {
                // Errors, ad infos and show infos print their key fields; any other argument goes
                // through String.valueOf, so null prints as "null".
                texts.add(arg instanceof AdError ? "AdError(" + ((AdError) arg).getCode() + ", " + ((AdError) arg).getPlatformCode() + ", " + ((AdError) arg).getPlatformMSG() + ")"
                        : arg instanceof ATAdInfo ? "ATAdInfo(" + ((ATAdInfo) arg).getPlacementId() + ", " + ((ATAdInfo) arg).getNetworkPlacementId() + ")"
                        : arg instanceof AdShowInfo ? "fromType " + ((AdShowInfo) arg).fromType + ", clickScene " + ((AdShowInfo) arg).clickScene
                        : String.valueOf(arg));
            }
            print("  <- " + method.getName() + "(" + String.join(", ", texts) + ")");
            // Every method answers null, so a listener method with a primitive return type would
            // throw NullPointerException when called.
            return null;
        }));
    }

    private static void idle() {
        // Runs the main looper's tasks that are already due; tasks delayed into the future stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
