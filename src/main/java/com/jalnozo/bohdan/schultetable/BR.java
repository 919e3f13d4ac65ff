package com.jalnozo.bohdan.schultetable;

/**
 * Ids of the data binding variables, as the bindings' setVariable and notifyPropertyChanged use
 * them.
 */
public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
