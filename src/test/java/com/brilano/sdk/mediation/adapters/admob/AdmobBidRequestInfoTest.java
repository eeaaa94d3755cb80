/*
 * Checks the JSON that AdmobBidRequestInfo builds for a bid request. The unit id and the token (as
 * buyeruid) appear for any format, while ad_width and ad_height appear only for banners. One map
 * of server extras is reused throughout, so removing its size key changes what every later build
 * sees.
 */
package com.brilano.sdk.mediation.adapters.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobBidRequestInfoTest {

    @Test
    public void bannerCarriesUnitTokenAndSizeOtherFormatsNoSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> serverExtras = new HashMap<>();
        serverExtras.put("unit_id", "unit");
        serverExtras.put("size", "728x90");
        // With size "728x90", the banner request is expected to split it into width 728 and height
        // 90.
        JSONObject sized = new AdmobBidRequestInfo(context, "token", serverExtras, new HashMap<>(), AdFormat.BANNER).toRequestJSONObject();
        assertEquals("unit", sized.getString("unit_id"));
        assertEquals("token", sized.getString("buyeruid"));
        assertEquals(728, sized.getInt("ad_width"));
        assertEquals(90, sized.getInt("ad_height"));

        serverExtras.remove("size");
        // With no size key left, the banner falls back to 320 by 50.
        JSONObject unsized = new AdmobBidRequestInfo(context, "token", serverExtras, new HashMap<>(), AdFormat.BANNER).toRequestJSONObject();
        assertEquals(320, unsized.getInt("ad_width"));
        assertEquals(50, unsized.getInt("ad_height"));

        // The same extras, now without size, are used for an interstitial. unit_id still comes
        // through, but no dimension keys may appear.
        JSONObject interstitial = new AdmobBidRequestInfo(context, "token", serverExtras, new HashMap<>(), AdFormat.INTERSTITIAL).toRequestJSONObject();
        assertEquals("unit", interstitial.getString("unit_id"));
        assertFalse(interstitial.has("ad_width") || interstitial.has("ad_height"));
    }
}
