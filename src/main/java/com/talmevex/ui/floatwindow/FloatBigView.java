/*
 * Builds and drives the expanded floating window: a full-screen system-alert overlay with three
 * tabbed panes (recent apps grid, tool grid, weather list) and a weather banner with animated
 * scenery above the panel. The constructor inflates the layout and fills each pane from
 * FloatWindowManager or WeatherManager. It then picks the starting tab from a stored preference
 * and creates the WindowManager.LayoutParams that both getLayoutParams and getWindowLayoutParams
 * return. Tab switches and delayed refreshes go through a Handler that receives MESSAGE_* codes. A
 * forecast picked in the weather list comes back through onForecastSelected, which cancels any
 * running scene and starts a new one, and the back key swaps this view for the small floating
 * view.
 */
package com.talmevex.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.weather.WeatherEntry;
import com.talmevex.weather.WeatherInfo;
import com.talmevex.weather.WeatherManager;
import com.talmevex.ui.floatwindow.gridview.RecentAppAdapter;
import com.talmevex.ui.floatwindow.gridview.ToolAdapter;
import com.talmevex.ui.floatwindow.gridview.WeatherAdapter;
import com.talmevex.ui.floatwindow.gridview.WeatherItemListener;

import java.util.ArrayList;
import java.util.Iterator;

public class FloatBigView extends LinearLayout implements WeatherItemListener {
    private static final String TAG = "FloatBigView";
    /**
     * Tab codes stored under the F_O_W_V preference; 0 is the default and needs no message because
     * the recent button starts checked.
     */
    private static final int TYPE_MODE_RECENT = 0;
    private static final int TYPE_MODE_TOOL = 1;
    private static final int TYPE_MODE_SERVICE = 2;
    /**
     * Length in ms of the banner's slide-in and of its slide-out; the banner's hold phase is
     * animDuration minus twice this value.
     */
    private static final int BANNER_FADE_DURATION = 1000;
    /**
     * Scene length in ms for every weather level except 2, which runs 10000.
     */
    private static final int SCENE_DURATION = 5000;
    /**
     * Length of the scene being built in onForecastSelected; the switch sets it and the banner
     * timing after the switch reads it, so every branch assigns it.
     */
    private int animDuration;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowLayoutParams = null;
    /**
     * Codes posted to handler; the show codes are sent from the constructor after 20 ms, and
     * MESSAGE_REFRESH after MESSAGE_DELAY_TIME.
     */
    static final int MESSAGE_SHOW_TOOL = 1;
    static final int MESSAGE_SHOW_SERVICE = 2;
    static final int MESSAGE_REFRESH = 3;
    private static final int MESSAGE_DELAY_TIME = 500;
    /**
     * Created with a reference to this view; every delayed message in the class is posted here.
     */
    private Handler handler = new TabMessageHandler(this);

    /**
     * Pixel distance the rain drop moves right and down in buildSlideOutAnimator.
     */
    private int slideOffset = 80;
    /**
     * Width from DisplayUtil, used to place the weather images against the right edge; the
     * constructor's local screenWidth, read from the display, does not change this field.
     */
    private int screenWidth;
    private GridView recentGrid;
    private RecentAppAdapter recentAdapter;
    private GridView toolGrid;
    private ToolAdapter toolAdapter;
    private ListView serviceList;
    WeatherAdapter serviceAdapter;
    private View topWeatherLayout;
    private View topWeatherParent;
    private View topWeatherBg;
    private TextView weatherAdditionText;
    ScrollFirstGuide scrollGuide;
    LineButton recentButton;
    LineButton toolButton;
    LineButton serviceButton;
    /**
     * Current tab code, set from the preference at construction; a stored value other than 0, 1 or
     * 2 is still kept here even though no tab message is posted for it.
     */
    int displayMode;
    /**
     * Read from the inflated layout params before any measure pass, and used to center the panel
     * vertically.
     */
    private int bigWindowHeight;
    /**
     * The scene and banner set now running; kept so the next selection can cancel it before
     * starting its own.
     */
    private AnimatorSet currentAnimator;

    /**
     * Returns the window parameters built in the constructor instead of any params a parent
     * assigns; it returns null until the constructor has set the field.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return this.windowLayoutParams;
    }

    public FloatBigView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.window_float_big, this);
        View bigWindowLayout = (View) findViewById(R.id.big_window_layout);
        screenWidth = com.tencent.common.base.util.DisplayUtil.getScreenWidth(context);
        // This is the height declared in the layout, not a measured one; a MATCH_PARENT or
        // WRAP_CONTENT height would come back as a negative constant.
        bigWindowHeight = bigWindowLayout.getLayoutParams().height;
        recentGrid = (GridView) findViewById(R.id.floatContentRecentView);
        recentAdapter = new RecentAppAdapter(getContext());
        recentGrid.setAdapter(recentAdapter);
        TextView recentNullTextView = (TextView) findViewById(R.id.floatContentRecent_nullTextView);
        recentNullTextView.setTextColor(Color.WHITE);
        // setTextSize(float) takes sp, and dividing 40 by density shrinks it on dense screens:
        // density 2.0 gives 20 sp, density 3.0 about 13.3 sp.
        recentNullTextView.setTextSize(40.0f / com.tencent.common.base.util.DisplayUtil.getDensity(getContext()));
        recentNullTextView.setAlpha(0.3f);
        // Each pane shows its list only when there are entries; on null or empty the list is made
        // INVISIBLE and the placeholder text shown, and the same pattern repeats for tools and
        // weather.
        ArrayList recentItems = FloatWindowManager.getInstance().loadAppItems();
        recentAdapter.setItems(recentItems);
        if (recentItems != null && recentItems.size() != 0) {
            recentGrid.setVisibility(View.VISIBLE);
            recentNullTextView.setVisibility(View.INVISIBLE);
        } else {
            recentGrid.setVisibility(View.INVISIBLE);
            recentNullTextView.setVisibility(View.VISIBLE);
        }

        toolGrid = (GridView) findViewById(R.id.floatContentToolView);
        toolAdapter = new ToolAdapter(getContext());
        toolGrid.setAdapter(toolAdapter);
        TextView toolNullTextView = (TextView) findViewById(R.id.floatContentTool_nullTextView);
        toolNullTextView.setTextColor(Color.WHITE);
        toolNullTextView.setTextSize(40.0f / com.tencent.common.base.util.DisplayUtil.getDensity(getContext()));
        toolNullTextView.setAlpha(0.3f);
        ArrayList toolList = FloatWindowManager.getInstance().getAppInfos();
        toolAdapter.setItems(toolList);
        if (toolList != null && toolList.size() != 0) {
            toolGrid.setVisibility(View.VISIBLE);
            toolNullTextView.setVisibility(View.INVISIBLE);
        } else {
            toolGrid.setVisibility(View.INVISIBLE);
            toolNullTextView.setVisibility(View.VISIBLE);
        }

        serviceList = (ListView) findViewById(R.id.floatContentServiceView);
        serviceAdapter = new WeatherAdapter(getContext());
        serviceList.setAdapter(serviceAdapter);
        // These entries feed both the list and, through the first entry, the banner text.
        ArrayList weatherItem = WeatherManager.getInstance().getItems();
        serviceAdapter.setItems(weatherItem);
        serviceAdapter.setListener(this);
        TextView serviceTextView = (TextView) findViewById(R.id.floatContentService_nullTextView);
        serviceTextView.setTextColor(Color.WHITE);
        serviceTextView.setTextSize(40.0f / com.tencent.common.base.util.DisplayUtil.getDensity(getContext()));
        serviceTextView.setAlpha(0.3f);
        if (weatherItem != null && weatherItem.size() != 0) {
            serviceList.setVisibility(View.VISIBLE);
            serviceTextView.setVisibility(View.INVISIBLE);
        } else {
            serviceList.setVisibility(View.INVISIBLE);
            serviceTextView.setVisibility(View.VISIBLE);
        }

        topWeatherLayout = findViewById(R.id.top_weather_show_layout);
        // The banner starts transparent; only onForecastSelected fades it in.
        topWeatherLayout.setAlpha(0f);
        WeatherEntry defaultWeather = null;
        if (weatherItem != null && weatherItem.size() > 0) {
            defaultWeather = (WeatherEntry) weatherItem.get( 0);
        }
        // Only the first entry fills the banner text; with no entries updateWeatherInfo hides the
        // banner layout.
        updateWeatherInfo(defaultWeather);
        // Called after the cached items are already bound, so the list first shows whatever
        // WeatherManager held; refreshServiceList rebinds from getItems.
        WeatherManager.getInstance().updateOrRefresh();
        scrollGuide = (ScrollFirstGuide) findViewById(R.id.float_big_scroll);
        scrollGuide.setOnFoldFinishListener(new TabStateController(this));

        recentButton = (LineButton) findViewById(R.id.floatContentView_recentButton);
        // Recent starts checked and the other two unchecked; a stored tool or service mode
        // switches later through the posted message.
        recentButton.setChecked(true);
        recentButton.setOnClickListener(new RecentTabClickListener(this));

        toolButton = (LineButton) findViewById(R.id.floatContentView_toolButton);
        toolButton.setChecked(false);
        toolButton.setOnClickListener(new ToolTabClickListener(this));

        serviceButton = (LineButton) findViewById(R.id.floatContentView_serviceButton);
        serviceButton.setChecked(false);
        serviceButton.setOnClickListener(new ServiceTabClickListener(this));
        findViewById(R.id.float_big_setting).setOnClickListener(new SettingsClickListener(this));

        // Stored tab code, defaulting to TYPE_MODE_RECENT. For 1 or 2 the switch is posted to
        // handler 20 ms later rather than done here while the view is still being built; 0 and
        // unknown values post nothing.
        int defaultDisplayMode = PrefsStore.getInstance().getInt(
                "F_O_W_V", TYPE_MODE_RECENT);
        if (defaultDisplayMode != TYPE_MODE_RECENT) {
            if (defaultDisplayMode == TYPE_MODE_TOOL) {
                handler.sendEmptyMessageDelayed(MESSAGE_SHOW_TOOL, 20);
            } else if (defaultDisplayMode == TYPE_MODE_SERVICE) {
                handler.sendEmptyMessageDelayed(MESSAGE_SHOW_SERVICE, 20);
            }
        }
        displayMode = defaultDisplayMode;
        this.windowLayoutParams = new WindowManager.LayoutParams();

        // A system-alert window draws over other apps. FLAG_NOT_FOCUSABLE is not set, so the
        // window can take key focus and the back key reaches dispatchKeyEvent. The first flag is
        // assigned with = and clears any defaults; FLAG_WATCH_OUTSIDE_TOUCH delivers
        // ACTION_OUTSIDE events and FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen
        // decorations.
        windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        windowLayoutParams.format = PixelFormat.RGBA_8888;
        windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // This local shadows the screenWidth field: the window covers the full size reported by
        // getDefaultDisplay, while the field keeps the DisplayUtil value.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();

        windowLayoutParams.width = screenWidth;
        windowLayoutParams.height = screenHeight;

        // Stored height under S_B_H, default 38, used as an offset when centering the panel.
        final int handleHeight = PrefsStore.getInstance().getInt(
                "S_B_H", 38);

        windowLayoutParams.x = 0;
        windowLayoutParams.y = 0;
        final RelativeLayout.LayoutParams bigWindowParams = (RelativeLayout.LayoutParams)(bigWindowLayout.getLayoutParams());
        // Centers a box of bigWindowHeight + 80 in the screen height minus handleHeight, then
        // moves it down by handleHeight. Example: screenHeight 1920, handleHeight 38 and
        // bigWindowHeight 800 give 1882/2 = 941, minus 880/2 = 440, plus 38, so topMargin is 539;
        // integer division drops any half pixel.
        bigWindowParams.topMargin = (screenHeight - handleHeight) / 2 -( bigWindowHeight + 80)/2 + handleHeight;
        // The touch listener receives the panel params that hold the margin just computed.
        setOnTouchListener(new OutsideTouchListener( this, bigWindowParams));
        topWeatherParent = findViewById(R.id.top_weather_show_layout_parent);
        RelativeLayout.LayoutParams weatherParams = (RelativeLayout.LayoutParams)(topWeatherParent.getLayoutParams());
        // Puts the banner container directly above the panel, with its bottom on the panel's top
        // margin: with topMargin 539 and a 200 px container it starts at 339. The weather images
        // in onForecastSelected are positioned from these margins.
        weatherParams.topMargin = bigWindowParams.topMargin - weatherParams.height;
        topWeatherLayout.setAlpha(0);
        topWeatherBg = findViewById(R.id.top_weather_show_layout_bg);
        topWeatherBg.setAlpha(0.9f);
        weatherAdditionText = (TextView) findViewById(R.id.top_weather_show_addtion);
        // If WeatherManager's isLoading flag is set, it is cleared here and a MESSAGE_REFRESH is
        // posted after 500 ms; because the flag is cleared, a view built after this one posts
        // none.
        if (WeatherManager.getInstance().isLoading) {
            WeatherManager.getInstance().isLoading = false;
            handler.sendEmptyMessageDelayed(MESSAGE_REFRESH, MESSAGE_DELAY_TIME);
        }
    }

    /**
     * Posts MESSAGE_REFRESH after 500 ms; several calls within that time each queue their own
     * message, since no earlier message is removed.
     */
    public final void scheduleRefresh() {
        handler.sendEmptyMessageDelayed(MESSAGE_REFRESH, MESSAGE_DELAY_TIME);
    }

    /**
     * Only ACTION_DOWN is routed to onKeyDown, and its result is returned directly; ACTION_UP and
     * other actions take the normal path, so the back key acts once per press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        com.tencent.common.base.util.Logger.info(TAG, "dispatchKeyEvent");
        if(event.getAction()==KeyEvent.ACTION_DOWN)
            return onKeyDown(event.getKeyCode(),event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back shows the small view before hiding this one and consumes the event so it goes no
        // further; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            com.tencent.common.base.util.Logger.info(TAG, "openSmallWindow");
            FloatWindowManager.getInstance().showSmallView(getContext());
            FloatWindowManager.getInstance().hideBigView(getContext());
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * Same swap as the back key in onKeyDown, with the small view shown first and then this one
     * hidden.
     */
    void openSmallWindow() {
        com.tencent.common.base.util.Logger.info(TAG, "openSmallWindow");
        FloatWindowManager.getInstance().showSmallView(getContext());
        FloatWindowManager.getInstance().hideBigView(getContext());
    }

    public final WindowManager.LayoutParams getWindowLayoutParams() {
        return windowLayoutParams;
    }

    /**
     * Rebinds the weather list to WeatherManager's current items and redraws it, then refreshes
     * the banner text from the first entry; with no items updateWeatherInfo hides the banner. The
     * list and placeholder visibility set in the constructor is not changed here.
     */
    public final void refreshServiceList() {
        ArrayList weatherItems = WeatherManager.getInstance().getItems();
        serviceAdapter.setItems(weatherItems);
        serviceAdapter.notifyDataSetChanged();

        WeatherEntry defaultWeather = null;
        if (weatherItems != null && weatherItems.size() > 0) {
            defaultWeather  = (WeatherEntry) weatherItems.get(0);
        }
        updateWeatherInfo(defaultWeather);
    }

    /**
     * The banner's main text view, looked up again on every updateWeatherInfo call.
     */
    private TextView weatherInfoText;

    /**
     * Only entries whose kind is 1 are cast to WeatherInfo and shown; any other kind leaves both
     * texts as they were. A null entry sets the banner layout's alpha to 0 and leaves the text
     * alone. With cityName "X" and temperatureText "21", the second line reads X, then seven
     * spaces, then 21℃; an empty temperature shows the city alone.
     */
    private void updateWeatherInfo(WeatherEntry weatherEntry) {
        weatherInfoText = (TextView) findViewById(R.id.top_weather_show_info);
        weatherAdditionText = (TextView) findViewById(R.id.top_weather_show_addtion);
        if (weatherEntry != null) {
            if (weatherEntry.kind == 1) {
                WeatherInfo wi = (WeatherInfo) weatherEntry;
                weatherInfoText.setText(wi.conditionText);
                if (TextUtils.isEmpty(wi.temperatureText)) {
                    weatherAdditionText.setText(wi.cityName);
                } else {
                    weatherAdditionText.setText(wi.cityName + "       " + wi.temperatureText + "℃");
                }
            }
        } else {
            findViewById(R.id.top_weather_show_layout).setAlpha(0);
        }
    }

    /**
     * Builds and starts the scene for the chosen level: image animations picked by the switch
     * (topInfoAnimator) play together with the banner's slide-in, hold and slide-out, which adds
     * up to animDuration. Before starting, it cancels the previous scene, and also the rain drop
     * animation when the new level is not rain, so an earlier scene stops before the new one
     * begins.
     */
    @Override
    public final void onForecastSelected(WeatherInfo info) {
        com.tencent.common.base.util.Logger.info(TAG, "onHandlerWeatherAnimation type=" + info.level);
        int type = info.level;
        // The banner text follows the selected forecast, not the list's first entry.
        updateWeatherInfo(info);
        AnimatorSet topInfoAnimator = null;
        // Cleared on each call and set again only by level 4; the check after the switch uses it
        // to decide whether to stop an older rain animation.
        isRaining = false;
        // Levels 1 to 4 each set up the four weather image views. Any other level shows only the
        // banner, for SCENE_DURATION.
        switch (type) {
            // Sun scene: sun_bg and sun_on are stacked at one spot and fade over 1000 + 3000 +
            // 1000 ms while the background turns from 0 to 90 degrees over the full 5000. Images 3
            // and 4 are made transparent so a previous cloudy or overcast scene does not stay
            // visible.
            case 1: {
                animDuration = SCENE_DURATION;
                ImageView background = (ImageView) findViewById(R.id.big_window_weather_image1);
                background.setImageResource(R.drawable.sun_bg);
                background.setAlpha(1.0f);
                // Reset because a previous sun scene leaves this view turned to 90 degrees.
                background.setRotation(0f);
                ImageView image = (ImageView) findViewById(R.id.big_window_weather_image2);
                image.setImageResource(R.drawable.sun_on);
                image.setAlpha(1.0f);
                image.setScaleX(1.0f);
                image.setScaleY(1.0f);
                ImageView image3 = (ImageView) findViewById(R.id.big_window_weather_image3);
                image3.setAlpha(0.0f);
                ImageView image4 = (ImageView) findViewById(R.id.big_window_weather_image4);
                image4.setAlpha(0.0f);
                RelativeLayout.LayoutParams weatherLayoutParam = (RelativeLayout.LayoutParams) topWeatherParent.getLayoutParams();
                // The drawable's right edge sits 30 px left of the banner container's right
                // margin, and its bottom reaches 50 px below the container's bottom; sizes come
                // from the intrinsic drawable, not from measurement.
                background.setX(screenWidth-weatherLayoutParam.rightMargin - 30 - background.getDrawable().getIntrinsicWidth());
                background.setY(weatherLayoutParam.topMargin + weatherLayoutParam.height
                        - background.getDrawable().getIntrinsicHeight() + 50);
                image.setX(background.getX());
                image.setY(background.getY());
                ArrayList fadeAnimationItems = new ArrayList();
                fadeAnimationItems.add(background);
                fadeAnimationItems.add(image);
                AnimatorSet fadeAnimator = buildFadeSequence(fadeAnimationItems, animDuration, 1000);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(background, "rotation", 0f, 90f);
                rotateAnimator.setDuration(animDuration);
                topInfoAnimator = new AnimatorSet();
                topInfoAnimator.playTogether(fadeAnimator, rotateAnimator);
                break;
            }
            // Sun with two clouds over 10000 ms: the fades run 1000 + 8000 + 1000 and the cloud
            // motion runs 4000 + 4000 + 2000, so both end together.
            case 2: {
                animDuration = 10000;
                ImageView background = (ImageView) findViewById(R.id.big_window_weather_image1);
                background.setImageResource(R.drawable.sun_bg);
                background.setAlpha(1.0f);
                background.setRotation(0f);
                ImageView image = (ImageView) findViewById(R.id.big_window_weather_image2);
                image.setImageResource(R.drawable.sun_on);
                image.setAlpha(1.0f);
                image.setScaleX(1.0f);
                image.setScaleY(1.0f);
                ImageView image3 = (ImageView) findViewById(R.id.big_window_weather_image3);
                image3.setImageResource(R.drawable.cloudy);
                // Shrunk to 0.8 here; the overcast branch sets it back to 1.0 before using this
                // view.
                image3.setScaleX(0.8f);
                image3.setScaleY(0.8f);
                image3.setAlpha(1.0f);
                ImageView image4 = (ImageView) findViewById(R.id.big_window_weather_image4);
                image4.setImageResource(R.drawable.cloudy);
                image4.setAlpha(1.0f);
                RelativeLayout.LayoutParams weatherLayoutParam = (RelativeLayout.LayoutParams) topWeatherParent.getLayoutParams();
                background.setX(screenWidth-weatherLayoutParam.rightMargin - 30 - background.getDrawable().getIntrinsicWidth());
                background.setY(weatherLayoutParam.topMargin + weatherLayoutParam.height
                        - background.getDrawable().getIntrinsicHeight() + 50);
                image.setX(background.getX());
                image.setY(background.getY());
                // image3 is placed with half its width past the right screen edge and image4 200
                // px left of the sun, both near the sun's vertical middle.
                image3.setX(screenWidth -image3.getDrawable().getIntrinsicWidth() / 2);
                image3.setY(background.getY() + background.getDrawable().getIntrinsicHeight() / 2 - 100);
                image4.setX(background.getX() - 200);
                image4.setY(background.getY() + background.getDrawable().getIntrinsicHeight() / 2 - 20);

                ArrayList fadeAnimationItems = new ArrayList();
                fadeAnimationItems.add(background);
                fadeAnimationItems.add(image);
                fadeAnimationItems.add(image3);
                fadeAnimationItems.add(image4);
                AnimatorSet fadeAnimator = buildFadeSequence(fadeAnimationItems, animDuration, 1000);

                int moveDuration = 4000;
                // Three phases on translationX, each target computed from the x read here before
                // any motion: first getX()-80 and getX()+130 over 4000 ms, then back to getX()
                // over 4000 ms, then getX()-40 and getX()+64 over 2000 ms.
                ObjectAnimator moveAnimator3 = ObjectAnimator.ofFloat(image3, "translationX", image3.getX()-80);
                moveAnimator3.setDuration(moveDuration);
                ObjectAnimator moveAnimator4 = ObjectAnimator.ofFloat(image4, "translationX", image4.getX()+130);
                moveAnimator4.setDuration(moveDuration);
                AnimatorSet set1 = new AnimatorSet();
                set1.playTogether(moveAnimator3, moveAnimator4);

                ObjectAnimator stopMoveAnimator3 = ObjectAnimator.ofFloat(image3, "translationX", image3.getX());
                stopMoveAnimator3.setDuration(moveDuration);
                ObjectAnimator stopMoveAnimator4 = ObjectAnimator.ofFloat(image4, "translationX", image4.getX());
                stopMoveAnimator4.setDuration(moveDuration);
                AnimatorSet stopSet2 = new AnimatorSet();
                stopSet2.playTogether(stopMoveAnimator3, stopMoveAnimator4);

                moveAnimator3 = ObjectAnimator.ofFloat(image3, "translationX", image3.getX() - 40);
                moveAnimator3.setDuration(moveDuration/2);
                moveAnimator4 = ObjectAnimator.ofFloat(image4, "translationX", image4.getX() + 64);
                moveAnimator4.setDuration(moveDuration/2);
                AnimatorSet set3 = new AnimatorSet();
                set3.playTogether(moveAnimator3, moveAnimator4);

                AnimatorSet cloudMoveAllAnimator = new AnimatorSet();
                cloudMoveAllAnimator.playSequentially(set1, stopSet2, set3);

                topInfoAnimator = new AnimatorSet();
                topInfoAnimator.playTogether(fadeAnimator, cloudMoveAllAnimator);
                break;
            }
            // Overcast: three layered images fade over 1000 + 3000 + 1000 ms while drifting in two
            // phases; image4 is hidden.
            case 3: {
                animDuration = SCENE_DURATION;
                ImageView background = (ImageView) findViewById(R.id.big_window_weather_image1);
                background.setImageResource(R.drawable.overcast_1);
                background.setAlpha(1.0f);
                background.setRotation(0f);
                ImageView image = (ImageView) findViewById(R.id.big_window_weather_image2);
                image.setImageResource(R.drawable.overcast_2);
                image.setAlpha(1.0f);
                image.setScaleX(1.0f);
                image.setScaleY(1.0f);
                ImageView image3 = (ImageView) findViewById(R.id.big_window_weather_image3);
                image3.setImageResource(R.drawable.overcast_3);
                image3.setAlpha(1.0f);
                image3.setScaleX(1.0f);
                image3.setScaleY(1.0f);
                ImageView image4 = (ImageView) findViewById(R.id.big_window_weather_image4);
                image4.setAlpha(0.0f);

                RelativeLayout.LayoutParams weatherLayoutParam = (RelativeLayout.LayoutParams) topWeatherParent.getLayoutParams();
                background.setX(screenWidth-weatherLayoutParam.rightMargin - 60 - background.getDrawable().getIntrinsicWidth());
                background.setY(weatherLayoutParam.topMargin - background.getDrawable().getIntrinsicHeight() + 40);
                image.setX(background.getX() - image.getDrawable().getIntrinsicWidth() + 50);
                image.setY(background.getY() + 50);
                image3.setX(screenWidth - image3.getDrawable().getIntrinsicWidth() + 60);
                image3.setY(image.getY() + image.getDrawable().getIntrinsicHeight() / 2 - 20);

                ArrayList fadeAnimationItems = new ArrayList();
                fadeAnimationItems.add(background);
                fadeAnimationItems.add(image);
                fadeAnimationItems.add(image3);
                AnimatorSet fadeAnimator = buildFadeSequence(fadeAnimationItems, animDuration, 1000);
                int moveDuration = 4000;
                ObjectAnimator moveAnimator1 = ObjectAnimator.ofFloat(background, "translationX", background.getX() + 30);
                moveAnimator1.setDuration(moveDuration);
                ObjectAnimator moveAnimator2 = ObjectAnimator.ofFloat(image, "translationX", image.getX() + 110);
                moveAnimator2.setDuration(moveDuration);
                ObjectAnimator moveAnimator3 = ObjectAnimator.ofFloat(image3, "translationX", image3.getX() - 80);
                moveAnimator3.setDuration(moveDuration);
                AnimatorSet set1 = new AnimatorSet();
                set1.playTogether(moveAnimator1, moveAnimator2, moveAnimator3);

                // The second phase fills the time the first leaves and pulls each layer back by a
                // step per second. With animDuration 5000 and moveDuration 4000, leftAnimTime is
                // 1000 and moveTurn 1, so the targets become +23, +83 and -60 from the x values
                // read here, against +30, +110 and -80 at the end of the first phase.
                int leftAnimTime = animDuration - moveDuration;
                int moveTurn = leftAnimTime / 1000;
                moveAnimator1 = ObjectAnimator.ofFloat(background, "translationX", background.getX() + 30 - moveTurn * 7);
                moveAnimator1.setDuration(leftAnimTime);
                moveAnimator2 = ObjectAnimator.ofFloat(image, "translationX", image.getX() + 110 - moveTurn * 27);
                moveAnimator2.setDuration(leftAnimTime);
                moveAnimator3 = ObjectAnimator.ofFloat(image3, "translationX", image3.getX() - 80 + moveTurn * 20);
                moveAnimator3.setDuration(leftAnimTime);
                AnimatorSet set2 = new AnimatorSet();
                set2.playTogether(moveAnimator1, moveAnimator2, moveAnimator3);

                AnimatorSet overcastMoveAnimator = new AnimatorSet();
                overcastMoveAnimator.playSequentially(set1, set2);

                topInfoAnimator = new AnimatorSet();
                topInfoAnimator.playTogether(fadeAnimator, overcastMoveAnimator);
                break;
            }
            // Rain: only the cloud background goes through the fade sequence, with 500 ms fades
            // (500 + 4000 + 500). The drop gets its own 800 ms slide-out, with a
            // FirstAnimatorChain built from the drop and the cloud attached as its listener.
            case 4: {
                animDuration = SCENE_DURATION;
                isRaining = true;
                ImageView background = (ImageView) findViewById(R.id.big_window_weather_image1);
                background.setImageResource(R.drawable.rain_bg);
                background.setAlpha(1.0f);
                background.setRotation(0f);
                ImageView image = (ImageView) findViewById(R.id.big_window_weather_image2);
                image.setImageResource(R.drawable.rain);
                image.setAlpha(1.0f);
                image.setScaleX(1.0f);
                image.setScaleY(1.0f);
                ImageView image3 = (ImageView) findViewById(R.id.big_window_weather_image3);
                image3.setAlpha(0.0f);
                ImageView image4 = (ImageView) findViewById(R.id.big_window_weather_image4);
                image4.setAlpha(0.0f);
                RelativeLayout.LayoutParams weatherLayoutParam = (RelativeLayout.LayoutParams) topWeatherParent.getLayoutParams();
                background.setX(screenWidth - weatherLayoutParam.rightMargin - 30 - background.getDrawable().getIntrinsicWidth());
                // The cloud's vertical middle sits on the banner container's top margin; the drop
                // starts at that middle, centered horizontally on the cloud, the same placement
                // that resetRainPosition restores.
                background.setY(weatherLayoutParam.topMargin - background.getDrawable().getIntrinsicHeight()/ 2);
                image.setX(background.getX() + background.getDrawable().getIntrinsicWidth() / 2 - image.getDrawable().getIntrinsicWidth()/2);
                image.setY(background.getY() + background.getDrawable().getIntrinsicHeight() / 2);

                ArrayList fadeAnimationItems = new ArrayList();
                fadeAnimationItems.add(background);
                AnimatorSet fadeAnimator = buildFadeSequence(fadeAnimationItems, animDuration, 500);
                // Kept in the field, not a local, so a later non-rain selection can cancel it.
                rainAnimator = buildSlideOutAnimator(image);
                rainAnimator.addListener(new FirstAnimatorChain(this, image, background));
                topInfoAnimator = new AnimatorSet();
                topInfoAnimator.playTogether(fadeAnimator, rainAnimator);
                break;
            }
            // Any other level, including 0 or a negative one, plays only the banner for 5000 ms,
            // and topInfoAnimator stays null.
            default:
                animDuration = SCENE_DURATION;
                break;
        }
        int animTime = animDuration;
        topWeatherLayout.setAlpha(0f);
        // setY raises translationY by the banner's height, so the slide-in to translationY 0
        // starts one banner-height low; before the first layout getHeight is 0, and the banner
        // then only fades in.
        topWeatherLayout.setY(topWeatherLayout.getY() + topWeatherLayout.getHeight());
        AnimatorSet startAnimator = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topWeatherLayout, "translationY", 0f);
        anim1.setDuration(BANNER_FADE_DURATION);
        ObjectAnimator alp1 = ObjectAnimator.ofFloat(topWeatherLayout, "alpha", 0f, 1.0f);
        alp1.setDuration(BANNER_FADE_DURATION);
        startAnimator.playTogether(anim1, alp1);

        AnimatorSet timeAnimator = new AnimatorSet();
        // Alpha from 1 to 1 just holds the banner visible: 3000 ms for a 5000 ms scene, 8000 for
        // 10000.
        ObjectAnimator alp2 = ObjectAnimator.ofFloat(topWeatherLayout, "alpha", 1f, 1f);
        alp2.setDuration(animTime - BANNER_FADE_DURATION - BANNER_FADE_DURATION);
        timeAnimator.play(alp2);

        AnimatorSet endAnimator = new AnimatorSet();
        // The slide-out target is the height read now, so the banner leaves downward by the same
        // distance it came in.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(topWeatherLayout, "translationY", topWeatherLayout.getHeight());
        anim2.setDuration(BANNER_FADE_DURATION);
        ObjectAnimator alp3 = ObjectAnimator.ofFloat(topWeatherLayout, "alpha", 1f, 0);
        alp3.setDuration(BANNER_FADE_DURATION);
        endAnimator.playTogether(anim2, alp3);

        AnimatorSet infoAnimator = new AnimatorSet();
        infoAnimator.playSequentially(startAnimator, timeAnimator, endAnimator);

        // A rain drop animation from an earlier level-4 selection is stopped when this level is
        // not rain; for level 4 the field was just replaced and is left to run.
        if (!isRaining && rainAnimator != null) {
            rainAnimator.cancel();
            rainAnimator = null;
        }
        // The running set is cancelled first, so its animators stop before the new set on the same
        // views is started.
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
        currentAnimator = new AnimatorSet();
        // The default level has no image animations, so only the banner plays.
        if (topInfoAnimator == null) {
            currentAnimator.play(infoAnimator);
        } else {

            currentAnimator.playTogether(infoAnimator, topInfoAnimator);
        }
        currentAnimator.start();
    }

    /**
     * Chains every animator in the list to start with the first one through a single
     * AnimatorSet.Builder, so they all run at once.
     */
    private static void playAllWith(AnimatorSet set, ArrayList items) {
        AnimatorSet.Builder builder = set.play((Animator) items.get(0));
        int i = 1;
        while (i < items.size()) {
            builder.with((Animator) items.get(i));
            i++;
        }
    }

    /**
     * Builds fade-in, hold and fade-out phases that run one after another, with every view in
     * lockstep; the phases add up to time. With time 5000 and fadeDuration 1000 that is 1000 + 3000 +
     * 1000 ms; with fadeDuration 500 it is 500 + 4000 + 500. items must not be empty, because
     * playAllWith reads the first entry.
     */
    private AnimatorSet buildFadeSequence(ArrayList items, int time, int fadeDuration) {
        AnimatorSet fadeInSet = null;
        ArrayList fadeInAnimations = new ArrayList(items.size());
        Iterator iterator = items.iterator();
        ObjectAnimator temp = null;
        while (iterator.hasNext()) {
            View item = (View) iterator.next();
            // Each fade starts from 0 whatever the view's current alpha, and the hold phase that
            // follows pins alpha at 1 so the view stays shown.
            temp = ObjectAnimator.ofFloat(item, "alpha", 0.0f, 1.0f);
            temp.setDuration(fadeDuration);
            fadeInAnimations.add(temp);
        }
        fadeInSet = new AnimatorSet();
        playAllWith(fadeInSet, fadeInAnimations);

        // The hold gets whatever is left after both fades. Callers pass a time of 5000 or 10000
        // with a fadeDuration of at most 1000.
        int animTime = time - fadeDuration - fadeDuration;
        ArrayList timeAnimation = new ArrayList(items.size());
        Iterator iterator2 = items.iterator();
        ObjectAnimator temp2 = null;
        while (iterator2.hasNext()) {
            View item = (View) iterator2.next();
            temp2 = ObjectAnimator.ofFloat(item, "alpha", 1.0f, 1.0f);
            temp2.setDuration(animTime);
            timeAnimation.add(temp2);
        }
        AnimatorSet timeAlphaAnimation = new AnimatorSet();
        playAllWith(timeAlphaAnimation, timeAnimation);

        ArrayList fadeOutAnimations = new ArrayList(items.size());
        AnimatorSet fadeOutSet = null;
        Iterator iterator3 = items.iterator();
        ObjectAnimator temp3 = null;
        while (iterator3.hasNext()) {
            View item = (View) iterator3.next();
            temp3 = ObjectAnimator.ofFloat(item, "alpha", 1.0f, 0.0f);
            temp3.setDuration(fadeDuration);
            fadeOutAnimations.add(temp3);
        }
        fadeOutSet = new AnimatorSet();
        playAllWith(fadeOutSet, fadeOutAnimations);

        AnimatorSet endAnimations = new AnimatorSet();
        endAnimations.playSequentially(fadeInSet, timeAlphaAnimation, fadeOutSet);
        return endAnimations;
    }

    /**
     * True only while the latest selected scene is rain; onForecastSelected reads it to decide
     * whether to cancel rainAnimator.
     */
    boolean isRaining;
    /**
     * The rain drop's slide-out set for the latest level-4 scene, or null after a non-rain
     * selection cancels it.
     */
    AnimatorSet rainAnimator;

    // Puts the rain drop back under the center of the rain cloud at its normal size.
    void resetRainPosition(ImageView rain, ImageView background) {
        rain.setX(background.getX() + background.getDrawable().getIntrinsicWidth() / 2
                - rain.getDrawable().getIntrinsicWidth() / 2);
        // Same formula the level-4 branch uses, so the drop returns to its starting place;
        // resetting the scale undoes the 1.5 growth from the slide-out.
        rain.setY(background.getY() + background.getDrawable().getIntrinsicHeight() / 2);
        rain.setScaleX(1.0f);
        rain.setScaleY(1.0f);
    }

    /**
     * The drop is held at alpha 0 for 300 ms. Then, over 500 ms, it moves by slideOffset from the
     * x and y read now, grows to scale 1.5 and fades from 1 to 0, for 800 ms in total. With
     * slideOffset 80 and the item at x 600, y 300, the targets are translationX 680 and
     * translationY 380.
     */
    AnimatorSet buildSlideOutAnimator(View item) {
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(item, "alpha", 0.0f, 0.0f);
        alphaAnim1.setDuration(300);
        ObjectAnimator moveAnim1 = ObjectAnimator.ofFloat(item, "translationX", item.getX() + slideOffset);
        moveAnim1.setDuration(500);
        ObjectAnimator moveAnim2 = ObjectAnimator.ofFloat(item, "translationY", item.getY() + slideOffset);
        moveAnim2.setDuration(500);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(item, "alpha", 1.0f, 0.0f);
        alphaAnim2.setDuration(500);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(item, "scaleX", 1.0f, 1.5f);
        scaleXAnim.setDuration(500);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(item, "scaleY", 1.0f, 1.5f);
        scaleYAnim.setDuration(500);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(moveAnim1, moveAnim2, alphaAnim2, scaleXAnim, scaleYAnim);
        AnimatorSet set3 = new AnimatorSet();
        set3.playSequentially(alphaAnim1, set2);
        return set3;
    }
}
