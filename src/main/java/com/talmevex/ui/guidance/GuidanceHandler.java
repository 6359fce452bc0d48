/*
 * Plays the homescreen guidance as a chain of messages: each case starts its animation and posts
 * the next message to the guidance's handler with a delay equal to that animation's duration, so
 * the steps run back to back. All positions, views, the axis flag and the round counter live on
 * the shared HomescreenGuidance, which this handler reads and updates. A round must begin at
 * message 0, and message 4 decides whether another round or the finish follows.
 */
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
     * The guidance whose views and positions every step reads; FinishClickListener also reads it.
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
            // Hides hand and arrow so each round starts from a clean state before message 1 shows
            // the hand again.
            guidance.handLayout.setVisibility(View.INVISIBLE);
            guidance.arrowView.setVisibility(View.INVISIBLE);
            guidance.handler.sendEmptyMessage(1);
            break;

        case 1:
            guidance.handLayout.setVisibility(View.VISIBLE);
            // Scheduled 400 ms ahead, the same as the approach animation, so the press starts as
            // the hand arrives.
            guidance.handler.sendEmptyMessageDelayed(2, 400);
            Animation approach;
            // isVertical picks the Y axis for every step, and the other axis stays at 0.
            if (guidance.isVertical) {
                approach = new TranslateAnimation(0.0F, 0.0F, guidance.startPos, guidance.handPos);
            } else {
                approach = new TranslateAnimation(guidance.startPos, guidance.handPos, 0.0F, 0.0F);
            }
            approach.setDuration(400);
            guidance.handLayout.startAnimation(approach);
            break;
        case 2:
            guidance.handler.sendEmptyMessageDelayed(3, 50L);
            Animation press;
            if (guidance.isVertical)
                press = new TranslateAnimation(0.0F, 0.0F, guidance.handPos, guidance.shadePos);
            else
                press = new TranslateAnimation(guidance.handPos, guidance.shadePos, 0.0F, 0.0F);
            press.setDuration(50L);
            guidance.handLayout.startAnimation(press);
            break;
        case 3:
            guidance.handler.sendEmptyMessageDelayed(4, 300L);
            Animation rippleMove;
            if (guidance.isVertical)
                rippleMove = new TranslateAnimation(0.0F, 0.0F, guidance.rippleStartPos, guidance.rippleEndPos);
            else
                rippleMove = new TranslateAnimation(guidance.rippleStartPos, guidance.rippleEndPos, 0.0F, 0.0F);
            rippleMove.setDuration(300L);
            guidance.handLayout.startAnimation(rippleMove);
            // The ripple grows from nothing to three times its size around its own centre.
            Animation ripple = new ScaleAnimation(0F, 3F, 0F, 3F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            ripple.setDuration(300L);
            // The ripple scales on the shade circle while the hand moves, so both run together for
            // 300 ms.
            guidance.shadeCircleView.startAnimation(ripple);
            break;
        case 4:
            guidance.playCount++;

            // Only the first round, with playCount 1, arms message 6, 800 ms later as the arrow
            // animation ends; later rounds leave the click listener as it is.
            if (guidance.playCount == 1) {
                guidance.handler.sendEmptyMessageDelayed(6, 800);
            }

            // With showTimes 3, rounds restart 2000 ms after each of the first two, and message
            // 5 finishes 1000 ms after the third.
            if (guidance.playCount < guidance.showTimes) {
                guidance.handler.sendEmptyMessageDelayed(0, 2000L);
            } else {
                guidance.handler.sendEmptyMessageDelayed(5, 1000L);
            }
            // The shade circle is hidden and the arrow shown for the 800 ms arrow move.
            guidance.shadeCircleView.setVisibility(View.INVISIBLE);
            guidance.arrowView.setVisibility(View.VISIBLE);
            Animation arrowMove;
            if (guidance.isVertical) {
                arrowMove = new TranslateAnimation(0F, 0F, guidance.arrowStartPos, guidance.arrowEndPos);
            } else {
                arrowMove = new TranslateAnimation(guidance.arrowStartPos, guidance.arrowEndPos, 0F, 0F);
            }
            arrowMove.setDuration(800);
            guidance.handLayout.startAnimation(arrowMove);
            break;
        case 5:
            com.tencent.common.base.util.Logger.info("HomescreenGuidance", "MSG_FINISH");
            guidance.finish();
            break;
        case 6:
            // A null content view leaves the guidance to end only through message 5.
            if (guidance.contentView != null) {
                guidance.contentView.setOnClickListener(new FinishClickListener(this));
            }
        }
    }
}
