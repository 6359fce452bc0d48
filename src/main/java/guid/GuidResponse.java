package guid;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

/**
 * RequestGUID reply.
 */
public final class GuidResponse extends ReadyStepListener {
	public String guid = "";

	@Override
	public final void writeTo(FadeInEndListener out) {
		out.write(this.guid, 0);
	}

	@Override
	public final void readFrom(StepHandler in) {
		this.guid = in.readString(0, true);
	}
}
