/*
 * Inflates the header_search_bar_t9 layout into this LinearLayout with attachToRoot set to true,
 * so the inflated views become the bar's content; both constructors do the same inflation and then
 * look up edit_search, so code and XML creation behave alike.
 */
package com.talmevex.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talmevex.R;

public class SearchBarView extends LinearLayout {
    public SearchBarView(final Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.header_search_bar_t9, this, true);
        findViewById(R.id.edit_search);
    }

    public SearchBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.header_search_bar_t9, this, true);
        findViewById(R.id.edit_search);
    }


}
