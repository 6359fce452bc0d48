package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

/**
 * A command id, a byte payload and flags, under tags 0 to 2.
 */
public final class CloudCmd extends ReadyStepListener {
	public int cmdId = 0;
	public byte[] payload = null;
	private int cmdFlags = 0;
	private static byte[] defaultPayload;

	@Override
	public final void writeTo(FadeInEndListener fadeInEndListener) {
		fadeInEndListener.write(this.cmdId, 0);
		fadeInEndListener.write(this.payload, 1);
		fadeInEndListener.write(this.cmdFlags, 2);
	}

	@Override
	public final void readFrom(StepHandler stepHandler) {
		// All three tags are read as required, in the same order writeTo emits them.
		this.cmdId = stepHandler.read(this.cmdId, 0, true);
		if (defaultPayload == null) {
			defaultPayload = new byte[1];
			byte[] payloadTemplate = defaultPayload;
			payloadTemplate[0] = 0;
		}

		byte[] byteDefault = defaultPayload;
		this.payload = (byte[]) stepHandler.readBytes(1, true);
		this.cmdFlags = stepHandler.read(this.cmdFlags, 2, true);
	}

}
