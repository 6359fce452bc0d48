/*
 * Writes app identity fields to tags 0 to 5 of a JceOutputStream and reads them back from the same
 * tags. Tags 0 to 4 are always written and read with true; channel at tag 5 is skipped when null
 * and read with false, so data without it still decodes.
 */
package com.tencent.feedback.codec;

public final class AppInfo extends JceStruct {
  public String appVersion = "";
  private String appName = "";
  public String packageName = "";
  private String osVersion = "";
  private String model = "";
  private String channel = "";

	@Override
  public void writeTo(JceOutputStream _os) {
    _os.write(appVersion, 0);
    _os.write(appName, 1);
    _os.write(packageName, 2);
    _os.write(osVersion, 3);
    _os.write(model, 4);
    if (null != channel) {
    	_os.write(channel, 5);
    }
  }
  
	@Override
  public void readFrom(JceInputStream _is) {
    appVersion = _is.readString(0, true);
    appName = _is.readString(1, true);
    packageName = _is.readString(2, true);
    osVersion = _is.readString(3, true);
    model = _is.readString(4, true);
    channel = _is.readString(5, false);
  }

	@Override
  public void display(StringBuilder _os, int _level) {
  }
}
