package com.brilano.sdk.mediation.adapters.admob;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.brilano.sdk.core.api.ATInitMediation;

import java.util.Map;

public class AdmobConst {

    /**
     * The banner size of the server extras' "size" ("WxH"), or null when there is none or it is
     * not of that form.
     */
    public static AdSize getAdSize(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        String size = ATInitMediation.getStringFromMap(serverExtras, "size");
        if (size == null || !size.matches("\\d+x\\d+")) {
            return null;
        }
        String[] sides = size.split("x");
        return new AdSize(Integer.parseInt(sides[0]), Integer.parseInt(sides[1]));
    }
}
