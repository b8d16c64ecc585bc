/*
 * Holds one status value and the number of checks counted for it, with plain accessors and no
 * table mapping of its own.
 */
package com.zendeto.androidlelibrary.sqlite;

/**
 * One row of the QC overview: how many checks ended with one status.
 */
public class FrigoQCOverviewChildModel {
    private int count;
    private int status;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
