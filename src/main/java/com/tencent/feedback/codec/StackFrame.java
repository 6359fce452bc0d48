/*
 * Stack frame struct with tags 0 to 3: class, method, file name and line number.
 */
package com.tencent.feedback.codec;

public final class StackFrame extends JceStruct {
	public String className = "";
	public String methodName = "";
	public String fileName = "";
	public int lineNumber = 0;

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(className, 0);
		_os.write(methodName, 1);
		// The file name is written only when non-null, and readFrom treats tag 2 as optional.
		if (null != fileName) {
			_os.write(fileName, 2);
		}
		_os.write(lineNumber, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		className = _is.readString(0, true);
		methodName = _is.readString(1, true);
		fileName = _is.readString(2, false);
		lineNumber = _is.read(lineNumber, 3, false);
	}
}
