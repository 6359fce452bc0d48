package supericon;

import java.util.ArrayList;

/**
 * SoftAttri request: the installed apps.
 */
public final class CancelClickListener extends com.support.wire.codec.ReadyStepListener {
	public ShowFloatWindowListener header = null;
	public ArrayList softList = null;
	private static ShowFloatWindowListener defaultHeader;
	private static ArrayList defaultSoftList;

	@Override
	public final void writeTo(com.support.wire.codec.FadeInEndListener out) {
		out.write(this.header, 0);
		out.write(this.softList, 1);
	}

	@Override
	public final void readFrom(com.support.wire.codec.StepHandler in) {
		if (defaultHeader == null) {
			defaultHeader = new ShowFloatWindowListener();
		}
		this.header = (ShowFloatWindowListener) in.read(defaultHeader, 0, true);
		if (defaultSoftList == null) {
			defaultSoftList = new ArrayList();
			defaultSoftList.add(new DrawThread());
		}
		this.softList = (ArrayList) in.read(defaultSoftList, 1, true);
	}
}
