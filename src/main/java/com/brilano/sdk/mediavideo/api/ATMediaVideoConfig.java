package com.brilano.sdk.mediavideo.api;

import java.util.Map;

/**
 * Per-instance settings of an ATMediaVideo: local extras added on top of the placement's for each
 * load, and the params of the ad tag URL.
 */
public class ATMediaVideoConfig {
    private Map<String, Object> mTempLocalExtraMap;
    private Map<String, String> mUrlTagParams;

    public void setTempLocalExtraMap(Map<String, Object> tempLocalExtraMap) {
        this.mTempLocalExtraMap = tempLocalExtraMap;
    }

    public Map<String, Object> getTempLocalExtraMap() {
        return mTempLocalExtraMap;
    }

    public void setUrlTagParams(Map<String, String> urlTagParams) {
        this.mUrlTagParams = urlTagParams;
    }

    public Map<String, String> getUrlTagParams() {
        return mUrlTagParams;
    }
}
