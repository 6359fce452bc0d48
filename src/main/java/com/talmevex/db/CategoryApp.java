/*
 * Plain record of one app's package, position and category name.
 */
package com.talmevex.db;

public final class CategoryApp {
    public String packageName;
    public int position;
    public String categoryName;
}
