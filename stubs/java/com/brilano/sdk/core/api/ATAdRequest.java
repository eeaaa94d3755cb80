// Stand-in for the mediation SDK's ATAdRequest: an app's load request.
package com.brilano.sdk.core.api;

public class ATAdRequest {
}
