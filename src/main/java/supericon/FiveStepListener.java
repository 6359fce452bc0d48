package supericon;

import java.util.ArrayList;

/**
 * GetSIConfig reply.
 */
public final class FiveStepListener extends com.support.wire.codec.ReadyStepListener {
	public ArrayList items = null;
	private static ArrayList defaultItems;

	@Override
	public final void writeTo(com.support.wire.codec.FadeInEndListener out) {
		out.write(this.items, 0);
	}

	@Override
	public final void readFrom(com.support.wire.codec.StepHandler in) {
		if (defaultItems == null) {
			defaultItems = new ArrayList();
			defaultItems.add(new SetsEndListener());
		}
		this.items = (ArrayList) in.read(defaultItems, 0, true);
	}
}
