/*
 * Holds major, minor and build numbers under indices 1, 2 and 3, with nothing at index 0;
 * SoftUpdateInfo reads one of these at its index 2.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class ProductVersion extends WireStruct {
	public int majorVersion = 0;
	public int minorVersion = 0;
	public int buildVersion = 0;

	public ProductVersion() {
		
	}

	/**
	 * Stores the three numbers as given, so (2, 1, 7) gives major 2, minor 1 and build 7; no range
	 * check is made.
	 */
	public ProductVersion(int majorVersion, int minorVersion, int buildVersion) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.buildVersion = buildVersion;
	}

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.majorVersion, 1);
		fadeInEndListener.write(this.minorVersion, 2);
		fadeInEndListener.write(this.buildVersion, 3);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.majorVersion = stepHandler.read(this.majorVersion, 1, true);
		this.minorVersion = stepHandler.read(this.minorVersion, 2, true);
		this.buildVersion = stepHandler.read(this.buildVersion, 3, true);
	}

}
