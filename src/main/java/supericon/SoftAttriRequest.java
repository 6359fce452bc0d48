/*
 * Same shape as ConfigRequest: a required RequestHeader at tag 0 and a required list at tag 1,
 * which here holds SoftInfo entries. Both sample values for the reader live in static fields. The
 * first readFrom creates them, and every instance shares them after that.
 */
package supericon;

import java.util.ArrayList;

/**
 * SoftAttri request: the installed apps.
 */
public final class SoftAttriRequest extends com.support.wire.codec.WireStruct {
	public RequestHeader header = null;
	public ArrayList softList = null;
	private static RequestHeader defaultHeader;
	private static ArrayList defaultSoftList;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.header, 0);
		out.write(this.softList, 1);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		if (defaultHeader == null) {
			defaultHeader = new RequestHeader();
		}
		this.header = (RequestHeader) in.read(defaultHeader, 0, true);
		if (defaultSoftList == null) {
			defaultSoftList = new ArrayList();
			defaultSoftList.add(new SoftInfo());
		}
		this.softList = (ArrayList) in.read(defaultSoftList, 1, true);
	}
}
