package cloud;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

/**
 * One entry of the operate list: the category the server puts an app in.
 */
public final class SoftwareOperate extends WireStruct {
	public String packageName = "";
	public String category = "";

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.packageName, 0);
		out.write(this.category, 1);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		this.packageName = in.readString(0, true);
		this.category = in.readString(1, false);
	}
}
