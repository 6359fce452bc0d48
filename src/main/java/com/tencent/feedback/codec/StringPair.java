/*
 * A key and value pair at tags 0 and 1; key is always written and read with true, while value is
 * skipped when null and read with false.
 */
package com.tencent.feedback.codec;

public final class StringPair extends JceStruct {
  public String key = "";
  public String value = "";
	
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(key, 0);
		if (null != value) {
  		_os.write(value, 1);
		}
	}
	
	@Override
	public void readFrom(JceInputStream _is) {
		key = _is.readString(0, true);
		value = _is.readString(1, false);
	}
    
	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
