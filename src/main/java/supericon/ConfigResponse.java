/*
 * Holds one required list of ConfigItem entries at wire tag 0. readFrom builds a one-item sample
 * list on first use, passes it to the reader and casts the result back.
 */
package supericon;

import java.util.ArrayList;

/**
 * GetSIConfig reply.
 */
public final class ConfigResponse extends com.support.wire.codec.WireStruct {
	public ArrayList items = null;
	private static ArrayList defaultItems;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.items, 0);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		if (defaultItems == null) {
			defaultItems = new ArrayList();
			defaultItems.add(new ConfigItem());
		}
		this.items = (ArrayList) in.read(defaultItems, 0, true);
	}
}
