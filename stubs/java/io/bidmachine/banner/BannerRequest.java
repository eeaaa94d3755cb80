// Stand-in for BidMachine's banner request: a placement, a bid payload and the banner size.
package io.bidmachine.banner;

import io.bidmachine.AdRequest;

public class BannerRequest extends AdRequest {
    BannerSize size;

    public static class Builder extends AdRequest.Builder<Builder, BannerRequest> {
        public Builder() {
            super(new BannerRequest());
        }

        public Builder setSize(BannerSize size) {
            request.size = size;
            return this;
        }
    }
}
