// Stand-in for the mediation SDK's splash adapter base class: the listener the host sets to hear of
// the splash being shown and dismissed, the dismiss type it reads, and the ready check and show it
// calls.
package com.brilano.sdk.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    public CustomSplashEventListener mImpressionListener;
    /** Why the splash was dismissed, as the adapter sets it. */
    public int mDismissType;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container);
}
