// Stand-in for BidMachine's native ad: loads its assets from the bid (JSON: title, description,
// icon, image, rating, cta, video, provider; "ttl": seconds until it expires), makes the app's
// views handle its clicks and reports its one impression once they are on screen.
package io.bidmachine.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.bidmachine.IAd;
import io.bidmachine.ImageData;
import io.bidmachine.nativead.view.NativeMediaView;
import io.bidmachine.utils.BMError;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd implements IAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<View> registeredViews = new HashSet<>();
    private NativeListener listener;
    private JSONObject bid;
    private final Runnable expire = () -> listener.onAdExpired(this);
    private boolean impressed;
    private ViewGroup impressionView;
    private final Runnable impression = () -> {
        impressed = true;
        listener.onAdImpression(this);
    };

    public NativeAd(Context context) {
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void load(NativeRequest request) {
        try {
            bid = request.readBid();
        } catch (JSONException e) {
            // 2: no content
            listener.onAdLoadFailed(this, new BMError(2, e.getMessage()));
            return;
        }
        if (bid.optLong("ttl") > 0) {
            handler.postDelayed(expire, bid.optLong("ttl") * 1000);
        }
        listener.onAdLoaded(this);
    }

    public String getTitle() {
        return bid.optString("title");
    }

    public String getDescription() {
        return bid.optString("description");
    }

    public String getCallToAction() {
        return bid.optString("cta");
    }

    public float getRating() {
        return (float) bid.optDouble("rating", 0);
    }

    public ImageData getIcon() {
        return bid.has("icon") ? new ImageData(bid.optString("icon")) : null;
    }

    public ImageData getMainImage() {
        return bid.has("image") ? new ImageData(bid.optString("image")) : null;
    }

    public boolean hasVideo() {
        return bid.has("video");
    }

    public View getProviderView(Context context) {
        TextView providerView = new TextView(context);
        providerView.setText(bid.optString("provider"));
        return providerView;
    }

    /** The click views, the icon and the media view then handle the ad's clicks. */
    public void registerView(ViewGroup view, ImageView iconView, NativeMediaView mediaView, Set<View> clickViews) {
        registeredViews.addAll(clickViews);
        registeredViews.add(iconView);
        registeredViews.add(mediaView);
        registeredViews.remove(null);
        for (View registeredView : registeredViews) {
            registeredView.setOnClickListener(clicked -> listener.onAdClicked(this));
        }
        // One impression per ad; a detached view runs it once it is attached.
        if (!impressed && impressionView == null) {
            impressionView = view;
            view.post(impression);
        }
    }

    public void unregisterView() {
        for (View registeredView : registeredViews) {
            registeredView.setOnClickListener(null);
        }
        registeredViews.clear();
        // A pending impression is dropped.
        if (impressionView != null) {
            impressionView.removeCallbacks(impression);
            impressionView = null;
        }
    }
}
