/*
 * A code, label and active flag at tags 0 to 2; all three are always written, code and label are
 * read with true, and active is read with false.
 */
package com.tencent.feedback.codec;

public final class Item extends JceStruct {
	public int code = 0;
	public String label = "";
	public boolean active = true;
	
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(code, 0);
		_os.write(label, 1);
		_os.write(active, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		code = _is.read(code, 0, true);
		label = _is.readString(1, true);
		active = _is.readBoolean(2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
