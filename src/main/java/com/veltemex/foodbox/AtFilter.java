/*
 * Lists the dishes that match a filter array from the "filter" extra and opens AtCookDetail for
 * the one the user taps. When the extra is present it titles the action bar with a fixed string,
 * gets the names from UtDbase.getFilterList and binds them through AdList. Without the extra it
 * only shows a toast, and the list stays empty with the default action bar. Back handling matches
 * the other list screens.
 */
package com.veltemex.foodbox;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class AtFilter extends Activity{
	
	private ListView listLV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_at_filter);
		
		listLV = (ListView) findViewById(R.id.at_filter_lv);
		
		Intent it = getIntent();
		final String[] filter = it.getStringArrayExtra("com.veltemex.foodbox.filter");
		
		// A null filter skips the action bar setup and the adapter, so only the toast below runs.
		if(filter != null){
			//先初始化ActionBar
			initActionbar("\u7edb\u6da2\ufffd\u7f01\u64b4\u7049");
		
			// cookList is final so that the click listener can read it, and each position indexes
			// into the same list given to AdList.
			final List<String> cookList = UtDbase.getFilterList(this, filter);
			AdList adapter = new AdList(AtFilter.this, cookList);
			listLV.setAdapter(adapter);
			
			listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent it_next = new Intent(getBaseContext(), AtCookDetail.class);
					// The key must equal the one AtCookDetail reads for the dish name. toString on
					// a String returns the string itself.
					it_next.putExtra("com.veltemex.foodbox.cookname", cookList.get(position).toString());
					startActivity(it_next);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}
			});
		}else{
			Toast.makeText(this, "\u5a0c\u2103\u6e41\u9350\u546d\ue190", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	/**
	 * 初始化actionbar的相关设置，并且设置返回点击事件
	 * @param barTitle		每个Activity传入actionbar的标题
	 */
	private void initActionbar(String barTitle){
		ActionBar bar = getActionBar();
		
		// Only the custom view is shown, because this call replaces all the other display flags.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar);
		
		TextView tv = (TextView) bar.getCustomView().findViewById(R.id.tv_actionbar);
		ImageView iv = (ImageView) bar.getCustomView().findViewById(R.id.iv_actionbar);
		
		tv.setText(barTitle);
		
		// The arrow closes this screen with the reverse of the slide used to open detail pages.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		});
	}
	
	/**
	 * 同样对系统默认返回键进行重写，添加动画效果。
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Repeats the arrow's reverse slide for the system back key.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
