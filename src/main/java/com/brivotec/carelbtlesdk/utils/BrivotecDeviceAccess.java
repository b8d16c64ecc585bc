/*
 * Plain holder of a session's device type, password and access token. It is filled through
 * setters, and BrivotecBLEConstants.getAccessToken encodes its token.
 */
package com.brivotec.carelbtlesdk.utils;

/**
 * What a session needs to reach a controller: its type (0 PJEZ, 1 PJEZ small, 2/3 IJM), the
 * password and the access token that enables read/write operations.
 */
public class BrivotecDeviceAccess {
    /**
     * -1 until set, a value outside every listed type.
     */
    private int deviceType = -1;
    private String password;
    private String accessToken;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
