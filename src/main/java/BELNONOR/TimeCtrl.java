package BELNONOR;

import com.support.wire.codec.FadeInEndListener;
import com.support.wire.codec.ReadyStepListener;
import com.support.wire.codec.StepHandler;

public final class TimeCtrl extends ReadyStepListener {
	private int startHour = 0;
	private boolean enabled = true;
	private int endHour = 0;
	private int intervalMinutes = 0;

	@Override
	public final void writeTo(FadeInEndListener fadeInEndListener) {
		// enabled starts true. Tags 0 and 1 are required on read and tags 2 and 3 are optional,
		// though all four are always written.
		fadeInEndListener.write(this.startHour, 0);
		fadeInEndListener.write(this.enabled, 1);
		fadeInEndListener.write(this.endHour, 2);
		fadeInEndListener.write(this.intervalMinutes, 3);
	}

	@Override
	public final void readFrom(StepHandler stepHandler) {
		this.startHour = stepHandler.read(this.startHour, 0, true);
		boolean b = this.enabled;
		this.enabled = stepHandler.readBoolean(1, true);
		this.endHour = stepHandler.read(this.endHour, 2, false);
		this.intervalMinutes = stepHandler.read(this.intervalMinutes, 3, false);
	}

}
