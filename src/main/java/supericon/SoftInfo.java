/*
 * One app entry on the wire. The package name at tag 0 is the only required field; description,
 * softType and versionCode at tags 1 to 3 are optional on read. softType is a Java short, so it
 * only holds values from -32768 to 32767.
 */
package supericon;

/**
 * One installed app; softType 0 system, 1 user.
 */
public final class SoftInfo extends com.support.wire.codec.WireStruct {
	public String packageName = "";
	public String description = "";
	public short softType = 0;
	public int versionCode = 0;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.packageName, 0);
		out.write(this.description, 1);
		out.write(this.softType, 2);
		out.write(this.versionCode, 3);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		this.packageName = in.readString(0, true);
		this.description = in.readString(1, false);
		this.softType = in.read(this.softType, 2, false);
		this.versionCode = in.read(this.versionCode, 3, false);
	}
}
