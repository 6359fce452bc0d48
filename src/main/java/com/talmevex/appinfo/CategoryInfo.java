/*
 * Holds one category: its name, sort order, selection flag and apps.
 */
package com.talmevex.appinfo;

import java.util.ArrayList;

public final class CategoryInfo
{
    public String name;
    public int order;
    public boolean selected;
    public ArrayList apps;
}
