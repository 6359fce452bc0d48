/*
 * A GridView subclass adding no behaviour; its three constructors pass their arguments unchanged
 * to GridView's, so it works from code or layout XML.
 */
package com.talmevex.ui.floatwindow.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FloatContentView extends GridView {
    public FloatContentView(Context context) {
        super(context);
    }

    public FloatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
