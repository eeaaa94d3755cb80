// Stand-in for the mediation SDK's banner adapter base class: the banner view the host shows, the
// impression listener it sets and the app's user id.
package com.brilano.sdk.banner.unitgroup.api;

import android.view.View;

import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    public CustomBannerEventListener mImpressionEventListener;
    public String mUserId;

    public abstract View getBannerView();
}
