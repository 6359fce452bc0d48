/*
 * Holds a key string, a value string and an int flag under indices 0 to 2; writeTo skips either
 * string when null and always passes the flag, and readFrom reads all three with the flag false.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class PatchInfo extends WireStruct {
	private String patchKey = "";
	private String patchValue = "";
	private int patchFlag = 0;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		if (this.patchKey != null) {
			fadeInEndListener.write(this.patchKey, 0);
		}

		if (this.patchValue != null) {
			fadeInEndListener.write(this.patchValue, 1);
		}

		fadeInEndListener.write(this.patchFlag, 2);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.patchKey = stepHandler.readString(0, false);
		this.patchValue = stepHandler.readString(1, false);
		this.patchFlag = stepHandler.read(this.patchFlag, 2, false);
	}

}
