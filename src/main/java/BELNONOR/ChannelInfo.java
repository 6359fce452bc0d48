/*
 * Carries a channel code, flag, level and name plus a SoftKey list under indices 0 to 4; writeTo
 * skips the name and the list when they are null, and readFrom reads all five back under the same
 * indices.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;

public final class ChannelInfo extends WireStruct {
	public String channelCode = "";
	public int channelFlag = 0;
	private int channelLevel = 0;
	private String channelName = "";
	private ArrayList extraKeys = null;
	/**
	 * Static, so it is built once on the first readFrom and then shared by every instance; its
	 * single SoftKey is what read is handed for index 4.
	 */
	private static ArrayList defaultKeys;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.channelCode, 0);
		fadeInEndListener.write(this.channelFlag, 1);
		fadeInEndListener.write(this.channelLevel, 2);
		if (this.channelName != null) {
			fadeInEndListener.write(this.channelName, 3);
		}

		if (this.extraKeys != null) {
			fadeInEndListener.write(this.extraKeys, 4);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.channelCode = stepHandler.readString(0, true);
		this.channelFlag = stepHandler.read(this.channelFlag, 1, false);
		this.channelLevel = stepHandler.read(this.channelLevel, 2, false);
		this.channelName = stepHandler.readString(3, false);
		if (defaultKeys == null) {
			defaultKeys = new ArrayList();
			SoftKey key = new SoftKey();
			defaultKeys.add(key);
		}

		this.extraKeys = (ArrayList) stepHandler.read(defaultKeys, 4, false);
	}

}
