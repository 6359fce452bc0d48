/*
 * Inflated guidance overlay with a button that calls the dismisser set through setCallback, plus a
 * red point animated by a GuidanceHandler. playAnimation starts the hide/show cycle and
 * stopAnimation cancels it and hides the point; the animating flag makes repeated calls to either
 * one do nothing. The direction and left-margin setters accept values but ignore them, and the top
 * margin becomes top padding of the animation container.
 */
package com.talmevex.ui.lockscreen;

import android.content.Context;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talmevex.R;

/**
 *
 * 锁屏引导页
 */
public class LockscreenGuidanceView extends RelativeLayout {
    private FrameLayout container;
    private int marginTop = 0;
    
    /**
     * Bound to the application's main looper, so the red point's visibility changes run on the UI
     * thread whichever thread posts the messages.
     */
    Handler handler = new GuidanceHandler(this,
            com.talmevex.util.AppContextHolder.appContext.getMainLooper());
    RedPointView redPoint;
    private boolean animating;
    GuidanceDismisser callback;
    
    
    public LockscreenGuidanceView(Context context) {
        super(context);
        
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = null;
        // If the primary layout fails to inflate, the alternate one is used; both must define the
        // ids looked up below.
        try {
            view = layoutInflater.inflate(
                    R.layout.layout_lockscreen_guidance, this, false);
        } catch (InflateException e) {
            e.printStackTrace();
            view = layoutInflater.inflate(
                    R.layout.layout_lockscreen_guidance_2, this, false);
        }
        
        addView(view);
        
        view.findViewById(R.id.linearlayout_lockscreen_icon);
        container = (FrameLayout) view.findViewById(R.id.relativelayout_lockscreen_animation);
        redPoint = (RedPointView) view.findViewById(R.id.imageview_guidance_redpoint);
        
        View.OnClickListener onClickListener = new GuidanceClickListener(
                this);
        view.findViewById(R.id.button_lockscreen_getid).setOnClickListener(onClickListener);
    }
    
    
    public final void setCallback(GuidanceDismisser callback) {
        this.callback = callback;
    }
    
    
    public final void playAnimation() {
        if (!animating) {
            com.tencent.common.base.util.Logger.info("LockscreenGuidanceView", "playAnimation()");
            animating = true;
            // The first hide arrives 500 ms after this call; after that, GuidanceHandler keeps the
            // cycle going until stopAnimation.
            handler.sendEmptyMessageDelayed(0, 500L);
        }
    }
    
    
    /**
     * Both message kinds must be removed because the cycle alternates between 0 and 1.
     */
    public final void stopAnimation() {
        if (animating) {
            com.tencent.common.base.util.Logger.info("LockscreenGuidanceView", "stopAnimation()");
            animating = false;
            handler.removeMessages(0);
            handler.removeMessages(1);
            redPoint.setVisibility(View.INVISIBLE);
        }
    }
    
    
    public void setDirection(int direction) {
    }
    
    
    /**
     * The value is applied as top padding of the animation container, not as a layout margin.
     */
    public void setMarginsTop(int top) {
        marginTop = top;
        container.setPadding(0, marginTop, 0, 0);
    }
    
    
    public void setMarginsLeft(int left) {
    }
}
