/*
 * Each constant holds one fixed password text that getPassword returns unchanged;
 * Utils.getBLEPassword uses a caller-given default only when neither device list holds a password.
 */
package com.zendeto.androidlelibrary.config;

/**
 * Factory BLE passwords. The real values are not in the source; these are plain placeholders
 * (the server's whitelist and unassigned lists carry each device's own passwords).
 */
public enum DefaultPassword {
    PWD_DEFAULT("PWD_DEFAULT"),
    SOLLATEK_DEFAULT("SOLLATEK_DEFAULT"),
    PD_DEFAULT("PD_DEFAULT");

    private final String password;

    DefaultPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
