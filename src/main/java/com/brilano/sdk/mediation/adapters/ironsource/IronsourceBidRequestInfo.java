/*
 * Builds the JSON that a bid request sends for an IronSource instance: app key, instance id and a
 * demand-only bidding token, with ad dimensions added afterwards by fillAdSize according to ad
 * type. The constructor swallows any failure, so callers rely on isValid, which only checks that a
 * token was obtained.
 */
package com.brilano.sdk.mediation.adapters.ironsource;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATSDKUtils;

import java.util.Map;

import org.json.JSONObject;

public class IronsourceBidRequestInfo extends ATBidRequestInfo{

    public String bidToken;
    /**
     * Created eagerly so toRequestJSONObject returns an object even when the constructor's lookups
     * throw.
     */
    public JSONObject requestJson = new JSONObject();

    public IronsourceBidRequestInfo(Context context, Map<String, Object> serverExtras) {
        super();

        try {
            // A missing key throws here and skips every later put, leaving the JSON empty and
            // bidToken null.
            String appKey = serverExtras.get("app_key").toString();
            String unitId = serverExtras.get("instance_id").toString();
            bidToken = IronSource.getISDemandOnlyBiddingData(context);

            requestJson.put("app_key", appKey);
            requestJson.put("unit_id", unitId);
            requestJson.put("bid_token", bidToken);
        } catch (Throwable e) {
        }
    }

    @Override
    public JSONObject toRequestJSONObject() {
        return requestJson;
    }

    public void fillAdSize(Context context, Map<String, Object> map, int adType) {
        if (requestJson == null) {
            return;
        }

        // Type 2 takes the server's size string, types 1 and 3 take the full screen, and other
        // types add nothing.
        switch (adType) {
            case 2:
                try {
                    String size = map.get("size").toString();
                    if (!TextUtils.isEmpty(size) && size.contains("x")) {
                        // For example, "320x50" yields width 320 and height 50; a non-numeric part
                        // throws before either put, so no dimensions are added.
                        int width = Integer.parseInt(size.split("x")[0]);
                        int height = Integer.parseInt(size.split("x")[1]);

                        requestJson.put("ad_width", width);
                        requestJson.put("ad_height", height);
                    }
                } catch (Throwable e) {

                }
                break;
            case 1:
            case 3:
                try {
                    // Screen pixels pass through ATSDKUtils.px2dip before being sent, and both
                    // axes come from the current display metrics.
                    requestJson.put("ad_width", ATSDKUtils.px2dip(context, context.getResources().getDisplayMetrics().widthPixels));
                    requestJson.put("ad_height", ATSDKUtils.px2dip(context, context.getResources().getDisplayMetrics().heightPixels));
                } catch (Throwable e) {

                }
                break;

        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(bidToken);
    }

}
