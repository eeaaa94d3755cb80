// Stand-in for Moloco's ad info handed to load and show listeners (the project reads nothing of it).
package com.moloco.sdk.publisher;

public final class MolocoAd {
    MolocoAd() {
    }
}
