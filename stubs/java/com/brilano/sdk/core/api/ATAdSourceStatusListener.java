// Stand-in for the mediation SDK's listener of ad-source status that an app may set.
package com.brilano.sdk.core.api;

public interface ATAdSourceStatusListener {
}
