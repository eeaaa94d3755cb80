// Stand-in for LevelPlay's loaded banner view: the view of one request's banner.
package com.unity3d.ironsourceads.banner;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.ironsourceads.AdSize;

public class BannerAdView extends FrameLayout {
    private final AdSize adSize;
    private BannerAdViewListener listener;

    BannerAdView(BannerAdRequest request) {
        super(request.context);
        adSize = request.size;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setListener(BannerAdViewListener listener) {
        this.listener = listener;
    }

    /** Detaches the view and its listener. */
    public void destroy() {
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
