package com.talmevex.ui.floatwindow.gridview;

/**
 * Row tag: position indexes the adapter's items on click, and type holds the entry kind for the
 * recycling check.
 */
final class WeatherViewTag {
    public int position;
    public int type;

    WeatherViewTag(int paramInt1, int paramInt2) {
        this.position = paramInt1;
        this.type = paramInt2;
    }
}
