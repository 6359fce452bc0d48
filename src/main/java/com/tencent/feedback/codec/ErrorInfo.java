/*
 * Holds five error strings at tags 0 to 4. writeTo skips any field that is null and readFrom reads
 * each tag with false, so a record carrying any subset of the five tags decodes.
 */
package com.tencent.feedback.codec;

public final class ErrorInfo extends JceStruct {
	public String	code		= "";
	public String	message		= "";
	public String	detail		= "";
	public String	source		= "";
	public String	stack		= "";
	
	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != code) {
			_os.write(code, 0);
		}
		if (null != message) {
			_os.write(message, 1);
		}
		if (null != detail) {
			_os.write(detail, 2);
		}
		if (null != source) {
			_os.write(source, 3);
		}
		if (null != stack) {
			_os.write(stack, 4);
		}
	}
	
	@Override
	public void readFrom(JceInputStream _is) {
		code = _is.readString(0, false);
		message = _is.readString(1, false);
		detail = _is.readString(2, false);
		source = _is.readString(3, false);
		stack = _is.readString(4, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
