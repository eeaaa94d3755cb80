// Stand-in for the mediation SDK's banner event listener.
package com.brilano.sdk.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdShow();
}
