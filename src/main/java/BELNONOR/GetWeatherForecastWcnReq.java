package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

public final class GetWeatherForecastWcnReq extends ReadyStepListener {
	public String query = "";
	public int dayCount = 0;

	@Override
	public final void writeTo(FadeInEndListener fadeInEndListener) {
		// Both tags are required on read, so writeTo always sends query and dayCount.
		fadeInEndListener.write(this.query, 0);
		fadeInEndListener.write(this.dayCount, 1);
	}

	@Override
	public final void readFrom(StepHandler stepHandler) {
		this.query = stepHandler.readString(0, true);
		this.dayCount = stepHandler.read(this.dayCount, 1, true);
	}

}
