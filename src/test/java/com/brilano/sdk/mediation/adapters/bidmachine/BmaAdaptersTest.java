/*
 * Drives the BidMachine adapters the way the host does: native through BmaAdapter, plus banner and
 * interstitial. It calls internalLoad and getBidRequestInfo with listeners and checks bid JSON,
 * loaded ads, impressions, clicks, expiry and error texts. Each ad is built from a JSON payload in
 * the server extras. The main looper is advanced by hand, so posted or timed work such as ttl
 * expiry runs only when a test idles it. BmaInitManager keeps a static instance that each test
 * clears first, and the events list records listener calls in order for whole-list comparison.
 */
package com.brilano.sdk.mediation.adapters.bidmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.BaseAd;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BmaAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener calls in arrival order. JUnit makes a new test object per test method, so this list
     * starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    /** Each test starts BidMachine afresh. */
    @Before
    public void newInitManager() throws Exception {
        // Sets the private static field to null, so the next adapter use has to create a new init
        // manager and no init state leaks from an earlier test. Renaming the field makes this
        // throw NoSuchFieldException.
        Field instance = BmaInitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Takes consecutive arguments as key then value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> extras(String... keysAndValues) {
        Map<String, Object> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    /**
     * The extras that a successful load needs here: unit_id, source_id, and the payload the ad is
     * built from.
     */
    private static Map<String, Object> adExtras(String payload) {
        return extras("unit_id", "unit", "source_id", "src", "payload", payload);
    }

    /**
     * idleFor runs main-looper tasks due within the given time. For example, idle(60) lets a
     * 60-second ttl pass, while idle(0) runs only what is already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Loads as the host does: "" when loaded (ads go to loaded), else "code|message". */
    private String load(ATBaseAdAdapter adapter, Map<String, Object> extras, List<BaseAd> loaded) throws Exception {
        // A one-element array lets the anonymous listener hand back its result. The latch waits up
        // to 5 seconds, whether the callback comes during the call or later.
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        adapter.internalLoad(context, extras, Collections.emptyMap(), new ATCustomLoadListener() {
            public void onAdCacheLoaded(BaseAd... ads) {
                loaded.addAll(Arrays.asList(ads));
                result[0] = "";
                done.countDown();
            }

            public void onAdLoadError(String code, String message) {
                result[0] = code + "|" + message;
                done.countDown();
            }
        });
        // Fails the test when neither callback arrives in time, rather than returning null.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    /** The bid JSON, or the failure text as {"error": text}. */
    private JSONObject bidInfo(ATBaseAdAdapter adapter, Map<String, Object> extras) throws Exception {
        JSONObject[] result = new JSONObject[1];
        CountDownLatch done = new CountDownLatch(1);
        adapter.getBidRequestInfo(context, extras, Collections.emptyMap(), new ATBidRequestInfoListener() {
            public void onSuccess(ATBidRequestInfo info) {
                result[0] = info.toRequestJSONObject();
                done.countDown();
            }

            public void onFailed(String message) {
                // Wrapping the failure as JSON lets callers read either outcome with the same
                // getString calls.
                result[0] = new JSONObject(Collections.singletonMap("error", message));
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    /**
     * Setting the container as an activity's content view attaches the view to a window, as an ad
     * shown on screen would be.
     */
    private static ViewGroup onScreen(View view) {
        FrameLayout container = new FrameLayout(view.getContext());
        container.addView(view);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);
        return container;
    }

    @Test
    public void bidTokensOfEveryFormat() throws Exception {
        // All three adapters must answer a bid with the same unit, account (taken from source_id)
        // and SDK version fields, plus a non-empty token.
        for (ATBaseAdAdapter adapter : new ATBaseAdAdapter[]{new BmaAdapter(), new BmaBannerAdapter(), new BmaInterstitialAdapter()}) {
            JSONObject json = bidInfo(adapter, extras("unit_id", "unit", "source_id", "src", "size", "300x250"));
            assertEquals("unit|src|" + BmaConst.getNetworkVersion(),
                    json.getString("unit_id") + "|" + json.getString("account_id") + "|" + json.getString("display_manager_ver"));
            assertFalse(json.getString("bid_token").isEmpty());
            // Only the banner adapter reports the 300x250 size. optInt gives 0 for a missing key,
            // so the other adapters read as "0x0".
            assertEquals(adapter instanceof BmaBannerAdapter ? "300x250" : "0x0", json.optInt("ad_width") + "x" + json.optInt("ad_height"));
        }
    }

    @Test
    public void nativeAdLoadsImpressesAndExpires() throws Exception {
        List<BaseAd> ads = new ArrayList<>();
        // A full payload whose fields map onto the getters below. With a video entry, source type
        // "1" is expected; the title-only payload in the next test gives "2".
        assertEquals("", load(new BmaAdapter(), adExtras("{\"title\":\"T\",\"description\":\"D\",\"icon\":\"http://i\",\"image\":\"http://m\","
                + "\"rating\":4.5,\"cta\":\"Install\",\"video\":\"http://v\",\"ttl\":60}"), ads));
        BmaNativeAd ad = (BmaNativeAd) ads.get(0);
        assertEquals(Arrays.asList("T", "D", "http://i", "http://m", 4.5, "Install", "1"), Arrays.asList(ad.getTitle(),
                ad.getDescriptionText(), ad.getIconImageUrl(), ad.getMainImageUrl(), ad.getStarRating(), ad.getCallToActionText(), ad.mAdSourceType));
        ad.setNativeEventListener(() -> events.add("impression"));
        ViewGroup container = onScreen(new TextView(context));
        ad.prepare(container, new ATNativePrepareInfo());
        // Runs the main-thread work that prepare posted, so the impression can be reported.
        idle(0);
        // One impression per ad, however often it is prepared.
        ad.clear(container);
        ad.prepare(container, new ATNativePrepareInfo());
        // Destroying the ad does not end its validity; only the 60-second ttl does, as the asserts
        // below check.
        ad.destroy();
        idle(0);
        assertEquals(Collections.singletonList("impression"), events);
        assertTrue(ad.isValid());
        // Advancing the clock by the payload's ttl of 60 seconds must turn isValid false.
        idle(60);
        assertFalse(ad.isValid());
    }

    @Test
    public void nativeAdRendersInTheAppsViews() throws Exception {
        List<BaseAd> ads = new ArrayList<>();
        load(new BmaAdapter(), adExtras("{\"title\":\"T\"}"), ads);
        BmaNativeAd ad = (BmaNativeAd) ads.get(0);
        // No video in this payload, so the source type is "2" rather than the "1" of the video ad.
        assertEquals("2", ad.mAdSourceType);
        View mediaView = ad.getAdMediaView();
        // The media view is built once and returned again, so listeners attached to it stay on
        // that one instance.
        assertSame(mediaView, ad.getAdMediaView());
        TextView title = new TextView(context);
        ImageView icon = new ImageView(context);
        FrameLayout container = new FrameLayout(context);
        container.addView(title);
        container.addView(icon);
        // The app's own click listener on the container. clear must leave it in place.
        container.setOnClickListener(view -> { });
        ATNativePrepareInfo info = new ATNativePrepareInfo();
        info.setIconView(icon);
        info.setClickViewList(Collections.singletonList(title));
        ad.prepare(container, info);
        // After prepare, the icon view and the media view get click listeners too, even though
        // only the title was in the click list.
        assertTrue(title.hasOnClickListeners() && icon.hasOnClickListeners() && mediaView.hasOnClickListeners());

        ad.clear(container);
        // clear removes the listeners that prepare added, but keeps the one the app set on the
        // container.
        assertFalse(title.hasOnClickListeners() || icon.hasOnClickListeners());
        assertTrue(container.hasOnClickListeners());
    }

    @Test
    public void bannerLoadsEachSizeImpressesAndIsDestroyed() throws Exception {
        // Each case is the size string, the expected width and the expected height. The
        // unparseable "320xabc" is expected to fall back to 320x50.
        String[][] sizes = {{"300x250", "300", "250"}, {"728x90", "728", "90"}, {"320xabc", "320", "50"}};
        BmaBannerAdapter adapter = new BmaBannerAdapter();
        // Set once before the loop, so any of the three loads could record an impression. Only one
        // "show" is expected, after the last banner goes on screen.
        adapter.mImpressionEventListener = () -> events.add("show");
        for (String[] size : sizes) {
            Map<String, Object> extras = adExtras("{}");
            extras.put("size", size[0]);
            assertEquals("", load(adapter, extras, new ArrayList<>()));
            assertTrue(adapter.isAdReady());
            ViewGroup.LayoutParams params = adapter.getBannerView().getLayoutParams();
            assertEquals(size[1] + "x" + size[2], params.width + "x" + params.height);
        }
        // Only the last loaded banner view is attached, and exactly one "show" must follow.
        onScreen(adapter.getBannerView());
        idle(0);
        assertEquals(Collections.singletonList("show"), events);
        // destory is the adapter's own spelling of its destroy method. Afterwards the adapter must
        // report not ready.
        adapter.destory();
        assertFalse(adapter.isAdReady());
    }

    /**
     * Loads first and only then sets the listener, so nothing the load does can add to events.
     */
    private BmaInterstitialAdapter interstitial(String payload) throws Exception {
        BmaInterstitialAdapter adapter = new BmaInterstitialAdapter();
        assertEquals("", load(adapter, adExtras(payload), new ArrayList<>()));
        adapter.mImpressListener = new CustomInterstitialEventListener() {
            public void onInterstitialAdShow() {
                events.add("show");
            }

            public void onInterstitialAdVideoStart() {
                events.add("start");
            }

            public void onInterstitialAdVideoError(String code, String message) {
                events.add(code + "|" + message);
            }

            public void onInterstitialAdClicked() {
                events.add("click");
            }

            public void onInterstitialAdClose() {
                events.add("close");
            }
        };
        return adapter;
    }

    @Test
    public void interstitialShowsAndReportsItsEvents() throws Exception {
        BmaInterstitialAdapter adapter = interstitial("{\"title\":\"T\"}");
        assertTrue(adapter.isAdReady());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.show(activity);
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        idle(0);
        // The order is fixed: the video start is reported before the show.
        assertEquals(Arrays.asList("start", "show", "click", "close"), events);
        // A shown ad is used up.
        adapter.show(activity);
        // The error code is empty, so the recorded text begins with the separator.
        assertEquals("|interstitialAd is Expired or interstitialAd is can't Show()", events.get(4));
        adapter.destory();
        assertFalse(adapter.isAdReady());

        // A 30-second ttl: after idle(30) the ad reports not ready, and show fails with the same
        // text as for a used ad.
        BmaInterstitialAdapter expiring = interstitial("{\"ttl\":30}");
        idle(30);
        assertFalse(expiring.isAdReady());
        expiring.show(activity);
        assertEquals("|interstitialAd is Expired or interstitialAd is can't Show()", events.get(5));
    }

    @Test
    public void errorsReachTheHost() throws Exception {
        // A missing unit_id fails the load. A null ads list is passed wherever loading is expected
        // to fail.
        assertEquals("|bidmachine: unit_id or context is empty", load(new BmaAdapter(), extras("source_id", "src"), null));
        // Here the code is empty and the message itself begins with "| ", which gives the doubled
        // separator.
        assertEquals("| | bidmachine init failed: source_id is empty", load(new BmaBannerAdapter(), extras("unit_id", "unit"), null));
        // The same adapter type loads once unit_id, source_id and a payload are all present, so
        // the failure above comes from source_id alone.
        assertEquals("", load(new BmaBannerAdapter(), adExtras("{}"), new ArrayList<>()));
        String error = load(new BmaInterstitialAdapter(), adExtras("not a bid"), null);
        // A payload that is not a bid fails with code 2 and some message; only the pattern is
        // checked.
        assertTrue(error, error.matches("2\\|.+"));
        // Without unit_id, the banner bid request fails, and bidInfo returns the failure text
        // under "error".
        assertEquals("Network BidToken or Custom bid info is Empty.",
                bidInfo(new BmaBannerAdapter(), extras("source_id", "src", "size", "1x1")).getString("error"));
    }
}
