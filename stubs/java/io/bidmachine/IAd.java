// Stand-in for BidMachine's common type of its ads.
package io.bidmachine;

public interface IAd {
}
