/*
 * Holds a start hour, an enabled switch, an end hour and an interval in minutes under indices 0 to
 * 3; writeTo passes all four unconditionally. CloudInfo carries one at index 1.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class TimeCtrl extends WireStruct {
	private int startHour = 0;
	private boolean enabled = true;
	private int endHour = 0;
	private int intervalMinutes = 0;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.startHour, 0);
		fadeInEndListener.write(this.enabled, 1);
		fadeInEndListener.write(this.endHour, 2);
		fadeInEndListener.write(this.intervalMinutes, 3);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.startHour = stepHandler.read(this.startHour, 0, true);
		boolean b = this.enabled;
		// enabled comes from readBoolean with the flag true, unlike the ints at 2 and 3, which use
		// false.
		this.enabled = stepHandler.readBoolean(1, true);
		this.endHour = stepHandler.read(this.endHour, 2, false);
		this.intervalMinutes = stepHandler.read(this.intervalMinutes, 3, false);
	}

}
