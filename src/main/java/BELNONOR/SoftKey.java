/*
 * Holds seventeen fields under indices 0 to 16 and orders instances by their first four string
 * keys. writeTo always passes nameKey, pkgKey, signKey and every int, and skips each other string
 * when null; readFrom reads the first three with the flag true and the rest with false.
 * ChannelInfo carries a list of these at its index 4.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;
import com.support.wire.codec.WireCompare;

public final class SoftKey extends WireStruct implements Comparable {
	private String nameKey = "";
	private String pkgKey = "";
	private String signKey = "";
	private String altKey = "";
	private String extraKey = "";
	private int level = 0;
	private String label = "";
	private int rank = 0;
	private String tag = "";
	private int scoreA = 0;
	private int scoreB = 0;
	private int scoreC = 0;
	private int scoreD = 0;
	private int scoreE = 0;
	private int scoreF = 0;
	private int scoreG = 0;
	private int scoreH = 0;

	/**
	 * Casts to SoftKey and delegates, so comparing with an object of another type throws
	 * ClassCastException.
	 */
	@Override
	public final int compareTo(Object object) {
		return this.compareTo((SoftKey) object);
	}

	/**
	 * Computes all four key comparisons up front, then returns the first non-zero one, so nameKey
	 * decides unless equal, then pkgKey, signKey and altKey. For results {0, 3, -1, 0} the loop
	 * skips index 0 and returns 3. extraKey, level, label, rank, tag and the eight scores play no
	 * part, and a null other throws NullPointerException.
	 */
	public final int compareTo(SoftKey other) {
		int[] results = new int[] {
				WireCompare.compare(this.nameKey, other.nameKey),
				WireCompare.compare(this.pkgKey, other.pkgKey),
				WireCompare.compare(this.signKey, other.signKey),
				WireCompare.compare(this.altKey, other.altKey) };
		int index = 0;

		while (index < results.length) {
			if (results[index] != 0) {
				return results[index];
			}

			++index;
		}

		// Reached only when all four comparisons are zero.
		return 0;
	}

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.nameKey, 0);
		fadeInEndListener.write(this.pkgKey, 1);
		fadeInEndListener.write(this.signKey, 2);
		if (this.altKey != null) {
			fadeInEndListener.write(this.altKey, 3);
		}

		if (this.extraKey != null) {
			fadeInEndListener.write(this.extraKey, 4);
		}

		fadeInEndListener.write(this.level, 5);
		if (this.label != null) {
			fadeInEndListener.write(this.label, 6);
		}

		fadeInEndListener.write(this.rank, 7);
		if (this.tag != null) {
			fadeInEndListener.write(this.tag, 8);
		}

		fadeInEndListener.write(this.scoreA, 9);
		fadeInEndListener.write(this.scoreB, 10);
		fadeInEndListener.write(this.scoreC, 11);
		fadeInEndListener.write(this.scoreD, 12);
		fadeInEndListener.write(this.scoreE, 13);
		fadeInEndListener.write(this.scoreF, 14);
		fadeInEndListener.write(this.scoreG, 15);
		fadeInEndListener.write(this.scoreH, 16);
	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.nameKey = stepHandler.readString(0, true);
		this.pkgKey = stepHandler.readString(1, true);
		this.signKey = stepHandler.readString(2, true);
		this.altKey = stepHandler.readString(3, false);
		this.extraKey = stepHandler.readString(4, false);
		this.level = stepHandler.read(this.level, 5, false);
		this.label = stepHandler.readString(6, false);
		this.rank = stepHandler.read(this.rank, 7, false);
		this.tag = stepHandler.readString(8, false);
		this.scoreA = stepHandler.read(this.scoreA, 9, false);
		this.scoreB = stepHandler.read(this.scoreB, 10, false);
		this.scoreC = stepHandler.read(this.scoreC, 11, false);
		this.scoreD = stepHandler.read(this.scoreD, 12, false);
		this.scoreE = stepHandler.read(this.scoreE, 13, false);
		this.scoreF = stepHandler.read(this.scoreF, 14, false);
		this.scoreG = stepHandler.read(this.scoreG, 15, false);
		this.scoreH = stepHandler.read(this.scoreH, 16, false);
	}
}
