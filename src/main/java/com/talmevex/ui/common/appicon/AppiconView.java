package com.talmevex.ui.common.appicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.talmevex.R;
import com.talmevex.ui.common.IconSizes;

/**
 * Draws a filled circle with the icon centred on it. It can also show an expanding ripple, an
 * edit-mode badge and a blinking arrow.
 */
public class AppiconView extends View {

	private static String TAG = "AppiconView";

	private boolean hideCircle;

	/** true: 显示扩散波纹动画 */
	private boolean rippling;

	/** 圆形背景的颜色 */
	private int color = 0;

	/** 图标图片 */
	private Bitmap bitmap;

	/** 指定的图标宽度 */
	private int overrideWidth = 0;

	/** 指定的图标高度 */
	private int overrideHeight = 0;

	/** 是否显示箭头 */
	private boolean showArrow = false;

	/** 箭头闪烁时的显示控制 */
	private int arrowAlpha = 76;

	/** 编辑模式 (0:无, 1:右上角显示红色图标, 2:右下角显示勾选图标) */
	private int editMode = 0;

	private Paint paint;
	private float circleRadius;
	/** 箭头方向 (0:下, 1:左, 2:右) */
	private int arrowDirection;

	public AppiconView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		// setFlags replaces every flag, leaving only anti-aliasing on.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
	}

	/**
	 * 设置是否隐藏背景圆圈.
	 * 
	 * @param shouldHide
	 *            true to hide the circle
	 */
	public void setHideCircle(boolean shouldHide) {
		hideCircle = shouldHide;
	}

	/**
	 * 设置箭头方向并显示箭头.
	 * 
	 * @param direction
	 *            the new arrow direction
	 */
	public final void setArrowDirection(int direction) {
		// Any call turns the arrow on. Nothing in this class turns it off again.
		arrowDirection = direction;
		showArrow = true;
	}

	/**
	 * 设置bitmap图像.
	 * 
	 * @param bitmap
	 *            the new bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Sets the icon style.
	 * 
	 * @param color
	 *            the color
	 * @param bitmap
	 *            the bitmap
	 * @param overrideWidth
	 *            the override width/dimension for bitmap
	 * @param overrideHeight
	 *            the override height/dimension for bitmap
	 */
	public final void setIconStyle(int color, Bitmap bitmap, int overrideWidth, int overrideHeight) {
		this.color = color;
		this.bitmap = bitmap;

		// The alpha byte is dropped and Color.rgb makes the circle opaque. For example, 0x80FF0000
		// paints as 0xFFFF0000.
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = color & 0xFF;
		paint.setColor(Color.rgb(r, g, b));

		this.overrideWidth = overrideWidth;
		this.overrideHeight = overrideHeight;
		invalidate();
	}

	/**
	 * Sets the color and the icon size.
	 * 
	 * @param shape
	 *            the shape
	 * @param color
	 *            the color
	 * @param overrideWidth
	 *            the override width
	 * @param overrideHeight
	 *            the override height
	 */
	public void setColorAndSize(int shape, int color, int overrideWidth, int overrideHeight) {
		// Unlike setIconStyle, this keeps the current bitmap and does not invalidate, so the
		// change shows on the next redraw.
		this.color = color;
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = color & 0xFF;
		paint.setColor(Color.rgb(r, g, b));

		this.overrideWidth = overrideWidth;
		this.overrideHeight = overrideHeight;
	}

	/**
	 * Start a ripple cycle.
	 */
	public final void startRipple() {
		rippling = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		int iconWidth = IconSizes.getIconSize(getContext());
		int iconHeight = IconSizes.getIconSize(getContext());
		// Overrides apply only when both are non-zero. Otherwise the shared icon size is used for
		// both sides.
		if (overrideWidth != 0 && overrideHeight != 0) {
			iconWidth = overrideWidth;
			iconHeight = overrideHeight;
		}

		// 波纹动画
		if (rippling) {
			com.tencent.common.base.util.Logger.info(TAG, "mCircleRadius = " + circleRadius + "width = " + w);
			// 画波纹效果
			if (circleRadius < (w >> 1)) {
				circleRadius += 4;
				// Integer decay: 255, 229, 206 and so on. Small values floor to 0, because 1 * 9 /
				// 10 = 0.
				paint.setAlpha((paint.getAlpha() * 9) / 10);
				canvas.drawCircle(w / 2, h / 2, circleRadius, paint);

				drawIcon(w, h, iconWidth, iconHeight, canvas);

				invalidate();
			} else {
				// The ripple has reached the edge: back to the plain icon at full alpha.
				rippling = false;
				paint.setAlpha(255);
				invalidate();
			}
		} else {
			// 画一个背景底色的圆圈
			if (!hideCircle) {
				// Half the icon diagonal plus a 2 px margin. A 72x72 icon gives about 50.9 + 2 =
				// 52.9.
				circleRadius = (float) (Math.sqrt(iconWidth * iconWidth + iconHeight * iconHeight) / 2 + 2);
				canvas.drawCircle(w >> 1, h >> 1, circleRadius, paint);
			}

			drawIcon(w, h, iconWidth, iconHeight, canvas);

			Drawable drawState = null;
			Bitmap drawStateBitmap = null;

			// Badge positions use circleRadius. With hideCircle set, that is whatever radius was
			// stored by an earlier draw or ripple.
			switch (editMode) {
			case 1:
				drawState = getResources().getDrawable(R.drawable.red_icon);
				drawStateBitmap = toBitmap(drawState);
				// The badge sits in the top-right corner of the circle's bounding square. Its
				// intrinsic height is used as the horizontal inset.
				canvas.drawBitmap(drawStateBitmap, ((w >> 1) + circleRadius - drawState.getIntrinsicHeight()),
						((h >> 1) - circleRadius), paint);
				break;
			case 2:
				drawState = getResources().getDrawable(R.drawable.check);
				int drawHeight = drawState.getIntrinsicHeight();
				drawStateBitmap = toBitmap(drawState);
				canvas.drawBitmap(drawStateBitmap, ((w >> 1) + circleRadius - drawHeight),
						((h >> 1) + circleRadius - drawHeight), paint);
				break;
			default:
				break;
			}

			// Alpha toggles between 76 and 255 on every draw. The arrow therefore blinks only as
			// often as something else redraws the view.
			if (showArrow) {
				Bitmap arrowBitmap = null;
				int x = 0;
				int y = 0;
				switch (arrowDirection) {
				case 0:

					arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desk_icon_jian_bottom);
					if (arrowBitmap != null) {
						// Direction 0 is drawn top centre, 1 at the right edge, and 2 at the left
						// edge, each vertically centred except direction 0.
						x = (w >> 1) - (arrowBitmap.getWidth() >> 1);
						y = 0;
					} else {
						// A failed decode or an unknown direction ends onDraw with no arrow drawn.
						return;
					}

					break;
				case 1:
					arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desk_icon_jian_left);
					if (arrowBitmap != null) {
						x = w - arrowBitmap.getWidth();
						y = (h >> 1) - (arrowBitmap.getHeight() >> 1);
					} else {
						return;
					}
					break;
				case 2:
					arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desk_icon_jian_right);
					if (arrowBitmap != null) {
						x = 0;
						y = (h >> 1) - (arrowBitmap.getHeight() >> 1);
					} else {
						return;
					}
					break;
				default:
					return;
				}
				if (arrowAlpha == 76) {
					paint.setAlpha(255);
					arrowAlpha = 255;

				} else {
					paint.setAlpha(76);
					arrowAlpha = 76;
				}
				canvas.drawBitmap(arrowBitmap, x, y, paint);
				// The arrow is decoded on every draw and recycled right after use.
				arrowBitmap.recycle();
				// Full alpha is restored so the next circle and icon draw opaque.
				paint.setAlpha(255);
			}

		}
	}

	/**
	 * Sets the edit mode.
	 * 
	 * @param editMode
	 *            the new edit mode
	 */
	public void setEditMode(int editMode) {
		this.editMode = editMode;
	}

	/**
	 * Drawable转化为bitmap
	 * 
	 * @param drawable
	 *            the drawable
	 * @return the bitmap
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables use RGB_565, half the memory of ARGB_8888. A drawable without intrinsic
		// size (-1) makes createBitmap throw.
		Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 画icon
	 * 
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @param iconWidth
	 *            the icon width
	 * @param iconHeight
	 *            the icon height
	 * @param canvas
	 *            the canvas
	 */
	private void drawIcon(int w, int h, int iconWidth, int iconHeight, Canvas canvas) {
		if (bitmap != null) {
			Bitmap icon = null;
			boolean shouldRecycle = false;
			// An exact-size bitmap is drawn as is. Any other size goes through a scaled temporary
			// copy, which is recycled after drawing, so the caller's bitmap is never recycled
			// here.
			if (bitmap.getWidth() == iconWidth && bitmap.getHeight() == iconHeight) {
				icon = bitmap;
			} else {
				icon = centerToFitCrop(bitmap, iconWidth, iconHeight);
				shouldRecycle = true;
			}

			// Centred in the view. The shift floors odd differences.
			canvas.drawBitmap(icon, (w - iconWidth) >> 1, (h - iconHeight) >> 1, paint);
			if (shouldRecycle) {
				icon.recycle();
			}
		}
	}

	/**
	 * Center image content to make it fit the area, then crop.
	 * 
	 * @param src
	 *            the src
	 * @param newWidth
	 *            the new width
	 * @param newHeight
	 *            the new height
	 * @return the bitmap
	 */
	private static Bitmap centerToFitCrop(Bitmap src, int newWidth, int newHeight) {
		// A null source returns null.
		if (src == null) {
			return null;
		}

		/** The resulting image. */
		Bitmap dest = null;

		/** margin */
		int x, y;

		/** src image dimensions. */
		int srcWidth, srcHeight;

		/** dest image dimensions. */
		int destWidth, destHeight;

		/** factors for resizing bitmap. */
		float factorWidth, factorHeight;

		srcWidth = src.getWidth();
		srcHeight = src.getHeight();

		factorWidth = ((float) srcWidth) / ((float) newWidth);
		factorHeight = ((float) srcHeight) / ((float) newHeight);

		/** The instance to bridge, scale bitmap. */
		Matrix m = null;

		// Scales by the smaller factor and crops the other axis around its centre. Example:
		// 200x100 to 50x50 gives fW 4 and fH 2, a 100x100 region at x = 50, scaled by 0.5.
		if (factorHeight < factorWidth) {
			destWidth = (int) (newWidth * factorHeight);
			destHeight = (int) (newHeight * factorHeight);
			y = 0;
			x = (int) (srcWidth - newWidth * factorHeight) / 2;
			m = new Matrix();
			m.postScale(1 / factorHeight, 1 / factorHeight);
		} else {
			destWidth = (int) (newWidth * factorWidth);
			destHeight = (int) (newHeight * factorWidth);
			x = 0;
			y = (int) (srcHeight - newHeight * factorWidth) / 2;
			m = new Matrix();
			m.postScale(1 / factorWidth, 1 / factorWidth);
		}

		// When sizes already match, one row fewer is taken. drawIcon only calls this when sizes
		// differ.
		if (newWidth == src.getWidth() && newHeight == src.getHeight()) {
			destHeight--;
		}
		dest = Bitmap.createBitmap(src, x, y, destWidth, destHeight, m, true);

		return dest;
	}

}
