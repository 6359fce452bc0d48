package cloud;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

/**
 * One entry of the operate list: the category the server puts an app in.
 */
public final class SoftwareOperate extends ReadyStepListener {
	public String packageName = "";
	public String category = "";

	@Override
	public final void writeTo(FadeInEndListener out) {
		out.write(this.packageName, 0);
		out.write(this.category, 1);
	}

	@Override
	public final void readFrom(StepHandler in) {
		this.packageName = in.readString(0, true);
		this.category = in.readString(1, false);
	}
}
