/*
 * Holds a list whose default holds one MAP_SUI, plus two maps with Integer keys, under indices 0
 * to 2, so MAP_SUI sits one level below this type and MAP_SUI_DETAIL one level above. writeTo
 * skips any of the three that is null, and readFrom reads all three with the flag false.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MAP_SUI_ITEM extends WireStruct {
	public ArrayList suiList = null;
	public Map strMap = null;
	public Map intMap = null;
	private static ArrayList defaultSuiList;
	private static Map defaultStrMap;
	private static Map defaultIntMap;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		if (this.suiList != null) {
			fadeInEndListener.write(this.suiList, 0);
		}

		if (this.strMap != null) {
			fadeInEndListener.write(this.strMap, 1);
		}

		if (this.intMap != null) {
			fadeInEndListener.write(this.intMap, 2);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		// Each static default is created on the first readFrom and reused by every later call on
		// any instance.
		if (defaultSuiList == null) {
			defaultSuiList = new ArrayList();
			MAP_SUI sui = new MAP_SUI();
			defaultSuiList.add(sui);
		}

		this.suiList = (ArrayList) stepHandler.read(defaultSuiList, 0, false);
		if (defaultStrMap == null) {
			defaultStrMap = new HashMap();
			Integer mapKey = Integer.valueOf(0);
			defaultStrMap.put(mapKey, "");
		}

		this.strMap = (Map) stepHandler.read((Object) defaultStrMap, 1, false);
		if (defaultIntMap == null) {
			defaultIntMap = new HashMap();
			Integer mapKey = Integer.valueOf(0);
			Integer mapValue = Integer.valueOf(0);
			defaultIntMap.put(mapKey, mapValue);
		}

		this.intMap = (Map) stepHandler.read((Object) defaultIntMap, 2, false);
	}

}
