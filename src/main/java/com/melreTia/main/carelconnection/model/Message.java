/*
 * Wraps the common message, which holds source, date and text, and adds a string form of the date.
 */
package com.melreTia.main.carelconnection.model;

import com.zendeto.androidlelibrary.config.Utils;

import java.util.Date;

/**
 * A log line of a controller dashboard, as its list item layout binds it (date as text).
 */
public class Message extends com.melreTia.common.Message {

    public Message(String source, Date date, String message) {
        super(source, date, message);
    }

    public String getDateInString() {
        // The formatting is left to Utils.getLogDateToString, applied to the date stored in the
        // superclass.
        return Utils.getLogDateToString(getDate());
    }
}
