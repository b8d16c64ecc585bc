/*
 * Callback that receives a single message string through update.
 */
package com.melreTia.main;

public interface IUpdateMessageListener {
    public void update( String msg);
}
