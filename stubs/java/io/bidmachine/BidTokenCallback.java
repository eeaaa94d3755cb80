// Stand-in for BidMachine's bid token callback.
package io.bidmachine;

import androidx.annotation.NonNull;

public interface BidTokenCallback {
    void onCollected(@NonNull String token);
}
