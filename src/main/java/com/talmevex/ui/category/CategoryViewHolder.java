/*
 * Caches one row's title and delete button, kept as the row view's tag.
 */
package com.talmevex.ui.category;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	TextView titleView;
	ImageView deleteButton;

	CategoryViewHolder(CategoryAdapter adapter) {}
}
