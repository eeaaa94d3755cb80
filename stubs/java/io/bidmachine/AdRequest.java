// Stand-in for BidMachine's ad request base: the placement and the bid payload a load serves. The
// payload is the bid as JSON.
package io.bidmachine;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdRequest {
    String placementId;
    String bidPayload;

    /** The bid of the payload; fails for a missing or unreadable payload. */
    public JSONObject readBid() throws JSONException {
        if (bidPayload == null) {
            throw new JSONException("No bid payload for placement " + placementId);
        }
        return new JSONObject(bidPayload);
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<SelfType extends Builder<SelfType, RequestType>, RequestType extends AdRequest> {
        protected final RequestType request;

        protected Builder(RequestType request) {
            this.request = request;
        }

        public SelfType setPlacementId(String placementId) {
            request.placementId = placementId;
            return (SelfType) this;
        }

        public SelfType setBidPayload(String bidPayload) {
            request.bidPayload = bidPayload;
            return (SelfType) this;
        }

        public RequestType build() {
            return request;
        }
    }
}
