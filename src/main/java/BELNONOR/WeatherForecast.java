/*
 * Wire struct of a forecast: the day and night condition codes and the high and low temperatures.
 * They are written under tags 0 to 3 and read back from the same tags, with true as the last
 * argument on each read.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class WeatherForecast extends WireStruct {
	public int dayCondition = 0;
	public int nightCondition = 0;
	public int highTemp = 0;
	public int lowTemp = 0;

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.dayCondition, 0);
		out.write(this.nightCondition, 1);
		out.write(this.highTemp, 2);
		out.write(this.lowTemp, 3);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		// Each read passes the field's current value, which is 0 on a fresh object. Tags must stay
		// in step with writeTo.
		this.dayCondition = in.read(this.dayCondition, 0, true);
		this.nightCondition = in.read(this.nightCondition, 1, true);
		this.highTemp = in.read(this.highTemp, 2, true);
		this.lowTemp = in.read(this.lowTemp, 3, true);
	}
}
