/*
 * Carries brand, model, SDK level and build number at tags 0 to 3; writeTo writes all four in tag
 * order and readFrom reads them back from the same tags with true.
 */
package com.tencent.feedback.codec;

public final class DeviceInfo extends JceStruct {
	public String brand = "";
	public String model = "";
	public int sdkLevel = 0;
	public int buildNumber = 0;
	
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(brand, 0);
		_os.write(model, 1);
		_os.write(sdkLevel, 2);
		_os.write(buildNumber, 3);
	}
	
	@Override
	public void readFrom(JceInputStream _is) {
		brand = _is.readString(0, true);
		model = _is.readString(1, true);
		sdkLevel = _is.read(sdkLevel, 2, true);
		buildNumber = _is.read(buildNumber, 3, true);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
