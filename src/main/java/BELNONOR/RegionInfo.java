/*
 * Holds four place-name strings and a latitude and longitude pair under indices 0 to 5, all
 * written unconditionally and all read back with the flag true. GetWeatherForecastWcnResp and
 * GetWeatherForecastYahooResp each carry one at index 2.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class RegionInfo extends WireStruct {
	private String country = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private double latitude = 0.0D;
	private double longitude = 0.0D;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.country, 0);
		fadeInEndListener.write(this.province, 1);
		fadeInEndListener.write(this.city, 2);
		fadeInEndListener.write(this.district, 3);
		fadeInEndListener.write(this.latitude, 4);
		fadeInEndListener.write(this.longitude, 5);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.country = stepHandler.readString(0, true);
		this.province = stepHandler.readString(1, true);
		this.city = stepHandler.readString(2, true);
		this.district = stepHandler.readString(3, true);
		// Passing the double field selects the double overload of read.
		this.latitude = stepHandler.read(this.latitude, 4, true);
		this.longitude = stepHandler.read(this.longitude, 5, true);
	}

}
