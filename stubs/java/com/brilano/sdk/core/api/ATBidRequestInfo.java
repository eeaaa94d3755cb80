// Stand-in for the mediation SDK's bid request info: the JSON an adapter adds to a bid request.
package com.brilano.sdk.core.api;

import org.json.JSONObject;

public abstract class ATBidRequestInfo {
    public abstract JSONObject toRequestJSONObject();
}
