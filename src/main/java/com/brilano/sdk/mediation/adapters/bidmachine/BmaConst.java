package com.brilano.sdk.mediation.adapters.bidmachine;

import io.bidmachine.BidMachine;

/**
 * BidMachine constants shared by the adapters.
 */
public class BmaConst {
    /**
     * BidMachine's SDK version, as the SDK reports it.
     */
    public static String getNetworkVersion() {
        return BidMachine.VERSION;
    }
}
