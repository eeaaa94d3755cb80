package com.belrenor.expressad.bridge;

import android.content.Intent;

import com.belrenor.broadcast.LocalBroadcastHelper;

/**
 * Runs after an interstitial click. When closeOnClick equals 1 it broadcasts an intercept action
 * carrying the request id, so only receivers for that request match. Exceptions are swallowed.
 */
class ExpressComponent$5$1$1 implements Runnable {
    public final ExpressComponent$5$1 outer;

    public ExpressComponent$5$1$1(ExpressComponent$5$1 expressComponent$5$1) {
        this.outer = expressComponent$5$1;
    }

    @Override
    public void run() {
        try {
            if (this.outer.outer.outer.mBaseAdRequestInfo != null && this.outer.outer.outer.mBaseAdRequestInfo.campaignSettings != null && this.outer.outer.outer.mBaseAdRequestInfo.campaignSettings.closeOnClick == 1) {
                Intent intent = new Intent();
                intent.setAction("at_intercept_show");
                if (this.outer.outer.outer.mBaseAdRequestInfo != null) {
                    intent.setAction("at_intercept_show" + this.outer.outer.outer.mBaseAdRequestInfo.requestId);
                }
                LocalBroadcastHelper.getInstance(this.outer.outer.outer.mContext).sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }
}
