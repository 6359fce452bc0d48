/*
 * Draws a small, semi-transparent floating window over other apps, keeps it at a side edge, and
 * turns touches into a tap, a drag or a fling. A static savedPosition carries the snapped spot
 * across instances, and both the constructor and updatePosition apply it. A down resets the
 * gesture state, and each move records a sample in ten-slot ring buffers and drags the window. An
 * up either opens the big window through FloatWindowManager or passes the velocity of the last two
 * samples to swipeTracker. showFlag shows a weather icon at full opacity, and HideFlagRunnable
 * hides it again five minutes later unless cancelHide runs first.
 */
package com.talmevex.ui.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.service.ServiceClient;
import com.talmevex.usage.UsageReporter;
import com.talmevex.weather.WeatherEntry;
import com.talmevex.weather.WeatherInfo;
import com.talmevex.weather.WeatherManager;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class FloatSmallView extends LinearLayout {
    int screenWidth;
    int screenHeight;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    View smallWindowLayout;
    ImageView flagImage;
    boolean flagVisible;
    int statusBarHeight;
    Handler handler;
    private int layoutWidth;
    private int layoutHeight;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private FloatSlideRunnable swipeTracker;
    private Handler hideHandler;
    private Runnable hideTask;
    private float rawX;
    private float rawY;
    private long downTime;
    private long lastMoveTime;
    /**
     * Static, so a new instance reopens where the last one snapped. (0, 0) means unset, so a
     * window saved exactly at the top-left corner gets the default spot instead.
     */
    private static Point savedPosition = new Point(0, 0);
    /**
     * Ring buffers of up to 10 move samples (raw x, raw y, time). historyIndex points at the
     * newest sample and is -1 before the first move of a gesture.
     */
    private float[] touchXHistory;
    private float[] touchYHistory;
    private long[] touchTimeHistory;
    private int historyIndex;

    public FloatSmallView(Context context) {
        super(context);
        this.windowManager = null;
        this.layoutParams = null;
        this.handler = new Handler();
        this.swipeTracker = new FloatSlideRunnable(this);
        this.hideHandler = new Handler();
        this.hideTask = new HideFlagRunnable(this);
        this.touchXHistory = new float[10];
        this.touchYHistory = new float[10];
        this.touchTimeHistory = new long[10];
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        LayoutInflater.from(context).inflate(R.layout.window_float_small, this);
        this.smallWindowLayout = findViewById(R.id.small_window_layout);
        this.layoutWidth = this.smallWindowLayout.getLayoutParams().width;
        this.layoutHeight = this.smallWindowLayout.getLayoutParams().height;
        this.smallWindowLayout.setAlpha(0.3F);
        // Status bar height from preferences, 38 if unset. It is subtracted from every raw y
        // before that y is used as a window position.
        this.statusBarHeight = PrefsStore.getInstance().getInt("S_B_H", 38);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes focus, so key input stays with the app underneath, and it is
        // still told about touches outside it.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.width = this.layoutWidth;
        this.layoutParams.height = this.layoutHeight;
        // The default spot passes screenWidth as x, which is past the middle, so it snaps to the
        // right edge, centred at 40% of the screen height. For example, a 1080x1920 screen with a
        // 100x100 layout gives x 980 and y 768 - 50 = 718.
        if (savedPosition.equals(0, 0)) {
            snapToEdge(this.screenWidth, (this.screenHeight << 2) / 10 - this.layoutHeight / 2);
        }

        this.layoutParams.x = savedPosition.x;
        this.layoutParams.y = savedPosition.y;
        this.flagImage = (ImageView) findViewById(R.id.float_image_flag);
        this.flagImage.setVisibility(View.INVISIBLE);
        this.flagVisible = false;
        // The flag shows only when S_W_O_S is set and one of two things holds. Either it has never
        // been tapped while visible (S_F_W_I_F_S unset), or AppUtils.isSameDay rejects the stored time and the
        // local hour is 16 to 23.
        if (PrefsStore.getInstance().getBoolean("S_W_O_S", true)) {
            if (!PrefsStore.getInstance().getBoolean("S_F_W_I_F_S", false)) {
                this.showFlag();
            } else {
                long lastTime = PrefsStore.getInstance().getLong("S_F_W_I_S_T", 0L);
                long currentTime = System.currentTimeMillis();
                if (!com.talmevex.util.AppUtils.isSameDay(lastTime, currentTime)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentTime);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    if (hour >= 16 && hour < 24) {
                        this.showFlag();
                    }
                }
            }
        }

    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    /**
     * Uses the icon of the first weather item only when that item is a kind-1 WeatherInfo whose
     * own kind is 1. An empty list, any other kind or a zero resource falls back to the sunny
     * icon. The icon is shown at full opacity, and hideTask is scheduled 300000 ms (five minutes)
     * later.
     */
    private void showFlag() {
        int resId = 0;
        ArrayList items = WeatherManager.getInstance().getItems();
        if (items != null && items.size() > 0) {
            WeatherEntry entry = (WeatherEntry) items.get(0);
            if (entry.kind == 1) {
                WeatherInfo weatherInfo = (WeatherInfo) entry;
                if (weatherInfo.kind == 1) {
                    resId = weatherInfo.floatIconRes;
                }
            }
        }

        if (resId == 0) {
            resId = R.drawable.float_icon_sunny;
        }

        this.flagImage.setImageResource(resId);
        this.flagImage.setVisibility(View.VISIBLE);
        this.smallWindowLayout.setAlpha(1.0F);
        this.flagVisible = true;
        this.hideHandler.postDelayed(this.hideTask, 300000L);
        UsageReporter.reportUsage(370122);
    }

    /**
     * Drops a pending hideTask, so the flag stays shown until something else hides it.
     */
    public final void cancelHide() {
        this.hideHandler.removeCallbacks(this.hideTask);
    }

    /**
     * Snaps x to the nearer side edge and keeps y, saves the result in savedPosition, and moves
     * the window there.
     */
    public final void updatePosition(int x, int y) {
        snapToEdge(x, y);
        this.layoutParams.x = savedPosition.x;
        this.layoutParams.y = savedPosition.y;
        this.windowManager.updateViewLayout(this, this.layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture coming here.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.downRawX = event.getRawX();
                // The down point and the last point start out equal, so an up with no move in
                // between counts as a tap.
                this.downRawY = event.getRawY() - this.statusBarHeight;
                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - this.statusBarHeight;
                this.smallWindowLayout.setAlpha(1.0F);
                this.downTime = System.currentTimeMillis();

                int i;
                // Clearing the timestamps matters because dispatchSwipe treats a zero time as an
                // empty slot.
                for(i = 0; i < 10; ++i) {
                    this.touchXHistory[i] = 0.0F;
                    this.touchYHistory[i] = 0.0F;
                    this.touchTimeHistory[i] = 0L;
                }

                this.historyIndex = -1;
                this.lastMoveTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (!this.flagVisible) {
                    this.smallWindowLayout.setAlpha(0.3F);
                }

                // Tap test: the finger ended less than 10 px from the down point on each axis. The
                // bounds are strict, so exactly 10 px counts as a drag.
                if (-10.0F < this.downRawX - this.rawX && this.downRawX - this.rawX < 10.0F && -10.0F < this.downRawY - this.rawY && this.downRawY - this.rawY < 10.0F) {
                    UsageReporter.reportUsage(370100);
                    Logger.info("FloatSmallView", "useSoftDataUpload");
                    Message msg = new Message();
                    msg.what = 3;
                    ServiceClient.getInstance().sendMessage(msg);
                    Logger.info("FloatSmallView", "openBigWindow");
                    if (this.flagVisible) {
                        // Opening the big window from the flag stores 2 in F_O_W_V, the same value
                        // the service tab writes.
                        PrefsStore.getInstance().putInt("F_O_W_V", 2);
                        WeatherManager.getInstance().isLoading = true;
                        // The first such tap only sets S_F_W_I_F_S. Later taps store the time that
                        // the constructor checks against the current day.
                        if (!PrefsStore.getInstance().getBoolean("S_F_W_I_F_S", false)) {
                            PrefsStore.getInstance().putBoolean("S_F_W_I_F_S", true);
                        } else {
                            long currentTime = System.currentTimeMillis();
                            PrefsStore.getInstance().putLong("S_F_W_I_S_T", currentTime);
                        }

                        UsageReporter.reportUsage(370123);
                    }

                    // The small view hides itself after opening the big one. It then removes any
                    // pending swipeTracker run from handler, so a slide cannot move the hidden
                    // window.
                    FloatWindowManager.getInstance().showBigView(this.getContext());
                    FloatWindowManager.getInstance().hideSmallView(this.getContext());
                    this.handler.removeCallbacks(this.swipeTracker);
                    Logger.info("FloatSmallView", "openBigWindow removeCallbacks");
                    break;
                }

                // Not a tap, so the release is treated as a fling, using the last move samples.
                this.dispatchSwipe();
                break;
            case MotionEvent.ACTION_MOVE:
                this.rawX = event.getRawX();
                this.rawY = event.getRawY() - this.statusBarHeight;
                long timeDiff = System.currentTimeMillis() - this.lastMoveTime;
                StringBuilder msg = (new StringBuilder("move x=")).append(this.rawX).append(" y=").append(this.rawY).append(" time=");
                Logger.info("FloatSmallView", msg.append(timeDiff).toString());
                this.lastMoveTime = System.currentTimeMillis();
                // Advances the ring cursor, wrapping from 9 to 0 and from the starting -1 to 0.
                ++this.historyIndex;
                if (this.historyIndex < 0 || this.historyIndex >= 10) {
                    this.historyIndex = 0;
                }

                this.touchXHistory[this.historyIndex] = this.rawX;
                this.touchYHistory[this.historyIndex] = this.rawY;
                this.touchTimeHistory[this.historyIndex] = System.currentTimeMillis();

                try {
                    // downX and downY are the touch offset inside the view, so the window's
                    // top-left corner follows the finger without jumping.
                    this.layoutParams.x = (int)(this.rawX - this.downX);
                    this.layoutParams.y = (int)(this.rawY - this.downY);
                    this.windowManager.updateViewLayout(this, this.layoutParams);
                    // The window follows the finger unsnapped. Only savedPosition receives the
                    // edge-snapped x.
                    snapToEdge(this.layoutParams.x, this.layoutParams.y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return true;
    }

    public final WindowManager.LayoutParams getWindowParams() {
        return this.layoutParams;
    }

    /**
     * Reads the display width on every call. An x below half the width goes to 0, and any other x
     * goes to the width minus the layout width. For example, width 1080, layout 100 and x 600 give
     * 980.
     */
    private void snapToEdge(int x, int y) {
        int width = this.windowManager.getDefaultDisplay().getWidth();
        int targetX = (x < width/2 ? 0 : width - this.layoutWidth);
        savedPosition.x = targetX;
        savedPosition.y = y;
    }

    /**
     * Clearing to (0, 0) makes the next new instance use the default position.
     */
    public static void resetPosition() {
        savedPosition.x = 0;
        savedPosition.y = 0;
    }

    /**
     * Velocity comes from the newest sample and the non-empty slot scanned last among the other
     * nine, which is the previous move when one exists. For example, with the newest sample in
     * slot 4 and slots 0 to 3 filled, the scan visits 5..9 then 0..3 and picks slot 3.
     */
    private void dispatchSwipe() {
        float distanceX = 0.0F;
        float distanceY = 0.0F;
        int startIndex = this.historyIndex;
        long deltaTime = 0L;
        int endIndex = -1;

        int index;
        for(int i = this.historyIndex + 1; i < this.historyIndex + 10; ++i) {
            index = i % 10;
            if (this.touchTimeHistory[index] != 0L) {
                endIndex = index;
            }
        }

        double distance;
        if (endIndex != -1) {
            distance = (double)(this.touchXHistory[startIndex] - this.touchXHistory[endIndex]);
            double diffY = (double)(this.touchYHistory[startIndex] - this.touchYHistory[endIndex]);
            deltaTime = this.touchTimeHistory[startIndex] - this.touchTimeHistory[endIndex];
            distanceX = (float) distance;
            distanceY = (float) diffY;
        } else if (endIndex == startIndex) {
            distanceX = this.touchXHistory[startIndex];
            distanceY = this.touchYHistory[startIndex];
            deltaTime = this.touchTimeHistory[startIndex] - this.downTime;
        }

        // Distance is the straight-line length of that step. With no second sample, every value
        // stays 0, and the zero deltaTime skips the slide.
        distance = Math.sqrt(Math.pow(Math.abs((double)distanceX), 2.0D) + Math.pow(Math.abs((double)distanceY), 2.0D));
        StringBuilder logMessage = (new StringBuilder("getaa distance=")).append(distance).append(" distanceX=").append(distanceX).append(" distanceY=").append(distanceY).append(" duration=");
        Logger.info("FloatSmallView", logMessage.append(deltaTime).toString());
        // Velocities are newest minus previous, in pixels per millisecond: a 30 px step in x over
        // 15 ms gives 2.0, and a positive value means rightward or downward.
        if (deltaTime != 0L) {
            this.swipeTracker.startSlide(this, (float)distance, distanceX / (float)deltaTime, distanceY / (float)deltaTime);
        }

    }
}
