/*
 * Holds major, minor and build numbers under indices 1 to 3, with no index 0, the same layout as
 * ProductVersion but without its constructors. All three are written unconditionally and read with
 * the flag true.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class ProductVer extends WireStruct {
	public int majorVersion = 0;
	public int minorVersion = 0;
	public int buildVersion = 0;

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
