/*
 * Checks ATMediaVideo against placements whose strategy is set directly in AdLoadManager, with
 * VideoAdapter or a subclass as the network adapter. video() registers that strategy and attaches
 * a proxy listener built by recorder(), which turns each callback into a string of the method name
 * and its arguments, so tests compare whole event sequences. Load results and forwarded ad events
 * are posted to the main looper, so nothing is recorded until idle() runs. startSdk initialises
 * the SDK with a key before each test, and each test uses its own placement id.
 */
package com.brilano.sdk.mediavideo.api;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brilano.sdk.core.api.*;
import com.brilano.sdk.core.basead.adx.api.ATAdxBidFloorInfo;
import com.brilano.sdk.core.common.LocalExtraManager;
import com.brilano.sdk.mediavideo.api.videoadplayer.ATVideoAdPlayer;
import com.brilano.sdk.mediavideo.manager.AdLoadManager;
import com.brilano.sdk.mediavideo.unitgroup.api.CustomMediaVideoAdapter;
import com.brilano.sdk.mediavideo.unitgroup.api.VideoAdapter;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ATMediaVideoTest {
    /** The stand-in network's adapter, showing what the host handed it before the load. */
    public static class PreparedVideoAdapter extends VideoAdapter {
        /**
         * Returns the player, config and IMA listener the host assigned to the adapter before
         * loading, in that order.
         */
        List<Object> prepared() {
            return asList(mVideoAdPlayer, mMediaVideoConfig, mOnIMAEventListener);
        }
    }

    /**
     * The activity is built but not set up, because it is used only as a context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final ATVideoAdPlayer player = new ATVideoAdPlayer() {
    };
    private final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() {
        ATSDK.init(activity, "app", "key");
    }

    /**
     * Each call records the method name followed by its arguments: an ATAdInfo appears as its
     * network placement id, an AdError as platformCode:platformMSG, and anything else by its
     * string form. A call with no arguments iterates an empty array. Every method returns null, so
     * only listeners with void methods can be recorded this way.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder event = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                event.append(' ').append(arg instanceof ATAdInfo ? ((ATAdInfo) arg).getNetworkPlacementId()
                        : arg instanceof AdError ? ((AdError) arg).getPlatformCode() + ":" + ((AdError) arg).getPlatformMSG() : arg);
            }
            events.add(event.toString());
            return null;
        }));
    }

    private ATMediaVideo video(String placementId, String unitId, boolean autoLoad, ATMediaVideoConfig config) {
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("unit_id", unitId);
        // autoLoad belongs to the placement strategy; with true, the events test expects a new
        // load once an ad starts.
        AdLoadManager.getInstance(activity, placementId).setPlacementStrategy(VideoAdapter.class, serverExtra, autoLoad);
        ATMediaVideo video = new ATMediaVideo(activity, placementId, player, config);
        video.setAdListener(recorder(ATMediaVideoEventListener.class));
        return video;
    }

    /** The placement's oldest loaded adapter. */
    private CustomMediaVideoAdapter loaded(String placementId) {
        return (CustomMediaVideoAdapter) AdLoadManager.getInstance(activity, placementId).getAdCache(null, null).getBaseAdapter();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsOnEachEntryAndReportsStatusOnceTheSdkHasStarted() {
        ATMediaVideo video = video("pid_load", "unit_load", false, null);
        // Re-initialising with an empty key makes checkAdStatus return null and isAdReady return
        // false; initialising again with a key restores normal behaviour.
        ATSDK.init(activity, "app", "");
        assertNull(video.checkAdStatus());
        assertFalse(video.isAdReady());
        ATSDK.init(activity, "app", "key");

        // The multiple-loaded listener fires after each successful load, right after
        // onMediaVideoAdLoaded.
        video.setAdMultipleLoadedListener(requestingInfo -> events.add("multiple"));
        // Each of the three loadAd overloads starts its own load; nothing is recorded until the
        // looper idles, and then three loaded/multiple pairs and three caches appear.
        video.loadAd();
        video.loadAd(new ATAdRequest());
        video.loadAd(new ATAdxBidFloorInfo());
        assertEquals(asList(), events);
        idle();
        assertEquals(asList("onMediaVideoAdLoaded", "multiple", "onMediaVideoAdLoaded", "multiple", "onMediaVideoAdLoaded", "multiple"), events);
        assertTrue(video.isAdReady());
        assertTrue(video.checkAdStatus().isReady());
        List<ATAdInfo> caches = video.checkValidAdCaches();
        assertEquals(3, caches.size());
        // Each cache info carries the host placement id and the unit id taken from the strategy's
        // server extras.
        assertEquals("pid_load", caches.get(0).getPlacementId());
        assertEquals("unit_load", caches.get(0).getNetworkPlacementId());
    }

    @Test
    public void preparesTheAdapterWithPlayerConfigAndMergedExtras() {
        ATMediaVideoConfig config = new ATMediaVideoConfig();
        // The temporary local extras win on key clashes with the placement's local extras: k comes
        // out as temp, and both t and p are kept.
        config.setTempLocalExtraMap(new HashMap<>(Map.of("k", "temp", "t", 1)));
        config.setUrlTagParams(Map.of("iu", "/video"));
        OnIMAEventListener ima = new OnIMAEventListener() {
        };
        ATMediaVideo video = video("pid_prepare", "unit_prepare", false, config);
        // Re-registering the strategy with PreparedVideoAdapter lets the test read what the host
        // put on the adapter before loading.
        AdLoadManager.getInstance(activity, "pid_prepare").setPlacementStrategy(PreparedVideoAdapter.class, Map.of("unit_id", "unit_prepare"), false);
        video.setIMAEventListener(ima);
        video.setLocalExtra(new HashMap<>(Map.of("k", "placement", "p", 2)));
        video.loadAd();
        idle();

        PreparedVideoAdapter adapter = (PreparedVideoAdapter) loaded("pid_prepare");
        assertEquals(asList(player, config, ima), adapter.prepared());
        assertEquals(Map.of("k", "temp", "t", 1, "p", 2), adapter.getTrackingInfo().getLocalExtraMap());
        assertEquals(Map.of("iu", "/video"), adapter.getTrackingInfo().getUrlTagParams());
    }

    @Test
    public void forwardsTheAdsEventsOnTheMainThreadAndAutoLoadsOnStart() {
        ATMediaVideo video = video("pid_events", "unit_events", true, null);
        video.setAdRevenueListener(recorder(ATAdRevenueListener.class));
        assertNull(video.getMediaVideoAd());
        video.loadAd();
        idle();
        events.clear();
        assertNotNull(video.getMediaVideoAd());

        // Calls the adapter's event listener directly to check how the host forwards each event.
        CustomMediaVideoAdapter.EventListener adapterEvents = loaded("pid_events").mMediaVideoEventListener;
        adapterEvents.onVideoAdStart();
        adapterEvents.onVideoAdProgress(0.5f, 30);
        adapterEvents.onVideoAdPause();
        adapterEvents.onVideoAdResume();
        adapterEvents.onVideoAdTapped();
        adapterEvents.onVideoAdClicked();
        adapterEvents.onVideoAdSkipped();
        adapterEvents.onVideoAdPlayError(new AdError("3", "402", "broken"));
        adapterEvents.onVideoAdEnd();
        // Forwarded events are posted to the main looper, so none are visible before idling.
        assertEquals(asList(), events);
        idle();
        // Start is followed by a revenue event, and progress passes its numbers as floats with no
        // unit id. The final onMediaVideoAdLoaded comes from the auto load that the start
        // triggered, which leaves two valid caches.
        assertEquals(asList("onMediaVideoAdStart unit_events", "onAdRevenuePaid unit_events", "onMediaVideoAdProgress 0.5 30.0",
                "onMediaVideoAdPause unit_events", "onMediaVideoAdResume unit_events", "onMediaVideoAdTapped unit_events",
                "onMediaVideoAdClick unit_events", "onMediaVideoAdSkiped unit_events", "onMediaVideoAdPlayError 402:broken unit_events",
                "onMediaVideoAdEnd unit_events", "onMediaVideoAdLoaded"), events);
        assertEquals(2, video.checkValidAdCaches().size());
    }

    @Test
    public void passesTheLatestTrackingExtrasAndEntersScenariosAsMediaVideo() {
        ATMediaVideo video = video("pid_extras", "unit_extras", false, null);
        // setTKExtra replaces rather than merges, so only b=3 reaches the adapter after the second
        // call.
        video.setTKExtra(Map.of("a", 1, "b", 2));
        video.setTKExtra(Map.of("b", 3));
        video.loadAd();
        idle();
        assertEquals(Map.of("b", 3), loaded("pid_extras").getTrackingInfo().getTKExtraMap());

        // entryAdScenario is static, so it needs no instance; the test checks its effect through
        // an AdSdkManager log line carrying the scenario and format=50.
        ATMediaVideo.entryAdScenario("scene_1", "ext");
        assertTrue(ShadowLog.getLogsForTag("AdSdkManager").stream().anyMatch(log -> log.msg.contains("scenario=scene_1 format=50")));
    }

    @Test
    public void failsLoadsAndHasNothingWithoutAnAdOrPlacement() {
        // A null unit id in the server extras fails the load with platform code 404 and the
        // message unit_id is empty.
        ATMediaVideo video = video("pid_fail", null, false, null);
        video.loadAd();
        idle();
        assertEquals(asList("onMediaVideoAdLoadFailed 404:unit_id is empty"), events);
        assertFalse(video.isAdReady());
        assertNull(video.getMediaVideoAd());

        events.clear();
        // With an empty placement id, each load overload fails with an empty platform code and a
        // PlacementId message. No local extra is stored under the empty key, status is not ready,
        // and both the cache list and the ad are null rather than empty.
        ATMediaVideo noPlacement = new ATMediaVideo(activity, "", player);
        noPlacement.setAdListener(recorder(ATMediaVideoEventListener.class));
        noPlacement.loadAd();
        noPlacement.loadAd(new ATAdRequest());
        noPlacement.loadAd(new ATAdxBidFloorInfo());
        idle();
        assertEquals(Collections.nCopies(3, "onMediaVideoAdLoadFailed :PlacementId is empty!"), events);
        noPlacement.setLocalExtra(Map.of("k", "v"));
        assertNull(LocalExtraManager.getInstance().getLocalExtra(""));
        assertFalse(noPlacement.checkAdStatus().isReady());
        assertNull(noPlacement.checkValidAdCaches());
        assertNull(noPlacement.getMediaVideoAd());
    }
}
