/*
 * A single boolean at wire tag 0, false until read, required on read and written as is.
 */
package supericon;

/**
 * Config item 3: a switch.
 */
public final class SwitchConfig extends com.support.wire.codec.WireStruct {
	public boolean enabled = false;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.enabled, 0);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		this.enabled = in.read(this.enabled, 0, true);
	}
}
