/*
 * Holds packageName, downloadUrl and savePath as strings and downloadFlags and retryCount as ints
 * under indices 0 to 4. writeTo skips any null string but always passes the ints, and readFrom
 * reads all five with the flag false. SoftUpdateInfo carries one at index 10.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class SilentDownloadInfo extends WireStruct {
	private String packageName = "";
	private String downloadUrl = "";
	private int downloadFlags = 0;
	private int retryCount = 0;
	private String savePath = "";

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		if (this.packageName != null) {
			fadeInEndListener.write(this.packageName, 0);
		}

		if (this.downloadUrl != null) {
			fadeInEndListener.write(this.downloadUrl, 1);
		}

		fadeInEndListener.write(this.downloadFlags, 2);
		fadeInEndListener.write(this.retryCount, 3);
		if (this.savePath != null) {
			fadeInEndListener.write(this.savePath, 4);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.packageName = stepHandler.readString(0, false);
		this.downloadUrl = stepHandler.readString(1, false);
		this.downloadFlags = stepHandler.read(this.downloadFlags, 2, false);
		this.retryCount = stepHandler.read(this.retryCount, 3, false);
		this.savePath = stepHandler.readString(4, false);
	}

}
