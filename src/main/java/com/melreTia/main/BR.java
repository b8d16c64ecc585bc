/*
 * Every binding variable has a fixed int id, and _all (0) stands for all variables at once when
 * changes are notified.
 */
package com.melreTia.main;

/**
 * Binding variable ids. DataBinderMapperImpl.InnerBrLookup maps each value back to this exact
 * name.
 */
public class BR {
  public static final int _all = 0;

  public static final int alertType = 1;

  public static final int constant = 2;

  public static final int device = 3;

  public static final int isLoading = 4;

  public static final int isWindowDisabled = 5;

  public static final int message = 6;

  public static final int smartDevice = 7;
}
