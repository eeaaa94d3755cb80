// Stand-in for the mediation SDK's listener of an adapter's bid request info.
package com.brilano.sdk.core.api;

public interface ATBidRequestInfoListener {
    void onSuccess(ATBidRequestInfo bidRequestInfo);

    void onFailed(String errorMsg);
}
