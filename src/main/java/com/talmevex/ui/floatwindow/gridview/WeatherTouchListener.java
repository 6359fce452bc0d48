/*
 * Shows the adapter's location-row background while a finger is down and hides it on release or
 * cancel, giving the row a pressed look.
 */
package com.talmevex.ui.floatwindow.gridview;

import android.view.MotionEvent;
import android.view.View;

final class WeatherTouchListener
        implements View.OnTouchListener {
    private WeatherAdapter adapter;

    WeatherTouchListener(WeatherAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.adapter.locationBackground != null) {
                    this.adapter.locationBackground.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (this.adapter.locationBackground != null) {
                    this.adapter.locationBackground.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the row's click listener still gets the
        // tap.
        return false;
    }
}
