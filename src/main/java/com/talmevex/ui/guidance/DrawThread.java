/*
 * Animates GuidePictureView on its surface in three states: the three icons rise 32 px per frame
 * until each passes its top point, pause one second, then fall back past their start points, and
 * the thread stops and asks the observer for the next step. Each frame redraws the circle and
 * icons into an offscreen layer and keeps only the parts above the circle's centre or inside the
 * circle. It then posts the result at y topOffset. Positions, bitmaps and the paint belong to the
 * view and are changed here directly.
 */
package com.talmevex.ui.guidance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.SurfaceHolder;

final class DrawThread extends Thread {
	private GuidePictureView view;
	private SurfaceHolder holder;
	/**
	 * Set true by surfaceCreated before start, and cleared by state 2 or surfaceDestroyed to end
	 * the loop.
	 */
	public volatile boolean running;
	// 0: 图片上升, 1: 图片回落, 2: 通知下一步
	private int state;
	
	public DrawThread(GuidePictureView pictureView, SurfaceHolder surfaceHolder) {
		view = pictureView;
		holder = surfaceHolder;
		running = false;
		state = 0;
	}
	
	@Override
	public final void run() {
		while(running) {
		try {
			switch (state) {
			case 0:
				// Every icon must have passed its top, not merely reached it, before the pause, so
				// the strict < lets a 32 px step overshoot.
				if (view.wechatPos.y < view.wechatTop.y && view.weatherPos.y < view.weatherTop.y
						&& view.toolPos.y < view.toolTop.y) {
					sleep(1000);
					state = 1;
				} else {
					synchronized(holder) {
						Canvas canvas = holder.lockCanvas();
						if (null != canvas) {
							if (null == view.layerBitmap) {
								view.layerBitmap = Bitmap.createBitmap(view.viewWidth, view.layerHeight, Bitmap.Config.ARGB_8888);
							}
							if (null == view.layerCanvas) {
								view.layerCanvas = new Canvas(view.layerBitmap);
							}
							
							boolean stopWechat, stopWeather, stopTool;
							stopWechat = view.wechatPos.y < view.wechatTop.y;
							stopWeather = view.weatherPos.y < view.weatherTop.y;
							stopTool = view.toolPos.y < view.toolTop.y;
		
							// When an icon stops, toolPos.y at that moment is recorded once, with
							// 0 meaning not yet recorded. The fall in state 1 holds that icon
							// until the tool is back down to that height.
							if (!stopWechat) {
								view.wechatPos.offset(0, -32);
							} else if (0 == view.wechatStopY){
								view.wechatStopY = view.toolPos.y;
							}
							if (!stopWeather) {
								view.weatherPos.offset(-4, -32);
							} else if (0 == view.weatherStopY){
								view.weatherStopY = view.toolPos.y;
							}
							if (!stopTool) {
								view.toolPos.offset(4, -32);
							}
		
							// Clearing the layer erases the previous frame's icons, and the filled
							// circle is drawn before the icons so they cover it.
							view.paint.setXfermode(view.clearMode);
							view.layerCanvas.drawPaint(view.paint);
							view.paint.setXfermode(null);
							view.layerCanvas.drawCircle(view.circleCenter.x, view.circleCenter.y - view.topOffset, 
									view.circleRadius, view.paint);
							view.layerCanvas.drawBitmap(view.toolBitmap, view.toolPos.x, view.toolPos.y - view.topOffset, view.paint);
							view.layerCanvas.drawBitmap(view.weatherBitmap, view.weatherPos.x, view.weatherPos.y - view.topOffset, view.paint);
							view.layerCanvas.drawBitmap(view.wechatBitmap, view.wechatPos.x, view.wechatPos.y - view.topOffset, view.paint);
							
							if (null == view.maskBitmap) {
								view.maskBitmap = Bitmap.createBitmap(view.viewWidth, view.layerHeight, Bitmap.Config.ARGB_8888);
							}
							if (null == view.maskCanvas) {
								view.maskCanvas = new Canvas(view.maskBitmap);
							}
							if (null == view.circleRect) {
								view.circleRect = new RectF(view.circleCenter.x - view.circleRadius, view.circleCenter.y - view.circleRadius - view.topOffset, 
										view.circleCenter.x + view.circleRadius, view.circleCenter.y + view.circleRadius - view.topOffset);
							}
							// The mask is the band from the layer top down to the circle's centre
							// plus the whole circle, both drawn with the shared paint.
							view.maskCanvas.drawRect(0, 0, view.viewWidth, view.circleCenter.y - view.topOffset, view.paint);
							view.maskCanvas.drawArc(view.circleRect, 0, 360, true, view.paint);
		
							// SRC_IN keeps layer pixels only where the mask has alpha, so an icon
							// below the centre line shows only inside the circle.
							view.paint.setXfermode(view.srcInMode);
							view.maskCanvas.drawBitmap(view.layerBitmap, 0, 0, view.paint);
							view.paint.setXfermode(null);
							
							if (null != view.maskBitmap) {
								// The surface is cleared to transparent, then the mask is drawn
								// shifted down by topOffset, undoing the layer's shift.
								view.paint.setXfermode(view.clearMode);
								canvas.drawPaint(view.paint);
								view.paint.setXfermode(null);
								canvas.drawBitmap(view.maskBitmap, 0, view.topOffset, null);
							}
							holder.unlockCanvasAndPost(canvas);
						}
					}
				}
				break;
			case 1:
				// The fall ends only once every icon is strictly below its start point.
				if (view.wechatPos.y > view.wechatStart.y && view.weatherPos.y > view.weatherStart.y
						&& view.toolPos.y > view.toolStart.y) {
					state = 2;
				} else {
					synchronized(holder) {
						Canvas canvas = holder.lockCanvas();
						if (null != canvas) {
							if (null == view.layerBitmap) {
								view.layerBitmap = Bitmap.createBitmap(view.viewWidth, view.layerHeight, Bitmap.Config.ARGB_8888);
							}
							if (null == view.layerCanvas) {
								view.layerCanvas = new Canvas(view.layerBitmap);
							}
							// These offsets mirror the rise. For example, if the wechat icon
							// stopped when toolPos.y was 760, it waits until toolPos.y is back at
							// 760 or more before dropping.
							if (view.wechatPos.y <= view.wechatStart.y && view.toolPos.y >= view.wechatStopY) {
								view.wechatPos.offset(0, 32);
							}
							if (view.weatherPos.y <= view.weatherStart.y && view.toolPos.y >= view.weatherStopY) {
								view.weatherPos.offset(4, 32);
							}
							// Each icon keeps moving while at or above its start, so it can end up
							// to 32 px below it.
							if (view.toolPos.y <= view.toolStart.y) {
								view.toolPos.offset(-4, 32);
							}
		
							view.paint.setXfermode(view.clearMode);
							view.layerCanvas.drawPaint(view.paint);
							view.paint.setXfermode(null);
							view.layerCanvas.drawCircle(view.circleCenter.x, view.circleCenter.y - view.topOffset, 
									view.circleRadius, view.paint);
							view.layerCanvas.drawBitmap(view.toolBitmap, view.toolPos.x, view.toolPos.y - view.topOffset, view.paint);
							view.layerCanvas.drawBitmap(view.weatherBitmap, view.weatherPos.x, view.weatherPos.y - view.topOffset, view.paint);
							view.layerCanvas.drawBitmap(view.wechatBitmap, view.wechatPos.x, view.wechatPos.y - view.topOffset, view.paint);
							
							if (null == view.maskBitmap) {
								view.maskBitmap = Bitmap.createBitmap(view.viewWidth, view.layerHeight, Bitmap.Config.ARGB_8888);
							}
							if (null == view.maskCanvas) {
								view.maskCanvas = new Canvas(view.maskBitmap);
							}
							if (null == view.circleRect) {
								view.circleRect = new RectF(view.circleCenter.x - view.circleRadius, view.circleCenter.y - view.circleRadius - view.topOffset, 
										view.circleCenter.x + view.circleRadius, view.circleCenter.y + view.circleRadius - view.topOffset);
							}
							view.maskCanvas.drawRect(0, 0, view.viewWidth, view.circleCenter.y - view.topOffset, view.paint);
							view.maskCanvas.drawArc(view.circleRect, 0, 360, true, view.paint);
		
							view.paint.setXfermode(view.srcInMode);
							view.maskCanvas.drawBitmap(view.layerBitmap, 0, 0, view.paint);
							view.paint.setXfermode(null);
							
							if (null != view.maskBitmap) {
								view.paint.setXfermode(view.clearMode);
								canvas.drawPaint(view.paint);
								view.paint.setXfermode(null);
								canvas.drawBitmap(view.maskBitmap, 0, view.topOffset, null);
							}
							
							holder.unlockCanvasAndPost(canvas);
						}
					}
				}
				break;
			case 2:
				// running is cleared before notifying, so the loop exits after this pass and the
				// next step is posted once.
				running = false;
				view.observer.startNextStep();
				break;
			}
		} catch (Exception e) {
			// Any exception, including the interrupt from surfaceDestroyed, is printed, and the
			// loop goes on while running stays true.
			e.printStackTrace();
		}
		}
	}
}
