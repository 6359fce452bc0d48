/*
 * Wraps a single list at index 0 whose static default holds one MAP_SUI_ITEM; writeTo skips the
 * list when null and readFrom reads it with the flag false.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;

public final class MAP_SUI_DETAIL extends WireStruct {
	public ArrayList items = null;
	private static ArrayList defaultItems;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		if (this.items != null) {
			fadeInEndListener.write(this.items, 0);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		// Built once on the first readFrom and then shared by every instance.
		if (defaultItems == null) {
			defaultItems = new ArrayList();
			MAP_SUI_ITEM item = new MAP_SUI_ITEM();
			defaultItems.add(item);
		}

		this.items = (ArrayList) stepHandler.read(defaultItems, 0, false);
	}

}
