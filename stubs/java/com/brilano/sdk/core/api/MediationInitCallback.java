// Stand-in for the mediation SDK's network init callback.
package com.brilano.sdk.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String errorMsg);
}
