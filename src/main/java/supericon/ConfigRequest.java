/*
 * A wire message that pairs a RequestHeader at tag 0 with a list of integer item types at tag 1.
 * Both are written in tag order and both are required when read. The sample values handed to the
 * reader are built once and kept in static fields.
 */
package supericon;

import java.util.ArrayList;

/**
 * GetSIConfig request: the config item types wanted.
 */
public final class ConfigRequest extends com.support.wire.codec.WireStruct {
	public RequestHeader header = null;
	public ArrayList types = null;
	private static RequestHeader defaultHeader;
	private static ArrayList defaultTypes;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.header, 0);
		out.write(this.types, 1);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		// Built by the first readFrom of any instance and reused by every later one, so the class
		// holds a single sample header.
		if (defaultHeader == null) {
			defaultHeader = new RequestHeader();
		}
		this.header = (RequestHeader) in.read(defaultHeader, 0, true);
		if (defaultTypes == null) {
			defaultTypes = new ArrayList();
			// The list's one Integer element is what the reader is given as the sample for tag 1.
			defaultTypes.add(Integer.valueOf(0));
		}
		this.types = (ArrayList) in.read(defaultTypes, 1, true);
	}
}
