package supericon;

/**
 * Request header: product id, guid and language (1 zh-CN, 2 English, 3 other).
 */
public final class ShowFloatWindowListener extends com.support.wire.codec.ReadyStepListener {
	public String primaryId = "";
	public String secondaryId = "";
	public int language = 0;

	@Override
	public final void writeTo(com.support.wire.codec.FadeInEndListener out) {
		out.write(this.primaryId, 0);
		out.write(this.secondaryId, 1);
		out.write(this.language, 2);
	}

	@Override
	public final void readFrom(com.support.wire.codec.StepHandler in) {
		this.primaryId = in.readString(0, false);
		this.secondaryId = in.readString(1, false);
		this.language = in.read(this.language, 2, false);
	}
}
