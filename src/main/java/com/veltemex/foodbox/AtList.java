/*
 * Shows the dishes of one category chosen in AtCategary and opens AtCookDetail for the one the
 * user taps. onCreate reads the {column name, category} pair stored under
 * AtCategary.CATEGARY_SELECT and titles the action bar with the category. It passes the whole pair
 * to UtDbase.getList and binds the result through AdList. With no pair it only shows a toast and
 * binds nothing. The arrow and the back key both close the screen with the reverse slide.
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

public class AtList extends Activity {

	private ListView listLV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_at_list);
		
		Intent it = getIntent();
		// Expects the two-element array built in AtCategary, so index 1 must exist for the title.
		final String[] categary = it.getStringArrayExtra(AtCategary.CATEGARY_SELECT);
		
		if(categary != null){
			//先初始化ActionBar
			initActionbar(categary[1]);
		
			// getList receives both elements: the column name at index 0 and the category at index
			// 1.
			final List<String> cookList = UtDbase.getList(this, categary);
			listLV = (ListView) findViewById(R.id.lv_at_list);
			AdList adapter = new AdList(AtList.this, cookList);
			// The same cookList backs both the adapter and the click handler, so row positions
			// match list indexes.
			listLV.setAdapter(adapter);
			
			listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent it_next = new Intent(getBaseContext(), AtCookDetail.class);
					// Sends the tapped name under the key AtCookDetail reads for its database
					// lookup.
					it_next.putExtra("com.veltemex.foodbox.cookname", cookList.get(position).toString());
					startActivity(it_next);
					// The forward slide runs right after startActivity. AtCookDetail reverses it
					// when it closes.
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
		
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The shared action_bar layout supplies the title text and the back arrow found below.
		bar.setCustomView(R.layout.action_bar);
		
		TextView tv = (TextView) bar.getCustomView().findViewById(R.id.tv_actionbar);
		ImageView iv = (ImageView) bar.getCustomView().findViewById(R.id.iv_actionbar);
		
		tv.setText(barTitle);
		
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
		// Keeps the exit animation the same as the arrow's.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
