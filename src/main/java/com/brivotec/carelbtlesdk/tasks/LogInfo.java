/*
 * Mutable holder where logId starts at -1 and start and last start at 0.
 */
package com.brivotec.carelbtlesdk.tasks;

public class LogInfo {
    public int logId = -1;
    public int start = 0;
    public int last = 0;
}
