package com.a.a.a;

/**
 * Stand-in for the outside tagged-struct codec: base of the named-value map and the packet,
 * holding the charset of their strings.
 */
public abstract class a_2 {
	protected String charset = "UTF-8";

	public int a(String charsetName) {
		charset = charsetName;
		return 0;
	}
}
