package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

public final class ProductVer extends ReadyStepListener {
	public int majorVersion = 0;
	public int minorVersion = 0;
	public int buildVersion = 0;

	@Override
	public final void writeTo(FadeInEndListener fadeInEndListener) {
		// Tags start at 1, so no tag 0 is written or read. All three are required.
		fadeInEndListener.write(this.majorVersion, 1);
		fadeInEndListener.write(this.minorVersion, 2);
		fadeInEndListener.write(this.buildVersion, 3);
	}

	@Override
	public final void readFrom(StepHandler stepHandler) {
		this.majorVersion = stepHandler.read(this.majorVersion, 1, true);
		this.minorVersion = stepHandler.read(this.minorVersion, 2, true);
		this.buildVersion = stepHandler.read(this.buildVersion, 3, true);
	}

}
