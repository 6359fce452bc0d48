package com.talmevex.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.talmevex.util.AppUtils;
import android.text.TextUtils;

/**
 * 主屏icon大小
 */
public final class IconSizes {
	/**
	 * 屏幕适配icon大小单位
	 */
	private static int iconSize = 0;
	/**
	 * 屏幕适配icon大小单位
	 */
	private static int diagonalX = 0;
	/**
	 * 屏幕适配icon大小单位
	 */
	private static int diagonalY = 0;

	/**
	 * 获取图标大小
	 * 
	 * @param context
	 *            the context
	 * @return the int
	 */
	public static int getIconSize(Context context) {
		// Zero means not yet computed. The first result is cached in a static field and shared by
		// every caller and context.
		if (iconSize == 0) {
			iconSize = AppUtils.launcherIconSize(context);
		}
		return iconSize;
	}

	/**
	 * 图标对角线长度
	 * @param context context
	 * @return int iconDiagonal for our desktop
	 */
	public static int getIconDiagonal(Context context) {
		if (diagonalX == 0) {
			diagonalX = AppUtils.launcherIconSize(context);
		}
		int xSize = diagonalX;
		if (diagonalX == 0) {
			diagonalX = AppUtils.launcherIconSize(context);
		}
		int xlen = (int) (xSize * diagonalX);
		if (iconSize == 0) {
			iconSize = AppUtils.launcherIconSize(context);
		}
		int ySize = iconSize;
		if (iconSize == 0) {
			iconSize = AppUtils.launcherIconSize(context);
		}
		int ylen = (int) (ySize * iconSize);
		// Both squares come from the same cached size, so a size of 72 gives sqrt(5184 + 5184) =
		// 101 after truncation.
		int diagonal = (int) Math.sqrt(xlen + ylen);
		return diagonal;
	}

	/**
	 * Load app icon.
	 * 
	 * @param aContext
	 *            the a context
	 * @param pkgName
	 *            the pkg name
	 * @return the Bitmap
	 */
	public static Bitmap loadAppIcon(Context aContext, String pkgName) {
		Bitmap bitmap = null;

		// A null or empty package name returns null without looking anything up.
		if (!TextUtils.isEmpty(pkgName)) {
			if (iconSize == 0) {
				iconSize = AppUtils.launcherIconSize(aContext);
			}

			int iconDimension = iconSize;

			Drawable iconDrawable;
			try {
				iconDrawable = aContext.getPackageManager().getApplicationIcon(pkgName);
			} catch (Exception e) {
				e.printStackTrace();
				// Any lookup failure, including an unknown package, returns null rather than
				// throwing.
				return null;
			}

			bitmap = AppUtils.toBitmap(iconDrawable, iconDimension, iconDimension);
		}

		return bitmap;
	}

	/**
	 * Scale a drawable to proper size as a icon.
	 * 
	 * @param aContext
	 *            the a context
	 * @param aDrawable
	 *            the a drawable
	 * @return the drawable
	 */
	public static Drawable scaleDrawable(Context aContext, Drawable aDrawable) {
		if (iconSize == 0) {
			iconSize = AppUtils.launcherIconSize(aContext);
		}
		int iconDimension = iconSize;

		// Only the height is compared. A drawable whose height already matches is returned
		// unchanged, whatever its width.
		if (aDrawable.getIntrinsicHeight() != iconDimension) {
			Bitmap bitmap = AppUtils.scaleBitmap(AppUtils.toBitmap(aDrawable), iconDimension, iconDimension);
			return new BitmapDrawable(bitmap);
		}

		return aDrawable;
	}
	
	public static  int dpToPx(final Context context,float dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel. For example, 3 dp at density 1.5
		// gives (int)(4.5 + 0.5) = 5.
		return (int) (dp * scale + 0.5f);
		}
}
