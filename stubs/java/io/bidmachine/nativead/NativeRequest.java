// Stand-in for BidMachine's native ad request: a placement, a bid payload and the media assets
// asked for.
package io.bidmachine.nativead;

import io.bidmachine.AdRequest;
import io.bidmachine.MediaAssetType;

public class NativeRequest extends AdRequest {

    public static class Builder extends AdRequest.Builder<Builder, NativeRequest> {
        public Builder() {
            super(new NativeRequest());
        }

        /** All is the only type: every asset the bid carries is served. */
        public Builder setMediaAssetTypes(MediaAssetType... types) {
            return this;
        }
    }
}
