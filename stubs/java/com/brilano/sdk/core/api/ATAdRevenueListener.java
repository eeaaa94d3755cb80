// Stand-in for the mediation SDK's revenue listener: told when an ad's revenue is paid.
package com.brilano.sdk.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
