package com.talmevex.ui.common.appicon;

import java.util.Random;

/**
 *  随机颜色生成
 */
public final class RandomColorPicker {
	/** 随机颜色的数组 */
	private static int[] palette = new int[] {
			-699535,
			-681179,
			-10248190,
			-12421407,
	};

	private static int lastColor = 0;

	/**
	 * Pick a random color from the possible colors in {@code palette}.
	 * 
	 * @return the pick a new color from the palette
	 */
	public static int pickColor() {
		int i;
		int offset = 0;
		int color;
		try {
			Random rand = new Random();
			i = rand.nextInt(palette.length);
			// This leaves offset = i % 6, which equals i because the palette has 4 entries.
			for (int odd = i % 6; odd > 0; odd--) {
				offset++;
			}
			color = palette[offset];
			// Re-picks until the colour differs from the previous one, so two consecutive calls
			// never return the same colour.
			if (lastColor == color) {
				color = pickColor();
			} else {
				lastColor = color;
			}
		} catch (Throwable e) {
			// Fallback colour: its alpha byte is zero.
			color = 0xffffff;

		}
		return color;
	}
}
