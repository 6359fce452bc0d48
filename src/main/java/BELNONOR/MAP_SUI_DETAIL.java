package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

import java.util.ArrayList;

public final class MAP_SUI_DETAIL extends ReadyStepListener {
	public ArrayList items = null;
	private static ArrayList defaultItems;

	@Override
	public final void writeTo(FadeInEndListener fadeInEndListener) {
		// When items is null nothing is written at all, and readFrom accepts a missing tag 0.
		if (this.items != null) {
			fadeInEndListener.write(this.items, 0);
		}

	}

	@Override
	public final void readFrom(StepHandler stepHandler) {
		// The template list holds one MAP_SUI_ITEM.
		if (defaultItems == null) {
			defaultItems = new ArrayList();
			MAP_SUI_ITEM item = new MAP_SUI_ITEM();
			defaultItems.add(item);
		}

		this.items = (ArrayList) stepHandler.read(defaultItems, 0, false);
	}

}
