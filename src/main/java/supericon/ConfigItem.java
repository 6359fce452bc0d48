package supericon;

/**
 * One config item: its type (1 options, 2 icon, 3 switch, 4 guid) and the bare encoding of that struct.
 */
public final class ConfigItem extends com.support.wire.codec.WireStruct {
	public int type = 0;
	public byte[] data = null;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.type, 0);
		out.write(this.data, 1);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		this.type = in.read(this.type, 0, true);
		this.data = in.readBytes(1, true);
	}
}
