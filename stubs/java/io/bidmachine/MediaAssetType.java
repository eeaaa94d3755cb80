// Stand-in for BidMachine's native media asset types that a request asks for.
package io.bidmachine;

public enum MediaAssetType {
    All
}
