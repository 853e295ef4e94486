package com.veltemex.foodbox;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows the dish names found by UtDbase, one a row.
 */
public class AdList extends ArrayAdapter<String> {

	public AdList(Context context, List<String> cookList) {
		// The adapter holds cookList itself, not a copy, so changes to that list reach it.
		super(context, android.R.layout.simple_list_item_1, cookList);
	}
}
