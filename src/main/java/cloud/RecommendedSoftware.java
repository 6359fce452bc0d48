package cloud;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

/**
 * A recommended app.
 */
public final class RecommendedSoftware extends ReadyStepListener {
	public String packageName = "";
	public String downloadUrl = "";
	public String appName = "";
	public String savedPath = "";
	public String category = "";
	public int rank = 0;

	@Override
	public final void writeTo(FadeInEndListener out) {
		out.write(this.packageName, 0);
		out.write(this.downloadUrl, 1);
		out.write(this.appName, 2);
		out.write(this.savedPath, 3);
		out.write(this.category, 4);
		out.write(this.rank, 5);
	}

	@Override
	public final void readFrom(StepHandler in) {
		this.packageName = in.readString(0, true);
		this.downloadUrl = in.readString(1, false);
		this.appName = in.readString(2, false);
		this.savedPath = in.readString(3, false);
		this.category = in.readString(4, false);
		this.rank = in.read(this.rank, 5, false);
	}
}
