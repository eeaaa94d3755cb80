// Stand-in for the mediation SDK's cache entry: a loaded adapter and its ad info.
package com.brilano.sdk.core.common.info;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

public class AdCacheInfo {
    private final ATBaseAdAdapter baseAdapter;
    private final ATAdInfo adInfo;

    public AdCacheInfo(ATBaseAdAdapter baseAdapter, ATAdInfo adInfo) {
        this.baseAdapter = baseAdapter;
        this.adInfo = adInfo;
    }

    public ATBaseAdAdapter getBaseAdapter() {
        return baseAdapter;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }
}
