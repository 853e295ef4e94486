package com.veltemex.foodbox;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows a list of names, one a row: the categories of a column, or the favourite dishes.
 */
public class AdCategary extends ArrayAdapter<String> {

	/**
	 * Same value as getItem; a position past the array's end throws.
	 */
	public AdCategary(Context context, String[] names) {
		super(context, android.R.layout.simple_list_item_1, names);
	}

	public String getName(int position) {
		return getItem(position);
	}
}
