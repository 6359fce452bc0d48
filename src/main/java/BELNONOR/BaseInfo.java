/*
 * Holds one string that writeTo passes to the output stream under index 0 and readFrom reads back
 * under the same index, with its flag set to true.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class BaseInfo extends WireStruct {
	public String value = "";

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.value, 0);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.value = stepHandler.readString(0, true);
	}

}
