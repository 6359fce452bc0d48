/*
 * Handles a tap on a weather row. It looks up the entry by the position stored in the row's
 * WeatherViewTag. For a location row it opens SettingCityActivity and collapses the float window;
 * for a forecast row it passes the entry to the adapter's WeatherItemListener. Each branch reports
 * its own usage event.
 */
package com.talmevex.ui.floatwindow.gridview;

import android.content.Intent;
import android.view.View;

import com.talmevex.weather.WeatherEntry;
import com.talmevex.weather.WeatherInfo;
import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.ui.setting.SettingCityActivity;
import com.talmevex.usage.UsageReporter;

final class WeatherClickListener
        implements View.OnClickListener {
    private WeatherAdapter adapter;

    WeatherClickListener(WeatherAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        int position = ((WeatherViewTag) view.getTag()).position;
        // Bounds are rechecked because the list may have changed since the row was bound; an
        // out-of-range position or null entry makes the tap do nothing.
        if ((this.adapter.items != null) && (position >= 0) && (position < this.adapter.items.size())) {
            WeatherEntry entry = (WeatherEntry) this.adapter.items.get(position);
            if (entry != null) {
                switch (entry.kind) {
                    case 0:
                        try {
                            Intent intent = new Intent();
                            intent.setClass(this.adapter.context, SettingCityActivity.class);
                            intent.putExtra("setcity", "floatwindow");
                            // NEW_TASK lets startActivity run from a Context that is not an
                            // Activity; CLEAR_TOP closes any activities above an existing
                            // SettingCityActivity in its task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.adapter.context.startActivity(intent);
                            FloatWindowManager.getInstance().hideBigView(this.adapter.context);
                            FloatWindowManager.getInstance().showSmallView(this.adapter.context);
                            UsageReporter.reportUsage(370129);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        if (this.adapter.listener != null) {
                            this.adapter.listener.onForecastSelected((WeatherInfo) entry);
                        }
                        UsageReporter.reportUsage(370128);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
