package com.support.wire.codec;

/**
 * Stand-in for the outside tagged-struct codec (none can be had here): the struct base. A struct
 * writes its fields with their tags and reads them back in ascending tag order; it needs a public
 * no-arg constructor, because nested structs are built from a template's class.
 */
public abstract class WireStruct {

	public abstract void writeTo(WireOutputStream out);

	public abstract void readFrom(WireInputStream in);

	/** The struct's fields, encoded at top level. */
	public byte[] toByteArray() {
		WireOutputStream out = new WireOutputStream();
		writeTo(out);
		return out.toByteArray();
	}
}
