package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

public final class ProductVersion extends ReadyStepListener {
	public int majorVersion = 0;
	public int minorVersion = 0;
	public int buildVersion = 0;

	public ProductVersion() {
		
	}

	/**
	 * Values are stored as given, with no range check.
	 */
	public ProductVersion(int majorVersion, int minorVersion, int buildVersion) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.buildVersion = buildVersion;
	}

	@Override
	public final void writeTo(FadeInEndListener fadeInEndListener) {
		// Tags start at 1, the same int layout as ProductVer.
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
