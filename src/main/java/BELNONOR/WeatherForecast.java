package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class WeatherForecast extends WireStruct {
	public int a = 0;
	public int b = 0;
	public int c = 0;
	public int d = 0;

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.a, 0);
		out.write(this.b, 1);
		out.write(this.c, 2);
		out.write(this.d, 3);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		this.a = in.read(this.a, 0, true);
		this.b = in.read(this.b, 1, true);
		this.c = in.read(this.c, 2, true);
		this.d = in.read(this.d, 3, true);
	}
}
