package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

/**
 * Carries a single string under tag 0, and readFrom requires that tag to be present.
 */
public final class BaseInfo extends ReadyStepListener {
	public String value = "";

	@Override
	public final void writeTo(FadeInEndListener fadeInEndListener) {
		fadeInEndListener.write(this.value, 0);
	}

	@Override
	public final void readFrom(StepHandler stepHandler) {
		this.value = stepHandler.readString(0, true);
	}

}
