/*
 * Carries a single guid string at wire tag 0; writeTo emits it and readFrom reads it back as a
 * required field, replacing the empty default.
 */
package guid;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

/**
 * RequestGUID reply.
 */
public final class GuidResponse extends WireStruct {
	public String guid = "";

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.guid, 0);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		this.guid = in.readString(0, true);
	}
}
