/*
 * Two int arrays: all five SHORT_ATTRS values also appear among the seven FULL_ATTRS values, and
 * both arrays are in ascending order.
 */
package app.ui;

public final class InputAttributes {
  public static final int[] SHORT_ATTRS = new int[]{2130968670, 2130968969, 2130968980, 2130969009, 2130969168};
  public static final int[] FULL_ATTRS;
  
  static {
    FULL_ATTRS = new int[]{2130968670, 2130968708, 2130968969, 2130968980, 2130969009, 2130969133, 2130969168};
  }
}
