/*
 * Wire struct of device and product identity data. writeTo emits the nine fields under tags 0
 * through 8, and readFrom reads the same tags in the same order with false as the last argument on
 * every read. The nested productVersion is decoded against a static ProductVersion template that
 * is created on the first read.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class UserInfo extends WireStruct {
	public String imei = "";
	public String b = "";
	public String channelId = "";
	public String ua = "";
	public int productId = 0;
	public ProductVersion productVersion = null;
	public String imsi = "";
	public int sdkVersion = 0;
	public int i = 0;
	/**
	 * Template passed to in.read for tag 5, and the result is cast to ProductVersion. It is
	 * created lazily without locking and shared by every UserInfo.
	 */
	private static ProductVersion defaultProductVersion;

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.imei, 0);
		out.write(this.b, 1);
		out.write(this.channelId, 2);
		out.write(this.ua, 3);
		out.write(this.productId, 4);
		out.write(this.productVersion, 5);
		out.write(this.imsi, 6);
		out.write(this.sdkVersion, 7);
		out.write(this.i, 8);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		this.imei = in.readString(0, false);
		this.b = in.readString(1, false);
		this.channelId = in.readString(2, false);
		this.ua = in.readString(3, false);
		this.productId = in.read(this.productId, 4, false);
		if (defaultProductVersion == null) {
			defaultProductVersion = new ProductVersion();
		}
		// A blank template is needed even when productVersion is null, because the read takes its
		// type from the template and not from this field.
		this.productVersion = (ProductVersion) in.read(defaultProductVersion, 5, false);
		this.imsi = in.readString(6, false);
		this.sdkVersion = in.read(this.sdkVersion, 7, false);
		this.i = in.read(this.i, 8, false);
	}
}
