/*
 * Wraps a loaded BidMachine NativeAd as a CustomNativeAd. The constructor copies title, text,
 * image URLs, rating, call to action and provider view into the base class and marks the ad ready.
 * getAdMediaView lazily creates the NativeMediaView that prepare passes to registerView, so
 * mediaView is null in prepare unless getAdMediaView ran first. destroy unregisters the views, and
 * clear strips click listeners from the rendered tree.
 */
package com.brilano.sdk.mediation.adapters.bidmachine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

import io.bidmachine.ImageData;
import io.bidmachine.nativead.NativeAd;
import io.bidmachine.nativead.view.NativeMediaView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BmaNativeAd extends CustomNativeAd {
    private final Context context;
    private final NativeAd nativeAd;
    public NativeMediaView mediaView;
    /**
     * Starts true in the constructor and can be changed through setReady; isValid returns it
     * directly.
     */
    private Boolean ready;

    public BmaNativeAd(Context context, NativeAd nativeAd) {
        // Only the application context is kept; it builds the provider view and the media view.
        this.context = context.getApplicationContext();
        this.nativeAd = nativeAd;
        ready = true;
        fillFromNativeAd();
    }

    private void fillFromNativeAd() {
        if (nativeAd != null) {
            setTitle(nativeAd.getTitle());
            setDescriptionText(nativeAd.getDescription());
            ImageData icon = nativeAd.getIcon();
            if (icon != null) {
                setIconImageUrl(icon.getRemoteUrl());// icon logo url
            }
            // The rating is widened to double for the base class.
            setStarRating((double) nativeAd.getRating());
            setAdLogoView(nativeAd.getProviderView(context)); // ad provider view
            setCallToActionText(nativeAd.getCallToAction());
            ImageData mainImage = nativeAd.getMainImage();
            if (mainImage != null) {
                setMainImageUrl(mainImage.getRemoteUrl()); // main picture url
            }

            if (nativeAd.hasVideo()) {
                mAdSourceType = "1"; // ad source type: "1": video, "2": picture
            } else {
                mAdSourceType = "2";
            }
        }
    }

    public void setReady(Boolean ready) {
        this.ready = ready;
    }


    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        if (nativeAd != null && nativePrepareInfo != null) {
            try {

                View iconView = nativePrepareInfo.getIconView();
                List<View> clickViewList = nativePrepareInfo.getClickViewList();

                // The icon view is used when it is an ImageView; otherwise the first ImageView
                // among the click views, or null. For example, a TextView icon with clicks
                // [Button, ImageView] picks that ImageView.
                ImageView imageView = iconView instanceof ImageView ? (ImageView) iconView : null;
                if (imageView == null) {
                    for (View clickView : clickViewList) {
                        if (clickView instanceof ImageView) {
                            imageView = (ImageView) clickView;
                            break;
                        }
                    }
                }
                // Copied into a set, so a view listed twice is registered once.
                Set<View> clickViewSet = new HashSet<View>(clickViewList);
                // view must be a ViewGroup; any other view makes the cast throw, and the catch
                // leaves the ad unregistered.
                nativeAd.registerView((ViewGroup) view, imageView, mediaView, clickViewSet);
            } catch (Throwable e) {

            }
        }

    }

    /**
     * Recurses through ViewGroups and clears click state only on leaf views, so containers keep
     * their own listeners.
     */
    private void clearClickListeners(View view) {
        if (view == null) {
            return;
        }
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    clearClickListeners(viewGroup.getChildAt(i));
                }
            } else {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            if (nativeAd != null) {
                // Errors from unregisterView are ignored, and nativeAd itself is kept.
                nativeAd.unregisterView();
            }
        } catch (Throwable ignore) {

        }
    }

    @Override
    public View getAdMediaView(Object... objects) {
        if (nativeAd != null) {
            // Created once and reused; a new view has no layout params yet, so it gets
            // match-parent width and wrap-content height.
            if (mediaView == null) {
                mediaView = new NativeMediaView(context);
                mediaView.setBackgroundColor(Color.BLACK);
                ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                mediaView.setLayoutParams(params);
            }
            return mediaView;
        }
        // Without a native ad the base class supplies the media view.
        return super.getAdMediaView(objects);
    }

    @Override
    public boolean isValid() {
        return ready;
    }

    @Override
    public void clear(View view) {
        // Only clears listeners; nativeAd stays registered until destroy.
        clearClickListeners(view);

    }
}
