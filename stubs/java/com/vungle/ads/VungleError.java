// Stand-in for Vungle's error: a code and a message.
package com.vungle.ads;

public class VungleError extends Exception {
    public static final int INVALID_APP_ID = 2;
    public static final int AD_MARKUP_INVALID = 3;
    public static final int AD_UNABLE_TO_PLAY = 4;
    private final int code;

    VungleError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
