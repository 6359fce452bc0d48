/*
 * Holds an icon's width and height, both zero until a config entry fills them.
 */
package com.talmevex.protocol.data;

public final class IconSize
{

    public int width;
    public int height;
    public IconSize()
    {
        width = 0;
        height = 0;
    }
}
