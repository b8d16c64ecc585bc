/*
 * An immutable header row; isSection returning true sets it apart from the value rows.
 */
package com.melreTia.common;

/**
 * A section header row of an item list.
 */
public class HeaderSection implements Item {
    private final String title;

    public HeaderSection(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
