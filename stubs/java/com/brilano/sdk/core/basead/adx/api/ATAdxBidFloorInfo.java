// Stand-in for the mediation SDK's bid floor info that an app may load with.
package com.brilano.sdk.core.basead.adx.api;

public class ATAdxBidFloorInfo {
}
