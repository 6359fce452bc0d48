package com.tencent.feedback.codec;

public final class LogEntry extends JceStruct {
	public long timestamp = 0L;
	public int level = 0;
	public String tag = "";
	public String message = "";

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(timestamp, 0);
		_os.write(level, 1);
		if (null != tag) {
			_os.write(tag, 2);
		}
		if (null != message) {
			_os.write(message, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		timestamp = _is.read(timestamp, 0, true);
		level = _is.read(level, 1, false);
		tag = _is.readString(2, false);
		message = _is.readString(3, false);
	}
}
