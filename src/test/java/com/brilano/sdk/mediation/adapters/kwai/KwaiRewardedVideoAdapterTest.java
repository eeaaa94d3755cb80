/*
 * Tests the Kwai rewarded video adapter: plain loads, bidding requests with a price floor,
 * showing, and error reporting. Every listener appends to the one events list, so each assert
 * compares the whole call order. requestExtParams reads the params sent with the latest request
 * out of the adapter's private rewardAd field. This is how the tests check the floor and the
 * mediation type.
 */
package com.brilano.sdk.mediation.adapters.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.BaseAd;
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwaiRewardedVideoAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * One adapter per test object. When a test makes two requests, later reads see the params of
     * the latest one.
     */
    private final KwaiRewardedVideoAdapter adapter = new KwaiRewardedVideoAdapter();
    private final ATCustomLoadListener loadListener = new ATCustomLoadListener() {
        @Override
        public void onAdCacheLoaded(BaseAd... ads) {
            events.add("loaded");
        }

        @Override
        public void onAdLoadError(String errorCode, String errorMsg) {
            events.add("error " + errorCode + " " + errorMsg);
        }
    };

    /**
     * The floor is put in as a Double. The bidding test expects a floor of 0 to send no floor
     * keys.
     */
    private static Map<String, Object> extras(String tagId, double floor) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "100");
        extras.put("tagid", tagId);
        extras.put("bid_floor", floor);
        return extras;
    }

    /** The ext params of the request the loaded ad was served for. */
    private Map<String, String> requestExtParams() throws Exception {
        // The field is found by name, so renaming rewardAd makes this throw NoSuchFieldException.
        Field field = KwaiRewardedVideoAdapter.class.getDeclaredField("rewardAd");
        field.setAccessible(true);
        return ((m9.a_2) field.get(adapter)).a.b;
    }

    private void listenToShow() {
        adapter.mImpressionListener = new CustomRewardedVideoEventListener() {
            public void onRewardedVideoAdPlayStart() { events.add("start"); }
            public void onRewardedVideoAdPlayEnd() { events.add("end"); }
            public void onRewardedVideoAdPlayFailed(String code, String msg) { events.add("failed " + code + " " + msg); }
            public void onRewardedVideoAdClosed() { events.add("close"); }
            public void onRewardedVideoAdPlayClicked() { events.add("click"); }
            public void onReward() { events.add("reward"); }
        };
    }

    @Test
    public void loadCachesTheAdWithMediationTypeAndNoFloor() throws Exception {
        // Local extras are null. The load listener must fire before internalLoad returns, because
        // the next line checks without waiting.
        adapter.internalLoad(context, extras("1001", 0.5), null, loadListener);

        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(adapter.isAdReady());
        // A plain load must mark mediation type "2" and send no floor, even though bid_floor is
        // 0.5.
        assertEquals("2", requestExtParams().get("knMediationType"));
        assertEquals("100", requestExtParams().get("app_id"));
        assertFalse(requestExtParams().containsKey("bidfloor"));
    }

    @Test
    public void biddingSendsAPositiveFloorAndBidsTheAdsPrice() throws Exception {
        List<Double> bids = new ArrayList<>();
        // The bidding listener gets the bid price, and bids records each one in order.
        adapter.mBiddingListener = bids::add;
        assertTrue(adapter.startBiddingRequest(context, extras("1001", 0.5), null, adapter.mBiddingListener));
        // The positive floor 0.5 goes out as "0.5", with currency USD.
        assertEquals("0.5", requestExtParams().get("bidfloor"));
        assertEquals("USD", requestExtParams().get("bidfloorcur"));

        // A second request with floor 0 replaces the ad, so the reads that follow see its params,
        // which have no floor keys.
        adapter.startBiddingRequest(context, extras("1002", 0), null, adapter.mBiddingListener);
        assertFalse(requestExtParams().containsKey("bidfloor"));
        assertFalse(requestExtParams().containsKey("bidfloorcur"));
        // One price per request: 0.5 for the first and 0.0 for the second.
        assertEquals(Arrays.asList(0.5, 0.0), bids);
    }

    @Test
    public void showPlaysTheAdThroughAndDestroyEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.internalLoad(context, extras("1001", 0), null, loadListener);
        listenToShow();

        adapter.show(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child added to the activity's content view is taken as the ad's view and
        // clicked.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Runs posted work so the rest of the playback events arrive before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "start", "click", "reward", "end", "close"), events);

        adapter.destory();
        assertFalse(adapter.isAdReady());
        adapter.show(activity);
        // The code is empty, so two spaces follow "failed". Index 6 is the first event after the
        // six above.
        assertEquals("failed  RewardVideo Ad is not ready.", events.get(6));
    }

    @Test
    public void errorsReachTheHost() {
        // An empty tag id fails with an empty code, while a non-numeric one gets code 40003.
        adapter.internalLoad(context, extras("", 0), null, loadListener);
        adapter.internalLoad(context, extras("abc", 0), null, loadListener);
        assertEquals(Arrays.asList("error  tagId is null or empty.", "error 40003 Invalid tag id: abc"), events);

        adapter.internalLoad(context, extras("1001", 0), null, loadListener);
        listenToShow();
        // A null activity must make show fail through the listener; only the message prefix is
        // checked.
        adapter.show(null);
        assertTrue(events.get(3), events.get(3).startsWith("failed  show failed: "));
    }
}
