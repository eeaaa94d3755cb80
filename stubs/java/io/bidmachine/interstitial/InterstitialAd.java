// Stand-in for BidMachine's interstitial: loads a bid (JSON: title; "ttl": seconds until it
// expires) and shows it once, full screen in a dialog; a tap is a click, dismissing it closes it.
package io.bidmachine.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import io.bidmachine.IAd;
import io.bidmachine.utils.BMError;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd implements IAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private JSONObject bid;
    private boolean expired;
    private boolean shown;
    private final Runnable expire = () -> {
        expired = true;
        if (listener != null) {
            listener.onAdExpired(this);
        }
    };

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(InterstitialRequest request) {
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

    public boolean isExpired() {
        return expired;
    }

    public boolean canShow() {
        return bid != null && !expired && !shown;
    }

    public void show() {
        if (!canShow()) {
            // 6: nothing to show
            listener.onAdShowFailed(this, new BMError(6, "No loaded ad to show"));
            return;
        }
        shown = true;
        // BidMachine renders the bid's creative; this stub shows only its title as text.
        TextView adView = new TextView(context);
        adView.setText(bid.optString("title"));
        adView.setOnClickListener(clicked -> listener.onAdClicked(this));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.setOnShowListener(shown -> listener.onAdImpression(this));
        // Any dismissal reports finished as true, whether or not the ad played to its end.
        dialog.setOnDismissListener(dismissed -> listener.onAdClosed(this, true));
        dialog.show();
    }

    public void destroy() {
        handler.removeCallbacks(expire);
        bid = null;
    }
}
