/*
 * Holds a title and content string and four ints, tipType, displayCount, priority and expireDays,
 * under indices 0 to 5, all written unconditionally. CloudInfo carries one at index 2.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class TipsInfo extends WireStruct {
	private String title = "";
	private String content = "";
	private int tipType = 0;
	public int displayCount = 0;
	private int priority = 0;
	private int expireDays = 0;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.title, 0);
		fadeInEndListener.write(this.content, 1);
		fadeInEndListener.write(this.tipType, 2);
		fadeInEndListener.write(this.displayCount, 3);
		fadeInEndListener.write(this.priority, 4);
		fadeInEndListener.write(this.expireDays, 5);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.title = stepHandler.readString(0, true);
		this.content = stepHandler.readString(1, true);
		// The first four fields are read with the flag true; priority and expireDays at 4 and 5
		// use false.
		this.tipType = stepHandler.read(this.tipType, 2, true);
		this.displayCount = stepHandler.read(this.displayCount, 3, true);
		this.priority = stepHandler.read(this.priority, 4, false);
		this.expireDays = stepHandler.read(this.expireDays, 5, false);
	}

}
