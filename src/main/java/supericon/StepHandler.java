package supericon;

/**
 * Config item 4: a guid.
 */
public final class StepHandler extends com.support.wire.codec.ReadyStepListener {
	public String guid = "";

	@Override
	public final void writeTo(com.support.wire.codec.FadeInEndListener out) {
		out.write(this.guid, 0);
	}

	@Override
	public final void readFrom(com.support.wire.codec.StepHandler in) {
		this.guid = in.readString(0, true);
	}
}
