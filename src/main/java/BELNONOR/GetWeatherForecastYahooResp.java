/*
 * Same layout as GetWeatherForecastWcnResp: a status code, message, RegionInfo and WeatherForecast
 * list under indices 0 to 3, all written unconditionally and all read with the flag true.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;

public final class GetWeatherForecastYahooResp extends WireStruct {
	private int statusCode = 0;
	private String message = "";
	private RegionInfo region = null;
	public ArrayList forecasts = null;
	private static RegionInfo defaultRegion;
	private static ArrayList defaultForecasts;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.statusCode, 0);
		fadeInEndListener.write(this.message, 1);
		fadeInEndListener.write(this.region, 2);
		fadeInEndListener.write(this.forecasts, 3);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.statusCode = stepHandler.read(this.statusCode, 0, true);
		this.message = stepHandler.readString(1, true);
		// Both defaults are static, built on the first readFrom and reused afterwards; the list's
		// single WeatherForecast is what read is handed for index 3.
		if (defaultRegion == null) {
			defaultRegion = new RegionInfo();
		}

		this.region = (RegionInfo) stepHandler.read(defaultRegion, 2, true);
		if (defaultForecasts == null) {
			defaultForecasts = new ArrayList();
			WeatherForecast forecast = new WeatherForecast();
			defaultForecasts.add(forecast);
		}

		this.forecasts = (ArrayList) stepHandler.read(defaultForecasts, 3, true);
	}

}
