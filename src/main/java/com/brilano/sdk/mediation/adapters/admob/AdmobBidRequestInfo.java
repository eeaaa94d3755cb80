/*
 * Builds the JSON body of an AdMob bid request from the server-side unit ID and the bid token,
 * adding a width and height for banners only, and hands that object back unchanged through
 * toRequestJSONObject.
 */
package com.brilano.sdk.mediation.adapters.admob;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdSize;
import com.brilano.sdk.core.api.ATBidRequestInfo;

import java.util.Map;

import org.json.JSONObject;

public class AdmobBidRequestInfo extends ATBidRequestInfo {
    public JSONObject requestJson;

    public AdmobBidRequestInfo(Context context, String bidToken, Map<String, Object> serviceExtras,
                        Map<String, Object> localExtras, final AdFormat adFormat) {
        try {
            requestJson = new JSONObject();
            // A missing "unit_id" makes this throw, and the empty catch then leaves requestJson as
            // an empty object.
            String unitId = serviceExtras.get("unit_id").toString();
            requestJson.put("unit_id", unitId);
            requestJson.put("buyeruid", bidToken);
            if (adFormat == AdFormat.BANNER) {
                AdSize bannerSize = AdmobConst.getAdSize(context, localExtras, serviceExtras);
                // Falls back to 320 by 50 when no size is found or a side is not positive, so 0 by
                // 90 becomes 320 by 90.
                int width = bannerSize != null && bannerSize.getWidth() > 0 ? bannerSize.getWidth() : 320;
                int height = bannerSize != null && bannerSize.getHeight() > 0 ? bannerSize.getHeight() : 50;
                requestJson.put("ad_width", width);
                requestJson.put("ad_height", height);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public JSONObject toRequestJSONObject() {
        // Returns the same object each call, not a copy.
        return requestJson;
    }
}
