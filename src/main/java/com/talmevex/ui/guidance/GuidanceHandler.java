package com.talmevex.ui.guidance;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Drives the guidance animation: messages 0 to 4 play one round, 5 finishes
 * the guidance and 6 lets a click end it early.
 */
final class GuidanceHandler extends Handler {

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on a thread that has one, normally the main thread.
     */
    final HomescreenGuidance guidance;

    GuidanceHandler(HomescreenGuidance homescreenGuidance) {
        super();
        guidance = homescreenGuidance;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            guidance.handLayout.setVisibility(View.INVISIBLE);
            guidance.arrowView.setVisibility(View.INVISIBLE);
            guidance.handler.sendEmptyMessage(1);
            break;

        case 1:
            guidance.handLayout.setVisibility(View.VISIBLE);
            // Each step schedules the next after its own animation length, so the steps chain: 400
            // + 50 + 300 = 750 ms from the approach to message 4.
            guidance.handler.sendEmptyMessageDelayed(2, 400);
            Animation animation1;
            // isVertical picks the Y axis for every step, and the other axis stays at 0.
            if (guidance.isVertical) {
                animation1 = new TranslateAnimation(0.0F, 0.0F, guidance.startPos, guidance.handPos);
            } else {
                animation1 = new TranslateAnimation(guidance.startPos, guidance.handPos, 0.0F, 0.0F);
            }
            animation1.setDuration(400);
            guidance.handLayout.startAnimation(animation1);
            break;
        case 2:
            guidance.handler.sendEmptyMessageDelayed(3, 50L);
            Animation animation2;
            if (guidance.isVertical)
                animation2 = new TranslateAnimation(0.0F, 0.0F, guidance.handPos, guidance.shadePos);
            else
                animation2 = new TranslateAnimation(guidance.handPos, guidance.shadePos, 0.0F, 0.0F);
            animation2.setDuration(50L);
            guidance.handLayout.startAnimation(animation2);
            break;
        case 3:
            guidance.handler.sendEmptyMessageDelayed(4, 300L);
            Animation animation3;
            if (guidance.isVertical)
                animation3 = new TranslateAnimation(0.0F, 0.0F, guidance.rippleStartPos, guidance.rippleEndPos);
            else
                animation3 = new TranslateAnimation(guidance.rippleStartPos, guidance.rippleEndPos, 0.0F, 0.0F);
            animation3.setDuration(300L);
            guidance.handLayout.startAnimation(animation3);
            // The ripple grows from nothing to three times its size around its own centre.
            Animation animation4 = new ScaleAnimation(0F, 3F, 0F, 3F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            animation4.setDuration(300L);
            guidance.shadeCircleView.startAnimation(animation4);
            break;
        case 4:
            guidance.playCount++;

            if (guidance.playCount == 1) {
                // Sent only after the first round, 800 ms later to match the return animation, so
                // the early-dismiss click is attached once.
                guidance.handler.sendEmptyMessageDelayed(6, 800);
            }

            // With showTimes 3, rounds restart 2000 ms after each of the first two, and message
            // 5 finishes 1000 ms after the third.
            if (guidance.playCount < guidance.showTimes) {
                guidance.handler.sendEmptyMessageDelayed(0, 2000L);
            } else {
                guidance.handler.sendEmptyMessageDelayed(5, 1000L);
            }
            guidance.shadeCircleView.setVisibility(View.INVISIBLE);
            guidance.arrowView.setVisibility(View.VISIBLE);
            Animation animation0;
            if (guidance.isVertical) {
                animation0 = new TranslateAnimation(0F, 0F, guidance.arrowStartPos, guidance.arrowEndPos);
            } else {
                animation0 = new TranslateAnimation(guidance.arrowStartPos, guidance.arrowEndPos, 0F, 0F);
            }
            animation0.setDuration(800);
            guidance.handLayout.startAnimation(animation0);
            break;
        case 5:
            com.tencent.common.base.util.Logger.info("HomescreenGuidance", "MSG_FINISH");
            guidance.finish();
            break;
        case 6:
            if (guidance.contentView != null) {
                guidance.contentView.setOnClickListener(new FinishClickListener(this));
            }
        }
    }
}
