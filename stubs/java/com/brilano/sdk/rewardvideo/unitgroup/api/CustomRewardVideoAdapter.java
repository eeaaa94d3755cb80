// Stand-in for the mediation SDK's rewarded video adapter base class: the impression and bidding
// listeners the host sets, the bidding request it starts and the show it calls.
package com.brilano.sdk.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

import java.util.Map;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    public CustomRewardedVideoEventListener mImpressionListener;
    public ATBiddingListener mBiddingListener;

    /** false: the adapter does not bid. */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
