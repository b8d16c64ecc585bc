/*
 * Plain mutable holder with one field, getter and setter per group; nothing links the five fields,
 * so code that walks the groups by number must pick each getter itself, and a group never set
 * reads as null.
 */
package com.zendeto.androidlelibrary.model;

/**
 * The five group passwords of a device with multiple passwords, in group order.
 */
public class PasswordModel {
    /**
     * No setter checks length, format or null, so any value, including null, is stored exactly as
     * given and returned as is.
     */
    private String passwordGroupOne;
    private String passwordGroupTwo;
    private String passwordGroupThree;
    private String passwordGroupFour;
    private String passwordGroupFive;

    public String getPasswordGroupOne() {
        return passwordGroupOne;
    }

    public void setPasswordGroupOne(String passwordGroupOne) {
        this.passwordGroupOne = passwordGroupOne;
    }

    public String getPasswordGroupTwo() {
        return passwordGroupTwo;
    }

    public void setPasswordGroupTwo(String passwordGroupTwo) {
        this.passwordGroupTwo = passwordGroupTwo;
    }

    public String getPasswordGroupThree() {
        return passwordGroupThree;
    }

    public void setPasswordGroupThree(String passwordGroupThree) {
        this.passwordGroupThree = passwordGroupThree;
    }

    public String getPasswordGroupFour() {
        return passwordGroupFour;
    }

    public void setPasswordGroupFour(String passwordGroupFour) {
        this.passwordGroupFour = passwordGroupFour;
    }

    public String getPasswordGroupFive() {
        return passwordGroupFive;
    }

    public void setPasswordGroupFive(String passwordGroupFive) {
        this.passwordGroupFive = passwordGroupFive;
    }
}
