// Stand-in for the mediation SDK's ad-source event listener: told of each adapter before it loads,
// and carrying the app's ad-source status listener.
package com.brilano.sdk.core.common.base;

import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

public abstract class AdSourceExEventListener {
    private ATAdSourceStatusListener statusListener;

    public abstract void onPrepareAdapterLoad(ATBaseAdAdapter baseAd);

    public void setAdSourceStatusListener(ATAdSourceStatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
