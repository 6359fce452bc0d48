/*
 * Callback taking the forecast entry, or a placeholder, that the weather grid wants shown.
 */
package com.talmevex.ui.floatwindow.gridview;

import com.talmevex.weather.WeatherInfo;

public abstract interface WeatherItemListener {
    public abstract void onForecastSelected(WeatherInfo info);
}
