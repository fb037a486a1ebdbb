/*
 * Declares constant integer ids, numbered consecutively from zero, for use elsewhere.
 */
package com.ms.heineken;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int view = 2;

  public static final int viewModel = 3;
}
