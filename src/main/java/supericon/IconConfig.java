/*
 * Writes four integers at wire tags 0 to 3 in field order. When read, only type is required;
 * subType, width and height are optional and hand their current values to read.
 */
package supericon;

/**
 * Config item 2: icon size for icon type 1..3.
 */
public final class IconConfig extends com.support.wire.codec.WireStruct {
	public int type = 0;
	public int subType = 0;
	public int width = 0;
	public int height = 0;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.type, 0);
		out.write(this.subType, 1);
		out.write(this.width, 2);
		out.write(this.height, 3);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		this.type = in.read(this.type, 0, true);
		this.subType = in.read(this.subType, 1, false);
		this.width = in.read(this.width, 2, false);
		this.height = in.read(this.height, 3, false);
	}
}
