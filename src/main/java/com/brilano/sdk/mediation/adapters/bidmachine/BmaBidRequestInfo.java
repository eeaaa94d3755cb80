/*
 * Carries the bid token and request fields for a BidMachine bid. The constructor fills requestJson
 * from the server extras, and fillBannerData adds dimensions for banner requests.
 * toRequestJSONObject returns that same object, so anything added after construction is included.
 */
package com.brilano.sdk.mediation.adapters.bidmachine;

import android.text.TextUtils;

import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATInitMediation;

import java.util.Map;

import org.json.JSONObject;

public class BmaBidRequestInfo extends ATBidRequestInfo {
   public String bidToken;
   public JSONObject requestJson = new JSONObject();

   public BmaBidRequestInfo(Map<String, Object> serverExtra, String bidToken) {
      // Any failure while filling is swallowed, leaving requestJson with only the keys put so far.
      try {
         String unitId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");
         String sourceId = ATInitMediation.getStringFromMap(serverExtra, "source_id");
         this.bidToken = bidToken;
         this.requestJson.put("unit_id", unitId);
         this.requestJson.put("bid_token", this.bidToken);
         this.requestJson.put("display_manager_ver", BmaInitManager.getInstance().getNetworkVersion());
         this.requestJson.put("account_id", sourceId);
      } catch (Throwable e) {
      }

   }

   public void fillBannerData(Map<String, Object> serverExtra, int adFormat) {
      if (adFormat == 2) {
         try {
            String sizeText = ATInitMediation.getStringFromMap(serverExtra, "size", "320x50");
            if (!TextUtils.isEmpty(sizeText)) {
               // "300x250" splits into width 300 and height 250; a value without exactly one "x",
               // such as "300", adds nothing.
               String[] dimensions = sizeText.split("x");
               if (dimensions.length == 2) {
                  this.requestJson.put("ad_width", Integer.parseInt(dimensions[0]));
                  this.requestJson.put("ad_height", Integer.parseInt(dimensions[1]));
               }
            }
         } catch (Throwable e) {
         }
      }

   }

   public boolean isValid() {
      // Validity depends on the token alone; the contents of requestJson are not checked.
      return !TextUtils.isEmpty(this.bidToken);
   }

   public JSONObject toRequestJSONObject() {
      return this.requestJson;
   }
}
