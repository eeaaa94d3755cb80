// Stand-in for the mediation SDK's listener of a load that cached several ads.
package com.brilano.sdk.core.api;

public interface ATAdMultipleLoadedListener {
    void onAdMultipleLoaded(ATRequestingInfo requestingInfo);
}
