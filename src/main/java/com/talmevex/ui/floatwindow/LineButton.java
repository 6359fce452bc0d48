/*
 * A button that shows its checked state by drawing its text in an accent color over a 3dp bar of
 * the same color along its bottom edge, and white text when unchecked. setChecked stores the flag
 * and invalidates, onLayout caches the size, and onDraw reads both before Button draws the text on
 * top.
 */
package com.talmevex.ui.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

public class LineButton extends Button {
    private int viewWidth;  //自己宽度
    private int viewHeight; //自己高度
    private final Paint paint;  //线的画笔
    private final float density;    //系统密度
    private boolean checked;    //是否选中

    public LineButton(Context context) {
        super(context);
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.paint = new Paint();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.density = metrics.density;
        this.checked = false;
        // All three constructors set up the same state. The bar paint and the checked text color
        // use this same color int.
        this.paint.setColor(-16716801);
    }

    public LineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.paint = new Paint();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.density = metrics.density;
        this.checked = false;
        this.paint.setColor(-16716801);
    }

    public LineButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.paint = new Paint();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.density = metrics.density;
        this.checked = false;
        this.paint.setColor(-16716801);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        this.invalidate();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached only when the bounds change, and it stays 0 until the first such
        // layout, so before then the bar has no width.
        if (changed) {
            this.viewWidth = right - left;
            this.viewHeight = bottom - top;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.checked) {
            this.setTextColor(-16716801);
            // The bar spans the full width and the bottom 3dp: at density 2.0 and height 96, it
            // covers y 90 to 96.
            float top = (float) this.viewHeight - 3.0F * this.density;
            float right = (float) this.viewWidth;
            float bottom = (float) this.viewHeight;
            canvas.drawRect(0.0F, top, right, bottom, this.paint);
        } else {
            this.setTextColor(Color.WHITE);
        }

        super.onDraw(canvas);
    }
}
