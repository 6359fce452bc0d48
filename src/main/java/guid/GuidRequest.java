package guid;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

/**
 * RequestGUID request: the product and build asking.
 */
public final class GuidRequest extends ReadyStepListener {
	public int productId = 0;
	public String versionName = "";
	public String channelId = "";

	@Override
	public final void writeTo(FadeInEndListener out) {
		out.write(this.productId, 0);
		out.write(this.versionName, 1);
		out.write(this.channelId, 2);
	}

	@Override
	public final void readFrom(StepHandler in) {
		this.productId = in.read(this.productId, 0, true);
		this.versionName = in.readString(1, false);
		this.channelId = in.readString(2, false);
	}
}
