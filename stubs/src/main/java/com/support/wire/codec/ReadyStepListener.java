package com.support.wire.codec;

/**
 * Stand-in for the outside tagged-struct codec (none can be had here): the struct base. A struct
 * writes its fields with their tags and reads them back in ascending tag order; it needs a public
 * no-arg constructor, because nested structs are built from a template's class.
 */
public abstract class ReadyStepListener {

	public abstract void writeTo(FadeInEndListener out);

	public abstract void readFrom(StepHandler in);

	/** The struct's fields, encoded at top level. */
	public byte[] toByteArray() {
		FadeInEndListener out = new FadeInEndListener();
		writeTo(out);
		return out.toByteArray();
	}
}
