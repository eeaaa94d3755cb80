// Stand-in for the mediation SDK's native ad base class: the assets an adapter fills in, what the
// host reads to render them, and the hooks the host calls around rendering.
package com.brilano.sdk.nativead.unitgroup.api;

import android.view.View;

import com.brilano.sdk.core.api.BaseAd;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;

public abstract class CustomNativeAd extends BaseAd {
    /** "1": video, "2": picture. */
    public String mAdSourceType;
    private String title;
    private String descriptionText;
    private String iconImageUrl;
    private String mainImageUrl;
    private String callToActionText;
    private Double starRating;
    private View adLogoView;
    private EventListener eventListener;

    /** Set by the host to hear of the ad's events. */
    public interface EventListener {
        void onAdImpressed();
    }

    public void setNativeEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void notifyAdImpression() {
        if (eventListener != null) {
            eventListener.onAdImpressed();
        }
    }

    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
    }

    public void clear(View view) {
    }

    public void destroy() {
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isValid() {
        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }
}
