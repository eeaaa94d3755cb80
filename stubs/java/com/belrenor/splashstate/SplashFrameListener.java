// Stand-in for the express-ad SDK's splash frame listener: closes the splash with a reason.
package com.belrenor.splashstate;

import android.view.ViewGroup;

import com.belrenor.splashexpress.SplashExpressObject;

public class SplashFrameListener {
    private SplashExpressObject splash;

    public SplashFrameListener(SplashExpressObject splash) {
        this.splash = splash;
    }

    /** Removes the splash view and reports the dismiss with the reason; does nothing once released. */
    public void close(int reason) {
        if (splash == null) {
            return;
        }
        if (splash.splashView != null && splash.splashView.getParent() != null) {
            ((ViewGroup) splash.splashView.getParent()).removeView(splash.splashView);
        }
        if (splash.splashCallback != null) {
            splash.splashCallback.onDismiss(reason);
        }
    }

    public void release() {
        splash = null;
    }
}
