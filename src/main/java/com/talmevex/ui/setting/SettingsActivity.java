/*
 * Runs the settings screen. onCreate wires every row and toggle to one shared click listener and
 * starts a background update check. On first run it may also show a dialog about enabling the
 * float window. onResume calls refreshSettings, which reloads all toggles and labels from
 * PrefsStore and WeatherManager, so changes made elsewhere appear when the screen returns. The
 * static helpers take the activity as an argument and perform single actions such as opening
 * system details, the city screen, feedback or the market page, or exiting. handleUpdate turns an
 * update-check result into an optional or forced update dialog.
 */
package com.talmevex.ui.setting;

import BELNONOR.ProductVer;
import BELNONOR.SoftUpdateInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.cloudconfig.VersionChecker;
import com.talmevex.floatwindow.VersionInfo;
import com.talmevex.floatwindow.UpdateListener;
import com.talmevex.floatwindow.UpdateDialogHelper;
import com.talmevex.weather.WeatherManager;
import com.talmevex.ui.dialog.DialogBuilder;
import com.talmevex.ui.dialog.LocationDialog;
import com.talmevex.ui.feedback.FeedbackActivity;
import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.usage.UsageReporter;

/**
 * 设置页面
 * 
 * 
 */
public class SettingsActivity extends Activity {

    ToggleButton floatWindowSwitch;
    ToggleButton lockScreenSwitch;
    ToggleButton weatherSwitch;
    private TextView locationText;
    private TextView weatherCityText;
    private LinearLayout lockScreenLocationLayout;
    private LinearLayout weatherCityLayout;

    /**
     * 打开本应用的系统详情页
     */
    static void openAppDetails(SettingsActivity activity) {
        try {
            String packageName = activity.getPackageName();
            if (packageName != null) {
                // The "package:<name>" URI tells the details settings action which app to show.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据检查结果处理版本更新
     */
    static void handleUpdate(SettingsActivity activity, int result, SoftUpdateInfo info) {
        // With a null info the update info keeps its default fields; otherwise info.productVersion must be
        // non-null.
        VersionInfo updateInfo = new VersionInfo();
        if (info != null) {
            updateInfo.code = 0;
            // Fields are copied one by one into the VersionInfo that the dialog helper takes. The
            // version triple goes into a new ProductVer rather than being shared.
            updateInfo.downloadSize = info.sizeLimit;
            updateInfo.url = info.updateId;
            updateInfo.productVer = new ProductVer();
            updateInfo.productVer.minorVersion = info.productVersion.minorVersion;
            updateInfo.productVer.majorVersion = info.productVersion.majorVersion;
            updateInfo.productVer.buildVersion = info.productVersion.buildVersion;
            updateInfo.description = info.updateNote;
        }
        // Result 1 shows the optional dialog only after a wait. Result 2 always shows the forced
        // dialog. Result 3 stores the check time that gates case 1, result 4 only logs, and any
        // other value is ignored.
        switch (result) {
            case 1:
                {
                    long lastTime = PrefsStore.getInstance().getLong("L_N_S_T", 0L);
                    // Both checks read the same stored time, so the 86400000 ms (24 hours) test is
                    // covered by the 604800000 ms (7 days) one. If the time was stored 3 days ago,
                    // the first check passes, the second fails and no dialog appears. A missing
                    // value reads as 0 and passes both.
                    if (System.currentTimeMillis() - lastTime >= 86400000L) {
                        long lastTime2 = PrefsStore.getInstance().getLong("L_N_S_T", 0L);
                        if (System.currentTimeMillis() - lastTime2 >= 604800000L) {
                            com.tencent.common.base.util.Logger.info("SettingsActivity", "handleUpdate() CAN_UPDATE");
                            new UpdateDialogHelper().showOptionalUpdate(activity, updateInfo);
                        }
                    }
                    break;
                }
            case 2:
                com.tencent.common.base.util.Logger.info("SettingsActivity", "handleUpdate() FORCE_UPDATE");
                new UpdateDialogHelper().showForcedUpdate(activity, updateInfo);
                break;
            case 3:
                // Only this case writes the time, so the optional dialog is held back for 7 days
                // after a check that found no update.
                PrefsStore.getInstance().putLong("L_N_S_T", System.currentTimeMillis());
                com.tencent.common.base.util.Logger.info("SettingsActivity", "handleUpdate() NO_NEED_UPDATE");
                break;
            case 4:
                com.tencent.common.base.util.Logger.info("SettingsActivity", "handleUpdate() NETWORK_ERR");
                break;
            default:
                break;
        }
    }

    /**
     * 显示锁屏位置选择对话框
     */
    static void showLocationDialog(SettingsActivity activity, RadioGroup.OnCheckedChangeListener listener,
            int position) {
        // Turns a stored position 0, 1 or 2 into the matching radio button id. Any other value is
        // passed to checkOption unchanged.
        switch (position) {
            case 0:
                position = R.id.radiobutton_bottom;
                break;
            case 1:
                position = R.id.radiobutton_left;
                break;
            case 2:
                position = R.id.radiobutton_right;
                break;
            default:
                break;
        }
        DialogBuilder builder = new DialogBuilder(activity, SettingsActivity.class);
        // Message clicks in the dialog go to the same shared click listener as the screen's rows.
        builder.setMessageClickListener(activity.clickListener);
        // The casts below require create(1) to return a LocationDialog; any other dialog type
        // would throw ClassCastException.
        Dialog dialog = builder.create(1);
        ((LocationDialog) dialog).checkOption(position);
        ((LocationDialog) dialog).setCheckedChangeListener(listener);
        dialog.show();
    }

    static void openCitySetting(SettingsActivity activity) {
        try {
            // The usage event is reported only if starting SettingCityActivity did not throw.
            activity.startActivity(new Intent(activity, SettingCityActivity.class));
            UsageReporter.reportUsage(370129);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开应用市场评分，失败时改用浏览器打开
     */
    public static void openMarketRating(Activity activity) {
        // The usage event is reported before any intent is tried, so it is counted even if neither
        // intent starts.
        UsageReporter.reportUsage(370116);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // Targets the store app's activity explicitly. If that component is missing, startActivity
        // throws, and the same page is opened with an implicit view intent that any handler, such
        // as a browser, can take.
        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(browserIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The passed activity is finished in every case, even when neither intent could start.
        activity.finish();
    }

    static void openFeedback(SettingsActivity activity) {
        UsageReporter.reportUsage(370082);
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    static void exitApp(SettingsActivity activity) {
        UsageReporter.reportUsage(370119);
        // Float views are removed before the float service is stopped, and the activity finishes
        // last.
        FloatWindowManager.getInstance().removeFloatViews();
        FloatWindowManager.getInstance();
        FloatWindowManager.stopFloatService();
        activity.finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.tencent.common.base.util.Logger.info("SettingsActivity", "onCreate");

        setContentView(R.layout.activity_setting);
        
        floatWindowSwitch = (ToggleButton) findViewById(R.id.togglebutton_floatwindow_switch);
        // The toggle and its enclosing row both use the same listener, so a tap anywhere on the
        // row reaches it.
        floatWindowSwitch.setOnClickListener(clickListener);
        findViewById(R.id.linearlayout_floatwindow_switch).setOnClickListener(clickListener);
        
        lockScreenSwitch = (ToggleButton) findViewById(R.id.togglebutton_lockscreen_switch);
        lockScreenSwitch.setOnClickListener(clickListener);
        findViewById(R.id.linearlayout_lockscreen_switch).setOnClickListener(clickListener);
        
        lockScreenLocationLayout = (LinearLayout) findViewById(R.id.linearlayout_lockscreen_location);
        lockScreenLocationLayout.setOnClickListener(clickListener);
        locationText = (TextView) findViewById(R.id.textview_lock_direction);
        
        weatherSwitch = (ToggleButton) findViewById(R.id.togglebutton_weather_switch);
        weatherSwitch.setOnClickListener(clickListener);
        findViewById(R.id.linearlayout_weather_switch).setOnClickListener(clickListener);
        
        weatherCityLayout = (LinearLayout) findViewById(R.id.linearlayout_weather_setcity);
        weatherCityLayout.setOnClickListener(clickListener);
        weatherCityText = (TextView) findViewById(R.id.textview_weather_setcity);
        
        // When AppUtils.isSimplifiedChinese() is true, the rating row is hidden and gets no listener.
        if (com.talmevex.util.AppUtils.isSimplifiedChinese()) {
            findViewById(R.id.linearlayout_setting_rate).setVisibility(View.GONE);
        } else {
            findViewById(R.id.linearlayout_setting_rate).setOnClickListener(clickListener);
        }
        findViewById(R.id.linearlayout_setting_feedback).setOnClickListener(clickListener);
        findViewById(R.id.linearlayout_setting_exit).setOnClickListener(clickListener);

        // To show update button
        new Thread(new CheckUpdateRunnable(this)).start();

        // To show dialog of open float call
        if (VersionChecker.isFirstRun()) {
            int rom = com.talmevex.util.AppUtils.romCode(getApplicationContext());
            // romCode values 4, 3 and 2 each pick a dialog message. Any other value leaves textId
            // at 0, and no dialog is shown.
            int textId = 0;

            if (rom == 4) {
                textId = R.string.str_open_float_dialog_text_miuiV6;
            } else if (rom == 3) {
                textId = R.string.str_open_float_dialog_text_miuiV5;
            } else if (rom == 2) {
                textId = R.string.str_open_float_dialog_text_normal;
            }

            if (textId > 0) {
                DialogBuilder builder = new DialogBuilder(this, this.getClass());
                builder.setTitleRes(R.string.str_open_float_dialog_title).setMessageRes(textId)
                        .setPositiveButton(R.string.str_open_float_dialog_ok, new SettingsDialogClickListener(this))
                        .setNegativeButton(R.string.str_open_float_dialog_cancel,
                                new SettingsDialogNoOpListener(this));

                Dialog dialog = builder.create(3);
                // create(3) may return null. Showing a dialog for an activity that is already
                // finishing is skipped.
                if (dialog != null && !isFinishing()) {
                    dialog.show();
                }
            }
        }

        // The launch intent is handled here and later intents in onNewIntent, so both entry paths
        // apply the same float-window check.
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private static void handleIntent(Intent intent) {
        boolean fromFloatWindow = false;
        if (null != intent) {
            String from = intent.getStringExtra("comfrom");
            if (null != from && from.equals("floatwindow")) {
                fromFloatWindow = true;
            }
        }

        // Unless the screen was opened with comfrom="floatwindow", the small float view is
        // requested when the F_O_S preference is on (default true). When opened from the float
        // window, nothing is shown here.
        if (!fromFloatWindow) {
            if (PrefsStore.getInstance().getBoolean("F_O_S", true)) {
                FloatWindowManager.getInstance().showSmallViewIfEnabled();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.tencent.common.base.util.Logger.info("SettingsActivity", "onResume");

        // Reloading here rather than in onCreate keeps the screen current after returning from
        // other screens, such as SettingCityActivity.
        refreshSettings();
    }

    /**
     * 刷新设置
     */
    final void refreshSettings() {
        // To show/hide lock screen setting item
        if (PrefsStore.getInstance().getBoolean("L_G_I_G_I", false) || com.talmevex.util.AppUtils.isXiaomi()) {
            lockScreenLocationLayout.setVisibility(View.VISIBLE);
        } else {
            lockScreenLocationLayout.setVisibility(View.GONE);
        }

        // Set switch of float window
        boolean isFloat = PrefsStore.getInstance().getBoolean("F_O_S", true);
        // The default of true here and in handleIntent treats the float window as on until the
        // preference is written.
        floatWindowSwitch.setChecked(isFloat);

        // Set switch of lock screen
        boolean isLockScreen = PrefsStore.getInstance().getBoolean("S_L_S_S", true);
        lockScreenSwitch.setChecked(isLockScreen);

        // Set position of lock screen
        int pos = PrefsStore.getInstance().getInt("S_L_S_D", 0);
        // Positions outside 0–2 leave the text as it was, since no default case sets it.
        switch (pos) {
            case 0:
                locationText.setText(this.getString(R.string.setting_location_bottom));
                break;
            case 1:
                locationText.setText(this.getString(R.string.setting_location_left));
                break;
            case 2:
                locationText.setText(this.getString(R.string.setting_location_right));
                break;
        }

        // Set switch of weather info
        boolean isWeather = PrefsStore.getInstance().getBoolean("S_W_O_S", true);
        weatherSwitch.setChecked(isWeather);

        WeatherManager.getInstance();
        String cityName = WeatherManager.getCityName();
        // A missing or empty city name falls back to the default-city string.
        if (null == cityName || cityName.equals("")) {
            cityName = getString(R.string.setting_weather_defalutcity);
        }
        weatherCityText.setText(cityName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back and every other key take the same path, so this override keeps the default key
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener is ready when
     * onCreate and the static helpers attach it.
     */
    final View.OnClickListener clickListener = new SettingsClickListener(this);

    final RadioGroup.OnCheckedChangeListener checkedChangeListener = new SettingsRadioGroupListener(this);

    UpdateListener updateCallback = new SettingsSoftUpdateListener(this);

    Handler handler = new SettingsUpdateHandler(this);

}
