package supericon;

/**
 * One installed app; softType 0 system, 1 user.
 */
public final class DrawThread extends com.support.wire.codec.ReadyStepListener {
	public String packageName = "";
	public String description = "";
	public short softType = 0;
	public int versionCode = 0;

	@Override
	public final void writeTo(com.support.wire.codec.FadeInEndListener out) {
		out.write(this.packageName, 0);
		out.write(this.description, 1);
		out.write(this.softType, 2);
		out.write(this.versionCode, 3);
	}

	@Override
	public final void readFrom(com.support.wire.codec.StepHandler in) {
		this.packageName = in.readString(0, true);
		this.description = in.readString(1, false);
		this.softType = in.read(this.softType, 2, false);
		this.versionCode = in.read(this.versionCode, 3, false);
	}
}
