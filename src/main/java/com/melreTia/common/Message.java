/*
 * An immutable holder: all three fields are final and set only through the constructors, and the
 * one-argument form delegates to the three-argument one.
 */
package com.melreTia.common;

import java.util.Date;

/**
 * One log line: where it came from (a tag), when, and its text.
 */
public class Message {
    private final String source;
    /**
     * The Date is stored as passed, so a caller that changes that object later also changes this
     * entry's time.
     */
    private final Date date;
    private final String message;

    /** A line without a source, dated now. */
    public Message(String message) {
        this("", new Date(), message);
    }

    public Message(String source, Date date, String message) {
        this.source = source;
        this.date = date;
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public Date getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
