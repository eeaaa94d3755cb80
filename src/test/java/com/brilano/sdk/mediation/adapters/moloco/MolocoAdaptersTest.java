/*
 * Runs the Moloco native adapter and banner adapter through the host's load and bid-request entry
 * points and checks what reaches the listeners. Each test builds server extras with extras(),
 * passes them to internalLoad through load() or to getBidRequestInfo through bidRequestJson(), and
 * then reads the captured callback values. The banner is created in a task posted to the main
 * looper, so tests idle the looper before reading the banner view. The unreadable-payload failure
 * also arrives only after idling. Empty unit ids and empty payloads fail at once.
 */
package com.brilano.sdk.mediation.adapters.moloco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.BaseAd;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.MolocoAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MolocoAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps the last callback of each kind; its fields stay null until the matching callback runs,
     * so a test can assert that no ads arrived after an error.
     */
    private static class LoadResult implements ATCustomLoadListener {
        BaseAd[] ads;
        String errorCode;
        String errorMsg;

        @Override
        public void onAdCacheLoaded(BaseAd... ads) {
            this.ads = ads;
        }

        @Override
        public void onAdLoadError(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * The app key is always the same; size is put only when it is non-null, so the no-size case
     * reaches the adapter's default format (BANNER, per the banner test), while an empty unitId or
     * payload is still put so that the empty checks are hit.
     */
    private static Map<String, Object> extras(String unitId, String payload, String size) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_key", "app-1");
        extras.put("unit_id", unitId);
        extras.put("payload", payload);
        if (size != null) {
            extras.put("size", size);
        }
        return extras;
    }

    /**
     * Local extras are always an empty map and the recorder is returned straight away; the native
     * test reads it without idling, so native success is expected synchronously, while banner and
     * unreadable-payload results appear only after the main looper is idled.
     */
    private LoadResult load(ATBaseAdAdapter adapter, Map<String, Object> extras) {
        LoadResult result = new LoadResult();
        adapter.internalLoad(context, extras, new HashMap<>(), result);
        return result;
    }

    @Test
    public void nativeLoadHandsOneAdWithThePayloadAssets() {
        MolocoAdapter adapter = new MolocoAdapter();
        // The payload keys title, description, icon, main_image, cta and rating feed the native
        // getters; rating 4.5 is compared with zero tolerance because it should come through
        // unchanged.
        String payload = "{\"title\":\"Tea\",\"description\":\"Green tea\",\"icon\":\"https://a/i.png\","
                + "\"main_image\":\"https://a/m.png\",\"cta\":\"Buy\",\"rating\":4.5}";
        LoadResult result = load(adapter, extras("native-1", payload, null));

        assertEquals(1, result.ads.length);
        MolocoNativeAd ad = (MolocoNativeAd) result.ads[0];
        assertEquals("Tea", ad.getTitle());
        assertEquals("Green tea", ad.getDescriptionText());
        assertEquals("https://a/i.png", ad.getIconImageUrl());
        assertEquals("https://a/m.png", ad.getMainImageUrl());
        assertEquals("Buy", ad.getCallToActionText());
        assertEquals(4.5, ad.getStarRating(), 0);
        // The adapter reports the unit_id extra as its network placement id.
        assertEquals("native-1", adapter.getNetworkPlacementId());

        // destory is expected to clear the adapter's nativeAd reference.
        adapter.destory();
        assertNull(adapter.nativeAd);
    }

    @Test
    public void bannerCreatesItsFormatOnTheMainThreadAndReportsItsShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row pairs a size string with the Banner format expected: 300x250 gives MREC, 728x90
        // gives BANNER_TABLET, and both 320x50 and a missing size give BANNER.
        String[][] cases = {{"300x250", "MREC"}, {"728x90", "BANNER_TABLET"}, {"320x50", "BANNER"}, {null, "BANNER"}};
        for (String[] sizeAndFormat : cases) {
            MolocoBannerAdapter adapter = new MolocoBannerAdapter();
            final List<String> shows = new ArrayList<>();
            // Shows are counted through the impression listener field the host sets; it is
            // assigned before loading so that it is in place when the banner is attached.
            adapter.mImpressionEventListener = () -> shows.add("show");
            LoadResult result = load(adapter, extras("banner-1", "{}", sizeAndFormat[0]));
            // The banner is built in a task posted to the main looper, so no view exists until the
            // looper is idled.
            assertNull(adapter.getBannerView());

            shadowOf(Looper.getMainLooper()).idle();
            // Banner success is reported with an empty ad array rather than null.
            assertEquals(0, result.ads.length);
            Banner banner = (Banner) adapter.getBannerView();
            assertEquals(sizeAndFormat[1], banner.getFormat());
            // Attaching the banner to the activity's window is what triggers the show; each attach
            // is expected to produce exactly one.
            activity.addContentView(banner, new ViewGroup.LayoutParams(-2, -2));
            assertEquals(1, shows.size());

            adapter.destory();
            assertNull(adapter.getBannerView());
        }
    }

    @Test
    public void bidRequestInfoHoldsUnitIdTokenAndTheBannerSizeOnly() throws Exception {
        // The native adapter ignores the size extra, so its bid JSON has no ad_width or ad_height
        // even though 300x250 was supplied.
        JSONObject nativeJson = bidRequestJson(new MolocoAdapter(), extras("native-2", null, "300x250"));
        assertEquals("native-2", nativeJson.getString("unit_id"));
        assertFalse(nativeJson.getString("bid_token").isEmpty());
        assertFalse(nativeJson.has("ad_width"));
        assertFalse(nativeJson.has("ad_height"));

        JSONObject bannerJson = bidRequestJson(new MolocoBannerAdapter(), extras("banner-2", null, "728x90"));
        assertEquals("banner-2", bannerJson.getString("unit_id"));
        assertFalse(bannerJson.getString("bid_token").isEmpty());
        // For the banner, 728x90 is split at the x into width 728 and height 90.
        assertEquals(728, bannerJson.getInt("ad_width"));
        assertEquals(90, bannerJson.getInt("ad_height"));
    }

    /**
     * Expects the listener to be called before getBidRequestInfo returns; if onSuccess has not
     * run, info[0] is still null and toRequestJSONObject throws, while onFailed fails the test
     * with the adapter's message.
     */
    private JSONObject bidRequestJson(ATBaseAdAdapter adapter, Map<String, Object> extras) {
        final ATBidRequestInfo[] info = new ATBidRequestInfo[1];
        adapter.getBidRequestInfo(context, extras, new HashMap<>(), new ATBidRequestInfoListener() {
            @Override
            public void onSuccess(ATBidRequestInfo bidRequestInfo) {
                info[0] = bidRequestInfo;
            }

            @Override
            public void onFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        return info[0].toRequestJSONObject();
    }

    @Test
    public void loadErrorsReachTheLoadListener() {
        for (ATBaseAdAdapter adapter : new ATBaseAdAdapter[]{new MolocoAdapter(), new MolocoBannerAdapter()}) {
            // Both an empty unit id and an empty payload fail without any looper idling, with an
            // empty error code and a message naming the missing value.
            LoadResult noUnit = load(adapter, extras("", "{}", null));
            assertEquals("", noUnit.errorCode);
            assertEquals("Moloco: unit_id is empty", noUnit.errorMsg);

            LoadResult noPayload = load(adapter, extras("unit-3", "", null));
            assertEquals("", noPayload.errorCode);
            assertEquals("Moloco: bidResponseJson is empty", noPayload.errorMsg);

            // A non-JSON payload gets past the empty checks and fails only after the looper runs;
            // it reports AD_LOAD_FAILED's code as a string and quotes the payload in the message.
            LoadResult unreadable = load(adapter, extras("unit-3", "not json", null));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(unreadable.ads);
            assertEquals(String.valueOf(MolocoAdError.ErrorType.AD_LOAD_FAILED.getErrorCode()), unreadable.errorCode);
            assertEquals("Cannot read bid payload: not json", unreadable.errorMsg);
        }
    }
}
