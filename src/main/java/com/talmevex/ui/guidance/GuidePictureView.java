/*
 * Transparent surface above the window that shows three icons rising out of a circle and falling
 * back. setAnchor has to run before the surface is created: it fixes the circle and each icon's
 * start, top and current points. The DrawThread built in the constructor reads and moves those
 * points. surfaceCreated starts that thread, surfaceDestroyed stops it, and the thread reports
 * completion through the observer.
 */
package com.talmevex.ui.guidance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talmevex.R;
import com.tencent.common.base.util.DisplayUtil;
import com.tencent.common.base.util.Logger;

public class GuidePictureView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * One paint shared with DrawThread for every draw, whose Xfermode is switched per draw and
	 * reset to null afterwards.
	 */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	AnimationObserver observer;
	
	Bitmap wechatBitmap;
	Bitmap weatherBitmap;
	Bitmap toolBitmap;
	
	PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	
	int viewWidth;
	/**
	 * Zero means not yet recorded. DrawThread stores toolPos.y here when the matching icon stops
	 * rising, so the icons fall in stages.
	 */
	int wechatStopY, weatherStopY;
	
	Bitmap layerBitmap;
	Canvas layerCanvas;
	Bitmap maskBitmap;
	Canvas maskCanvas;
	RectF circleRect;
	
	Point circleCenter;
	int circleRadius;
	Point wechatStart, wechatPos;
	Point weatherStart, weatherPos;
	Point toolStart, toolPos;
	
	Point wechatTop;
	Point weatherTop;
	Point toolTop;
	
	int topOffset;
	int layerHeight;
	private int bottomY;
	
	public GuidePictureView(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		
		wechatBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_wechat);
		weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_weather);
		toolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_tool);
		
		viewWidth = DisplayUtil.getScreenWidth(getContext());
		wechatStopY = 0;
		weatherStopY = 0;
		
		SurfaceHolder holder = getHolder();
	    holder.addCallback(this);
	    
		// Keeps the surface above the window and translucent, so unpainted pixels show what lies
		// beneath.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		drawThread = new DrawThread(this, holder);
	}
	
	public void setObserver(AnimationObserver obs) {
		observer = obs;
	}
	
	/**
	 * Copies the centre, so later changes to the caller's Point do not move the circle.
	 */
	public void setAnchor(Point center, int radius) {
		circleCenter = new Point(center.x, center.y);
		circleRadius = radius;
		
		// With centre (540, 800), radius 100 and a bitmap 120 px wide, wechatStart is (480, 902),
		// just below the circle, and wechatTop is (480, 780), 20% of the radius above the centre.
		wechatStart = new Point(center.x - wechatBitmap.getWidth() / 2,
				center.y + radius + 2);
		wechatTop = new Point(center.x - wechatBitmap.getWidth() / 2,
				center.y - (int)(radius * 0.2));
		
		// The weather icon starts 50 px below the circle and 18% of the radius left of centre. The
		// tool icon starts 150 px below and 10% right. Both top out one radius above the centre.
		weatherStart = new Point(center.x - weatherBitmap.getWidth() / 2 - (int)(radius * 0.18),
				center.y + radius + 50);
		weatherTop = new Point(center.x - weatherBitmap.getWidth() / 2, center.y - radius);
		
		toolStart = new Point(center.x - toolBitmap.getWidth() / 2 + (int)(radius * 0.1),
				center.y + radius + 150);
		toolTop = new Point(center.x - toolBitmap.getWidth() / 2, center.y - radius);
		
		wechatPos = new Point(wechatStart);
		weatherPos = new Point(weatherStart);
		toolPos = new Point(toolStart);
		
		// The layer runs from 100 px above toolTop down to 10 px below wechatStart, and all layer
		// drawing subtracts topOffset. For example, anchor y 800 and radius 100 give toolTop.y 700,
		// topOffset 600, bottomY 912 and layerHeight 312.
		topOffset = toolTop.y - 100;
		bottomY = wechatStart.y + 10;
		layerHeight = bottomY - topOffset;
	}

	 private DrawThread drawThread;   
	  
	    @Override  
	    public void surfaceCreated(SurfaceHolder holder) {  
	    	Logger.info("GuidePictureView", "surfaceCreated");
	    	// A Thread can be started once, and surfaceDestroyed sets drawThread to null, so a
	    	// recreated surface starts nothing.
	    	if (drawThread != null && !drawThread.running) {
	    		drawThread.running = true;
	    		drawThread.start();  
	    	}
	    }  
	  
	    @Override  
	    public void surfaceChanged(SurfaceHolder holder, int format, int width,  
	            int height) {  
	    	
	    }  
	  
	    @Override  
	    public void surfaceDestroyed(SurfaceHolder holder) { 
	    	Logger.info("GuidePictureView", "surfaceDestroyed");
	    	if (drawThread == null) {
	    		return;
	    	}
	    	
	    	// Clearing running ends the loop, and interrupt breaks the one-second pause, whose
	    	// exception the loop catches before it checks running again.
	    	drawThread.running = false;
	    	drawThread.interrupt();
	    	drawThread = null;
	    } 	
}
