// Stand-in for the express-ad SDK's banner view: holds its campaign and the listener it reports to.
package com.belrenor.expressad.out;

import android.content.Context;
import android.view.View;

import com.belrenor.campaign.CampaignEx;
import com.belrenor.expressobject.ExpressObjectInterface;
import com.belrenor.expresslistener.BannerAdListener;

public class TemplateBannerView extends View implements ExpressObjectInterface {
    public final CampaignEx campaign;
    /** The SDK reports impressions, clicks and close to this listener. */
    public BannerAdListener listener;

    public TemplateBannerView(Context context, CampaignEx campaign) {
        super(context);
        this.campaign = campaign;
    }

    @Override
    public boolean isReady() {
        return campaign != null;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }
}
