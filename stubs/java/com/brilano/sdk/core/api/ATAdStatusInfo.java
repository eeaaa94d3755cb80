// Stand-in for the mediation SDK's ad status: whether a placement has an ad ready to show.
package com.brilano.sdk.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    /** loading: a load is under way; topAdInfo: the ad that would show next. */
    public ATAdStatusInfo(boolean loading, boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
