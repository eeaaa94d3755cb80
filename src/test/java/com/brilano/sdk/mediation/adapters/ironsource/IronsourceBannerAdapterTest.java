/*
 * Tests the ironSource banner adapter along its two load paths. Without a payload it loads a
 * demand-only ISDemandOnlyBannerLayout and needs an Activity; with a payload it loads a
 * BannerAdView of the asked size. Results are read right after internalLoad returns, so every
 * outcome checked here has to be reported during the call. Instance ids are shared across adapter
 * objects: only one load per id is accepted, and destory or a failed load must free the id so a
 * later load succeeds.
 */
package com.brilano.sdk.mediation.adapters.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.BaseAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.unity3d.ironsourceads.banner.BannerAdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IronsourceBannerAdapterTest {
    /**
     * Each test object gets its own set-up activity for the demand-only path.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Records the host's load listener calls: "loaded" or "code|message". */
    private static class Result implements ATCustomLoadListener {
        /**
         * Stays null until a callback fires, then holds only the latest call.
         */
        String value;

        @Override
        public void onAdCacheLoaded(BaseAd... ads) {
            value = "loaded";
        }

        @Override
        public void onAdLoadError(String errorCode, String errorMsg) {
            value = errorCode + "|" + errorMsg;
        }
    }

    /**
     * Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> extras(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Returns as soon as internalLoad does, so a callback that came later would leave value null.
     */
    private static Result load(IronsourceBannerAdapter adapter, Context context, Map<String, Object> serverExtras) {
        Result result = new Result();
        adapter.internalLoad(context, serverExtras, new HashMap<>(), result);
        return result;
    }

    @Test
    public void demandOnlyBannerLoadsEachSizeAndDestroyFreesTheInstance() {
        // Each case pairs a size string with the ISBannerSize the layout must use. The 728x90 case
        // is expected to end up as BANNER.
        Object[][] cases = {{"320x50", ISBannerSize.BANNER}, {"300x250", ISBannerSize.RECTANGLE},
                {"320x90", ISBannerSize.LARGE}, {"smart", ISBannerSize.SMART}, {"728x90", ISBannerSize.BANNER}};
        for (Object[] sizeCase : cases) {
            // Each load reuses the instance id, so it loads only if destory freed it.
            IronsourceBannerAdapter adapter = new IronsourceBannerAdapter();
            Result result = load(adapter, activity, extras("app_key", "key", "instance_id", "do", "size", (String) sizeCase[0]));
            assertEquals("loaded", result.value);
            // Only the demand-only path yields an ISDemandOnlyBannerLayout, so this cast also
            // checks which path was taken.
            assertEquals(sizeCase[1], ((ISDemandOnlyBannerLayout) adapter.getBannerView()).getSize());
            adapter.destory();
        }
    }

    @Test
    public void payloadBannerLoadsTheLevelPlayViewOfTheAskedSize() {
        // Each case pairs the asked size with the width x height the view must report. "smart" is
        // expected to become 320x50.
        String[][] cases = {{"320x50", "320x50"}, {"728x90", "728x90"}, {"300x250", "300x250"},
                {"320x90", "320x90"}, {"smart", "320x50"}};
        for (String[] sizeCase : cases) {
            IronsourceBannerAdapter adapter = new IronsourceBannerAdapter();
            adapter.mUserId = "user";
            // The application context, not an activity, is passed, so the payload path is expected
            // to load without an Activity.
            Result result = load(adapter, RuntimeEnvironment.getApplication(),
                    extras("app_key", "key", "instance_id", "pl", "payload", "bid", "size", sizeCase[0]));
            assertEquals("loaded", result.value);
            BannerAdView view = (BannerAdView) adapter.getBannerView();
            assertEquals(sizeCase[1], view.getAdSize().getWidth() + "x" + view.getAdSize().getHeight());
        }
    }

    @Test
    public void oneLoadPerInstanceAndAFailedLoadFreesTheInstance() {
        Map<String, Object> busy = extras("app_key", "key", "instance_id", "busy", "size", "320x50");
        assertEquals("loaded", load(new IronsourceBannerAdapter(), activity, busy).value);
        // A second adapter asking for the still-loaded id is refused with an empty code.
        assertEquals("|Ironsource banner(busy) has been load.", load(new IronsourceBannerAdapter(), activity, busy).value);
        // A loaded banner destroyed before it is shown frees its instance too.
        Map<String, Object> unshown = extras("app_key", "key", "instance_id", "unshown", "size", "320x50");
        IronsourceBannerAdapter destroyed = new IronsourceBannerAdapter();
        assertEquals("loaded", load(destroyed, activity, unshown).value);
        destroyed.destory();
        assertEquals("loaded", load(new IronsourceBannerAdapter(), activity, unshown).value);

        // An SDK load failure reaches the host with its code and message, and frees the instance.
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        // A finishing activity makes the SDK fail the load. Its code 520 and message must reach
        // the host unchanged.
        finishing.finish();
        Map<String, Object> failing = extras("app_key", "key", "instance_id", "fails", "size", "320x50");
        assertEquals("520|Activity is finishing", load(new IronsourceBannerAdapter(), finishing, failing).value);
        // The same id then loads, showing that the failed load freed it.
        assertEquals("loaded", load(new IronsourceBannerAdapter(), activity, failing).value);
    }

    @Test
    public void bidRequestInfoCarriesKeyUnitTokenAndSize() throws Exception {
        // bid returns null when the request fails, so a failure here would throw
        // NullPointerException.
        JSONObject json = bid(extras("app_key", "key", "instance_id", "bid", "size", "300x250")).toRequestJSONObject();
        assertEquals("key", json.getString("app_key"));
        assertEquals("bid", json.getString("unit_id"));
        assertFalse(json.getString("bid_token").isEmpty());
        assertEquals(300, json.getInt("ad_width"));
        assertEquals(250, json.getInt("ad_height"));
    }

    @Test
    public void errorPathsReachTheHost() {
        String missing = "|Ironsource app_key or instance_id is empty.";
        assertEquals(missing, load(new IronsourceBannerAdapter(), activity, extras("instance_id", "err")).value);
        assertEquals(missing, load(new IronsourceBannerAdapter(), activity, extras("app_key", "key")).value);
        // Without instance_id, no info is produced and the failure text is recorded instead.
        assertNull(bid(extras("app_key", "key")));
        assertNotNull(bidFailure);

        // With no payload, this is the demand-only path, so an application context is refused.
        assertEquals("|Ironsource activity must be activity.", load(new IronsourceBannerAdapter(),
                RuntimeEnvironment.getApplication(), extras("app_key", "key", "instance_id", "err", "size", "320x50")).value);

        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        // With a payload, a finishing activity still brings the SDK's 520 error through to the
        // host.
        assertEquals("520|Activity is finishing", load(new IronsourceBannerAdapter(), finishing,
                extras("app_key", "key", "instance_id", "err", "payload", "bid", "size", "320x50")).value);
    }

    /**
     * Set only by the failure callback in bid, and never reset during a test.
     */
    private String bidFailure;

    /**
     * Like load, reads the result as soon as the call returns, so only a callback made during the
     * call is seen.
     */
    private ATBidRequestInfo bid(Map<String, Object> serverExtras) {
        ATBidRequestInfo[] info = new ATBidRequestInfo[1];
        new IronsourceBannerAdapter().getBidRequestInfo(activity, serverExtras, new HashMap<>(), new ATBidRequestInfoListener() {
            @Override
            public void onSuccess(ATBidRequestInfo bidRequestInfo) {
                info[0] = bidRequestInfo;
            }

            @Override
            public void onFailed(String errorMsg) {
                bidFailure = errorMsg;
            }
        });
        return info[0];
    }
}
