/*
 * Immutable holder of one login's user name, password and prefix index: all three are set once in
 * the constructor and read through getters, with no checks, so nulls pass through unchanged.
 */
package com.zendeto.androidlelibrary.config;

/**
 * The credentials of the current login, kept for the session.
 */
public class HarborCredentials {
    private final String userName;
    private final String password;
    private final int prefixIndex;

    public HarborCredentials(String userName, String password, int prefixIndex) {
        this.userName = userName;
        this.password = password;
        this.prefixIndex = prefixIndex;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getPrefixIndex() {
        return prefixIndex;
    }
}
