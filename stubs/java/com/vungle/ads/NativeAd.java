// Stand-in for Vungle's native ad: its assets are those of the loaded markup.
package com.vungle.ads;

import android.content.Context;

public class NativeAd extends BaseAd {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(BaseAdListener listener) {
        adListener = listener;
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getBody() {
        return ad.optString("body");
    }

    public String getCallToAction() {
        return ad.optString("cta");
    }

    public String getIconUrl() {
        return ad.optString("icon");
    }
}
