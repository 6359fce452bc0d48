package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

public final class WeatherForecast extends ReadyStepListener {
	public int a = 0;
	public int b = 0;
	public int c = 0;
	public int d = 0;

	@Override
	public final void writeTo(FadeInEndListener out) {
		out.write(this.a, 0);
		out.write(this.b, 1);
		out.write(this.c, 2);
		out.write(this.d, 3);
	}

	@Override
	public final void readFrom(StepHandler in) {
		this.a = in.read(this.a, 0, true);
		this.b = in.read(this.b, 1, true);
		this.c = in.read(this.c, 2, true);
		this.d = in.read(this.d, 3, true);
	}
}
