package com.talmevex.ui.floatwindow.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView subclass that keeps all three framework constructors, so it can be created from code or
 * inflated from an XML layout.
 */
public class FloatContentView extends GridView {
    public FloatContentView(Context context) {
        super(context);
    }

    public FloatContentView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public FloatContentView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }
}
