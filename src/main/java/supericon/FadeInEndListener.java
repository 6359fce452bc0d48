package supericon;

/**
 * Config item 3: a switch.
 */
public final class FadeInEndListener extends com.support.wire.codec.ReadyStepListener {
	public boolean enabled = false;

	@Override
	public final void writeTo(com.support.wire.codec.FadeInEndListener out) {
		out.write(this.enabled, 0);
	}

	@Override
	public final void readFrom(com.support.wire.codec.StepHandler in) {
		this.enabled = in.read(this.enabled, 0, true);
	}
}
