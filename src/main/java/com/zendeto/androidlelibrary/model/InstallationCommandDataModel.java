/*
 * Mutable row whose public fields are set directly; CommandText is public yet also has a getter
 * and setter, and both routes read and write the same field, while commandStatus is reachable only
 * through its accessors.
 */
package com.zendeto.androidlelibrary.model;

import com.zendeto.androidlelibrary.config.Commands;

/**
 * One step of an installation run as the step list shows it: its label and its status text.
 */
public class InstallationCommandDataModel {
    public Commands Command;
    public String Title;
    public String Data;
    public String CommandText;
    private String commandStatus;

    public String getCommandText() {
        return CommandText;
    }

    public void setCommandText(String commandText) {
        CommandText = commandText;
    }

    public String getCommandStatus() {
        return commandStatus;
    }

    public void setCommandStatus(String commandStatus) {
        this.commandStatus = commandStatus;
    }
}
