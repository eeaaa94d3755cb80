// Stand-in for the express-ad SDK's native advanced object: its out view, ad web view, campaign and
// the states the host sets from outside.
package com.belrenor.nativeexpress;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belrenor.campaign.CampaignEx;
import com.belrenor.expresslistener.NativeTemplateListener;
import com.belrenor.expressobject.ExpressObjectInterface;

public class NativeAdvancedExpressObject implements ExpressObjectInterface {
    public static class CampaignHolder {
        public CampaignEx campaign;
    }

    /** The ad's web view; destroy() marks it destroyed. */
    public static class AdWebView extends WebView {
        private boolean destroyed;

        public AdWebView(Context context) {
            super(context);
        }

        public boolean isDestroyed() {
            return destroyed;
        }

        @Override
        public void destroy() {
            destroyed = true;
            super.destroy();
        }
    }

    public final CampaignHolder campaignHolder = new CampaignHolder();
    public final FrameLayout outViewGroup;
    public final AdWebView webView;
    public NativeTemplateListener templateListener;
    public int logoHeight, logoWidth, muteState, playMode, pauseState, closeButtonState;
    public boolean muteStateFromOut, playModeFromOut, closeBtnStateFromOut;
    public boolean resumedFromState1, resumedFromState2, resumedFromState3;

    public NativeAdvancedExpressObject(Context context, CampaignEx campaign) {
        campaignHolder.campaign = campaign;
        outViewGroup = new FrameLayout(context);
        webView = new AdWebView(context);
        outViewGroup.addView(webView);
    }

    @Override
    public boolean isReady() {
        return campaignHolder.campaign != null;
    }

    public void setPauseState(int state) {
        pauseState = state;
    }

    public void resume() {
        pauseState = 0;
    }

    public void setCloseButtonState(int state) {
        closeButtonState = state;
    }

    public void release() {
        webView.destroy();
    }
}
