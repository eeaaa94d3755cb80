// Stand-in for the mediation SDK's bidding listener: the result of an adapter's client-side bid.
package com.brilano.sdk.core.api;

public interface ATBiddingListener {
    void onC2SBidSuccess(double price);
}
