// Stand-in for Moloco's ad error: its type (with a code) and description, and the create error.
package com.moloco.sdk.publisher;

public final class MolocoAdError {
    private final ErrorType errorType;
    private final String description;

    public enum ErrorType {
        AD_LOAD_FAILED(1000);

        private final int errorCode;

        ErrorType(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public enum AdCreateError {
        SDK_NOT_INITIALIZED
    }

    MolocoAdError(ErrorType errorType, String description) {
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }
}
