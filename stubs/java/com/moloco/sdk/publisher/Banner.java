// Stand-in for Moloco's banner: a View of the format it was created for, loaded from a bid payload
// (a JSON object); once loaded, being attached to a window is its show success.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class Banner extends FrameLayout implements AdLoad {
    private final String format;
    private boolean loaded;
    private BannerAdShowListener showListener;

    Banner(Context context, String format) {
        super(context);
        this.format = format;
    }

    /** "BANNER", "BANNER_TABLET" or "MREC": which create made it. */
    public String getFormat() {
        return format;
    }

    @Override
    public void load(String bidResponseJson, Listener listener) {
        try {
            new JSONObject(bidResponseJson);
        } catch (JSONException e) {
            listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED, "Cannot read bid payload: " + bidResponseJson));
            return;
        }
        loaded = true;
        listener.onAdLoadSuccess(new MolocoAd());
    }

    public void setAdShowListener(BannerAdShowListener listener) {
        showListener = listener;
    }

    public void destroy() {
        loaded = false;
        showListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && showListener != null) {
            showListener.onAdShowSuccess(new MolocoAd());
        }
    }
}
