// Stand-in for the mediation SDK's ATShowConfig: an app's show settings.
package com.brilano.sdk.core.api;

public class ATShowConfig {
}
