/*
 * Holds two maps, strMap at index 0 and intMap at index 1, the reverse of their order in MAP_SUI.
 * writeTo always passes strMap and skips intMap when null, and readFrom reads strMap with the flag
 * true and intMap with false.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.HashMap;
import java.util.Map;

public final class MAP_SUIKey extends WireStruct {
	public Map strMap = null;
	public Map intMap = null;
	private static Map defaultStrMap;
	private static Map defaultIntMap;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.strMap, 0);
		if (this.intMap != null) {
			fadeInEndListener.write(this.intMap, 1);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		// Both defaults are static one-entry maps with an Integer key, built on the first call and
		// shared by all instances.
		if (defaultStrMap == null) {
			defaultStrMap = new HashMap();
			Integer mapKey = Integer.valueOf(0);
			defaultStrMap.put(mapKey, "");
		}

		this.strMap = (Map) stepHandler.read((Object) defaultStrMap, 0, true);
		if (defaultIntMap == null) {
			defaultIntMap = new HashMap();
			Integer mapKey = Integer.valueOf(0);
			Integer mapValue = Integer.valueOf(0);
			defaultIntMap.put(mapKey, mapValue);
		}

		this.intMap = (Map) stepHandler.read((Object) defaultIntMap, 1, false);
	}

}
