// Stand-in for the mediation SDK's error codes: builds an AdError under one of its codes.
package com.brilano.sdk.core.api;

public class ErrorCode {
    public static AdError getErrorCode(String code, String platformCode, String platformMSG) {
        return new AdError(code, platformCode, platformMSG);
    }
}
