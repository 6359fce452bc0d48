package supericon;

import java.util.ArrayList;

/**
 * GetSIConfig request: the config item types wanted.
 */
public final class SequenceEndListener extends com.support.wire.codec.ReadyStepListener {
	public ShowFloatWindowListener header = null;
	public ArrayList types = null;
	private static ShowFloatWindowListener defaultHeader;
	private static ArrayList defaultTypes;

	@Override
	public final void writeTo(com.support.wire.codec.FadeInEndListener out) {
		out.write(this.header, 0);
		out.write(this.types, 1);
	}

	@Override
	public final void readFrom(com.support.wire.codec.StepHandler in) {
		if (defaultHeader == null) {
			defaultHeader = new ShowFloatWindowListener();
		}
		this.header = (ShowFloatWindowListener) in.read(defaultHeader, 0, true);
		if (defaultTypes == null) {
			defaultTypes = new ArrayList();
			defaultTypes.add(Integer.valueOf(0));
		}
		this.types = (ArrayList) in.read(defaultTypes, 1, true);
	}
}
