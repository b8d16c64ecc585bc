/*
 * Holds one title string, set once by the constructor in a public field.
 */
package com.melreTia.main;

public class NavItem {
    public String mTitle;

    public NavItem(String title) {
        mTitle = title;
    }
}
