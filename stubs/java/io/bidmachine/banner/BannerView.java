// Stand-in for BidMachine's banner view: loads a bid (JSON; "ttl": seconds until it expires),
// takes the requested size and reports its impression once it is on screen.
package io.bidmachine.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.bidmachine.IAd;
import io.bidmachine.utils.BMError;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends FrameLayout implements IAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerListener listener;
    private JSONObject bid;
    private boolean expired;
    private final Runnable expire = () -> {
        expired = true;
        if (listener != null) {
            listener.onAdExpired(this);
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        try {
            bid = request.readBid();
        } catch (JSONException e) {
            // 2: no content
            listener.onAdLoadFailed(this, new BMError(2, e.getMessage()));
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (request.size.width * density), (int) (request.size.height * density)));
        if (bid.optLong("ttl") > 0) {
            handler.postDelayed(expire, bid.optLong("ttl") * 1000);
        }
        // A detached view runs this once it is attached.
        post(() -> {
            if (listener != null) {
                listener.onAdImpression(this);
            }
        });
        listener.onAdLoaded(this);
    }

    public boolean canShow() {
        return bid != null && !expired;
    }

    public void destroy() {
        handler.removeCallbacks(expire);
        bid = null;
    }
}
