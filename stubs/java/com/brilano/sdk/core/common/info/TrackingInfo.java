// Stand-in for the mediation SDK's tracking info of an adapter's load: its local extras, the
// app's tracking extras and the URL tag params.
package com.brilano.sdk.core.common.info;

import java.util.Map;

public class TrackingInfo {
    private Map<String, Object> localExtraMap;
    private final Map<String, Object> tkExtraMap;
    private Map<String, String> urlTagParams;

    public TrackingInfo(Map<String, Object> localExtraMap, Map<String, Object> tkExtraMap) {
        this.localExtraMap = localExtraMap;
        this.tkExtraMap = tkExtraMap;
    }

    public Map<String, Object> getLocalExtraMap() {
        return localExtraMap;
    }

    public void setLocalExtraMap(Map<String, Object> localExtraMap) {
        this.localExtraMap = localExtraMap;
    }

    public Map<String, Object> getTKExtraMap() {
        return tkExtraMap;
    }

    public Map<String, String> getUrlTagParams() {
        return urlTagParams;
    }

    public void setUrlTagParams(Map<String, String> urlTagParams) {
        this.urlTagParams = urlTagParams;
    }
}
