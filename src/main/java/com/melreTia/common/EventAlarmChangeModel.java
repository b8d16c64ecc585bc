/*
 * An immutable value row; isSection returning false lets a mixed list tell it apart from header
 * rows.
 */
package com.melreTia.common;

/**
 * A name and value row of an item list (one changed event or alarm parameter).
 */
public class EventAlarmChangeModel implements Item {
    private final String title;
    private final String value;

    public EventAlarmChangeModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isSection() {
        // Always false, so this type never renders as a header.
        return false;
    }
}
