package com.a.b.a;

import com.support.wire.codec.WireInputStream;

/**
 * Stand-in for the outside tagged-struct codec: the input stream over a bare struct's bytes.
 */
public class b_2 extends WireInputStream {

	public b_2(byte[] data) {
		super(data);
	}
}
