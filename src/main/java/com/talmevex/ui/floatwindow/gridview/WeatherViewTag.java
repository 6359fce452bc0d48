/*
 * Tag kept on each weather row: the position and entry kind from its latest bind.
 */
package com.talmevex.ui.floatwindow.gridview;

final class WeatherViewTag {
    public int position;
    public int type;

    WeatherViewTag(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
