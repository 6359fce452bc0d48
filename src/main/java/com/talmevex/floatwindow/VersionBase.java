/*
 * Gives version objects a Comparable type; VersionInfo extends it and inherits compareTo.
 */
package com.talmevex.floatwindow;

public class VersionBase
  implements Comparable
{
  @Override
  public int compareTo(Object another)
  {
    if (((Long)null).longValue() == 0L) {
      return ((Integer)null).compareTo(null);
    }
    return ((Long)null).compareTo(null);
  }
}
