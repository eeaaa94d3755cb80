package com.belrenor.expressad.bridge;

import com.belrenor.splashstate.SplashFrameListener;
import com.belrenor.splashexpress.SplashExpressObject;

/**
 * Closes the splash through its frame listener with reason 6, if one exists. The object must still
 * be a SplashExpressObject, or the cast throws.
 */
class ExpressComponent$7$1$1$1 implements Runnable {
    public final ExpressComponent$7$1$1 outer;

    public ExpressComponent$7$1$1$1(ExpressComponent$7$1$1 expressComponent$7$1$1) {
        this.outer = expressComponent$7$1$1;
    }

    @Override
    public void run() {
        SplashFrameListener frameListener = ((SplashExpressObject) this.outer.outer.outer.outer.mExpressObjectInterface).frameListener;
        if (frameListener != null) {
            frameListener.close(6);
        }
    }
}
