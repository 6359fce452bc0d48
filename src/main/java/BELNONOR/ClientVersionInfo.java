/*
 * Holds a version code, build number, name and suffix under indices 0 to 3; writeTo passes both
 * numbers unconditionally and skips either string when it is null.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class ClientVersionInfo extends WireStruct {
	public int versionCode = 0;
	public int buildNumber = 0;
	public String versionName = "";
	private String versionSuffix = "";

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.versionCode, 0);
		fadeInEndListener.write(this.buildNumber, 1);
		if (this.versionName != null) {
			fadeInEndListener.write(this.versionName, 2);
		}

		if (this.versionSuffix != null) {
			fadeInEndListener.write(this.versionSuffix, 3);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		// Only the two numbers are read with the flag true; the strings at 2 and 3 use false, in
		// line with the null guards in writeTo.
		this.versionCode = stepHandler.read(this.versionCode, 0, true);
		this.buildNumber = stepHandler.read(this.buildNumber, 1, true);
		this.versionName = stepHandler.readString(2, false);
		this.versionSuffix = stepHandler.readString(3, false);
	}

}
