// Stand-in for the mediation SDK's store of the local extras an app sets per placement.
package com.brilano.sdk.core.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalExtraManager {
    private static final LocalExtraManager INSTANCE = new LocalExtraManager();
    private final Map<String, Map<String, Object>> localExtras = new ConcurrentHashMap<>();

    public static LocalExtraManager getInstance() {
        return INSTANCE;
    }

    public void setLocalExtra(String placementId, Map<String, Object> extra) {
        localExtras.put(placementId, extra);
    }

    public Map<String, Object> getLocalExtra(String placementId) {
        return localExtras.get(placementId);
    }
}
