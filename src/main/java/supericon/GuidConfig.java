/*
 * Holds one guid string at wire tag 0, written as is and read back as a required field.
 */
package supericon;

/**
 * Config item 4: a guid.
 */
public final class GuidConfig extends com.support.wire.codec.WireStruct {
	public String guid = "";

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.guid, 0);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		this.guid = in.readString(0, true);
	}
}
