// Stand-in for an ad network's media video adapter, as the mediation SDK loads it for a placement:
// the server extras' "unit_id" gives a cached ad; without one the load fails.
package com.brilano.sdk.mediavideo.unitgroup.api;

import android.content.Context;

import java.util.Map;

public class VideoAdapter extends CustomMediaVideoAdapter {
    private String unitId;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        unitId = (String) serverExtra.get("unit_id");
        if (unitId == null) {
            notifyATLoadFail("404", "unit_id is empty");
        } else {
            postOnMainThread(() -> mLoadListener.onAdCacheLoaded());
        }
    }

    @Override
    public void destory() {
    }

    @Override
    public String getNetworkName() {
        return "video";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1";
    }
}
