// Stand-in for the express-ad SDK's offer click controller: a click reports to the listener in its
// holder.
package com.belrenor.offerclick;

import android.content.Context;

import com.belrenor.adcontent.BaseAdContent;
import com.belrenor.adinfo.ClickRequestInfo;
import com.belrenor.adrequest.BaseAdRequestInfo;
import com.belrenor.campaign.CampaignEx;

public class OfferClickController {
    public static class ClickListenerHolder {
        public OfferClickListener listener;
    }

    public final Context context;
    public final BaseAdRequestInfo requestInfo;
    public final BaseAdContent content;
    public final CampaignEx campaign;
    public ClickListenerHolder clickListenerHolder = new ClickListenerHolder();

    public OfferClickController(Context context, BaseAdRequestInfo requestInfo, BaseAdContent content, CampaignEx campaign) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.content = content;
        this.campaign = campaign;
    }

    public void startClick(ClickRequestInfo clickRequestInfo) {
        if (clickListenerHolder != null && clickListenerHolder.listener != null) {
            clickListenerHolder.listener.clickCallback();
        }
    }

    public void release() {
        clickListenerHolder = null;
    }
}
