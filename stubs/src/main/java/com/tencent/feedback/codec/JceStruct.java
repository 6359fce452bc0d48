package com.tencent.feedback.codec;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

/**
 * Stand-in: the crash reporter's struct base is the tagged-struct codec stand-in under another name.
 */
public abstract class JceStruct extends WireStruct {

	public abstract void writeTo(JceOutputStream out);

	public abstract void readFrom(JceInputStream in);

	@Override
	public final void writeTo(WireOutputStream out) {
		writeTo((JceOutputStream) out);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		readFrom((JceInputStream) in);
	}

	public void display(StringBuilder builder, int level) {
	}
}
