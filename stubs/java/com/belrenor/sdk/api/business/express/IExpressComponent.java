// Stand-in for the express-ad SDK's express component interface: the calls the SDK makes on a component.
package com.belrenor.sdk.api.business.express;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrenor.adlistener.ExpressAdListener;

import java.util.Map;

public abstract class IExpressComponent {
    public abstract int getAdType();

    public abstract View getBannerView();

    public abstract View getMBOutNativeAdvancedViewGroup();

    public abstract boolean isReady();

    public abstract void registerBannerListener();

    public abstract void registerNativeTemplateListener();

    public abstract void destroy();

    public abstract void setListener(ExpressAdListener expressAdListener);

    public abstract void setLogoSizeHAndW(int h, int w);

    public abstract void setPauseState(int state);

    public abstract void setMuteStateFromOut(int state);

    public abstract void setResumeState(int state);

    public abstract void setPlayModeFromOut(int mode);

    public abstract void setCloseBtnSateFromOut(int state);

    public abstract boolean showSplash(ViewGroup container, Map<String, Object> adExtraInfoMap);

    public abstract boolean showInterstitial(Activity activity, Map<String, Object> adExtraInfoMap, String placement, String unitId);

    public abstract boolean showRewardedVideo(Activity activity, Map<String, Object> adExtraInfoMap, String placementId, String managerId);
}
