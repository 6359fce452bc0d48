/*
 * Pairs a query string with a day count under indices 0 and 1; both are written unconditionally
 * and read back with the flag true.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class GetWeatherForecastWcnReq extends WireStruct {
	public String query = "";
	public int dayCount = 0;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.query, 0);
		fadeInEndListener.write(this.dayCount, 1);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.query = stepHandler.readString(0, true);
		this.dayCount = stepHandler.read(this.dayCount, 1, true);
	}

}
