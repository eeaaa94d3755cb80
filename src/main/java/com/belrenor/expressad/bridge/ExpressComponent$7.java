package com.belrenor.expressad.bridge;

import com.belrenor.adinfo.AdErrorInfo;
import com.belrenor.adlistener.AdShowInfo;
import com.belrenor.campaign.CampaignEx;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.expresslistener.SplashCallback;

import java.util.Map;

/**
 * Splash callback installed by showSplash. It shares the dismiss and click-close flags with the
 * container's detach listener.
 */
class ExpressComponent$7 implements SplashCallback {

    public final ExpressComponent outer;
    public final Map mAdExtraInfoMap;
    public final boolean[] enableClickClose;
    public final boolean[] dismissCallbacked;

    public void onZoomOutPlayStart() {
    }

    public void onZoomOutPlayFinish() {
    }

    public ExpressComponent$7(ExpressComponent expressComponent, boolean[] zArr, boolean[] zArr2, Map map) {
        this.outer = expressComponent;
        this.enableClickClose = zArr;
        this.dismissCallbacked = zArr2;
        this.mAdExtraInfoMap = map;
    }

    @Override
    public void onShowSuccessed() {
        if (this.outer.mListener != null) {
            AdShowInfo info = new AdShowInfo();
            this.outer.mListener.onAdShow(info);
        }
        // The flag is shared with the other ad paths, so only the first impression is tracked.
        if (!this.outer.mHasSendImpTracking) {
            this.outer.mHasSendImpTracking = true;
            this.outer.sendOfferAdTracking(8);
        }
    }

    @Override
    public void onShowFailed(String str) {
        if (this.outer.mListener != null) {
            this.outer.mListener.onShowFailed(new AdErrorInfo("40002", str));
        }
    }

    @Override
    public void onDismiss(int i) {
        // Set first so that a later container detach does not report a second close.
        this.dismissCallbacked[0] = true;
        // The dismiss reason is stored as close_scene in the caller's map, which must accept put.
        this.mAdExtraInfoMap.put("close_scene", Integer.valueOf(i));
        if (this.outer.mListener != null) {
            this.outer.mListener.onAdClosed();
        }
        // Click controllers are released only after the caller has been told.
        this.outer.releaseExpressOfferClick();
    }

    @Override
    public void onAdTick(long j) {
    }

    @Override
    public void onAdClicked(final CampaignEx campaignEx) {
        TaskExecutor.getInstance().execute(new ExpressComponent$7$1(this, campaignEx));
    }
}
