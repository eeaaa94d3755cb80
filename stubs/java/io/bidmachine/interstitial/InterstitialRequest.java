// Stand-in for BidMachine's interstitial request: a placement and a bid payload.
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;

public class InterstitialRequest extends AdRequest {

    public static class Builder extends AdRequest.Builder<Builder, InterstitialRequest> {
        public Builder() {
            super(new InterstitialRequest());
        }
    }
}
