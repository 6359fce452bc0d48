/*
 * Category labels for apps; AppInfo starts both of its categories at OTHER.
 */
package com.talmevex.model.appinfo;

public enum AppCategory {
    BLACK_LIST,
    WHITE_LIST,
    OTHER;
}
