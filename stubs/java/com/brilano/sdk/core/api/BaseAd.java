// Stand-in for the mediation SDK's base of the ad objects an adapter hands to its load listener.
package com.brilano.sdk.core.api;

public abstract class BaseAd {
}
