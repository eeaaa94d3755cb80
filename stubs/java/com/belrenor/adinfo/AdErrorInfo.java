// Stand-in for the express-ad SDK's error info.
package com.belrenor.adinfo;

public class AdErrorInfo {
    public final String code, message;

    public AdErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
