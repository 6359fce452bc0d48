/*
 * Draws a filled circle centred in the view. startPulse makes it grow 2 px per frame, with alpha
 * scaled to 14/15 each frame, redrawing through invalidate until the radius reaches half the
 * width. The ring then restarts once from radius 1 at full alpha, so each startPulse gives two
 * rings. After that, nothing is drawn until the next startPulse.
 */
package com.talmevex.ui.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talmevex.R;

public class RedPointView extends View {
    private static String TAG = "RedPointView";
    private Paint paint = new Paint();
    private float mCircleRadius;
    private boolean isAnima;
    private int mCount;
    
    
    public RedPointView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(
                R.color.lockscreen_guidance_red));
    }
    
    
    /**
     * Only the low 24 RGB bits are used, and Color.rgb makes the paint opaque: 0x80FF0000 becomes
     * opaque red.
     */
    public void setColor(int color) {
        paint.setColor(Color.rgb(color >> 16 & 0xff, color >> 8 & 0xff,
                                 color & 0xff));
    }
    
    
    public final void startPulse() {
        com.tencent.common.base.util.Logger.info(TAG, "startAnimation()");
        isAnima = true;
        mCircleRadius = 0.0F;
        mCount = 0;
        paint.setAlpha(255);
        invalidate();
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mRealWidth = getWidth();
        int mRealHeight = getHeight();
        
        if (!isAnima) {
            canvas.drawCircle(mRealWidth / 2, mRealHeight / 2,
                              mCircleRadius, paint);
        } else {
            com.tencent.common.base.util.Logger.info(TAG, "mCircleRadius = " + mCircleRadius + "width = "
                    + mRealWidth);
            // With a width of 100 the limit is 50, so the first ring takes 25 frames, and alpha
            // falls 255, 238, 222 and onward by integer division.
            if (mCircleRadius < mRealWidth >> 1) {
                mCircleRadius = mCircleRadius + 2.0F;
                paint.setAlpha(paint.getAlpha() * 14 / 15);
                canvas.drawCircle(mRealWidth / 2, mRealHeight / 2,
                                  mCircleRadius, paint);
                invalidate();
            } else {
                // No circle is drawn in a frame that reaches the edge; the first such frame
                // restarts the ring, and later ones just count up.
                ++mCount;
                if (mCount < 2) {
                    mCircleRadius = 1.0F;
                    paint.setAlpha(255);
                    invalidate();
                }
            }
        }
    }
}
