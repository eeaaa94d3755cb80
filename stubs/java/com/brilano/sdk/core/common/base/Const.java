// Stand-in for the mediation SDK's constants: the API log keys.
package com.brilano.sdk.core.common.base;

public class Const {
    public static class LogKey {
        public static final String TYPE_API = "api";
        public static final String CHECK_AD_STATUS = "checkAdStatus";
        public static final String IS_AD_READY = "isAdReady";
    }
}
