/*
 * A thread's name and content at tags 0 and 1, always written and read with true, plus an extra
 * string at tag 2 that is skipped when null and read with false.
 */
package com.tencent.feedback.codec;

public final class ThreadInfo extends JceStruct {
	public String name = "";
	public String content = "";
	public String extra = "";
	
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(name, 0);
		_os.write(content, 1);
		
		if (null != extra) {
			_os.write(extra, 2);
		}
		
	}

	@Override
	public void readFrom(JceInputStream _is) {
		name = _is.readString(0, true);
		content = _is.readString(1, true);
		extra = _is.readString(2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
