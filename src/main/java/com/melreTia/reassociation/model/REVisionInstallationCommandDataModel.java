/*
 * Holds the data for one row of the command list: a command's text and its status. Gson maps them
 * from the JSON keys CommandText and CommandStatus. The fields are public, so they can be read and
 * written without the getters and setters.
 */
package com.melreTia.reassociation.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class REVisionInstallationCommandDataModel {

    @Expose
    @SerializedName("CommandText")
    public String CommandText;

    @Expose
    @SerializedName("CommandStatus")
    public String CommandStatus;

    public String getCommandText() {
        return CommandText;
    }

    public void setCommandText(String commandText) {
        CommandText = commandText;
    }

    public String getCommandStatus() {
        return CommandStatus;
    }

    public void setCommandStatus(String commandStatus) {
        CommandStatus = commandStatus;
    }
}
