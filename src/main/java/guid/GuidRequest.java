/*
 * Guid request as a wire struct: product id, version name and channel id at tags 0, 1 and 2.
 */
package guid;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

/**
 * RequestGUID request: the product and build asking.
 */
public final class GuidRequest extends WireStruct {
	public int productId = 0;
	public String versionName = "";
	public String channelId = "";

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.productId, 0);
		out.write(this.versionName, 1);
		out.write(this.channelId, 2);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		// Only the product id is read as required; the two strings are optional on read.
		this.productId = in.read(this.productId, 0, true);
		this.versionName = in.readString(1, false);
		this.channelId = in.readString(2, false);
	}
}
