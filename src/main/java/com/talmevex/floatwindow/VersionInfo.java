package com.talmevex.floatwindow;

import BELNONOR.ProductVer;

public final class VersionInfo
  extends VersionBase
{
  public int code;
  public String name = "";
  /**
   * name and description start empty and productVer starts null.
   */
  public ProductVer productVer = null;
  public int channel = 0;
  public int status = 0;
  public String description = "";
}
