package com.brilano.sdk.mediavideo.api;

/**
 * Set by the app on an ATMediaVideo and handed to the media video adapter before it loads.
 */
public interface OnIMAEventListener {
}
