/*
 * Declares two no-argument callbacks, one for positive and one for negative choices.
 */
package com.melreTia.utils;

public interface MyClickCallback {

    public void onPositiveClick();

    public void onNegativeClick();
}
