// Stand-in for Moloco's native ad: loads its assets from a bid payload, a JSON object with "title",
// "description", "icon", "main_image", "cta" and "rating"; destroy releases them.
package com.moloco.sdk.publisher;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAd implements AdLoad {
    private JSONObject assets;

    /** Named by the adapter; nothing is set or called on it. */
    public interface InteractionListener {
    }

    NativeAd() {
    }

    @Override
    public void load(String bidResponseJson, Listener listener) {
        try {
            assets = new JSONObject(bidResponseJson);
        } catch (JSONException e) {
            listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED, "Cannot read bid payload: " + bidResponseJson));
            return;
        }
        listener.onAdLoadSuccess(new MolocoAd());
    }

    public void destroy() {
        assets = null;
    }

    public String getTitle() {
        return asset("title");
    }

    public String getDescription() {
        return asset("description");
    }

    public String getIconUrl() {
        return asset("icon");
    }

    public String getMainImageUrl() {
        return asset("main_image");
    }

    public String getCallToAction() {
        return asset("cta");
    }

    public Double getRating() {
        if (assets == null || !assets.has("rating")) {
            return null;
        }
        return assets.optDouble("rating");
    }

    private String asset(String name) {
        return assets != null ? assets.optString(name, null) : null;
    }
}
