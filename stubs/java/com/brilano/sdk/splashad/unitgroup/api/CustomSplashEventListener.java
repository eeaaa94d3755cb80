// Stand-in for the mediation SDK's splash event listener.
package com.brilano.sdk.splashad.unitgroup.api;

import com.brilano.sdk.core.api.AdError;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdDismiss();

    void onSplashAdShowFail(AdError error);
}
