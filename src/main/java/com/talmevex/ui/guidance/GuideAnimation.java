/*
 * Runs a guide animation in a transparent, untitled activity and then leads the user toward the
 * floating-window setting. The static helpers each take the activity and share its fields: the
 * circle views, scale and innerScale, and the sweep state in originX, originY, elapsed, stepWidth
 * and sweepHeight. stepHandler and guideHandler receive the messages that start these steps.
 * createOuterCircleAnimator must run first because it creates outerCircle and sets scale, which
 * every later builder reads. openAppDetailsSettings sets needsRecheck, and showGuideDialog reads
 * it from onResume to choose between a settings hint dialog and a restart dialog. onStop always
 * makes sure the small floating window is shown and then finishes the activity.
 */
package com.talmevex.ui.guidance;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.dialog.DialogBuilder;
import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.usage.UsageReporter;
import com.talmevex.usage.channel.ChannelUploader;
import com.tencent.common.base.util.DisplayUtil;
import com.tencent.common.base.util.Logger;

public class GuideAnimation extends Activity {
    ImageView outerCircle;
    ImageView innerCircle;
    ImageView outerStroke;
    ImageView pulseCircle;
    boolean needsRecheck = false;
    FrameLayout backgroundLayout;
    GuidePictureView pictureView;
    TextView infoText;
    /**
     * Receives message 0 from startSweep, which starts the sweep while the background fades.
     */
    Handler guideHandler = new MotionHandler(this);
    /**
     * Handed to pictureView in addPictureView.
     */
    AnimationObserver pictureObserver = new AnimationObserver(this);
    /**
     * Length in ms of the background fade in startSweep; also the dividend of the sweep's step
     * count.
     */
    long fadeDuration = 200L;
    /**
     * With fadeDuration this gives 200 / 10 = 20 sweep steps in long division; onCreate also uses
     * it as the delay before the first step message.
     */
    long frameInterval = 10L;
    /**
     * Size of the shrunk circles relative to the outer circle, set in createOuterCircleAnimator.
     * Example: density 3 gives 120 px; on a 1080 px wide background the circle is 734 px wide, so
     * scale is 120 / 734 ≈ 0.163.
     */
    float scale;
    /**
     * Inner and pulse circle width as a fraction of the outer circle width.
     */
    float innerScale;
    /**
     * Reset to 0 by startSweep before each sweep.
     */
    long elapsed;
    long stepWidth;
    /**
     * Outer circle position captured when the sweep starts, after it has shrunk and dropped.
     */
    float originX;
    float originY;
    /**
     * Vertical extent of the sweep in px, derived in startSweep.
     */
    long sweepHeight;
    /**
     * Receives message 0 from onCreate (after frameInterval) and from restartGuide.
     */
    Handler stepHandler = new StepHandler(this);
    /**
     * 200 + 250 + 60 = 510 ms.
     */
    long holdDuration = fadeDuration + 250L + 60L;
    /**
     * Repetitions of the guide still to play; nothing sets it, so the guide plays once.
     */
    int remainingTimes = 0;

    final int getRemainingTimes() {
        return remainingTimes;
    }

    // Plays the guide again from step 0, with one repetition fewer left.
    static void restartGuide(GuideAnimation animation, int times) {
        // Example: times 1 leaves remainingTimes at 0, so the replay is the last one.
        animation.remainingTimes = times - 1;
        // Message 0 is the same one onCreate sends, so the sequence replays from its first step.
        animation.stepHandler.sendEmptyMessage(0);
    }

    // Elastic ease-out curve with a fixed amplitude of 50 and a period of 1.
    static double easeOutElastic(GuideAnimation animation, double time, double begin, double change,
                                 double duration, double amplitude, double period) {
        double amp = 50.0;
        double per = 1.0;
        double result;
        // The curve starts from 0 and settles at change: time 0 returns 0 exactly, and progress 1
        // returns change exactly.
        if (time == 0.0) {
            result = 0.0;
        } else {
            double progress = time / duration;
            if (progress == 1.0) {
                result = 0.0 + change;
            } else {
                if (1.0 == 0.0) {
                    per = 0.3 * duration;
                }
                double shift;
                // If |change| is within 50, the phase shift is asin(change / 50) / 2π. Example:
                // change 50 gives asin(1) = π/2, so shift = 0.25.
                if (50.0 < Math.abs(change)) {
                    shift = per / 4.0;
                    amp = change;
                } else {
                    shift = per / 6.283185307179586 * Math.asin(change / 50.0);
                }
                // Oscillation shrinks by half every tenth of the duration. Example: change 50,
                // time 0.5, duration 1 gives decay 50·2⁻⁵ = 1.5625 and sin((0.5 − 0.25)·2π) = 1,
                // so the result is 51.5625.
                double decay = amp * Math.pow(2.0, -10.0 * progress);
                result = Math.sin((progress * duration - shift) * 6.283185307179586 / per) * decay + change + 0.0;
            }
        }
        return result;
    }

    static void saveStatusBarHeight(GuideAnimation animation) {
        Rect rect = new Rect();
        animation.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A top of 0 or less is not stored, so an earlier saved value survives; the value is
        // logged either way.
        if (rect.top > 0) {
            PrefsStore.getInstance().putInt("S_B_H", rect.top);
        }
        Logger.info("GuideAnimation", "getStatusBarHeight top=" + rect.top);
    }

    static AnimatorSet createOuterCircleAnimator(GuideAnimation animation) {
        // Precondition: backgroundLayout must already be laid out. With width 0 the circle gets
        // width 0, and the float division makes scale infinite.
        animation.outerCircle = new ImageView(animation);
        animation.outerCircle.setImageResource(R.drawable.guide_circle_outer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.width = (int) (animation.backgroundLayout.getWidth() * 0.68);
        params.height = params.width;
        animation.addContentView(animation.outerCircle, params);
        // Before layout the view's top is 0, so this sets translationY to −100: the circle sits
        // 100 px above centre once laid out.
        animation.outerCircle.setY(animation.outerCircle.getY() - 100.0F);
        // The 40 dp size is truncated to whole pixels before the division.
        animation.scale = (float) (int) (40.0F * DisplayUtil.getDensity(animation)) / params.width;
        animation.innerScale = 0.55F;
        ObjectAnimator growX = ObjectAnimator.ofFloat(animation.outerCircle, "scaleX", new float[]{0.0F, 1.1F});
        growX.setDuration(300L);
        ObjectAnimator growY = ObjectAnimator.ofFloat(animation.outerCircle, "scaleY", new float[]{0.0F, 1.1F});
        growY.setDuration(300L);
        ObjectAnimator settleX = ObjectAnimator.ofFloat(animation.outerCircle, "scaleX", new float[]{1.1F, 1.0F});
        settleX.setDuration(100L);
        ObjectAnimator settleY = ObjectAnimator.ofFloat(animation.outerCircle, "scaleY", new float[]{1.1F, 1.0F});
        settleY.setDuration(100L);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(growX, growY);
        set.playTogether(settleX, settleY);
        // Because each playTogether links its pair, this one `after` chains the whole 100 ms
        // settle pair behind the 300 ms grow pair, for 400 ms in total.
        set.play(settleX).after(growX);
        return set;
    }

    static void addPictureView(GuideAnimation animation) {
        animation.pictureView = new GuidePictureView(animation);
        // Needs outerCircle laid out. Example: width 734 gives 734 / 2 = 367 in int division, then
        // 367 × 0.95 = 348.65, which truncates to 348.
        int radius = (int) (animation.outerCircle.getWidth() / 2 * 0.95);
        // getX and getY include the −100 translation, so the anchor is the circle's drawn centre.
        animation.pictureView.setAnchor(new Point((int) (animation.outerCircle.getX() + animation.outerCircle.getWidth() / 2),
                (int) (animation.outerCircle.getY() + animation.outerCircle.getHeight() / 2)), radius);
        animation.pictureView.setObserver(animation.pictureObserver);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        animation.addContentView(animation.pictureView, params);
    }

    static void addOuterStroke(GuideAnimation animation) {
        animation.outerStroke = new ImageView(animation);
        animation.outerStroke.setImageResource(R.drawable.guide_circle_outer_stroke);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The stroke is sized to the shrunk outer circle (about 40 dp) and stays invisible until
        // alignOuterStroke shows it at alpha 0.2.
        params.width = (int) (animation.outerCircle.getWidth() * animation.scale);
        params.height = params.width;
        animation.addContentView(animation.outerStroke, params);
        animation.outerStroke.setAlpha(0.0F);
    }

    static AnimatorSet createInnerCircleAnimator(GuideAnimation animation) {
        animation.innerCircle = new ImageView(animation);
        animation.innerCircle.setImageResource(R.drawable.guide_circle_inner);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // 0.55 of the outer width, so the inner ring is concentric and lifted by the same 100 px.
        params.width = (int) (animation.outerCircle.getWidth() * animation.innerScale);
        params.height = params.width;
        animation.addContentView(animation.innerCircle, params);
        animation.innerCircle.setY(animation.innerCircle.getY() - 100.0F);
        animation.innerCircle.setAlpha(0.0F);
        ObjectAnimator growX = ObjectAnimator.ofFloat(animation.innerCircle, "scaleX", new float[]{0.0F, 1.1F});
        growX.setDuration(500L);
        ObjectAnimator growY = ObjectAnimator.ofFloat(animation.innerCircle, "scaleY", new float[]{0.0F, 1.1F});
        growY.setDuration(500L);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(animation.innerCircle, "alpha", new float[]{0.0F, 1.0F});
        fadeIn.setDuration(500L);
        ObjectAnimator settleX = ObjectAnimator.ofFloat(animation.innerCircle, "scaleX", new float[]{1.1F, 1.0F});
        settleX.setDuration(100L);
        ObjectAnimator settleY = ObjectAnimator.ofFloat(animation.innerCircle, "scaleY", new float[]{1.1F, 1.0F});
        settleY.setDuration(100L);
        AnimatorSet set = new AnimatorSet();
        // Scale and fade run together for 500 ms; the 100 ms settle pair follows growX.
        set.playTogether(growX, growY, fadeIn);
        set.playTogether(settleX, settleY);
        set.play(settleX).after(growX);
        return set;
    }

    static AnimatorSet createShrinkAnimator(GuideAnimation animation) {
        ObjectAnimator outerX = ObjectAnimator.ofFloat(animation.outerCircle, "scaleX",
                new float[]{1.0F, (float) (animation.scale * 0.9)});
        outerX.setDuration(200L);
        outerX.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator outerY = ObjectAnimator.ofFloat(animation.outerCircle, "scaleY",
                new float[]{1.0F, (float) (animation.scale * 0.9)});
        outerY.setDuration(200L);
        outerY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator innerX = ObjectAnimator.ofFloat(animation.innerCircle, "scaleX",
                new float[]{1.0F, (float) (animation.scale * 0.9)});
        innerX.setDuration(200L);
        innerX.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator innerY = ObjectAnimator.ofFloat(animation.innerCircle, "scaleY",
                new float[]{1.0F, (float) (animation.scale * 0.9)});
        innerY.setDuration(200L);
        innerY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator outerSettleX = ObjectAnimator.ofFloat(animation.outerCircle, "scaleX",
                new float[]{(float) (animation.scale * 0.9), animation.scale});
        outerSettleX.setDuration(100L);
        ObjectAnimator outerSettleY = ObjectAnimator.ofFloat(animation.outerCircle, "scaleY",
                new float[]{(float) (animation.scale * 0.9), animation.scale});
        outerSettleY.setDuration(100L);
        ObjectAnimator innerSettleX = ObjectAnimator.ofFloat(animation.innerCircle, "scaleX",
                new float[]{(float) (animation.scale * 0.9), animation.scale});
        innerSettleX.setDuration(100L);
        ObjectAnimator innerSettleY = ObjectAnimator.ofFloat(animation.innerCircle, "scaleY",
                new float[]{(float) (animation.scale * 0.9), animation.scale});
        innerSettleY.setDuration(100L);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outerX, outerY, innerX, innerY);
        set.playTogether(outerSettleX, outerSettleY, innerSettleX, innerSettleY);
        set.play(outerSettleX).after(outerX);
        return set;
    }

    static AnimatorSet createInfoTextAnimator(GuideAnimation animation) {
        animation.infoText = new TextView(animation);
        animation.infoText.setText(R.string.str_guide_animation_info);
        animation.infoText.setTextColor(Color.WHITE);
        animation.infoText.setTextSize(20.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        animation.addContentView(animation.infoText, params);
        // Before layout this is a translation below centre: half the shrunk circle's height plus 8
        // % of the background height. Example: 60 + (int)(1920 × 0.08) = 60 + 153 = 213 px.
        animation.infoText.setY(animation.outerCircle.getHeight() * animation.scale / 2.0F
                + (int) (animation.backgroundLayout.getHeight() * 0.08));
        animation.infoText.setAlpha(0.0F);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(animation.infoText, "alpha", new float[]{0.0F, 1.0F});
        fadeIn.setDuration(1500L);
        AnimatorSet set = new AnimatorSet();
        set.play(fadeIn);
        return set;
    }

    static AnimatorSet createPulseAnimator(GuideAnimation animation) {
        animation.pulseCircle = new ImageView(animation);
        animation.pulseCircle.setImageResource(R.drawable.guide_circle_inner);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.width = (int) (animation.outerCircle.getWidth() * animation.innerScale);
        params.height = params.width;
        animation.addContentView(animation.pulseCircle, params);
        animation.pulseCircle.setY(animation.pulseCircle.getY() - 100.0F);
        animation.pulseCircle.setAlpha(0.0F);
        // Starts at the shrunk size so the pulse begins at the inner circle's edge.
        animation.pulseCircle.setScaleX(animation.scale);
        animation.pulseCircle.setScaleY(animation.scale);
        ObjectAnimator firstX = ObjectAnimator.ofFloat(animation.pulseCircle, "scaleX",
                new float[]{animation.scale, animation.scale * 4.0F});
        firstX.setDuration(500L);
        ObjectAnimator firstY = ObjectAnimator.ofFloat(animation.pulseCircle, "scaleY",
                new float[]{animation.scale, animation.scale * 4.0F});
        firstY.setDuration(500L);
        ObjectAnimator firstFade = ObjectAnimator.ofFloat(animation.pulseCircle, "alpha", new float[]{0.5F, 0.0F});
        firstFade.setDuration(500L);
        ObjectAnimator pause = ObjectAnimator.ofFloat(animation.pulseCircle, "alpha", new float[]{0.0F, 0.0F});
        pause.setDuration(500L);
        ObjectAnimator secondX = ObjectAnimator.ofFloat(animation.pulseCircle, "scaleX",
                new float[]{animation.scale, animation.scale * 4.0F});
        secondX.setDuration(500L);
        ObjectAnimator secondY = ObjectAnimator.ofFloat(animation.pulseCircle, "scaleY",
                new float[]{animation.scale, animation.scale * 4.0F});
        secondY.setDuration(500L);
        ObjectAnimator secondFade = ObjectAnimator.ofFloat(animation.pulseCircle, "alpha", new float[]{0.5F, 0.0F});
        secondFade.setDuration(500L);
        AnimatorSet set = new AnimatorSet();
        // Two 500 ms pulses grow to 4 × scale while alpha falls from 0.5 to 0, separated by 500 ms
        // with alpha held at 0: 1500 ms in total.
        set.playTogether(firstX, firstY, firstFade);
        set.play(pause).after(firstX);
        set.playTogether(secondX, secondY, secondFade);
        set.play(secondX).after(pause);
        return set;
    }

    static AnimatorSet createInfoFadeOutAnimator(GuideAnimation animation) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(animation.infoText, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(500L);
        AnimatorSet set = new AnimatorSet();
        set.play(fadeOut);
        return set;
    }

    static AnimatorSet createDropAnimator(GuideAnimation animation) {
        // The centres move down by half the background height less half the shrunk circle's
        // height. Example: 960 − 60 = 900 px. This replaces the earlier −100 translation, and both
        // circles get the same offset so they stay concentric.
        float offset = animation.backgroundLayout.getHeight() / 2
                - animation.outerCircle.getHeight() * animation.scale / 2.0F;
        // With a single value, the animator runs from the current translationY to the offset.
        ObjectAnimator outerDrop = ObjectAnimator.ofFloat(animation.outerCircle, "translationY", new float[]{offset});
        outerDrop.setInterpolator(new AccelerateInterpolator(2.0F));
        outerDrop.setDuration(300L);
        ObjectAnimator innerDrop = ObjectAnimator.ofFloat(animation.innerCircle, "translationY", new float[]{offset});
        innerDrop.setDuration(300L);
        innerDrop.setInterpolator(new AccelerateInterpolator(2.0F));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outerDrop, innerDrop);
        return set;
    }

    static void startSweep(GuideAnimation animation) {
        // Taken after the drop, so the sweep starts from where the circle has landed.
        animation.originX = animation.outerCircle.getX();
        animation.originY = animation.outerCircle.getY();
        animation.elapsed = 0L;
        // Pixels per step: the distance from the shrunk circle's edge to mid-screen split into 20
        // steps, e.g. (540 − 60) / 20 = 24.
        animation.stepWidth = (long) ((animation.backgroundLayout.getWidth() / 2
                - animation.outerCircle.getWidth() * animation.scale / 2.0F)
                / (animation.fadeDuration / animation.frameInterval));
        // The int arithmetic screenHeight × 6 / 10 runs first, then 20 dp is subtracted and the
        // result scaled by 10/6. Example: 1920 px at density 3 gives 1152 − 60 = 1092, then ×10/6
        // = 1820.
        animation.sweepHeight = (long) ((DisplayUtil.getScreenHeight(animation) * 6 / 10
                - 40.0F * DisplayUtil.getDensity(animation) / 2.0F) * 10.0F / 6.0F);
        // guideHandler runs the sweep while the background fades from 0.9 to 0 over fadeDuration.
        // The fade starts at 0.9 whatever the current alpha is.
        animation.guideHandler.sendEmptyMessage(0);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(animation.backgroundLayout, "alpha", new float[]{0.9F, 0.0F});
        fadeOut.setDuration(animation.fadeDuration);
        fadeOut.start();
    }

    static void alignOuterStroke(GuideAnimation animation) {
        // Does nothing until addOuterStroke has created the stroke.
        if (animation.outerStroke != null) {
            // Uses unscaled widths, but scaling pivots on the centre, so x + width/2 is still the
            // drawn centre and the stroke is centred on the circle.
            animation.outerStroke.setX(animation.outerCircle.getX() + animation.outerCircle.getWidth() / 2
                    - animation.outerStroke.getWidth() / 2);
            animation.outerStroke.setY(animation.outerCircle.getY() + animation.outerCircle.getHeight() / 2
                    - animation.outerStroke.getHeight() / 2);
            animation.outerStroke.setAlpha(0.2F);
        }
    }

    static AnimatorSet createRepeatPulseAnimator(GuideAnimation animation) {
        // pulseCircle must already exist (from createPulseAnimator); it is recentred on the inner
        // circle, which has moved since the drop.
        animation.pulseCircle.setX(animation.innerCircle.getX() + animation.innerCircle.getWidth() / 2
                - animation.pulseCircle.getWidth() / 2);
        animation.pulseCircle.setY(animation.innerCircle.getY() + animation.innerCircle.getHeight() / 2
                - animation.pulseCircle.getHeight() / 2);
        animation.pulseCircle.setScaleX(animation.scale);
        animation.pulseCircle.setScaleY(animation.scale);
        animation.pulseCircle.setAlpha(0.0F);
        ObjectAnimator growX = ObjectAnimator.ofFloat(animation.pulseCircle, "scaleX",
                new float[]{animation.scale, animation.scale * 4.0F});
        growX.setDuration(600L);
        ObjectAnimator growY = ObjectAnimator.ofFloat(animation.pulseCircle, "scaleY",
                new float[]{animation.scale, animation.scale * 4.0F});
        growY.setDuration(600L);
        ObjectAnimator fade = ObjectAnimator.ofFloat(animation.pulseCircle, "alpha", new float[]{0.5F, 0.0F});
        fade.setDuration(600L);
        ObjectAnimator pause = ObjectAnimator.ofFloat(animation.pulseCircle, "alpha", new float[]{0.0F, 0.0F});
        pause.setDuration(600L);
        AnimatorSet pulse = new AnimatorSet();
        pulse.playTogether(growX, growY, fade);
        AnimatorSet set = new AnimatorSet();
        // One 600 ms pulse followed by a 600 ms gap, 1200 ms per run.
        set.playSequentially(pulse, pause);
        return set;
    }

    static void openAppDetailsSettings(GuideAnimation animation) {
        try {
            String packageName = animation.getPackageName();
            if (packageName != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
                // Opens this package's system detail page in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                animation.startActivity(intent);
                // Set only after startActivity returns, so if the launch throws, the flag stays as
                // it was and the exception is printed and ignored.
                animation.needsRecheck = true;
                // Also finishes this activity.
                animation.hideViews(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void exitProcess(GuideAnimation animation) {
        // Ends the whole process with status 0; the call never returns.
        System.exit(0);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("GuideAnimation", "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_guideanimation);
        this.backgroundLayout = ((FrameLayout)findViewById(R.id.guideanimation_background));
        // The background starts fully transparent.
        this.backgroundLayout.setAlpha(0.0f);
        if (this.needsRecheck) {
            showGuideDialog();
        } else {
            // Message 0 starts the guide from the message queue once onCreate has returned.
            this.stepHandler.sendEmptyMessageDelayed(0, this.frameInterval);
        }
        // Reports the same usage code that onNewIntent reports, then uploads the channel and
        // flushes the reports right away.
        UsageReporter.reportUsage(370112);
        Logger.info("GuideAnimation", "initUI()");
        new ChannelUploader().uploadChannel();
        UsageReporter.uploadImmediately();
        return;
    }

    protected void onNewIntent(Intent intent) {
        Logger.info("GuideAnimation", "onNewIntent");
        super.onNewIntent(intent);
        // Only reports usage; the guide is not restarted.
        UsageReporter.reportUsage(370112);
        return;
    }

    protected void onResume() {
        super.onResume();
        Logger.info("GuideAnimation", "onResume");
        // Floating views are closed while the guide is in front; onStop brings the small one back.
        FloatWindowManager.getInstance().closeAllViewsSafely();
        // Shows nothing unless needsRecheck is set.
        showGuideDialog();
        // Handler() binds to the calling thread's looper, so the runnable runs on this thread 100
        // ms later.
        new Handler().postDelayed(new SaveStatusBarHeightRunnable(this), 100);
    }

    protected void onStop() {
        Logger.info("GuideAnimation", "onStop");
        // Runs before super.onStop and finish, so leaving the guide always restores the floating
        // window, and the activity does not survive going to the background.
        ensureFloatWindow();
        super.onStop();
        finish();
    }

    void hideViews(boolean andFinish) {
        // Only the three circles are hidden; the picture view, text and pulse circle are left as
        // they are.
        if (this.outerCircle != null) this.outerCircle.setVisibility(View.INVISIBLE);
        if (this.innerCircle != null) this.innerCircle.setVisibility(View.INVISIBLE);
        if (this.outerStroke != null) this.outerStroke.setVisibility(View.INVISIBLE);
        if (andFinish) finish();
        return;
    }

    static void ensureFloatWindow() {
        // A missing key reads as true, so the value is written only when it is stored as false.
        if (!PrefsStore.getInstance().getBoolean("F_O_S", true)) {
            PrefsStore.getInstance().putBoolean("F_O_S", true);
        }

        // The small view is requested only when the big view is not showing.
        if (!FloatWindowManager.getInstance().isBigViewShowing()) {
            FloatWindowManager.getInstance().showSmallViewIfEnabled();
            Logger.info("GuideAnimation", "open small Float window");
        }
    }

    final int getFloatDialogMessage() {
        int ret = 0;
        // Non-zero only when the AppUtils device check passes and romCode is 2, 3 or 4. Any other
        // case returns 0, which showGuideDialog treats as having no hint text.
        if (com.talmevex.util.AppUtils.isXiaomi()) {
            switch (com.talmevex.util.AppUtils.romCode(getApplicationContext())) {
                case 2:
                    ret = R.string.str_open_float_dialog_text_normal;
                    break;
                case 3:
                    ret = R.string.str_open_float_dialog_text_miuiV5;
                    break;
                case 4:
                    ret = R.string.str_open_float_dialog_text_miuiV6;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    private void showFloatDialog(int messageId) {
        DialogBuilder builder = new DialogBuilder(this, getClass());
        builder.setTitleRes(R.string.str_open_float_dialog_title).setMessageRes(messageId).setPositiveButton(R.string.str_open_float_dialog_ok, new ConfirmClickListener(this));
        Dialog dialog = builder.create(5);
        // The dialog cannot be dismissed with back, so the positive button is the only way out.
        dialog.setCancelable(false);
        if ((dialog != null) && (!isFinishing())) {
            dialog.show();
            // Cleared only when the dialog is actually shown; if the activity is finishing, the
            // flag stays set for the next onResume.
            this.needsRecheck = false;
        }
    }

    private void showGuideDialog() {
        if (this.needsRecheck) {
            int message = getFloatDialogMessage();
            // With no hint text, a restart dialog with an exit listener is shown instead.
            if (message == 0) {
                DialogBuilder builder = new DialogBuilder(this, getClass());
                builder.setTitleRes(R.string.str_guide_reboot_dialog_title).setMessageRes(R.string.str_guide_reboot_dialog_message).setPositiveButton(R.string.str_guide_reboot_dialog_ok, new ExitClickListener(this));
                Dialog dialog = builder.create(5);
                dialog.setCancelable(false);
                if ((dialog != null) && (!isFinishing())) {
                    dialog.show();
                    // As in showFloatDialog, the flag is cleared only once a dialog is on screen,
                    // so the prompt appears once per recheck.
                    this.needsRecheck = false;
                }
            } else {
                showFloatDialog(message);
            }
        }
    }
}
