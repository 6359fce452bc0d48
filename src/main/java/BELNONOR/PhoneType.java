/*
 * Holds two ints, manufacturerId at index 0 and modelId at index 1, set by the two-argument
 * constructor or by readFrom. Both are always written; on read only index 0 is passed the flag
 * true.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class PhoneType extends WireStruct {
	public int manufacturerId = 0;
	public int modelId = 0;

	public PhoneType() {
	}

	public PhoneType(int manufacturerId, int modelId) {
		this.manufacturerId = manufacturerId;
		this.modelId = modelId;
	}

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.manufacturerId, 0);
		fadeInEndListener.write(this.modelId, 1);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.manufacturerId = stepHandler.read(this.manufacturerId, 0, true);
		this.modelId = stepHandler.read(this.modelId, 1, false);
	}

}
