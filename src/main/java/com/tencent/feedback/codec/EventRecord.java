/*
 * A timestamped log entry with a level byte, tag and message, built empty when used as a read
 * template by CrashReport and Request, or filled through the four-argument constructor. Timestamp
 * and level are always written and read with true at tags 0 and 1; tag and message are skipped
 * when null and read with false.
 */
package com.tencent.feedback.codec;

public final class EventRecord extends JceStruct {
	private long timestamp = 0L;
	private byte level = 0;
	private String tag = "";
	private String message = "";
	
	public EventRecord() {
  }
	
	public EventRecord(long timestamp, byte level, String tag, String message) {
		this.timestamp = timestamp;
		this.level = level;
		this.tag = tag;
		this.message = message;
  }
	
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
		level = _is.read(level, 1, true);
		tag = _is.readString(2, false);
		message = _is.readString(3, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
