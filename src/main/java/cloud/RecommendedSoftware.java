/*
 * Wire struct describing one recommended app as six tagged fields, 0 through 5. readFrom mirrors
 * writeTo tag for tag.
 */
package cloud;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

/**
 * A recommended app.
 */
public final class RecommendedSoftware extends WireStruct {
	public String packageName = "";
	public String downloadUrl = "";
	public String appName = "";
	public String savedPath = "";
	public String category = "";
	public int rank = 0;

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.packageName, 0);
		out.write(this.downloadUrl, 1);
		out.write(this.appName, 2);
		out.write(this.savedPath, 3);
		out.write(this.category, 4);
		out.write(this.rank, 5);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		// Only packageName passes true here; the other five fields pass false.
		this.packageName = in.readString(0, true);
		this.downloadUrl = in.readString(1, false);
		this.appName = in.readString(2, false);
		this.savedPath = in.readString(3, false);
		this.category = in.readString(4, false);
		// rank starts at 0, and that value is handed to the read along with the tag.
		this.rank = in.read(this.rank, 5, false);
	}
}
