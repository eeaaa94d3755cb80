// Stand-in for Vungle's ad config: the orientation a full-screen ad plays in.
package com.vungle.ads;

public class AdConfig {
    /** 0 portrait, 1 landscape, 2 either (the default). */
    private int adOrientation = 2;

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }

    public int getAdOrientation() {
        return adOrientation;
    }
}
