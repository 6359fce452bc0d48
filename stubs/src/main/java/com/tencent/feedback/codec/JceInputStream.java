package com.tencent.feedback.codec;

import com.support.wire.codec.StepHandler;

/**
 * Stand-in: the tagged-struct codec's input stream under the crash reporter's name.
 */
public class JceInputStream extends StepHandler {

	public JceInputStream(byte[] data) {
		super(data);
	}
}
