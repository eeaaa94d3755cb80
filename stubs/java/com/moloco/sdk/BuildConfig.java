// Stand-in for the Moloco SDK's build config: the private version field that MolocoConst reads by reflection.
package com.moloco.sdk;

public final class BuildConfig {
    private static final String SDK_VERSION_NAME = "3.8.0";
}
