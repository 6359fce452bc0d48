/*
 * Draws a circular progress ring: a thin grey full circle as the track, with a thicker gradient
 * arc over it whose sweep grows with progress/max. Both constructors share initPaints. Drawing
 * sizes everything from the view width, so the view is expected to be square.
 */
package com.talmevex.ui.recomment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talmevex.ui.common.IconSizes;

/**
 * 圆形进度条控件
 * 
 */
public class CircleProgressBarView extends View {

	private final Context context;
	private Paint trackPaint, progressPaint;
	private int progress, max, strokeWidth;
	private RectF arcBounds;

	/**
	 * Sets the current progress to the specified value.
	 * 
	 * @param progress the new progress value
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * Sets the maximum value of the progress value.
	 * 
	 * @param max the new maximum value
	 */
	public void setMax(int max) {
		// Does not invalidate, so a new max is only used on the next redraw. Because max starts at
		// 0, it must be given a non-zero value before progress is drawn.
		this.max = max;
	}

	/**
	 * 构造函数
	 * 
	 * @param context 程序上下文
	 */
	public CircleProgressBarView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	/**
	 * 构造函数
	 * 
	 * @param context 程序上下文
	 * @param attrs 属性
	 */
	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		strokeWidth = IconSizes.dpToPx(this.context, 0.75f);

		trackPaint = new Paint();
		arcBounds = new RectF();
		progressPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setColor(0xffa0a0a0);

		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setStyle(Paint.Style.STROKE);

		progressPaint.setAntiAlias(true);
		progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// The progress arc is twice the track's pixel width, so it fully covers the grey circle
		// beneath it.
		progressPaint.setStrokeWidth(strokeWidth * 2);
		progressPaint.setStyle(Paint.Style.STROKE);

		LinearGradient lg = new LinearGradient(0, 0, 100, 100, 0xff3e78c1, 0xff01bcd4, Shader.TileMode.MIRROR);
		progressPaint.setShader(lg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		canvas.drawCircle(viewWidth / 2, viewWidth / 2, viewWidth / 2 - strokeWidth, trackPaint);

		arcBounds.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewWidth - strokeWidth);
		// Starts at -90 degrees (12 o'clock) and sweeps clockwise. For example, progress 25 with
		// max 100 gives 360*0.25 = 90 degrees, ending at 3 o'clock.
		canvas.drawArc(arcBounds, -90, 360 * ((float) progress / max), false, progressPaint);
	}

}
