// Stand-in for the mediation SDK's interstitial adapter base class: the ready check and show entry
// the host calls, and the impression listener it sets.
package com.brilano.sdk.interstitial.unitgroup.api;

import android.app.Activity;

import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    public CustomInterstitialEventListener mImpressListener;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
