/*
 * Device fields as a wire struct: imei, imsi, manufacturer, model and SDK level at tags 0 to 4.
 */
package fingerprint;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

/**
 * The device, as sent with a guid request.
 */
public final class DeviceFingerprint extends WireStruct {
	public String imei = "";
	public String imsi = "";
	public String manufacturer = "";
	public String model = "";
	public int sdkVersion = 0;

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.imei, 0);
		out.write(this.imsi, 1);
		out.write(this.manufacturer, 2);
		out.write(this.model, 3);
		out.write(this.sdkVersion, 4);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		this.imei = in.readString(0, false);
		this.imsi = in.readString(1, false);
		this.manufacturer = in.readString(2, false);
		this.model = in.readString(3, false);
		// Every tag is read as optional; the current sdkVersion is passed in as the value to keep
		// when tag 4 is absent.
		this.sdkVersion = in.read(this.sdkVersion, 4, false);
	}
}
