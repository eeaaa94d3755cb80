package com.belrenor.expressad.bridge;

import com.belrenor.adinfo.AdErrorInfo;
import com.belrenor.adlistener.AdShowInfo;
import com.belrenor.campaign.CampaignEx;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.expresslistener.SplashCallback;
import com.belrenor.splashexpress.SplashExpressObject;
import com.belrenor.splashstate.SplashFrameListener;

import java.util.Map;

/**
 * Splash callback installed by showSplash. It shares the dismiss and click-close flags with the
 * container's detach listener.
 */
class ExpressSplashCallback implements SplashCallback {

    public final ExpressComponent outer;
    public final Map mAdExtraInfoMap;
    public final boolean[] enableClickClose;
    public final boolean[] dismissCallbacked;

    public void onZoomOutPlayStart() {
    }

    public void onZoomOutPlayFinish() {
    }

    public ExpressSplashCallback(ExpressComponent expressComponent, boolean[] enableClickClose, boolean[] dismissCallbacked, Map map) {
        this.outer = expressComponent;
        this.enableClickClose = enableClickClose;
        this.dismissCallbacked = dismissCallbacked;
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
    public void onShowFailed(String errorMsg) {
        if (this.outer.mListener != null) {
            this.outer.mListener.onShowFailed(new AdErrorInfo("40002", errorMsg));
        }
    }

    @Override
    public void onDismiss(int reason) {
        // Set first so that a later container detach does not report a second close.
        this.dismissCallbacked[0] = true;
        // The dismiss reason is stored as close_scene in the caller's map, which must accept put.
        this.mAdExtraInfoMap.put("close_scene", Integer.valueOf(reason));
        if (this.outer.mListener != null) {
            this.outer.mListener.onAdClosed();
        }
        // Click controllers are released only after the caller has been told.
        this.outer.releaseExpressOfferClick();
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
    }

    @Override
    public void onAdClicked(final CampaignEx campaignEx) {
        TaskExecutor.getInstance().execute(new ClickTask(this, campaignEx));
    }

    /**
     * The scenario is always empty. With click-to-close on, the close runs after onAdClick;
     * otherwise the click has no follow-up.
     */
    static class ClickTask implements Runnable {
        public final CampaignEx campaignEx;
        public final ExpressSplashCallback outer;

        public ClickTask(ExpressSplashCallback callback, CampaignEx campaignEx) {
            this.outer = callback;
            this.campaignEx = campaignEx;
        }

        @Override
        public void run() {
            if (this.outer.enableClickClose[0]) {
                this.outer.outer.startExpressOfferClick(this.campaignEx, "", new PostCloseTask(this));
            } else {
                this.outer.outer.startExpressOfferClick(this.campaignEx, "");
            }
        }
    }

    /**
     * Only hands the close to TaskExecutor.post, so it runs there instead of on the thread
     * delivering clickCallback.
     */
    static class PostCloseTask implements Runnable {
        public final ClickTask outer;

        public PostCloseTask(ClickTask clickTask) {
            this.outer = clickTask;
        }

        @Override
        public void run() {
            TaskExecutor.getInstance().post(new CloseTask(this));
        }
    }

    /**
     * Closes the splash through its frame listener with reason 6, if one exists. The object must
     * still be a SplashExpressObject, or the cast throws.
     */
    static class CloseTask implements Runnable {
        public final PostCloseTask outer;

        public CloseTask(PostCloseTask postCloseTask) {
            this.outer = postCloseTask;
        }

        @Override
        public void run() {
            SplashFrameListener frameListener = ((SplashExpressObject) this.outer.outer.outer.outer.mExpressObjectInterface).frameListener;
            if (frameListener != null) {
                frameListener.close(6);
            }
        }
    }
}
