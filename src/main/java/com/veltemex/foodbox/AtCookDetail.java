/*
 * Shows one dish's detail, looked up by the name in the "cookname" extra through
 * UtDbase.getParams, and lets the user add the dish to a favourites list. onCreate chooses one of
 * two layouts from AtMain.is7inch. Both branches set up the action bar, bind the text views, fill
 * them from params and then load a banner ad. Favourites live in the "myfavoritefoodlist"
 * preferences as "data<N>" entries, with "dataIndex" as the next free slot. The add button writes
 * a slot and onPause advances the counter. The ad view is paused, resumed and destroyed along with
 * the activity.
 */
package com.veltemex.foodbox;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AtCookDetail extends Activity {
	
	/**
	 * Static, so the slot last read by the add button is shared by every instance, and onPause
	 * stores index + 1 from it.
	 */
	private static int index = 0;

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	//仅在7寸机器上使用
	private TextView tv4;
	
	private String cookName;
	/**
	 * Entries 0 to 2 fill tv1 to tv3. Entry 3 goes to tv4 on the 7-inch layout or to the dialog in
	 * showTip otherwise.
	 */
	private String[] params;

	/**
	 * Set once the add button has stored an entry, so that onPause only advances dataIndex after a
	 * real write.
	 */
	private boolean flag = false;
	
	//自己写一个提示Diallog
	private Context context;
	private TextView tvDialog;
	
	//Ad测试用
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// Each branch must pair its own init and set methods: only initView7inch binds tv4, which
		// setView7inch writes.
		if(AtMain.is7inch){
			setContentView(R.layout.layout_at_cook7inch);
			cookName = getIntent().getStringExtra("com.veltemex.foodbox.cookname");
			// With no matching row every entry is null, and setView and setView7inch leave the text
			// views empty.
			params = UtDbase.getParams(this, cookName);
			
			//先初始化ActionBar
			initActionbar(cookName);
			
			//主功能
			initView7inch();
			setView7inch(params);
			initAd();
		
		}else{
			setContentView(R.layout.layout_at_cook);
			cookName = getIntent().getStringExtra("com.veltemex.foodbox.cookname");
			params = UtDbase.getParams(this, cookName);
			
			//先初始化ActionBar
			initActionbar(cookName);
			
			//主功能
			initView();
			setView(params);
			initAd();
		}
	}
	
	private void initAd(){
		adView = (AdView)this.findViewById(R.id.adView);  
        // The builder marks the emulator and the listed id as test devices, so requests from them
        // receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();  
        adView.loadAd(adRequest);
	}

	private void setView(String[] params) {	
		if(params != null){
			tv1.setText(params[0]);
			tv2.setText(params[1]);
			tv3.setText(params[2]);
		}
	}
	
	/**
	 * Same as setView plus the fourth entry, which only the 7-inch layout has a view for.
	 */
	private void setView7inch(String[] params){
		if(params != null){
			tv1.setText(params[0]);
			tv2.setText(params[1]);
			tv3.setText(params[2]);
			tv4.setText(params[3]);
		}
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.tv_atcook_yongliao);
		tv2 = (TextView) findViewById(R.id.tv_atcook_tiaoliao);
		tv3 = (TextView) findViewById(R.id.tv_atcook_zuofa);
		tvDialog = (TextView) findViewById(R.id.tv_detail_tieshi);
		//滚动条
		tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
		// ScrollingMovementMethod lets each view scroll its own text when the content is taller
		// than the view.
		tv2.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv3.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	private void initView7inch(){
		tv1 = (TextView) findViewById(R.id.tv_atcook_yongliao);
		tv2 = (TextView) findViewById(R.id.tv_atcook_tiaoliao);
		tv3 = (TextView) findViewById(R.id.tv_atcook_zuofa);
		tvDialog = (TextView) findViewById(R.id.tv_detail_tieshi);
		tv4 = (TextView) findViewById(R.id.tv_atcook_tieshi);
		//滚动条
		tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv2.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv3.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv4.setMovementMethod(ScrollingMovementMethod.getInstance());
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
	private void initActionbar(String barTitle) {
		ActionBar bar = getActionBar();

		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar);

		TextView tv_ab = (TextView) bar.getCustomView().findViewById(
				R.id.tv_actionbar);
		ImageView iv_ab = (ImageView) bar.getCustomView().findViewById(
				R.id.iv_actionbar);
		// The iv_dummy slot of the shared action bar layout serves here as the add-to-favourites
		// button.
		ImageView fav = (ImageView) bar.getCustomView().findViewById(
				R.id.iv_dummy);

		tv_ab.setText(barTitle);
		/**
		 * 加入收藏夹：
		 * 读取SharePreference中的
		 *  ‘myfavoritefoodlist’的Preference
		 */
		fav.setBackgroundResource(R.drawable.ic_action_add);
		// Each tap rereads dataIndex and writes cookName under "data" + index without advancing
		// the counter. For example, with dataIndex 3, two taps in one visit both write data3, and
		// leaving the screen sets dataIndex to 4.
		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//读取
				index = getSharedPreferences("myfavoritefoodlist", Context.MODE_PRIVATE).getInt("dataIndex", 0);
				//储存
				getSharedPreferences("myfavoritefoodlist", Context.MODE_PRIVATE)
												.edit()
												.putString("data" + index, cookName)
												.apply();
				flag = true;
				// The toast text comes from AtMain.toastTip at position AtMain.tableIdx.
				Toast.makeText(getApplicationContext(), AtMain.toastTip[AtMain.tableIdx], Toast.LENGTH_SHORT).show();
			}
		});

		iv_ab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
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
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//Ad Pause.
		if(adView != null){
			adView.pause();
		}
		//修改索引号，应用最后由系统来完成
		if(flag){
			// apply() writes asynchronously, so the next screen may briefly read the old counter.
			getSharedPreferences("myfavoritefoodlist", Context.MODE_PRIVATE)
						.edit()
						.putInt("dataIndex", index + 1)
						.apply();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(adView != null){
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		//Destroy AD.
		if(adView != null){
			// The ad is destroyed before super.onDestroy so that it is released while the activity
			// is still valid.
			adView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * 重写提示框，更加方便优雅
	 */
	public void showTip(View v){
		// A new dialog is built on each call. It is public and takes a View, the signature a
		// layout onClick attribute needs.
		final Dialog dDetail = new Dialog(this);
		dDetail.setTitle(context.getResources().getString(R.string.tieshi));
		// Cancelable, so the back key also dismisses it, not only the OK button.
		dDetail.setCancelable(true);
		dDetail.setContentView(R.layout.dialog_detail_tip);
		//设置滚动条
		TextView tip = (TextView) dDetail.findViewById(R.id.tv_tip);
		tip.setMovementMethod(ScrollingMovementMethod.getInstance());
		tip.setText(params[3]);		//tip	在传入参数中的位置
		//点击确定关闭对话框
		Button btn_OK = (Button) dDetail.findViewById(R.id.btn_tip_ok);
		btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dDetail.dismiss();
			}
		});
		dDetail.show();
	}

}
