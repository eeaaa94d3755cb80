/*
 * Adapts a Moloco native ad to the host's CustomNativeAd: every asset is read once in the
 * constructor, and the wrapped ad is kept only so that destroy can release it.
 */
package com.brilano.sdk.mediation.adapters.moloco;

import com.moloco.sdk.publisher.NativeAd;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

/**
 * Wraps a loaded Moloco NativeAd: copies its assets into the base fields.
 */
public class MolocoNativeAd extends CustomNativeAd {
    private final NativeAd nativeAd;

    public MolocoNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        setTitle(nativeAd.getTitle());
        setDescriptionText(nativeAd.getDescription());
        setIconImageUrl(nativeAd.getIconUrl());
        setMainImageUrl(nativeAd.getMainImageUrl());
        setCallToActionText(nativeAd.getCallToAction());
        setStarRating(nativeAd.getRating());
    }

    @Override
    public void destroy() {
        // Any Throwable from Moloco's destroy is dropped, so destroy never throws to its caller.
        try {
            nativeAd.destroy();
        } catch (Throwable ignore) {

        }
    }
}
