/*
 * Runs the Vungle splash adapter, the native adapter reached through the splash adapter's format
 * map, and VungleAdapter through the host's load, bid and splash callbacks. One Host object plays
 * every host listener: load and bid outcomes release a one-shot latch that await() waits on, and
 * splash events are appended to events in arrival order. loadedSplash() loads a ready splash and
 * then installs that Host as its impression listener, so a test can load, show and compare event
 * order. A show reports at once, but its dismiss arrives only after the main looper is idled.
 */
package com.brilano.sdk.mediation.adapters.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.BaseAd;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashEventListener;
import com.vungle.ads.VungleError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VungleSplashAdapterTest {
    /**
     * The same markup feeds splash and native loads; the native test expects title, body, cta and
     * icon to come back as title, description, call to action and icon URL.
     */
    private static final String AD = "{\"title\":\"Sail\",\"body\":\"Cheap\",\"cta\":\"Go\",\"icon\":\"i.png\"}";

    /** The host's side: load, bid and splash listeners, recording what arrives. */
    static class Host implements ATCustomLoadListener, ATBidRequestInfoListener, CustomSplashEventListener {
        /**
         * The latch is released by the first load or bid outcome; later outcomes only overwrite
         * the recorded fields.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> events = new CopyOnWriteArrayList<>();
        BaseAd[] ads;
        String error;
        ATBidRequestInfo info;

        public void onAdCacheLoaded(BaseAd... ads) { this.ads = ads; done.countDown(); }
        /**
         * Errors are joined as code|message, so an empty code shows up as a leading bar in the
         * error assertions.
         */
        public void onAdLoadError(String code, String msg) { error = code + "|" + msg; done.countDown(); }
        public void onSuccess(ATBidRequestInfo info) { this.info = info; done.countDown(); }
        public void onFailed(String msg) { error = msg; done.countDown(); }
        public void onSplashAdShow() { events.add("show"); }
        public void onSplashAdDismiss() { events.add("dismiss"); }
        /**
         * A show failure is recorded as host code, platform code and platform message joined by
         * bars.
         */
        public void onSplashAdShowFail(AdError e) {
            events.add(e.getCode() + "|" + e.getPlatformCode() + "|" + e.getPlatformMSG());
        }

        Host await() throws InterruptedException {
            // Fails the test if no load or bid outcome arrives within five seconds.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * A null argument leaves its key out of the map rather than mapping it to null, which is how
     * the error test removes the app id or the placement id.
     */
    static Map<String, Object> extras(String appId, String placementId, String payload) {
        Map<String, Object> map = new HashMap<>();
        if (appId != null) map.put("app_id", appId);
        if (placementId != null) map.put("placement_id", placementId);
        if (payload != null) map.put("payload", payload);
        return map;
    }

    static Host load(ATBaseAdAdapter adapter, Map<String, Object> serverExtras, Map<String, Object> localExtras) throws Exception {
        Host host = new Host();
        adapter.internalLoad(RuntimeEnvironment.getApplication(), serverExtras, localExtras, host);
        return host.await();
    }

    /**
     * Loads with the given ad_orientation local extra, asserts there was no error and the ad is
     * ready, then makes host the impression listener so that show events land in host.events.
     */
    static VungleSplashAdapter loadedSplash(Host host, Object orientation) throws Exception {
        VungleSplashAdapter adapter = new VungleSplashAdapter();
        Map<String, Object> local = new HashMap<>();
        local.put("ad_orientation", orientation);
        Host loaded = load(adapter, extras("app1", "splash1", AD), local);
        assertNull(loaded.error);
        assertTrue(adapter.isAdReady());
        adapter.mImpressionListener = host;
        return adapter;
    }

    @Test
    public void splashLoadsSetsOrientationAndShows() throws Exception {
        Host host = new Host();
        // The string "2" yields config orientation 1 and the Integer 1 yields 0, so the extra is
        // accepted as either a string or a number.
        assertEquals(1, loadedSplash(host, "2").adConfig.getAdOrientation());
        VungleSplashAdapter adapter = loadedSplash(host, 1);
        assertEquals(0, adapter.adConfig.getAdOrientation());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.show(activity, new FrameLayout(activity));
        // The show event is recorded synchronously; the dismiss needs the looper to run.
        assertEquals(Arrays.asList("show"), host.events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "dismiss"), host.events);
        // After it is dismissed, the ad no longer reports ready.
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void splashPlayFailureReportsShowFailThenDismiss() throws Exception {
        Host host = new Host();
        VungleSplashAdapter adapter = loadedSplash(host, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A first show with a null container plays the ad; its events are then cleared so only the
        // second attempt is checked.
        adapter.show(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        host.events.clear();

        // A played ad cannot be played again.
        adapter.show(activity, null);
        // A second show fails straight away, without idling, with host code 4006, Vungle's
        // AD_UNABLE_TO_PLAY as the platform code and a message naming the placement, and is
        // followed by a dismiss.
        assertEquals(Arrays.asList("4006|" + VungleError.AD_UNABLE_TO_PLAY + "|Ad for placement splash1 cannot be played.",
                "dismiss"), host.events);
        assertEquals(99, adapter.mDismissType);
    }

    @Test
    public void bidRequestInfoCarriesPlacementAndToken() throws Exception {
        Host host = new Host();
        // A bid request needs only the app and placement ids; no payload is passed.
        new VungleSplashAdapter().getBidRequestInfo(RuntimeEnvironment.getApplication(),
                extras("app1", "splash1", null), new HashMap<>(), host);
        JSONObject json = host.await().info.toRequestJSONObject();
        assertEquals("splash1", json.getString("placement_id"));
        assertFalse(json.getString("bid_token").isEmpty());
    }

    @Test
    public void nativeAdapterOfTheFormatMapLoadsTheAd() throws Exception {
        // The entry under 0 in the format map is expected to be a native adapter class with a
        // no-argument constructor.
        ATBaseAdAdapter adapter = new VungleSplashAdapter().getFormatAdapterMap().get(0).getDeclaredConstructor().newInstance();
        CustomNativeAd ad = (CustomNativeAd) load(adapter, extras("app1", "native1", AD), new HashMap<>()).ads[0];
        assertEquals(Arrays.asList("Sail", "Cheap", "Go", "i.png"),
                Arrays.asList(ad.getTitle(), ad.getDescriptionText(), ad.getCallToActionText(), ad.getIconImageUrl()));
    }

    @Test
    public void errorPaths() throws Exception {
        // The splash adapter and VungleAdapter are expected to share the same validation and
        // markup errors.
        for (ATBaseAdAdapter adapter : Arrays.asList(new VungleSplashAdapter(), new VungleAdapter())) {
            // A missing app id and a missing placement id give the same message, each with an
            // empty code.
            assertEquals("|vungle appid & placementId is empty.", load(adapter, extras(null, "p1", AD), new HashMap<>()).error);
            assertEquals("|vungle appid & placementId is empty.", load(adapter, extras("app1", null, AD), new HashMap<>()).error);
            // Markup that cannot be read as the expected JSON fails with Vungle's
            // AD_MARKUP_INVALID code and a message naming the placement.
            assertEquals(VungleError.AD_MARKUP_INVALID + "|Unreadable ad markup for placement p1.",
                    load(adapter, extras("app1", "p1", "<vast/>"), new HashMap<>()).error);
        }
    }
}
