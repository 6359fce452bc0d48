/*
 * Wraps a list of CloudInfo entries at index 1 with a result code and message at 2 and 3, leaving
 * index 0 unused. writeTo always passes the list and code and skips the message when null;
 * readFrom reads the first two with the flag true.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;

public final class ServerCmdInfo extends WireStruct {
	public ArrayList cloudInfos = null;
	private int resultCode = 0;
	private String resultMessage = "";
	private static ArrayList defaultCloudInfos;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.cloudInfos, 1);
		fadeInEndListener.write(this.resultCode, 2);
		if (this.resultMessage != null) {
			fadeInEndListener.write(this.resultMessage, 3);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		// The default list is static, built once with one CloudInfo and reused by every instance.
		if (defaultCloudInfos == null) {
			defaultCloudInfos = new ArrayList();
			CloudInfo info = new CloudInfo();
			defaultCloudInfos.add(info);
		}

		this.cloudInfos = (ArrayList) stepHandler.read(defaultCloudInfos, 1, true);
		this.resultCode = stepHandler.read(this.resultCode, 2, true);
		this.resultMessage = stepHandler.readString(3, false);
	}

}
