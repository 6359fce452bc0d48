/*
 * Builds a composite download control in code. A 70dp square area stacks a state-list icon, a
 * CircleProgressBarView and a centred percent label, with a text label below it. Callers switch
 * between an idle look (setNormal) and a progress look (setLoading, then setProgress with 0–100
 * values), and change the caption with setButtonText. The icon and the ring share one area, so
 * only their visibility decides which one shows. The percent text is overlaid on both.
 */
package com.talmevex.ui.recomment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevex.ui.common.IconSizes;

/**
 * 下载按钮
 * 
 */
public class DownloadButton extends RelativeLayout {

	private final Context context;
	private ImageView iconView;
	private CircleProgressBarView progressView;
	private TextView percentText;
	private TextView labelText;

	/**
	 * 设置为按钮正常状态
	 */
	public void setNormal() {
		// setNormal is the only method here that changes the enabled state. The percent text is
		// cleared so it does not sit over the idle icon.
		setEnabled(true);
		iconView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		percentText.setText("");
	}

	/**
	 * 设置为下载中状态
	 */
	public void setLoading() {
		// Leaves the enabled state and the percent text untouched. The ring restarts at 0 until
		// setProgress is called.
		iconView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		progressView.setProgress(0);
	}

	/**
	 * 设置下载百分比进度
	 * 
	 * @param percent 下载百分比
	 */
	public void setProgress(int percent) {
		// Because the ring's max is 100, the percent maps straight onto the arc. For example, 40
		// gives a 144-degree sweep and the text "40%".
		progressView.setProgress(percent);
		percentText.setText(percent + "%");
	}

	/**
	 * 设置按钮文字
	 * 
	 * @param text 要设置的文字
	 */
	public void setButtonText(String text) {
		// Null or empty text is ignored, so the label keeps its previous caption.
		if (!TextUtils.isEmpty(text)) {
			labelText.setText(text);
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param context 程序上下文
	 * @param attrs 属性
	 */
	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.setGravity(Gravity.CENTER);

		LinearLayout rootLayout = new LinearLayout(this.context, null);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(rootlp);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout iconLayout = new RelativeLayout(this.context, null);
		iconLayout.setGravity(Gravity.CENTER);

		iconView = new ImageView(this.context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setClickable(false);
		iconView.setDuplicateParentStateEnabled(true); // 获得父控件的可点击、高亮等属性
		StateListDrawable objStateListDrawable = new StateListDrawable();
		Drawable objDrawableNormal = com.talmevex.util.AppUtils.assetDrawable(context,
				"download/d_miui_index_btn_download_def.png");
		Drawable objDrawablePressed = com.talmevex.util.AppUtils.assetDrawable(context,
				"download/d_miui_index_btn_download_pre.png");
		// A StateListDrawable uses the first state that matches, and EMPTY_STATE_SET matches
		// everything. The pressed entry must therefore be added before the default one.
		objStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, objDrawablePressed);
		objStateListDrawable.addState(View.EMPTY_STATE_SET, objDrawableNormal);
		iconView.setBackgroundDrawable(objStateListDrawable);
		LinearLayout.LayoutParams tviconlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		iconLayout.addView(iconView, tviconlp);

		progressView = new CircleProgressBarView(context);
		// A max of 100 makes setProgress take percentages. The 70dp square area also keeps the
		// width-based ring drawing round.
		progressView.setMax(100);
		iconLayout.addView(progressView, tviconlp);
		progressView.setVisibility(View.GONE);

		percentText = new TextView(this.context);
		percentText.setGravity(Gravity.CENTER);
		percentText.setTextColor(0xff3e78c0);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		iconLayout.addView(percentText,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(IconSizes.dpToPx(context, 70f),
				IconSizes.dpToPx(context, 70f));
		rootLayout.addView(iconLayout, rlp);

		this.labelText = new TextView(this.context);
		this.labelText.setTextColor(0xff434343);
		this.labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		this.labelText.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvlp.setMargins(0, IconSizes.dpToPx(context, 15f), 0, 0);
		rootLayout.addView(labelText, tvlp);

		addView(rootLayout);
	}
}
