/*
 * Plain holder whose public fields callers set and read directly; only the status text goes
 * through a getter and setter, and every field stays zero or null until assigned.
 */
package com.zendeto.androidlelibrary.model;

import com.zendeto.androidlelibrary.config.Commands;

/**
 * One row of a decoded command reply: the command, its status byte (1 = success), a title and
 * the value text.
 */
public class CommandDataModel {
    public Commands Command;
    public int CommandId;
    public int StatusId;
    public String Title;
    public String Data;
    public String CommandText;
    private String commandStatus;

    public String getCommandStatus() {
        return commandStatus;
    }

    public void setCommandStatus(String commandStatus) {
        this.commandStatus = commandStatus;
    }
}
