/*
 * Declares an empty public class that has no fields or methods.
 */
package com.melreTia.main;

public class DataBindingInfo {
}
