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

    WeatherClickListener(WeatherAdapter paramWeatherAdapter) {
        this.adapter = paramWeatherAdapter;
    }

    /**
     * The position comes from the tag written in getView. It is range-checked because the item
     * list may have been replaced since the row was bound.
     */
    public final void onClick(View paramView) {
        int i = ((WeatherViewTag) paramView.getTag()).position;
        if ((this.adapter.items != null) && (i >= 0) && (i < this.adapter.items.size())) {
            WeatherEntry localWeatherEntry = (WeatherEntry) this.adapter.items.get(i);
            if (localWeatherEntry != null) {
                switch (localWeatherEntry.kind) {
                    // Location row: opens city settings with the "floatwindow" extra, then
                    // collapses the float window.
                    case 0:
                        try {
                            Intent localIntent = new Intent();
                            localIntent.setClass(this.adapter.context, SettingCityActivity.class);
                            localIntent.putExtra("setcity", "floatwindow");
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // NEW_TASK lets the launch work from a context that is not an
                            // Activity.
                            this.adapter.context.startActivity(localIntent);
                            FloatWindowManager.getInstance().hideBigView(this.adapter.context);
                            FloatWindowManager.getInstance().showSmallView(this.adapter.context);
                            UsageReporter.reportUsage(370129);
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                        break;
                    // Forecast row: the listener receives the entry. Usage is reported even when
                    // no listener is set.
                    case 1:
                        if (this.adapter.listener != null) {
                            this.adapter.listener.onForecastSelected((WeatherInfo) localWeatherEntry);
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
