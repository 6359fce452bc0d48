/*
 * Keeps one shared manager that adds and removes the small and big floating views through a
 * WindowManager and supplies the app list they show. The WindowManager is fetched from the first
 * Context passed to a show or hide call and reused after that. loadTopAppsAsync fills appInfos on
 * a separate thread by decrypting a bundled asset, picking the package names listed for this
 * device's manufacturer and resolving them through the PackageManager. loadAppItems later passes
 * appInfos to RecentAppManager and wraps the returned apps as icon items, and both lists are
 * fields cleared and refilled in place.
 */
package com.talmevex.ui.floatwindow;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.appmanager.RecentAppManager;
import com.talmevex.weather.WeatherManager;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.model.appinfo.AppScanner;
import com.talmevex.service.ServiceClient;
import com.talmevex.ui.icon.AppIconItem;

/**
 * 用于控制在屏幕前方显示悬浮窗。
 *
 */
public class FloatWindowManager {
    /**
     * 小悬浮窗View的实例
     */
    private FloatSmallView smallView;

    /**
     * 大悬浮窗View的实例
     */
    private FloatBigView bigView;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private WindowManager windowManager;

    private Context context;

    private ArrayList appItems = new ArrayList(8);
    private ArrayList appInfos = new ArrayList(8);

    private static volatile FloatWindowManager instance = null;

    private FloatWindowManager() {
        // Uses the application-wide context from AppContextHolder, which the no-argument helpers
        // below pass on to show, hide and asset loading.
        this.context = com.talmevex.util.AppContextHolder.appContext;
        new Handler();

    }

    /**
     * 单例，只有一个Manager
     */
    public static FloatWindowManager getInstance() {
        // The volatile field lets later calls skip the lock, and the second null check stops two
        // racing first calls from building two managers.
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示小悬浮窗。如果小悬浮窗已经显示，则什么都不做。
     */
    public final void showSmallView(Context context) {
        if (windowManager == null) {
            // The WindowManager comes from the first context seen and is kept; contexts passed
            // later only construct views.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (smallView == null) {
            smallView = new FloatSmallView(context);
            // The view is added with its own window params only when none is shown, so repeated
            // calls never stack a second small window.
            windowManager.addView(smallView, smallView.getWindowParams());
        }
    }

    public final void updateSmallViewPosition(int x, int y) {
        if (smallView != null) {
            smallView.updatePosition(x, y);
        }
    }

    /**
     * 隐藏小悬浮窗。如果小悬浮窗没有显示，则什么都不做。
     */
    public final void hideSmallView(Context context) {
        if (smallView != null) {
            // Pending hide work in the view is cancelled before removal, and the field is nulled
            // afterwards so the next show builds a fresh view.
            smallView.cancelHide();
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(smallView);
            smallView = null;
        }
    }

    public final boolean isBigViewShowing() {
        return bigView != null;
    }

    /**
     * 显示大悬浮窗。如果大悬浮窗已经显示，则什么都不做。
     */
    public final void showBigView(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (bigView == null) {
            bigView = new FloatBigView(context);
            windowManager.addView(bigView, bigView.getWindowLayoutParams());
        }
    }

    /**
     * 隐藏大悬浮窗。如果大悬浮窗没有显示，则什么都不做。
     */
    public final void hideBigView(Context context) {
        if (bigView != null) {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(bigView);
            bigView = null;
        }
    }

    public final ArrayList loadAppItems() {
        com.tencent.common.base.util.Logger.info("FloatWindowManager", "initAppData()");
        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes as well.
        if (!appItems.isEmpty()) {
            appItems.clear();
        }
        // appInfos is filled on the GET_TOP_APP thread, so what is passed here depends on whether
        // that load has run.
        ArrayList recentApps = RecentAppManager.getInstance(context).getRecentApps(appInfos, 8);
        if (recentApps != null && !recentApps.isEmpty()) {
            for (AppInfo appInfo : (ArrayList<AppInfo>) recentApps) {
                // Null entries are skipped; each app is copied into a new AppIconItem.
                if (appInfo != null) {
                    AppIconItem iconItem = new AppIconItem();
                    iconItem.copyFrom(appInfo);
                    appItems.add(iconItem);
                }
            }
        }
        return appItems;
    }

    public final void loadTopAppsAsync() {
        // Each call starts a new thread named GET_TOP_APP that runs loadAppInfosFromConfig, and
        // returns at once.
        new Thread(new TopAppLoader(this), "GET_TOP_APP").start();
    }

    /**
     * 移除所有的悬浮窗
     */
    public final void removeFloatViews() {
        hideSmallView(context);
        hideBigView(context);
    }

    /**
     * Stops the background service that keeps the float window running.
     */
    public static void stopFloatService() {
        ServiceClient.getInstance().stopServices();
    }

    /**
     * 通过用户设置，显示小悬浮窗
     */
    public final void showSmallViewIfEnabled() {
        // The preference defaults to true, so the window is shown when the setting was never
        // stored.
        if (PrefsStore.getInstance().getBoolean("F_O_S", true)) {
            showSmallView(context);
        }
    }

    /**
     * 切换显示大悬浮窗，并隐藏小悬浮窗
     */
    public final void switchToBigView() {
        if (PrefsStore.getInstance().getBoolean("F_O_S", true)) {
            // The big view is added before the small one is removed; with the setting off, neither
            // view changes.
            showBigView(context);
            hideSmallView(context);
        }
    }

    /**
     * 关闭所有的悬浮窗
     */
    public final void closeAllViewsSafely() {
        // Same result as removeFloatViews, but the big view is removed first.
        hideBigView(context);
        hideSmallView(context);
    }

    /**
     * 刷新数据
     */
    public final void refreshBigView() {
        if (bigView != null) {
            bigView.refreshServiceList();
        }
    }

    /**
     * 通知大悬浮窗更新；大悬浮窗未显示时在WeatherManager中记下标记
     */
    public final void scheduleBigViewRefresh() {
        if (bigView != null) {
            bigView.scheduleRefresh();
        } else {
            // With no big view shown, the flag on WeatherManager is set instead of refreshing.
            WeatherManager.getInstance().isLoading = true;
        }
    }

    /**
     * 重置小悬浮窗的位置
     */
    public static void resetSmallViewState() {
        FloatSmallView.resetPosition();
    }

    public final ArrayList getAppInfos() {
        return appInfos;
    }

    final void loadAppInfosFromConfig() {
        ArrayList configItems = null;
        InputStream configStream = null;
        InputStream modelStream = null;
        // appInfos is emptied first, so a failure below leaves it empty or holding only the
        // packages resolved so far.
        if (!this.appInfos.isEmpty()) {
            this.appInfos.clear();
        }

        AssetManager assetManager = context.getAssets();
        try {
            configStream = assetManager.open("toolconfig.dat");

            if (configStream != null) {
                // A null result from decodeConfigStream leaves modelStream null,
                // parseModelPackages then returns null, and no apps are added.
                byte[] configData = decodeConfigStream(configStream);

                if (configData != null) {
                    modelStream = new ByteArrayInputStream(configData);
                }

                configItems = parseModelPackages(modelStream);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // other.
            if (configStream != null) {
                try {
                    configStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (modelStream != null) {
                try {
                    modelStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (configItems != null) {
            PackageManager packageManager = context.getPackageManager();
            AppScanner appScanner = new AppScanner(context);
            // Each package is looked up on its own; one that is not installed throws inside the
            // try and is skipped, so the rest still load.
            for (int i = 0; i < configItems.size(); i++) {
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo((String) configItems.get(i), 0);
                    if (appInfo != null) {
                        AppInfo scanInfo = appScanner.toAppInfo(appInfo);
                        if (scanInfo != null) {
                            appInfos.add(scanInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static byte[] decodeConfigStream(InputStream configStream) {
        boolean headerSkipped = false;

        // 跳过24字节的文件头
        try {
            // InputStream.skip may skip fewer bytes than asked, and anything short of the full
            // header makes the method return null.
            headerSkipped = configStream.skip(0x18L) == 0x18L;
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        if (!headerSkipped) {
            return null;
        }

        byte[] tempBlock = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] finalBlock = null;
        try {
            int readSize = -1;
            do {
                // The remaining bytes are copied in 1024-byte chunks until read returns -1, then
                // the whole body goes to AppUtils.decrypt in one call.
                readSize = configStream.read(tempBlock, 0, 1024);
                if (readSize == -1) {
                    break;
                }
                byteArrayOutputStream.write(tempBlock, 0, readSize);
            } while (true);
            byte[] rawData = byteArrayOutputStream.toByteArray();
            if (rawData != null) {
                finalBlock = com.talmevex.util.AppUtils.decrypt(rawData);
            }

        } catch (IOException ioException) {
            ioException.printStackTrace();

        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception ioException) {
                ioException.printStackTrace();
                // A failure closing the buffer discards the decrypted result.
                finalBlock = null;
            }
        }

        return finalBlock;

    }

    private static ArrayList parseModelPackages(InputStream configStream) throws IOException, XmlPullParserException {
        if (configStream == null) {
            return null;
        }

        XmlPullParserFactory parserFactory;
        XmlPullParser xmlParser;
        ArrayList modelPackages = null;

        parserFactory = XmlPullParserFactory.newInstance();
        xmlParser = parserFactory.newPullParser();
        xmlParser.setInput(configStream, "utf-8");
        int evtType = xmlParser.getEventType();
        // The manufacturer is used, or the brand when it is null, then lowercased; the comparison
        // below is exact, so model values in the config must be lowercase to match.
        String currModel = com.talmevex.util.AppUtils.manufacturer();
        if (currModel == null) {
            currModel = com.talmevex.util.AppUtils.brand();
        }
        if (currModel == null) {
            return null;
        }

        currModel = currModel.toLowerCase();
        do {

            if (evtType == XmlPullParser.END_DOCUMENT) {
                break;
            }

            // getName is null for text and document events, so only start and end tags reach the
            // switch.
            String tag = xmlParser.getName();

            if (tag != null) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("model")) {
                            // Only the first attribute of a model tag is read, whatever its name;
                            // a match starts a new package list.
                            String model = xmlParser.getAttributeValue(0);
                            // 找到对应型号
                            if (model != null && currModel.equals(model)) {
                                modelPackages = new ArrayList(8);
                            }
                        } else if (tag.equals("package") && modelPackages != null) {

                            // Package tags count only after a matching model tag has opened;
                            // elsewhere they are ignored.
                            String pkg = xmlParser.getAttributeValue(0);
                            if (pkg != null) {
                                modelPackages.add(pkg);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tag.equals("model") && modelPackages != null) {
                            // Example: with manufacturer "Abc" the current model is "abc"; a model
                            // tag whose first attribute is "abc", followed by package tags with
                            // first attributes p1 and p2, returns [p1, p2] at the next model end
                            // tag.
                            return modelPackages;
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.TEXT:
                    default:
                        break;

                }
            }
            evtType = xmlParser.next();
        } while (true);

        // 对应型号的标签未闭合时不返回结果
        return null;
    }
}
