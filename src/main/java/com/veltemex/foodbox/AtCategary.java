/*
 * Shows the category names passed in by the caller as a list and opens AtList for the one the user
 * taps. onCreate reads two extras: the category array and a column name. It sets up the action bar
 * with that name before it binds the list through AdCategary. A tap sends the pair {column name,
 * category} to AtList under CATEGARY_SELECT. The custom back arrow and the system back key both
 * close the screen with the reverse slide.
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

public class AtCategary extends Activity {
	
	/**
	 * Extra key for a two-element String array: index 0 is the column name and index 1 is the
	 * chosen category. AtList reads this same constant, so both sides must keep that order.
	 */
	public static final String CATEGARY_SELECT = "com.veltemex.foodbox.categarySelected";

	private ListView mCategaryLV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_at_categary);
		
		Intent it = getIntent();
		final String[] categary = it.getStringArrayExtra("com.veltemex.foodbox.categaryAll");
		final String columnName = it.getStringExtra("com.veltemex.foodbox.columnName");
		
		//先初始化ActionBar
		initActionbar(columnName);
		
		//主功能
		mCategaryLV = (ListView) findViewById(R.id.lv_at_categary);
		
		// The same array is kept in categary so that the click handler can map a row position back
		// to its name.
		AdCategary adapter = new AdCategary(AtCategary.this, categary);
		mCategaryLV.setAdapter(adapter);
	
		mCategaryLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it_next = new Intent(getBaseContext(), AtList.class);
				//传递的值为一个String的数组，第一个值为column_name，第二个值为所选类别
				String[] categaryDetail = new String[]{ columnName, categary[position] };
				// position indexes straight into categary. For example, tapping row 2 with
				// {"A","B","C"} sends {columnName, "C"}.
				it_next.putExtra(CATEGARY_SELECT, categaryDetail);
				
				startActivity(it_next);
				// Called right after startActivity so that the right-to-left slide applies to this
				// transition.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	/**
	 * 初始化actionbar的相关设置，并且设置返回点击事件
	 * @param columnName		每个Activity传入actionbar的标题
	 */
	private void initActionbar(final String columnName){
		ActionBar bar = getActionBar();
		
		// setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the other display flags, so only
		// the custom view set next is drawn.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar);
		
		TextView tv_ab = (TextView) bar.getCustomView().findViewById(R.id.tv_actionbar);
		ImageView iv_ab = (ImageView) bar.getCustomView().findViewById(R.id.iv_actionbar);
		tv_ab.setText(columnName);
		
		// The arrow in the custom bar acts as a back button.
		iv_ab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The left-to-right pair mirrors the forward animation used when this screen
				// opened AtList.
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
		// Applies the same reverse slide that the arrow uses.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
	
}
