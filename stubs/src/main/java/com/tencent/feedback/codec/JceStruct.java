package com.tencent.feedback.codec;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

/**
 * Stand-in: the crash reporter's struct base is the tagged-struct codec stand-in under another name.
 */
public abstract class JceStruct extends ReadyStepListener {

	public abstract void writeTo(JceOutputStream out);

	public abstract void readFrom(JceInputStream in);

	@Override
	public final void writeTo(FadeInEndListener out) {
		writeTo((JceOutputStream) out);
	}

	@Override
	public final void readFrom(StepHandler in) {
		readFrom((JceInputStream) in);
	}

	public void display(StringBuilder builder, int level) {
	}
}
