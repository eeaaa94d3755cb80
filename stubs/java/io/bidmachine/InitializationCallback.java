// Stand-in for BidMachine's start-up callback.
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
