/*
 * Holds a permission's user-facing label and its last known grant state, which CheckPermission
 * rewrites after every check and every request result.
 */
package com.torneren.permissionutil.model;

/**
 * One runtime permission: the label shown to the user (empty: not named in the dialog) and its
 * state (a PackageManager grant result once checked).
 */
public class PermissionModel {
    private final String label;
    /**
     * The only mutable field; it is written by CheckPermission through setState.
     */
    private int state;

    public PermissionModel(String label, int state) {
        this.label = label;
        this.state = state;
    }

    public String getLabel() {
        return label;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
