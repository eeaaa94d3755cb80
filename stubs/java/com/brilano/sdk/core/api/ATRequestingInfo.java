// Stand-in for the mediation SDK's ATRequestingInfo: the info of a load that cached several ads.
package com.brilano.sdk.core.api;

public class ATRequestingInfo {
}
