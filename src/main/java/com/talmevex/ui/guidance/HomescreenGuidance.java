/*
 * Activity that shows the homescreen guidance overlay. initViews reads how many times to show it,
 * and initData loads the layout and finds the shade and hand views. onDelayedInit either shows a
 * tips dialog first or goes straight to setupGuidance. setupGuidance picks positions and the arrow
 * view from a stored side setting, records the shown flag and starts the handler with message 0.
 */
package com.talmevex.ui.guidance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.common.BaseActivity;
import com.talmevex.ui.dialog.DialogBuilder;
import com.talmevex.usage.UsageReporter;
import com.tencent.common.base.util.DisplayUtil;
import com.tencent.common.base.util.Logger;

/**
 * 定制桌面向导界面
 */
public class HomescreenGuidance extends BaseActivity {

	// 基准尺寸 相对于屏幕宽度的尺寸及位移
	private int baseSize = 300;
	// 手指图片与菜单图片头部的水平偏移
	private int handOffset = 10;

	// 图片的尺寸及位移
	int startPos, handPos, shadePos, rippleStartPos, rippleEndPos, arrowStartPos, arrowEndPos;
	private int zeroOffset;
	int endPos;
	
	// 是否垂直对齐
	boolean isVertical;
	// 消息Handler
	Handler handler = new GuidanceHandler(this);
	// Rounds played so far.
	int playCount = 0;
	/**
	 * Defaults to 100 when there is no intent or no INTENT_EXTRA_SHOWTIMES extra.
	 */
	int showTimes = 100;
	// 布局视图
	View contentView;
	ImageView arrowView;
	FrameLayout handLayout;
	ImageView shadeCircleView;

	@Override
	protected final void initViews() {
		// 初始化显示的次数
		Intent intent = getIntent();
		if (intent != null) {
			showTimes = intent.getIntExtra("INTENT_EXTRA_SHOWTIMES", showTimes);
		}
	}

	@Override
	protected final void initData() {

		Logger.info("HomescreenGuidance", "initUI()");

		// If the first layout fails to inflate with any Throwable, the second layout is used
		// instead.
		try {
			setContentView(R.layout.homescreen_guidance);
		} catch (Throwable t) {
			setContentView(R.layout.homescreen_guidance_2);
		}

		Window window = this.getWindow();
		if (window != null) {
			contentView = window.getDecorView().findViewById(android.R.id.content);
			// Without a content view the method returns before finding the views or reporting
			// usage, which leaves shadeCircleView and handLayout null.
			if (contentView == null) {
				return;
			}
		}
		
		shadeCircleView = (ImageView) findViewById(R.id.imageview_shade_circle);
		handLayout = (FrameLayout) findViewById(R.id.relativelayout_hand);
		
		UsageReporter.reportUsage(370087);
	}
	
	@Override
	protected final void onDelayedInit() {
    	// On this branch setupGuidance is not called here. Instead the dialog, which cannot be
    	// cancelled, carries dialogListener on its positive button.
    	if (com.talmevex.util.AppUtils.isXiaomi()) {
    		DialogBuilder dialog = new DialogBuilder(this, getClass());
    		dialog.setTitleRes(R.string.str_homescreen_use_guidance_xiaomi_tips_title)
    		.setMessage(this.getString(R.string.str_homescreen_use_guidance_xiaomi_tips_content))
    		.setPositiveButton(R.string.str_homescreen_use_guidance_xiaomi_tips_button, dialogListener)
    		.setCancelable(false)
    		.create(5)
    		.show();
		} else {
			setupGuidance();
		}
	}
	
	private final DialogInterface.OnClickListener dialogListener = new DialogClickListener(this);
	
	final void setupGuidance() { 
		int width = DisplayUtil.getScreenWidth(HomescreenGuidance.this);
		// The stored value picks the arrow side: 0 down, 1 left, 2 right. Any other value leaves
		// the positions and arrowView as they were.
		int position = PrefsStore.getInstance().getInt("S_L_S_D", 0);
		switch (position) {

		// pos 0 down
		case 0:
			isVertical = true;

			// With baseSize 300, the vertical case gives startPos 300, handPos and shadePos 190,
			// and ripple and arrow positions 200.
			startPos = baseSize;
			handPos = baseSize * 2 / 3 - handOffset;
			shadePos = baseSize * 2 / 3 - handOffset;

			rippleStartPos = baseSize * 2 / 3;
			rippleEndPos = baseSize * 2 / 3 ;
			arrowStartPos = baseSize * 2 / 3 ;
			arrowEndPos = baseSize * 2 / 3 ;
			
			zeroOffset = 0;
			
			arrowView = (ImageView) findViewById(R.id.imageview_jian_up);

			break;

		// pos 1 Left
		case 1:
			isVertical = false;

			// Offsets are negative from the left edge. Width 1080 gives startPos -(1080 - 390) =
			// -690, handPos -380, shadePos -400, and ripple and arrow positions -390.
			startPos = -(width - ((width - baseSize) >> 1));
			handPos = -(width - ((width - baseSize) >> 1)) + baseSize + handOffset;
			shadePos = -(width - ((width - baseSize) >> 1)) + baseSize - handOffset;

			rippleStartPos = -(width - ((width - baseSize) >> 1))+ baseSize;
			rippleEndPos = -(width - ((width - baseSize) >> 1))+ baseSize;
			arrowStartPos = -(width - ((width - baseSize) >> 1))+ baseSize ;
			arrowEndPos = -(width - ((width - baseSize) >> 1)) + baseSize ;
			
			zeroOffset = 0;

			arrowView = (ImageView) findViewById(R.id.imageview_jian_left);

			break;

		// pos 2 Right
		case 2:
			isVertical = false;

			// Only startPos mirrors the left case (690 for width 1080). width - (width - baseSize)
			// equals baseSize, so handPos is 300, shadePos 290 and rippleStartPos 310.
			startPos = width - ((width - baseSize) >> 1);
			handPos = width - (width - baseSize);
			shadePos = width - (width - baseSize) - handOffset;

			rippleStartPos = width - (width - baseSize) + handOffset;
			rippleEndPos = width - (width - baseSize);
			arrowStartPos = width - (width - baseSize) ;
			arrowEndPos = width - (width - baseSize) ;
			
			zeroOffset = 0;
			
			arrowView = (ImageView) findViewById(R.id.imageview_jian_right);

			break;
		}
	
		// The flag is stored only when more than one showing is asked for.
		if (showTimes > 1) {
			PrefsStore.getInstance().putBoolean("H_S_U_G", true);
		}
		handler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means that leaving the screen ends the guide rather than pausing it.
		this.finish();
	}
}
