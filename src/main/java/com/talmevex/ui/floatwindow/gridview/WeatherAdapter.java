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

/**
 * Grid adapter for weather rows of two kinds: kind 0 is a LocationEntry and kind 1 is a
 * WeatherInfo forecast.
 */
public final class WeatherAdapter
        extends BaseAdapter {
    Context context;
    ArrayList items = null;
    /**
     * Background of the most recently bound location row. The touch listener shows and hides it.
     */
    View locationBackground;
    WeatherItemListener listener;
    private View.OnClickListener clickListener = new WeatherClickListener(this);
    private View.OnTouchListener touchListener = new WeatherTouchListener(this);

    public WeatherAdapter(Context paramContext) {
        this.context = paramContext;
    }

    public final void setItems(ArrayList paramArrayList) {
        this.items = paramArrayList;
    }

    public final void setListener(WeatherItemListener paramWeatherItemListener) {
        this.listener = paramWeatherItemListener;
    }

    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(int paramInt) {
        return this.items == null ? null : this.items.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Every view this method returns is tagged with a WeatherViewTag, so a recycled view's tag can
     * always be read for its kind.
     */
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        WeatherEntry localWeatherEntry = (WeatherEntry) getItem(paramInt);
        View localView;
        // A recycled view can only be reused for an entry of the same kind
        if ((paramView != null) && (((WeatherViewTag) paramView.getTag()).type != localWeatherEntry.kind)) {
            localView = null;
        } else {
            localView = paramView;
        }
        // The click listener and the 0.3 alpha are set only on inflation. Reuse is limited to
        // views of the same kind, so reused views already have them.
        if (localView == null) {
            if (localWeatherEntry.kind == 0) {
                localView = LayoutInflater.from(this.context).inflate(R.layout.window_float_service_weather_location, paramViewGroup, false);
            } else if (localWeatherEntry.kind == 1) {
                localView = LayoutInflater.from(this.context).inflate(R.layout.window_float_service_weather_forecast, paramViewGroup, false);
                TextView localTipsView = (TextView) localView.findViewById(R.id.float_service_weather_tips);
                if (localTipsView != null) {
                    localTipsView.setAlpha(0.3F);
                }
                TextView localInfoView = (TextView) localView.findViewById(R.id.float_service_weather_info);
                if (localInfoView != null) {
                    localInfoView.setAlpha(0.3F);
                }
            }
            if (localView != null) {
                localView.setOnClickListener(this.clickListener);
            }
        }
        if (localWeatherEntry.kind == 0) {
            LocationEntry localLocationEntry = (LocationEntry) localWeatherEntry;
            TextView localLocationView = (TextView) localView.findViewById(R.id.float_service_loaction_textview);
            if (localLocationView != null) {
                localLocationView.setText(localLocationEntry.locationName);
            }
            this.locationBackground = localView.findViewById(R.id.weather_location_background);
            if (this.locationBackground != null) {
                // Each bind hides the pressed background again, and the touch listener is attached
                // only when the row has that background.
                this.locationBackground.setVisibility(View.INVISIBLE);
                localView.setOnTouchListener(this.touchListener);
            }
        } else if (localWeatherEntry.kind == 1) {
            WeatherInfo localWeatherInfo = (WeatherInfo) localWeatherEntry;
            TextView localTipsView = (TextView) localView.findViewById(R.id.float_service_weather_tips);
            if (localTipsView != null) {
                // Only offsets 0 and 1 get a label. Any other offset keeps whatever text the view
                // already showed.
                if (localWeatherInfo.dayOffset == 0) {
                    localTipsView.setText(this.context.getString(R.string.str_weather_tips_today));
                } else if (localWeatherInfo.dayOffset == 1) {
                    localTipsView.setText(this.context.getString(R.string.str_weather_tips_tomorrow));
                }
            }
            TextView localTemperatureView = (TextView) localView.findViewById(R.id.float_service_weather_temperate);
            if (localTemperatureView != null) {
                localTemperatureView.setText(localWeatherInfo.temperatureText);
            }
            TextView localInfoView = (TextView) localView.findViewById(R.id.float_service_weather_info);
            if (localInfoView != null) {
                localInfoView.setText(localWeatherInfo.dateText);
            }
            ImageView localImageView = (ImageView) localView.findViewById(R.id.float_service_weather_image);
            // A non-positive iconRes leaves the image as it was.
            if ((localImageView != null) && (localWeatherInfo.iconRes > 0)) {
                localImageView.setImageResource(localWeatherInfo.iconRes);
            }
        }
        // The tag is rewritten on every bind, so a click resolves the row's current position
        // rather than the one the view was first created for.
        if (localView != null) {
            localView.setTag(new WeatherViewTag(paramInt, localWeatherEntry.kind));
        }
        return localView;
    }

    /**
     * Gives the listener a forecast to show. This is the first item if it is a forecast, otherwise
     * a placeholder built from the city name.
     */
    public final void refreshWeather() {
        int i = 0;
        if (this.items != null) {
            if (this.items.size() > 0) {
                Object localObject = (WeatherEntry) this.items.get(0);
                if (((WeatherEntry) localObject).kind == 1) {
                    localObject = (WeatherInfo) localObject;
                    i = 1;
                    if (this.listener != null) {
                        this.listener.onForecastSelected((WeatherInfo) localObject);
                    }
                }
            }
        }
        // Placeholder case. With no city name, the placeholder gets the location prompt and an
        // empty city. With a known city, it gets the search text. level is always 1.
        if (i == 0) {
            Object localObject = new WeatherInfo();
            WeatherManager.getInstance();
            String str = WeatherManager.getCityName();
            if (str == null) {
                str = "";
                ((WeatherInfo) localObject).conditionText = this.context.getResources().getString(R.string.str_weather_tips_location);
            } else {
                ((WeatherInfo) localObject).conditionText = this.context.getResources().getString(R.string.str_weather_tips_search);
            }
            ((WeatherInfo) localObject).cityName = str;
            ((WeatherInfo) localObject).level = 1;
            // With no listener set, refreshWeather has no effect.
            if (this.listener != null) {
                this.listener.onForecastSelected((WeatherInfo) localObject);
            }
        }
    }
}
