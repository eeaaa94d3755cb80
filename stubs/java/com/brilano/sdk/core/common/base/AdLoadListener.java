// Stand-in for the mediation SDK's listener of a placement load's outcome.
package com.brilano.sdk.core.common.base;

import com.brilano.sdk.core.api.AdError;

public interface AdLoadListener {
    void onAdLoadFail(AdError adError);

    void onAdLoaded();
}
