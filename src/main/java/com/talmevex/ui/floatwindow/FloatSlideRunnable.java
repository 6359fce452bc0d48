/*
 * Animates the small floating window after a drag by moving its window position in steps posted to
 * the owner's handler. startSlide picks a mode from the drag distance, the release speeds and
 * which half of the screen the window is in, scales the speeds by 10 and posts this runnable. Each
 * run then advances layoutParams by one step, clamps it to the screen, applies it through
 * windowManager and reposts itself every 10 ms until a stop condition is met.
 */
package com.talmevex.ui.floatwindow;

/**
 * 小悬浮窗自动滑动动画的Runner
 *
 */
final class FloatSlideRunnable implements Runnable {
    /**
     * 0 自由移动，1 左边界移动，2 右边界移动 3 上下边界移动（正弦函数）
     */
    private int slideMode;

    /**
     * X轴移动速度
     */
    private float speedX;

    /**
     * Y轴移动速度
     */
    private float speedY;
    /**
     * 水平减速度
     */
    private float decayStep;

    /**
     * 目标X轴位置，目标Y轴位置可由运动公式算出，目标Y并不确定
     */
    private float targetX;

    /**
     * 垂直方向总共要移动的距离
     */
    private float offsetY;

    /**
     * 正弦函数移动角度（0-90）
     */
    private float swingAngle;

    /**
     * 当前层布局View
     */
    private FloatSmallView layoutView;

    /**
     * 父类引用：FloatSmallView
     */
    private FloatSmallView owner;

    FloatSlideRunnable(FloatSmallView owner) {
        super();
        this.owner = owner;
    }

    public final void startSlide(FloatSmallView target,
                                 float coveredDistance, float speedX, float speedY) {
        com.tencent.common.base.util.Logger.info("FloatSmallView", "getaa slide speedX=" + speedX + " speedY=" + speedY);

        this.layoutView = target;
        swingAngle = 0.0F;
        // Free mode needs a drag longer than 20 and an X speed of at least 1.5 in size; distance
        // 50 with speedX -2 qualifies, while distance 20 or speedX 1.2 falls through to edge
        // movement.
        if (!(coveredDistance <= 20.0F) && !((-1.5 < speedX) && (speedX < 1.5))) {
            slideMode = 0;
            if (-1.0F < speedX && speedX < 0.0F) {
                speedX = -1.0F;
            } else if (0.0F < speedX && speedX < 1.0F) {
                speedX = 1.0F;
            }
            // A nonzero Y speed smaller than 1 in size is raised to 1 with its sign kept, so that
            // axis still moves at least 10 px per step after scaling; zero stays zero.
            if (-1.0F < speedY && speedY < 0.0F) {
                speedY = -1.0F;
            } else if (0.0F < speedY && speedY < 1.0F) {
                speedY = 1.0F;
            }
        } else {
            // 滑动距离短，或速度慢，采用边界自动移动
            // 找出距离最小的水平位置
            if (owner.layoutParams.x < (owner.screenWidth / 2 - owner.layoutParams.width / 2)) {
                //小于屏幕左半边
                // 往左边回退
                if (speedX <= 0.0F && owner.layoutParams.x <= 0) {
                    // X速度方向向左，且已经顶到左边界，只采用上下移动滑动模式
                    slideMode = 3;
                    // In vertical-only mode X is forced to 0, and a Y speed of exactly 0 stays 0,
                    // which makes the first run stop the slide.
                    if (-1.0F < speedY && speedY < 0.0F) {
                        speedX = 0.0F;
                        speedY = -1.0F;
                    } else if (0.0F < speedY && speedY < 1.0F) {
                        speedX = 0.0F;
                        speedY = 1.0F;
                    } else {
                        speedX = 0.0F;
                    }
                } else {
                    // Left edge mode: an X speed from -1 up to 0 becomes -1 and a small positive
                    // one becomes 1, and targetX becomes the final leftward step size that run
                    // decays toward.
                    slideMode = 1;
                    if (-1.0F < speedX && speedX <= 0.0F) {
                        speedX = -1.0F;
                    } else if (0.0F < speedX && speedX < 1.0F) {
                        speedX = 1.0F;
                    }
                    if (-1.0F < speedY && speedY < 0.0F) {
                        speedY = -1.0F;
                    } else if (0.0F < speedY && speedY < 1.0F) {
                        speedY = 1.0F;
                    }
                    // Example: speedX 3 gives targetX -3, scaled below to -30, while the step
                    // starts at +30 and drops by 3 per run, so the window slows, turns and then
                    // moves left 30 px per step.
                    targetX = -Math.abs(speedX);
                }

            } else {
                // 往右边回退
                if (speedX >= 0.0F && owner.layoutParams.x >= (owner.screenWidth - owner.layoutParams.width)) {
                    // X速度方向向右，且已经顶到右边界，只采用上下移动滑动模式
                    slideMode = 3;
                    if (-1.0F < speedY && speedY < 0.0F) {
                        speedX = 0.0F;
                        speedY = -1.0F;
                    } else if (0.0F < speedY && speedY < 1.0F) {
                        speedX = 0.0F;
                        speedY = 1.0F;
                    } else {
                        speedX = 0.0F;
                    }
                } else {
                    // This mirrors the left case, except that zero becomes +1 here, and targetX is
                    // the final rightward step size.
                    slideMode = 2;
                    if (-1.0F < speedX && speedX < 0.0F) {
                        speedX = -1.0F;
                    } else if (0.0F <= speedX && speedX < 1.0F) {
                        speedX = 1.0F;
                    }
                    if (-1.0F < speedY && speedY < 0.0F) {
                        speedY = -1.0F;
                    } else if (0.0F < speedY && speedY < 1.0F) {
                        speedY = 1.0F;
                    }
                    targetX = Math.abs(speedX);
                }
            }
        }

        // X轴和Y轴的移动系数
        targetX *= 10.0F;
        offsetY = speedY * 10.0F;
        this.speedX = speedX * 10.0F;
        this.speedY = speedY * 10.0F;

        // decayStep equals the unscaled X speed, so an edge-mode step changes by a tenth of its
        // starting size on each run.
        decayStep = this.speedX / 10.0F;

        // 开始运动
        owner.handler.removeCallbacks(this);
        // Removing first keeps a single chain of steps alive when a new slide starts while an
        // earlier step is still posted.
        owner.handler.post(this);
    }

    @Override
    public void run() {
        int newX = 0;
        int newY = 0;
        boolean isStop = false;

        owner.handler.removeCallbacks(this);

        switch (slideMode) {
            case 0:
                newX = (int) (owner.layoutParams.x + speedX);
                newY = (int) (owner.layoutParams.y + speedY);
                break;
            case 1:
                // The step is lowered by decayStep until it reaches targetX and then held there; a
                // step that already equals targetX stays unchanged.
                if (speedX > targetX) {
                    speedX = speedX - decayStep;
                }
                if (speedX < targetX) {
                    speedX = targetX;
                }
                newX = (int) (owner.layoutParams.x + speedX);
                newY = (int) (owner.layoutParams.y + speedY);
                break;
            case 2:
                // When the X speed was leftward, decayStep is negative, so subtracting it raises
                // the step toward the positive targetX.
                if (speedX < targetX) {
                    speedX = speedX - decayStep;
                }
                if (speedX > targetX) {
                    speedX = targetX;
                }
                newX = (int) (owner.layoutParams.x + speedX);
                newY = (int) (owner.layoutParams.y + speedY);
                break;
            case 3:
                // 正弦函数Y轴移动
                if (swingAngle <= 90.0F) {
                    // The Y step shrinks by sine(angle) times speedY while the angle grows 0.5
                    // degrees per run; with speedY 20 the first step is 20 px, and the summed
                    // sines pass 1 near 7.5 degrees, so the step reaches zero after about 16 runs
                    // whatever the speed.
                    double sine = Math.sin((swingAngle * Math.PI) / 180.0);
                    float offset = (float) (sine * speedY);
                    offsetY = offsetY - offset;

                    swingAngle += 0.5;
                    if ((speedY > 0.0F && offsetY < 0.0F) || (speedY < 0.0F
                            && offsetY > 0.0F)) {
                        offsetY = 0.0F;
                    }
                } else {
                    offsetY = 0.0F;
                }
                if (offsetY == 0.0F) {
                    isStop = true;
                }
                newX = (int) (owner.layoutParams.x + speedX);
                newY = (int) (owner.layoutParams.y + offsetY);
                break;
            default:

                break;
        }

        // 碰到画面边界检测反弹停止
        if (slideMode == 3) {
            // Vertical-only mode pins X to the screen without stopping, since only its Y motion
            // ends the slide.
            if (newX < 0) {
                newX = 0;
            } else if (newX > (owner.screenWidth - owner.layoutParams.width)) {
                newX = owner.screenWidth - owner.layoutParams.width;
            }
        } else {
            if (newX < 0) {
                newX = 0;
                isStop = true;
            } else if (newX > (owner.screenWidth - owner.layoutParams.width)) {
                newX = owner.screenWidth - owner.layoutParams.width;
                isStop = true;
            }
        }

        // Reaching the top or bottom stops every mode; at the bottom the window is also lifted by
        // the status bar height.
        if (newY < 0) {
            newY = 0;
            isStop = true;
        } else if (newY > (owner.screenHeight - owner.layoutParams.height)) {
            newY = owner.screenHeight - owner.layoutParams.height - owner.statusBarHeight;
            isStop = true;
        }

        // 实时更新新位置
        owner.layoutParams.x = newX;
        owner.layoutParams.y = newY;
        try {
            // The window manager moves layoutView with the shared params; a failure is only
            // printed, so the next step is still scheduled.
            owner.windowManager.updateViewLayout(layoutView, owner.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 未停止的话，保持动画连续性
        if (!isStop) {
            owner.handler.postDelayed(this, 10);
        }
    }


}
