/*
 * Maps a device's numeric failure code to a display text, with each constant pairing a code and
 * its message. fromCode scans the constants in declaration order and returns the first match, or
 * null for a code no constant carries.
 */
package com.zendeto.androidlelibrary.config;

/**
 * Failure codes a device sends after a failed status byte, with the text shown for each.
 * CONNECTION_FAILED is the text SmartDeviceManager reports when the link fails.
 */
public enum PasswordError {
    CONNECTION_FAILED(0, "Connection Failed"),
    INVALID_SUB_COMMAND(1, "Invalid Sub Command"),
    INVALID_PASSWORD(2, "Invalid Password"),
    INVALID_LEVEL(3, "Invalid Level"),
    AUTHORIZATION_FAIL(4, "Authorization Fail"),
    INVALID_VALUE(5, "Invalid Value");

    private final int errorCode;
    private final String errorMessage;

    PasswordError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static PasswordError fromCode(int errorCode) {
        for (PasswordError passwordError : values()) {
            // CONNECTION_FAILED is skipped, so code 0 yields null and
            // Utils.ShowPasswordFailedAction shows "Failed (0)" for it.
            if (passwordError != CONNECTION_FAILED && passwordError.errorCode == errorCode) {
                return passwordError;
            }
        }
        return null;
    }
}
