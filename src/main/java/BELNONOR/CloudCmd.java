/*
 * Carries a command id, a byte payload and command flags under indices 0 to 2, all written
 * unconditionally by writeTo and read back in the same order.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class CloudCmd extends WireStruct {
	public int cmdId = 0;
	public byte[] payload = null;
	private int cmdFlags = 0;
	private static byte[] defaultPayload;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.cmdId, 0);
		fadeInEndListener.write(this.payload, 1);
		fadeInEndListener.write(this.cmdFlags, 2);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.cmdId = stepHandler.read(this.cmdId, 0, true);
		if (defaultPayload == null) {
			defaultPayload = new byte[1];
			byte[] payloadTemplate = defaultPayload;
			payloadTemplate[0] = 0;
		}

		byte[] byteDefault = defaultPayload;
		// Unlike the two ints, the payload is fetched with readBytes and cast to byte[]; all three
		// reads pass the flag true.
		this.payload = (byte[]) stepHandler.readBytes(1, true);
		this.cmdFlags = stepHandler.read(this.cmdFlags, 2, true);
	}

}
