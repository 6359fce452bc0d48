/*
 * Writes two flags and three integers at wire tags 0 to 4 in declaration order, and readFrom reads
 * the same tags back. Every tag is optional on read, and each call hands the field's current value
 * to read. All fields start as false or zero, so a fresh object writes those values.
 */
package supericon;

/**
 * Config item 1: options; level and priority run 1..5.
 */
public final class OptionsConfig extends com.support.wire.codec.WireStruct {
	public boolean autoStart = false;
	public boolean notify = false;
	public int category = 0;
	public int level = 0;
	public int priority = 0;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.autoStart, 0);
		out.write(this.notify, 1);
		out.write(this.category, 2);
		out.write(this.level, 3);
		out.write(this.priority, 4);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		this.autoStart = in.read(this.autoStart, 0, false);
		this.notify = in.read(this.notify, 1, false);
		this.category = in.read(this.category, 2, false);
		this.level = in.read(this.level, 3, false);
		this.priority = in.read(this.priority, 4, false);
	}
}
