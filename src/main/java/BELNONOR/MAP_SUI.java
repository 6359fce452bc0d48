/*
 * Holds three maps under indices 0 to 2 whose static defaults pair an Integer key with an Integer,
 * a String and a list of Integers respectively. writeTo always passes intMap and skips the other
 * two when null; readFrom builds each one-entry default on first use and hands it to read.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MAP_SUI extends WireStruct {
	public Map intMap = null;
	public Map strMap = null;
	private Map listMap = null;
	private static Map defaultIntMap;
	private static Map defaultStrMap;
	private static Map defaultListMap;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.intMap, 0);
		if (this.strMap != null) {
			fadeInEndListener.write(this.strMap, 1);
		}

		if (this.listMap != null) {
			fadeInEndListener.write(this.listMap, 2);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		if (defaultIntMap == null) {
			defaultIntMap = new HashMap();
			Integer mapKey = Integer.valueOf(0);
			Integer mapValue = Integer.valueOf(0);
			defaultIntMap.put(mapKey, mapValue);
		}

		// The cast to Object fixes the static type used to pick the read overload, and the result
		// is cast back to Map.
		this.intMap = (Map) stepHandler.read((Object) defaultIntMap, 0, true);
		if (defaultStrMap == null) {
			defaultStrMap = new HashMap();
			Integer mapKey = Integer.valueOf(0);
			defaultStrMap.put(mapKey, "");
		}

		this.strMap = (Map) stepHandler.read((Object) defaultStrMap, 1, false);
		// Only intMap at index 0 is read with the flag true; strMap and listMap use false, in line
		// with the null guards in writeTo.
		if (defaultListMap == null) {
			defaultListMap = new HashMap();
			Integer mapKey = Integer.valueOf(0);
			ArrayList valueList = new ArrayList();
			Integer listItem = Integer.valueOf(0);
			valueList.add(listItem);
			defaultListMap.put(mapKey, valueList);
		}

		this.listMap = (Map) stepHandler.read((Object) defaultListMap, 2, false);
	}

}
