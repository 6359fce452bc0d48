package com.support.wire.codec;

/**
 * Stand-in for the outside tagged-struct codec: compare helpers; null sorts first.
 */
public final class WireCompare {

	private WireCompare() {
	}

	public static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return a.compareTo(b);
	}
}
