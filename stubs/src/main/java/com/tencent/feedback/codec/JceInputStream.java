package com.tencent.feedback.codec;

import com.support.wire.codec.WireInputStream;

/**
 * Stand-in: the tagged-struct codec's input stream under the crash reporter's name.
 */
public class JceInputStream extends WireInputStream {

	public JceInputStream(byte[] data) {
		super(data);
	}
}
