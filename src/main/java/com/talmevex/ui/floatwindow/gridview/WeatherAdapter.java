/*
 * Feeds the float window's weather list with two kinds of rows: kind 0 is a location row and kind
 * 1 is a forecast row. getView picks or inflates a layout by kind, binds the entry, and tags the
 * row with a WeatherViewTag. Both its own recycle check and WeatherClickListener read that tag.
 * The fields are shared with two listeners: the click listener reads items, context and listener,
 * and the touch listener toggles locationBackground.
 */
package com.talmevex.ui.floatwindow.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.weather.LocationEntry;
import com.talmevex.weather.WeatherEntry;
import com.talmevex.weather.WeatherInfo;
import com.talmevex.weather.WeatherManager;

import java.util.ArrayList;

public final class WeatherAdapter
        extends BaseAdapter {
    Context context;
    /**
     * Package-private and read by WeatherClickListener, which looks entries up by the position in
     * a row's tag.
     */
    ArrayList items = null;
    /**
     * Overwritten by each location bind, so it holds the background found in the most recently
     * bound location row; WeatherTouchListener shows and hides that one.
     */
    View locationBackground;
    /**
     * Null until setListener; every call site checks for null, so without a listener, forecast
     * taps and refreshWeather just skip the callback.
     */
    WeatherItemListener listener;
    private View.OnClickListener clickListener = new WeatherClickListener(this);
    private View.OnTouchListener touchListener = new WeatherTouchListener(this);

    public WeatherAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void setListener(WeatherItemListener listener) {
        this.listener = listener;
    }

    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        WeatherEntry entry = (WeatherEntry) getItem(position);
        View view;
        // A recycled view can only be reused for an entry of the same kind
        if ((convertView != null) && (((WeatherViewTag) convertView.getTag()).type != entry.kind)) {
            view = null;
        } else {
            view = convertView;
        }
        if (view == null) {
            if (entry.kind == 0) {
                view = LayoutInflater.from(this.context).inflate(R.layout.window_float_service_weather_location, parent, false);
            } else if (entry.kind == 1) {
                view = LayoutInflater.from(this.context).inflate(R.layout.window_float_service_weather_forecast, parent, false);
                // The 0.3 alpha is set only here, at inflation; recycled forecast rows keep it
                // because binding changes only text and image.
                TextView tipsView = (TextView) view.findViewById(R.id.float_service_weather_tips);
                if (tipsView != null) {
                    tipsView.setAlpha(0.3F);
                }
                TextView infoView = (TextView) view.findViewById(R.id.float_service_weather_info);
                if (infoView != null) {
                    infoView.setAlpha(0.3F);
                }
            }
            // The click listener is attached once, at inflation; a reused row already carries it.
            if (view != null) {
                view.setOnClickListener(this.clickListener);
            }
        }
        if (entry.kind == 0) {
            LocationEntry locationEntry = (LocationEntry) entry;
            TextView locationView = (TextView) view.findViewById(R.id.float_service_loaction_textview);
            if (locationView != null) {
                locationView.setText(locationEntry.locationName);
            }
            this.locationBackground = view.findViewById(R.id.weather_location_background);
            if (this.locationBackground != null) {
                // Each bind hides the pressed background again, and the touch listener is attached
                // only when the row has that background.
                this.locationBackground.setVisibility(View.INVISIBLE);
                view.setOnTouchListener(this.touchListener);
            }
        } else if (entry.kind == 1) {
            WeatherInfo info = (WeatherInfo) entry;
            TextView tipsView = (TextView) view.findViewById(R.id.float_service_weather_tips);
            if (tipsView != null) {
                // dayOffset 0 shows the today string and 1 the tomorrow string; any other offset
                // sets no text, so a recycled row keeps its earlier tips.
                if (info.dayOffset == 0) {
                    tipsView.setText(this.context.getString(R.string.str_weather_tips_today));
                } else if (info.dayOffset == 1) {
                    tipsView.setText(this.context.getString(R.string.str_weather_tips_tomorrow));
                }
            }
            TextView temperatureView = (TextView) view.findViewById(R.id.float_service_weather_temperate);
            if (temperatureView != null) {
                temperatureView.setText(info.temperatureText);
            }
            TextView infoView = (TextView) view.findViewById(R.id.float_service_weather_info);
            if (infoView != null) {
                infoView.setText(info.dateText);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.float_service_weather_image);
            // A non-positive iconRes sets no image, leaving whatever the row showed before.
            if ((imageView != null) && (info.iconRes > 0)) {
                imageView.setImageResource(info.iconRes);
            }
        }
        if (view != null) {
            // Retagged on every bind with the current position and kind; the kind check at the top
            // of getView and the click listener both rely on it.
            view.setTag(new WeatherViewTag(position, entry.kind));
        }
        return view;
    }

    /**
     * Only the first entry is examined: a leading forecast goes to the listener, otherwise a
     * placeholder does. For example, items [location, forecast] yields the placeholder, because
     * element 0 has kind 0.
     */
    public final void refreshWeather() {
        boolean forecastShown = false;
        if (this.items != null) {
            if (this.items.size() > 0) {
                WeatherEntry first = (WeatherEntry) this.items.get(0);
                if (first.kind == 1) {
                    forecastShown = true;
                    if (this.listener != null) {
                        this.listener.onForecastSelected((WeatherInfo) first);
                    }
                }
            }
        }
        if (!forecastShown) {
            // Placeholder for an empty or null list or a leading location row: level 1, the city
            // name from WeatherManager (empty when it has none), and the location tip when there
            // is no city name or the search tip when there is.
            WeatherInfo placeholder = new WeatherInfo();
            WeatherManager.getInstance();
            String cityName = WeatherManager.getCityName();
            if (cityName == null) {
                cityName = "";
                placeholder.conditionText = this.context.getResources().getString(R.string.str_weather_tips_location);
            } else {
                placeholder.conditionText = this.context.getResources().getString(R.string.str_weather_tips_search);
            }
            placeholder.cityName = cityName;
            placeholder.level = 1;
            if (this.listener != null) {
                this.listener.onForecastSelected(placeholder);
            }
        }
    }
}
