/*
 * A request body of Item entries, a DeviceInfo header, paging numbers, a token and compression and
 * encryption flags at tags 0 to 6. writeTo writes every field in tag order with no null checks,
 * and readFrom reads tags 0 to 4 with true and the two flags with false.
 */
package com.tencent.feedback.codec;

import java.util.ArrayList;

public final class ReportRequest extends JceStruct
{
  public ArrayList items = null;
  public DeviceInfo header = null;
  public int pageSize = 0;
  public int pageIndex = 0;
  public String token = "";
  public boolean compressed = true;
  public boolean encrypted = true;

  public void writeTo(JceOutputStream _os)
  {
    _os.write(items, 0);
    _os.write(header, 1);
    _os.write(pageSize, 2);
    _os.write(pageIndex, 3);
    _os.write(token, 4);
    _os.write(compressed, 5);
    _os.write(encrypted, 6);
  }

  public void readFrom(JceInputStream _is)
  {
    // The template list and header live in static fields declared at the end of the class; they
    // are built on the first readFrom and reused by later reads.
    if (defaultItems == null)
    {
      defaultItems = new ArrayList();
      Item item = new Item();
      defaultItems.add(item);
    }
    items = ((ArrayList)_is.read(defaultItems, 0, true));
    if (defaultHeader == null)
      defaultHeader = new DeviceInfo();
    header = ((DeviceInfo)_is.read(defaultHeader, 1, true));
    pageSize = _is.read(pageSize, 2, true);
    pageIndex = _is.read(pageIndex, 3, true);
    token = _is.readString(4, true);
    compressed = _is.readBoolean(5, false);
    encrypted = _is.readBoolean(6, false);
  }

  public void display(StringBuilder _os, int _level)
  {
  }

  private static ArrayList defaultItems = null;
  private static DeviceInfo defaultHeader = null;
}
