package com.talmevex.floatwindow;

import BELNONOR.ProductVer;

public final class VersionInfo
  extends VersionBase
{
  public int code;
  public String url = "";
  /**
   * url and description start empty and productVer starts null.
   */
  public ProductVer productVer = null;
  public int channel = 0;
  public int downloadSize = 0;
  public String description = "";
}
