// Stand-in for BidMachine's ad formats that a bid token is asked for.
package io.bidmachine;

public enum AdsFormat {
    Banner_320x50, Banner_300x250, Banner_728x90, Interstitial, Native, Rewarded
}
