// Stand-in for the express-ad SDK's splash object: its splash view, state, frame listener and the
// parts that showing a splash fills in.
package com.belrenor.splashexpress;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrenor.campaign.CampaignEx;
import com.belrenor.expressobject.ExpressObjectInterface;
import com.belrenor.expresslistener.SplashCallback;
import com.belrenor.splashcache.SplashCacheEntry;
import com.belrenor.splashstate.SplashAdState;
import com.belrenor.splashstate.SplashFrameListener;

public class SplashExpressObject implements ExpressObjectInterface {
    /** The view that shows the splash inside its dev container. */
    public static class SplashView extends FrameLayout {
        public ViewGroup devContainer;

        public SplashView(Context context) {
            super(context);
        }

        public void setDevContainer(ViewGroup devContainer) {
            this.devContainer = devContainer;
        }
    }

    public final String unitId;
    public SplashView splashView;
    public SplashAdState adState = new SplashAdState();
    public SplashFrameListener frameListener = new SplashFrameListener(this);
    public SplashCallback splashCallback;
    public Object pendingListener, pendingReference;
    public SplashCountdownTask countdownTask;
    public SplashCacheEntry cacheEntry;
    public ViewGroup devContainer;
    public int countdownTime;
    /** Set once the splash view was put on screen. */
    public boolean shown;

    public SplashExpressObject(Context context, String unitId, CampaignEx campaign) {
        this.unitId = unitId;
        this.splashView = new SplashView(context);
        this.adState.campaign = campaign;
    }

    @Override
    public boolean isReady() {
        return adState.campaign != null;
    }
}
