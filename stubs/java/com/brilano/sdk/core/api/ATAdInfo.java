// Stand-in for the mediation SDK's ad info: which placement and network placement an ad comes from.
package com.brilano.sdk.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String networkPlacementId;

    public ATAdInfo(String placementId, String networkPlacementId) {
        this.placementId = placementId;
        this.networkPlacementId = networkPlacementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }
}
