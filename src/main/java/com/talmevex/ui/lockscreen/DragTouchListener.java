/*
 * Drives the lockscreen icon-strip gesture through state shared on LockscreenWindow. ACTION_DOWN
 * lays a full-screen drag copy of the strip over the touched icon and posts the long-press
 * runnable. ACTION_MOVE either slides the copy along the swipe axis until it passes a quarter of
 * the screen width, which queues a delayed launch of the selected app, or, once drag mode is
 * active, moves the copy freely and lets it change orientation. ACTION_UP in drag mode snaps the
 * copy to the bottom, left or right edge and saves that direction and position; otherwise it only
 * removes the copy. Every add and remove of a view goes through the window's handler messages.
 */
package com.talmevex.ui.lockscreen;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.common.IconSizes;
import com.talmevex.ui.common.appicon.AppiconView;
import com.talmevex.usage.UsageReporter;
import com.tencent.common.base.util.Logger;

/**
 * Keeps no state of its own. Every value it reads or writes lives on the LockscreenWindow it was
 * built with.
 */
final class DragTouchListener implements View.OnTouchListener {

    private LockscreenWindow window;

    DragTouchListener(LockscreenWindow window) {
        this.window = window;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {

        // handler down
        case MotionEvent.ACTION_DOWN:
            Logger.info(LockscreenWindow.FILE_NAME, "ACTION_DOWN");
            UsageReporter.reportUsage(370004);
            // Each down acquires the lock once, and each up or cancel releases it once, so the
            // pairing depends on every down being followed by one of those two actions.
            if (window.wakeLock != null) {
                window.wakeLock.acquire();
            }
            // last down
            window.lastRawX = motionEvent.getRawX();
            window.lastRawY = motionEvent.getRawY();

            // The down point stays fixed while lastRawX/Y move with the finger, so both the 10 px
            // long-press cancel and the quarter-width swipe threshold are measured from where the
            // finger first landed.
            window.downRawX = window.lastRawX;
            window.downRawY = window.lastRawY;

            // The copy is built and added only when none is on screen. A second down while it is
            // still shown reuses it as it is.
            if (!window.dragViewShown) {
                // show drag icon
                Logger.info(LockscreenWindow.FILE_NAME, "showDragIcon() begin");
                Logger.info(LockscreenWindow.FILE_NAME, "showDragIcon()");
                window.dragViewShown = true;
                if (window.dragView == null) {
                    window.dragView = new LockscreenDragView(window.context);
                }

                // Direction values are 0 bottom, 1 left and 2 right, matching the cases in
                // initDragViewPosition and in ACTION_UP.
                int direction = PrefsStore.getInstance().getInt(
                        "S_L_S_D", 0);
                // Sets dragViewX/Y from the saved position, or from the direction default when
                // none is saved. The copy's margins are taken from that, so its content sits over
                // the strip.
                window.initDragViewPosition(window.appList.size(),
                        IconSizes.getIconSize(window.context), direction);
                Logger.info(LockscreenWindow.FILE_NAME, "Math.round(mDragViewX) = "
                        + Math.round(window.dragViewX)
                        + " Math.round(mDragViewY) = "
                        + Math.round(window.dragViewY));
                window.dragView.setMarginsLeft(Math.round(window.dragViewX));
                window.dragView.setMarginsTop(Math.round(window.dragViewY));
                // The shared layoutParams become a full-screen window at 0,0, because the copy
                // places its content through margins. showIconView sets width, height, x and y
                // again before it next adds or updates the strip.
                window.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.layoutParams.x = 0;
                window.layoutParams.y = 0;

                window.dragView.setDirection(direction);
                window.dragView.showApps(window.appList);
                // The touched icon's view id marks the selected app in the copy, and the same id
                // hides that icon in the strip, so only the copy's version is seen.
                window.dragView.selectIcon(view.getId());
                window.dragView.setOnClickListener(window.dragClickListener);
                window.windowManager.addView(window.dragView,
                        window.layoutParams);
                window.iconView.setInvisible(view.getId());
                Logger.info(LockscreenWindow.FILE_NAME, "showDragIcon() mDragViewX = " + window.dragViewX
                        + " mDragViewY = " + window.dragViewY + " direction = " + direction);
            }
            // Both flags are reset on every down, so the success or drag mode of an earlier
            // gesture never carries into this one.
            window.dragSucceeded = false;
            window.dragActive = false;

            // to create image and drag image
            window.handler.postDelayed(window.createDragRunnable,
                    LockscreenWindow.INIT_DELAY);

            // init param
            window.slideDirection = PrefsStore.getInstance().getInt(
                    "S_L_S_D", 0);
            // slideDirection is captured here and fixes the swipe axis for the whole gesture, even
            // if the copy's own direction changes during a drag. mainSize is the strip's extent
            // away from its edge (height for bottom, width for a side) and crossSize its extent
            // along the edge.
            if (window.iconView != null) {
                if (window.slideDirection == 0) {
                    window.dragViewMainSize = window.iconView.getHeight();
                    window.dragViewCrossSize = window.iconView.getWidth();
                } else {
                    window.dragViewMainSize = window.iconView.getWidth();
                    window.dragViewCrossSize = window.iconView.getHeight();
                }
            }
            // The copy's position at down is kept so that a bottom swipe can move it a fixed
            // quarter width from where it started.
            window.dragDownX = window.dragViewX;
            window.dragDownY = window.dragViewY;
            Logger.info(LockscreenWindow.FILE_NAME, "ACTION_DOWN mDragViewActionDownX = " + window.dragDownX
                    + " mDragViewActionDownY = " + window.dragDownY);
            break;

        // handler up
        case MotionEvent.ACTION_UP:
            Logger.info(LockscreenWindow.FILE_NAME, "ACTION_UP");
            if (window.wakeLock != null) {
                window.wakeLock.release();
            }
            // After a successful swipe, handleDragSucc has already queued removal and launch, so
            // up does nothing more than release the lock.
            if (window.dragSucceeded) {
                break;
            }

            // remove runnable
            window.handler.removeCallbacks(window.createDragRunnable);

            // dragActive is true only if the long-press runnable ran before this up. An earlier up
            // cancels the runnable just above, and the gesture is handled as a tap.
            if (window.dragActive) {
                // drag mode: drop the icon strip at its new position
                Logger.info(LockscreenWindow.FILE_NAME, "ACTION_UP dragviewX = " + window.dragViewX + "dragviewY = "
                        + window.dragViewY + " mScreenWidth = " + window.screenWidth + " mScreenHeight = "
                        + window.screenHeight);

                // The usage event is reported only if the finger moved at all between down and up.
                if (window.downRawX != window.lastRawX
                        || window.downRawY != window.lastRawY) {
                    UsageReporter.reportUsage(370060);
                }
                // Snapping first clamps negative coordinates to 0, then clamps by the copy's
                // current direction. A bottom copy keeps its x inside the screen. Any other copy
                // is sent to the left or right edge by which half of the screen x is in.
                if (window.dragViewX < 0.0F) {
                    window.dragViewX = 0.0F;
                }
                if (window.dragViewY < 0.0F) {
                    window.dragViewY = 0.0F;
                }
                // Example: with screenWidth 1080 and a 900 px wide strip, x is capped at 180; with
                // screenHeight 1920, strip height 200 and statusBarHeight 38, y is capped at 1682.
                if (window.dragView.getDirection() == 0) {
                    if (window.dragViewX > (window.screenWidth - window.dragViewCrossSize)) {
                        window.dragViewX = window.screenWidth
                                - window.dragViewCrossSize;
                    }
                    if (window.dragViewY > (window.screenHeight
                            - window.dragViewMainSize - window.statusBarHeight)) {
                        window.dragViewY = window.screenHeight
                                - window.dragViewMainSize - window.statusBarHeight;
                    }

                    Logger.info(LockscreenWindow.FILE_NAME, "ACTION_UP BOTTOM Math.round(dragviewX) = "
                            + Math.round(window.dragViewX)
                            + " Math.round(mDragViewY) = "
                            + Math.round(window.dragViewY));

                    // The direction-change event is reported only when the saved direction differs
                    // from the one about to be stored.
                    if (PrefsStore.getInstance().getInt(
                            "S_L_S_D", 0) != 0) {
                        Logger.info(LockscreenWindow.FILE_NAME, "direction change IDirection.BOTTOM");
                        UsageReporter.reportUsage(370061);
                    }
                    // showIconView reads the saved direction and position on the next SHOW_ICONS,
                    // so the strip reappears where it was dropped.
                    PrefsStore.getInstance().putInt(
                            "S_L_S_D", 0);
                    PrefsStore.getInstance().putFloat(
                            "L_V_L_X", window.dragViewX);
                    PrefsStore.getInstance().putFloat(
                            "L_V_L_Y", window.dragViewY);

                } else if (window.dragViewX < window.screenWidth >> 1) {
                    // x below half the screen width snaps to the left. With screenWidth 1080, an x
                    // of 400 goes left, while 540 is not below 540 and goes right.
                    window.dragViewX = 0;
                    if (window.dragViewY > (window.screenHeight
                            - window.dragViewCrossSize - window.statusBarHeight)) {
                        window.dragViewY = window.screenHeight
                                - window.dragViewCrossSize - window.statusBarHeight;
                    }

                    Logger.info(LockscreenWindow.FILE_NAME, "ACTION_UP LEFT Math.round(dragviewX) = "
                            + Math.round(window.dragViewX)
                            + " Math.round(mDragViewY) = "
                            + Math.round(window.dragViewY));
                    if (PrefsStore.getInstance().getInt(
                            "S_L_S_D", 0) != 1) {
                        Logger.info(LockscreenWindow.FILE_NAME, "direction change IDirection.LEFT");
                        UsageReporter.reportUsage(370061);
                    }
                    PrefsStore.getInstance().putInt(
                            "S_L_S_D", 1);
                    PrefsStore.getInstance().putFloat(
                            "L_V_L_X", window.dragViewX);
                    PrefsStore.getInstance().putFloat(
                            "L_V_L_Y", window.dragViewY);

                } else {
                    // Right edge: x is the screen width minus the side strip's width (mainSize).
                    // With 1080 and 120 that is 960.
                    window.dragViewX = window.screenWidth
                            - window.dragViewMainSize;
                    if (window.dragViewY > (window.screenHeight
                            - window.dragViewCrossSize - window.statusBarHeight)) {
                        window.dragViewY = window.screenHeight
                                - window.dragViewCrossSize - window.statusBarHeight;
                    }

                    Logger.info(LockscreenWindow.FILE_NAME, "ACTION_UP RIGHT Math.round(dragviewX) = "
                            + Math.round(window.dragViewX)
                            + " Math.round(mDragViewY) = "
                            + Math.round(window.dragViewY));

                    if (PrefsStore.getInstance().getInt(
                            "S_L_S_D", 0) != 2) {
                        Logger.info(LockscreenWindow.FILE_NAME, "direction change IDirection.RIGHT");
                        UsageReporter.reportUsage(370061);
                    }
                    PrefsStore.getInstance().putInt(
                            "S_L_S_D", 2);
                    PrefsStore.getInstance().putFloat(
                            "L_V_L_X", window.dragViewX);
                    PrefsStore.getInstance().putFloat(
                            "L_V_L_Y", window.dragViewY);
                }
                window.dragActive = false;

                // Both messages go to the same handler in this order, so the copy is removed
                // before showIconView adds or updates the strip at the saved position.
                window.handler.sendEmptyMessage(LockscreenWindow.REMOVE_DRAGVIEW);
                window.handler.sendEmptyMessage(LockscreenWindow.SHOW_ICONS);

                return true;

            } else {
                if (window.dragSucceeded) {
                    window.handler.sendEmptyMessageDelayed(
                            LockscreenWindow.REMOVE_DRAGVIEW, LockscreenWindow.LAUNCH_DELAY);
                } else {
                    window.handler.sendEmptyMessage(LockscreenWindow.REMOVE_DRAGVIEW);
                }
                // Tap or short press: the copy goes away and SHOW_ICONS shows the strip again with
                // its visibility reset.
                window.handler.sendEmptyMessage(LockscreenWindow.SHOW_ICONS);
            }
            break;

        // handler move
        case MotionEvent.ACTION_MOVE:
            // dx and dy are only logged. The movement applied below is worked out again from
            // lastRawX/Y.
            float dx = motionEvent.getRawX() - window.lastRawX;
            float dy = motionEvent.getRawY() - window.lastRawY;

            Logger.info(LockscreenWindow.FILE_NAME, "ACTION_MOVE dx = " + dx + " dy = " + dy
                    + " event.getRawX() = " + motionEvent.getRawX()
                    + " event.getRawY() = " + motionEvent.getRawY());

            // Moving more than 10 px from the down point on either axis, either way, cancels the
            // long press.
            if (Math.abs(motionEvent.getRawX() - window.downRawX) > 10
                    || Math.abs(motionEvent.getRawY() - window.downRawY) > 10) {
                window.handler.removeCallbacks(window.createDragRunnable);
            }
            // With no copy there is nothing to move, and this break also skips the lastRawX/Y
            // update at the end of the case.
            if (window.dragView == null) {
                break;
            }

            // Positions are set on the copy's inner container with setX/setY, not on its window,
            // because the copy's window fills the screen.
            View dragView = window.dragView.getContainer();
            // lastX/lastY are the negated step since the previous event, so nextX is dragViewX
            // plus the step. Example: dragViewX 900, last raw x 1000 and new raw x 980 give lastX
            // 20 and nextX 880.
            float lastX = window.lastRawX - motionEvent.getRawX();
            float lastY = window.lastRawY - motionEvent.getRawY();

            float nextX = window.dragViewX - lastX;
            float nextY = window.dragViewY - lastY;

            if (window.slideDirection == 2) {
                // Right strip: before drag mode, a leftward swipe of more than a quarter of the
                // screen width from the down point counts as success. Until then, the copy only
                // slides horizontally with the finger.
                if (!window.dragActive
                        && (window.downRawX - motionEvent.getRawX() > window.screenWidth / 4)) {
                    // create success
                    nextX = (window.screenWidth * 3) / 4
                            - window.dragViewMainSize;

                    Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextX = " + nextX);

                    // The copy jumps to three quarters of the width less the strip width. With
                    // 1080 and 120 that is 810 - 120 = 690.
                    dragView.setX(nextX);
                    window.dragViewX = nextX;
                    // The touched icon's tag is passed on as the package to launch. break skips
                    // the lastRawX/Y update because the swipe is finished.
                    handleDragSucc(window.dragView.getSelectedView(), (String) view.getTag());
                    break;

                } else {
                    Logger.info(LockscreenWindow.FILE_NAME, "ACTION_MOVE IDirection.RIGHT lastX = " + window.lastRawX
                            + " distanceX = " + lastX + " lastY = " + window.lastRawY + " distanceY = " + lastY
                            + " dragView.getX() = " + dragView.getX()
                            + " dragView.getY() = " + dragView.getY());
                    // In drag mode, raw x in the middle third asks the copy for the bottom
                    // orientation, and the outer thirds ask for this strip's side. With 1080 px,
                    // the middle is x between 360 and 720.
                    if (window.dragActive) {
                        if (motionEvent.getRawX() > (window.screenWidth / 3)
                                && motionEvent.getRawX() < (window.screenWidth << 1) / 3) {
                            // The copy is recentred on the finger only when changeOrientation
                            // returns true. Otherwise it follows the movement.
                            if (window.dragView
                                    .changeOrientation(0)) {
                                // Recentring uses the sizes of the new orientation: a bottom copy
                                // is crossSize wide and mainSize high, and a side copy is mainSize
                                // wide and crossSize high.
                                nextX = motionEvent.getRawX()
                                        - (window.dragViewCrossSize >> 1);
                                nextY = motionEvent.getRawY()
                                        - (window.dragViewMainSize >> 1);
                            }
                        } else {
                            if (window.dragView
                                    .changeOrientation(2)) {
                                nextX = motionEvent.getRawX()
                                        - (window.dragViewMainSize >> 1);
                                nextY = motionEvent.getRawY()
                                        - (window.dragViewCrossSize >> 1);
                            }
                        }
                        // Only the bottom edge is clamped while dragging, using the height that
                        // matches the copy's current direction. x and the top edge are left to
                        // ACTION_UP.
                        if (window.dragView.getDirection() == 2) {
                            if (nextY > (window.screenHeight - window.dragViewCrossSize)) {
                                nextY = window.screenHeight
                                        - window.dragViewCrossSize;
                            }
                        } else {
                            if (nextY > (window.screenHeight - window.dragViewMainSize)) {
                                nextY = window.screenHeight
                                        - window.dragViewMainSize;
                            }
                        }
                        Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextX = " + nextX + " nextY = " + nextY);

                        dragView.setX(nextX);
                        dragView.setY(nextY);
                        window.dragViewX = nextX;
                        window.dragViewY = nextY;
                    } else {
                        // Before drag mode only x follows the finger, so the copy slides along the
                        // swipe axis.
                        Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextX = " + nextX);
                        dragView.setX(nextX);
                        window.dragViewX = nextX;
                    }
                }
                Logger.info(LockscreenWindow.FILE_NAME, "nextX = " + nextX + " nextY = " + nextY);
            } else if (window.slideDirection == 1) {
                // Mirrors the right strip: a rightward swipe of more than a quarter width
                // succeeds, and the copy is placed at screenWidth / 4, which is 270 for 1080.
                if (!window.dragActive
                        && motionEvent.getRawX() - window.downRawX > window.screenWidth / 4) {
                    // create success
                    nextX = window.screenWidth / 4;
                    Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextX = "
                            + nextX);

                    dragView.setX(nextX);
                    window.dragViewX = nextX;
                    handleDragSucc(window.dragView.getSelectedView(), (String) view.getTag());
                    break;
                } else {
                    Logger.info(LockscreenWindow.FILE_NAME, "ACTION_MOVE IDirection.LEFT");
                    if (window.dragActive) {

                        if (motionEvent.getRawX() > (window.screenWidth / 3)
                                && motionEvent.getRawX() < (window.screenWidth << 1) / 3) {
                            if (window.dragView
                                    .changeOrientation(0)) {
                                nextX = motionEvent.getRawX()
                                        - (window.dragViewCrossSize >> 1);
                                nextY = motionEvent.getRawY()
                                        - (window.dragViewMainSize >> 1);
                            }
                        } else {
                            if (window.dragView
                                    .changeOrientation(1)) {
                                nextX = motionEvent.getRawX()
                                        - (window.dragViewMainSize >> 1);
                                nextY = motionEvent.getRawY()
                                        - (window.dragViewCrossSize >> 1);
                            }
                        }
                        if (window.dragView.getDirection() == 1) {
                            if (nextY > (window.screenHeight - window.dragViewCrossSize)) {
                                nextY = window.screenHeight
                                        - window.dragViewCrossSize;
                            }

                        } else {
                            if (nextY > (window.screenHeight - window.dragViewMainSize)) {
                                nextY = window.screenHeight
                                        - window.dragViewMainSize;
                            }
                        }
                        Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextX = " + nextX + " nextY = " + nextY);

                        dragView.setX(nextX);
                        dragView.setY(nextY);
                        window.dragViewX = nextX;
                        window.dragViewY = nextY;
                    } else {
                        Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextX = " + nextX);
                        dragView.setX(nextX);
                        window.dragViewX = nextX;
                    }
                    Logger.info(LockscreenWindow.FILE_NAME, "dragView.getX() = " + dragView.getX()
                            + " dragView.getY() = " + dragView.getY());
                }
            } else if (window.slideDirection == 0) {
                // Bottom strip: success is a vertical swipe either way whose length exceeds a
                // quarter of the screen width, not the height.
                if (!window.dragActive
                        && Math.abs(window.downRawY
                                - motionEvent.getRawY()) > window.screenWidth / 4) {
                    // create success
                    if (window.downRawY - motionEvent.getRawY() > 0){
                        // An upward swipe moves the copy a quarter width above its down position,
                        // e.g. dragDownY 1900 with width 1080 gives 1630. A downward swipe moves
                        // it the same amount lower.
                        nextY = (float) (window.dragDownY - window.screenWidth / 4);
                    }else{
                        nextY = (float) (window.dragDownY + window.screenWidth / 4);
                    }
                    Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextY = "
                            + nextY);

                    dragView.setY(nextY);
                    window.dragViewY = nextY;
                    handleDragSucc(window.dragView.getSelectedView(), (String) view.getTag());
                    break;
                } else {
                    Logger.info(LockscreenWindow.FILE_NAME, "ACTION_MOVE IDirection.BOTTOM");
                    // In this case the drag-mode branch applies no edge clamp. The position is
                    // clamped only when ACTION_UP snaps it.
                    if (window.dragActive) {

                        if (motionEvent.getRawX() > (window.screenWidth / 3)
                                && motionEvent.getRawX() < (window.screenWidth << 1) / 3) {
                            if (window.dragView
                                    .changeOrientation(0)) {
                                nextX = motionEvent.getRawX()
                                        - (window.dragViewCrossSize >> 1);
                                nextY = motionEvent.getRawY()
                                        - (window.dragViewMainSize >> 1);
                            }
                        } else {
                            if (window.dragView
                                    .changeOrientation(2)) {
                                nextX = motionEvent.getRawX()
                                        - (window.dragViewMainSize >> 1);
                                nextY = motionEvent.getRawY()
                                        - (window.dragViewCrossSize >> 1);
                            }
                        }

                        Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextX = " + nextX + " nextY = " + nextY);

                        dragView.setX(nextX);
                        dragView.setY(nextY);
                        window.dragViewX = nextX;
                        window.dragViewY = nextY;
                    } else {
                        // Before drag mode only y follows the finger.
                        Logger.info(LockscreenWindow.FILE_NAME, "updateView() nextY = " + nextY);
                        dragView.setY(nextY);
                        window.dragViewY = nextY;
                    }
                }
            }
            // Reached only when no success break happened, so the next move's step is measured
            // from this event.
            window.lastRawX = motionEvent.getRawX();
            window.lastRawY = motionEvent.getRawY();
            break;

        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture releases the wake lock, drops the pending long press and, unless
            // a launch is queued, puts the strip back as a tap does.
            if (window.wakeLock != null) {
                window.wakeLock.release();
            }
            window.handler.removeCallbacks(window.createDragRunnable);
            // After a success, the removal and launch already queued are left to run.
            if (!window.dragSucceeded) {
                window.dragActive = false;
                window.handler.sendEmptyMessage(LockscreenWindow.REMOVE_DRAGVIEW);
                window.handler.sendEmptyMessage(LockscreenWindow.SHOW_ICONS);
            }
        }

        // Every event is consumed, so the strip keeps getting the rest of the gesture.
        return true;

    }

    // swipe passed the threshold: hide the icons, then launch the selected app after a short delay
    private void handleDragSucc(AppiconView iconView, String packageName) {
        // With no selected view the swipe has no effect: dragSucceeded stays false, later moves
        // may try again, and ACTION_UP handles the gesture as a tap.
        if (iconView != null) {
            window.dragSucceeded = true;
            Logger.info(LockscreenWindow.FILE_NAME, "handleDragSucc() begin");
            Logger.info(LockscreenWindow.FILE_NAME, "handleDragSucc() end");
            // The strip is removed at once, while the copy stays for LAUNCH_DELAY (300 ms) and
            // runs its ripple. Then the copy is removed and the launch is sent.
            window.handler.sendEmptyMessage(LockscreenWindow.REMOVE_ICONS);
            window.handler.sendEmptyMessageDelayed(LockscreenWindow.REMOVE_DRAGVIEW,
                    LockscreenWindow.LAUNCH_DELAY);
            Message message = Message.obtain();
            message.what = LockscreenWindow.LAUNCH_APP;
            message.obj = packageName;
            // Any LAUNCH_APP still queued is dropped first, so at most one launch is pending.
            window.handler.removeMessages(LockscreenWindow.LAUNCH_APP);
            window.handler.sendMessageDelayed(message, LockscreenWindow.LAUNCH_DELAY);
            iconView.startRipple();
        }
    }
}
