/*
 * Robolectric tests of ExpressComponent with each kind of express object: banner, native advanced,
 * splash, interstitial and rewarded. Every test wraps an object in a component whose listener is
 * the test itself, drives the object's SDK-facing callbacks by hand, and compares the resulting
 * event string, built in call order, with the expected one. Main-thread posts are run with idle,
 * and executor work with drain, before the checks that depend on them.
 */
package com.belrenor.expressad.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belrenor.adcontent.BaseAdContent;
import com.belrenor.adinfo.AdErrorInfo;
import com.belrenor.adlistener.AdShowInfo;
import com.belrenor.adlistener.RewardedAdListener;
import com.belrenor.adrequest.BaseAdRequestInfo;
import com.belrenor.appcontext.AppContextHolder;
import com.belrenor.campaign.CampaignEx;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.expressad.out.TemplateBannerView;
import com.belrenor.expressobject.ExpressObjectInterface;
import com.belrenor.interstitial.InterstitialExpressObject;
import com.belrenor.nativeexpress.NativeAdvancedExpressObject;
import com.belrenor.splashcache.SplashCacheEntry;
import com.belrenor.splashcache.SplashCacheManager;
import com.belrenor.splashexpress.SplashExpressObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExpressComponentTest implements RewardedAdListener {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = activity.findViewById(android.R.id.content);
    /**
     * One token per listener call, kept in call order and joined by log.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The scenario argument of each startExpressOfferClick call.
     */
    private final List<String> scenarios = new ArrayList<>();
    /**
     * Shared show extras; the splash tests read the close_scene that the component writes into
     * them.
     */
    private final Map<String, Object> extra = new HashMap<>();

    public void onAdShow(AdShowInfo i) { events.add("show"); }
    public void onShowFailed(AdErrorInfo e) { events.add("fail " + e.code); }
    /**
     * Rendered as "click fromType/clickScene", so "click 1/13" means fromType 1 and clickScene 13.
     */
    public void onAdClick(AdShowInfo i) { events.add("click " + i.fromType + "/" + i.clickScene); }
    public void onAdClosed() { events.add("closed"); }
    public void onDeeplinkCallback(boolean s) { }
    public void onVideoAdPlayStart() { events.add("start"); }
    public void onVideoAdPlayEnd() { events.add("end"); }
    public void onRewarded() { events.add("reward"); }

    // Records the scenario of each offer click.
    private ExpressComponent component(ExpressObjectInterface object) {
        // The request and the content share one CampaignSettings, so setting closeOnClick through
        // mBaseAdContent or through mBaseAdRequestInfo changes the same object.
        var request = new BaseAdRequestInfo();
        request.requestId = "req1";
        request.campaignSettings = new BaseAdRequestInfo.CampaignSettings();
        var content = new BaseAdContent();
        content.campaignSettings = request.campaignSettings;
        var component = new ExpressComponent(activity, request, content, object) {
            public synchronized void startExpressOfferClick(CampaignEx campaignEx, String scenario, Runnable runnable) {
                scenarios.add(scenario);
                // The super call keeps the component's own click handling after the scenario is
                // recorded.
                super.startExpressOfferClick(campaignEx, scenario, runnable);
            }
        };
        component.setListener(this);
        return component;
    }

    private static CampaignEx campaign(String id) {
        var campaign = new CampaignEx();
        campaign.id = id;
        return campaign;
    }

    private String log() {
        return String.join(",", events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs queued executor tasks, then their main-thread posts. */
    private static void drain() throws InterruptedException {
        var done = new CountDownLatch(1);
        // The test fails if the latch task has not run within 5 seconds; idle then runs what the
        // executor tasks posted to the main thread.
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        idle();
    }

    private FrameLayout container() {
        var container = new FrameLayout(activity);
        // Attached under the activity's content view, so removing it later detaches the splash.
        root.addView(container);
        return container;
    }

    @Test
    public void banner() throws Exception {
        var view = new TemplateBannerView(activity, campaign("b1"));
        var component = component(view);
        assertSame(view, component.getBannerView());
        component.registerBannerListener();
        // The listener the component registered on the view, called here as the SDK would call it.
        var sdk = view.listener;
        sdk.onLogImpression();
        sdk.onLogImpression();
        // Two impressions give two show events but only one AdTrackingUtils log entry.
        assertEquals(1, ShadowLog.getLogsForTag("AdTrackingUtils").size());
        sdk.onClick(campaign("b1"));
        drain();
        sdk.onCloseBanner();
        // After onCloseBanner, a further click adds no event.
        sdk.onClick(campaign("b1"));
        drain();
        assertEquals("show,show,click 1/13,closed", log());
    }

    @Test
    public void nativeAdvanced() {
        var ad = new NativeAdvancedExpressObject(activity, null);
        var component = component(ad);
        // The ad type is 0 with no campaign, 2 once a campaign is set, and 1 when its adTypeValue
        // is "video".
        assertEquals(0, component.getAdType());
        ad.campaignHolder.campaign = campaign("n1");
        assertEquals(2, component.getAdType());
        ad.campaignHolder.campaign.adTypeValue = "video";
        assertEquals(1, component.getAdType());
        assertSame(ad.outViewGroup, component.getMBOutNativeAdvancedViewGroup());
        component.setLogoSizeHAndW(50, 120);
        // A zero height leaves the earlier size of 50 high by 120 wide in place.
        component.setLogoSizeHAndW(0, 80);
        assertEquals(120, ad.outViewGroup.getLayoutParams().width);
        assertEquals(50, ad.outViewGroup.getLayoutParams().height);
        component.setPauseState(1);
        assertEquals(1, ad.pauseState);
        component.setResumeState(1);
        component.setResumeState(2);
        component.setResumeState(3);
        assertTrue(ad.resumedFromState1 && ad.resumedFromState2 && ad.resumedFromState3);
        // Resuming from states 1, 2 and 3 each sets its flag, and pauseState is back to 0.
        assertEquals(0, ad.pauseState);
        component.setMuteStateFromOut(1);
        assertEquals("window.sendThirdToH5('setVolume',{\"mute\":1})", shadowOf(ad.webView).getLastEvaluatedJavascript());
        component.setPlayModeFromOut(2);
        String playMode = "window.sendThirdToH5('setVideoPlayMode',{\"autoPlay\":2})";
        assertEquals(playMode, shadowOf(ad.webView).getLastEvaluatedJavascript());
        ad.webView.destroy();
        component.setMuteStateFromOut(0);
        // Once the web view is destroyed, the mute call runs no script, so the last script stays
        // the play mode one.
        assertEquals(playMode, shadowOf(ad.webView).getLastEvaluatedJavascript());
        component.setCloseBtnSateFromOut(1);
        assertEquals(1, ad.closeButtonState);
        component.registerNativeTemplateListener();
        ad.templateListener.onLogImpression();
        ad.templateListener.onClose();
        ad.templateListener.onClick(campaign("n1"));
        assertEquals("show,closed,click 1/13", log());
    }

    @Test
    public void splash() throws Exception {
        AppContextHolder.getInstance().setAppId("app");
        var cached = new SplashCacheEntry();
        // The app id set above matches the key of this entry, so showSplash finds it for unit
        // "cached".
        SplashCacheManager.getInstance().putEntry("app", "cached", cached);
        var splash = new SplashExpressObject(activity, "cached", campaign("s1"));
        splash.countdownTime = 12;
        var container = container();
        assertTrue(component(splash).showSplash(container, extra));
        assertSame(container, splash.devContainer);
        assertSame(cached, splash.cacheEntry);
        // A countdown of 12 is brought down to 5, while the later countdown of 2 is kept.
        assertEquals(5, splash.countdownTime);
        idle();
        splash.frameListener.close(2);
        // The frame listener's close scene is written into the extras.
        assertEquals(2, extra.get("close_scene"));
        root.removeView(container);

        // Detached before any dismiss.
        splash = new SplashExpressObject(activity, "new", campaign("s2"));
        splash.countdownTime = 2;
        component(splash).showSplash(container = container(), extra);
        assertEquals(2, splash.countdownTime);
        // A unit with no cached entry still ends up with a non-null cacheEntry.
        assertNotNull(splash.cacheEntry);
        idle();
        root.removeView(container);
        // Removing the container before any dismiss records close_scene 3 and a closed event.
        assertEquals(3, extra.get("close_scene"));

        splash = new SplashExpressObject(activity, "new", campaign("s3"));
        var component = component(splash);
        // Through the shared CampaignSettings, closeOnClick 1 makes the click close the splash
        // with close_scene 6.
        component.mBaseAdContent.campaignSettings.closeOnClick = 1;
        component.showSplash(container(), extra);
        idle();
        splash.splashCallback.onAdClicked(campaign("s3"));
        drain();
        assertEquals(6, extra.get("close_scene"));
        // A shown splash never times out.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals("show,closed,show,closed,show,click 1/13,closed", log());
    }

    @Test
    public void interstitial() throws Exception {
        var ad = new InterstitialExpressObject(campaign("i1"), 0);
        var component = component(ad);
        component.mBaseAdRequestInfo.campaignSettings.closeOnClick = 1;
        // The show event comes from this call and the idle after it; no onAdShow is sent.
        assertTrue(component.showInterstitial(activity, extra, "pl", "unit-i"));
        idle();
        var sdk = ad.videoCallback;
        sdk.onVideoComplete();
        // With closeOnClick 1 the click closes the ad.
        sdk.onVideoAdClicked(campaign("i1"));
        drain();
        // The second click, after the ad has closed, adds no event.
        sdk.onVideoAdClicked(campaign("i1"));
        drain();
        assertEquals("show,end,click 1/13,closed", log());
    }

    @Test
    public void rewarded() throws Exception {
        var ad = new InterstitialExpressObject(campaign("r1"), 0);
        assertTrue(component(ad).showRewardedVideo(activity, extra, "pl", "manager-7"));
        var sdk = ad.videoCallback;
        // The expected log has show twice for this ad, with start between them.
        sdk.onAdShow();
        idle();
        sdk.onVideoComplete();
        sdk.onVideoAdClicked(campaign("r1"));
        drain();
        // The fourth argument of showRewardedVideo is passed on as the click scenario.
        assertEquals(List.of("manager-7"), scenarios);
        // Closing with true gives reward before closed.
        sdk.onAdClose(true, "", 1f);
        assertEquals("show,start,show,end,click 1/13,reward,closed", log());
    }

    @Test
    public void showFailures() {
        var noView = new SplashExpressObject(activity, "u", campaign("s4"));
        noView.splashView = null;
        component(noView).showSplash(container(), extra);
        idle();
        // A splash with no campaign still makes showSplash return true, yet a failure is logged
        // for it.
        assertTrue(component(new SplashExpressObject(activity, "u", null)).showSplash(container(), extra));
        component(new InterstitialExpressObject(null, 0)).showInterstitial(activity, extra, "pl", "unit-i");
        // Rewarded closes without reward: rewarded only with rewardOnShowFail 1.
        for (int rewardOnShowFail = 0; rewardOnShowFail <= 1; rewardOnShowFail++) {
            var ad = new InterstitialExpressObject(null, 0);
            var component = component(ad);
            component.mBaseAdRequestInfo.campaignSettings.rewardOnShowFail = rewardOnShowFail;
            component.showRewardedVideo(activity, extra, "pl", "m");
            ad.videoCallback.onAdClose(false, "", 0f);
        }
        // Each of the five failed shows logs fail 40002, and only the two rewarded attempts end in
        // closed.
        assertEquals("fail 40002,fail 40002,fail 40002,fail 40002,closed,fail 40002,reward,closed", log());
    }

    @Test
    public void destroy() {
        var view = new TemplateBannerView(activity, campaign("d1"));
        var component = component(view);
        component.registerBannerListener();
        var sdk = view.listener;
        // Afterwards the component no longer returns the view, and an impression on the old
        // listener adds no event.
        component.destroy();
        assertNull(component.getBannerView());
        sdk.onLogImpression();

        var splash = new SplashExpressObject(activity, "u", campaign("d2"));
        component = component(splash);
        component.showSplash(container(), extra);
        component.destroy();
        idle();
        // Destroy clears the splash callback and the countdown task, and a later frame close
        // writes no close_scene.
        assertNull(splash.splashCallback);
        assertNull(splash.countdownTask);
        splash.frameListener.close(1);
        assertNull(extra.get("close_scene"));

        var ad = new NativeAdvancedExpressObject(activity, campaign("d3"));
        component = component(ad);
        component.registerNativeTemplateListener();
        component.destroy();
        assertTrue(ad.webView.isDestroyed());
        // The native web view is destroyed, but the component still holds the object.
        assertSame(ad, component.mExpressObjectInterface);
        ad.templateListener.onLogImpression();

        var interstitial = new InterstitialExpressObject(campaign("d4"), 0);
        component = component(interstitial);
        component.showRewardedVideo(activity, extra, "pl", "m");
        component.destroy();
        // A rewarded close after destroy gives neither reward nor closed.
        interstitial.videoCallback.onAdClose(true, "", 1f);
        assertEquals("show,start", log());
    }
}
