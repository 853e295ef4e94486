/*
 * Main tabbed screen of the recipe app. onCreate measures the screen and picks a language row in
 * static fields, then builds the tabs and handles the intent that launched it. Favorites live in
 * the COOK_PREFS preferences as a count under "dataIndex" plus entries "data0" onward. refreshFav
 * reloads them on each resume, and favRemove shifts them down when an entry is deleted from the
 * context menu. Button handlers open the detail, category and filter activities with extras keyed
 * by the constants here, and the note text is saved to the same preferences on a button press and
 * on pause.
 */
package com.veltemex.foodbox;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class AtMain extends Activity {
	private TabHost mTabHost;
	/**
	 * Set on each onCreate by detectSize; true when the screen is wider than 580 dp.
	 */
	public static boolean is7inch;
	public static final String AD_TAG = "ad_setting";

	/**
	 * Table names that PrCookbook.getSuggestions puts into its SQL, picked by tableIdx.
	 */
	public static final String[] DBTABLE ={ "美食菜谱", "output"};
	/**
	 * Either 0 or 1, set by initLang; it selects the row of the string tables here, where row 0 is
	 * in simplified and row 1 in traditional characters. It is static, so other classes read the
	 * value left by the last onCreate.
	 */
	public static int tableIdx;
	
	public static final String[][] COLUMNS_DETAIL = { 
		{ "用料","调料","做法", "贴士" },
		{ "用料","調料","做法", "貼士" } 
	};
	
	/**
	 * startCat matches button labels against the current row, and the six entries follow the order
	 * of the spinners that filterList reads.
	 */
	public static final String[][] COLUMNS_FILTER = 
		{ 
            { "菜系","菜式","口味","功效","时间","难度" },
            { "菜系","菜式","口味","功效","時間","難度" }
        };
	
	public static final String[][] TAB_TITLE = 
		{ 
		    { "主页","筛选","我的最爱","记录本","版本","做菜帮手2.0.4","备忘录" },
		    { "主頁","篩選","我的最愛","記錄本","版本","做菜幫手2.0.4","備忘錄" }
		};
	
	public static final String[] toastTip = { "添加成功","添加成功" };
	public static final String[] toastMyFavTip = {"没有内容","沒有內容"};
	public static final String COLUMN_MESSAGE = "com.veltemex.foodbox.columnName";
	public static final String FILTER_MESSAGE = "com.veltemex.foodbox.filter";
	public static final String CATEGARY_ALL = "com.veltemex.foodbox.categaryAll";
	public static final String ATMAIN_INTENT_COOKNAME = "com.veltemex.foodbox.cookname";
	
	
	 /**
	  * Preferences file shared by the favorites ("dataIndex", "data0", …) and the note tab
	  * ("note").
	  */
	 public static final String COOK_PREFS = "myfavoritefoodlist";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_at_main);
		// Both statics are set before the tab host is built.
		is7inch = detectSize();
		initLang();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		new SetTabHostUtil(this).setTabhost(mTabHost);
		
		// A recreated activity (after rotation, say) has handled its intent already.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}

	}
	
	private void initLang() {
		Locale locale = Locale.getDefault();
		// The full locale string is only logged; the choice below tests language, script and
		// country separately.
		String language = locale.toString();
		
		LogUtil.d("initLang()", "current is: " + language);
		
		// Chinese in the Hant script, or with no script and the region Taiwan, Hong Kong or Macau,
		// switches to row 1; tableIdx is static, so any other language sets row 0 again.
		String script = locale.getScript(), region = locale.getCountry();
		if( locale.getLanguage().equals("zh") && (script.equals("Hant") || (script.isEmpty()
				&& (region.equals("TW") || region.equals("HK") || region.equals("MO")))) ) {
			tableIdx = 1;
		} else {
			tableIdx = 0;
		}
	}
	
	private boolean detectSize() {
		  // a DisplayMetrics object
		  DisplayMetrics metrics = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(metrics);

		  // the physical pixel
		  int width_pixels = metrics.widthPixels;

		  // the logical density of the display
		  float density = getResources().getDisplayMetrics().density;
		  
		  // Width in density-independent pixels: for example, 1200 px at density 2.0 gives 600 dp,
		  // which is above 580, so the method returns true. The pixel width follows the current
		  // orientation, so the result can differ after rotation.
		  int width_dp = (int)(width_pixels/density);

		  if(width_dp > 580) {
			  return true;			  
		  } else {
			  return false;
		  }
		  
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Stored first so that getIntent() inside handleIntent returns this new intent rather than
		// the one that launched the activity.
		setIntent(intent);
		handleIntent(intent);
	}
	
	protected void onResume() {
		
		// Null when the favorites list is not in the current layout; then nothing is registered or
		// loaded.
		ListView lv = (ListView) findViewById(R.id.tab_favorite_lv);
		
		if(lv != null) {
			registerForContextMenu(lv); 
			// Reloading on every resume picks up favorites added while another activity was in
			// front.
			refreshFav(lv);
		}
		
		super.onResume();
		
	}
	
	private void refreshFav( ListView lv ) {
		
		// This is the stored count, and entries are read from keys "data0" to "data(count-1)"; a
		// missing key yields an empty string.
		int itemnum = getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).getInt("dataIndex", 0);
		
		if(itemnum >= 0) {
		
			String[] favDatas = new String[itemnum];
			
			int i = 0;
			while( i < itemnum ) {
				favDatas[i] = getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).getString(("data" + i), "");
				
				i++;
			}
			
			// The click listener captures the adapter so it can map a clicked position back to the
			// dish name.
			AdCategary adapter = new AdCategary(this, favDatas);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					Intent intent = new Intent(getBaseContext(), AtCookDetail.class);
					intent.putExtra(ATMAIN_INTENT_COOKNAME, adapter.getName(position) );
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}
		    });
			
		}
		
	}
	
	private void handleIntent(Intent intent) {
		// ACTION_VIEW comes from a tapped suggestion and ACTION_SEARCH from a submitted query.
		// Both open AtCookDetail with the dish name under ATMAIN_INTENT_COOKNAME, and any other
		// action does nothing.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// handles a click on a search suggestion; launches the detail activity
			Uri uri = getIntent().getData();
			// The search framework appends each suggestion's suggest_intent_data_id to the data
			// URI, and PrCookbook fills that column with the dish name, so the last segment is the
			// name.
			String cookname = uri.getLastPathSegment();
			Intent intent2 = new Intent(this, AtCookDetail.class);
			intent2.putExtra(ATMAIN_INTENT_COOKNAME, cookname);
			startActivity(intent2);
			
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// handles a search query
			String query = intent.getStringExtra(SearchManager.QUERY);
			Intent intent2 = new Intent(this, AtCookDetail.class);
			intent2.putExtra(ATMAIN_INTENT_COOKNAME, query);
			startActivity(intent2);
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_at_main, menu);

		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) 
										getSystemService(Context.SEARCH_SERVICE);
		// Links the action-bar SearchView to this activity's searchable configuration, so typing
		// draws suggestions from PrCookbook and submitting sends ACTION_SEARCH back to
		// handleIntent.
		SearchView searchView = (SearchView) menu.findItem(R.id.options_menu_main_search)
														.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		return super.onCreateOptionsMenu(menu);
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	    
		getMenuInflater().inflate(R.menu.menu_context, menu);
	    
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    
	    switch (item.getItemId()) {
	    case R.id.Delete:
	        // The list position equals the stored index because refreshFav fills the adapter in
	        // key order.
	        favRemove( info.position );
	        return true;
	    default:
	    	return super.onContextItemSelected(item);
	    }
	}
	
	private void favRemove( int index ) {
		ListView lv = (ListView) findViewById(R.id.tab_favorite_lv);
		
		int itemnum = getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).getInt("dataIndex", 0);
		
		// move the following entries down so the stored list stays contiguous
		for (int i = index; i < itemnum - 1; i++) {
			String next = getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).getString("data" + (i + 1), "");
			getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).edit().putString("data" + i, next).apply();
		}
		
		// Example with 4 entries and index 1: data1 takes data2, data2 takes data3, data3 is
		// cleared (a null put removes the key) and the count drops to 3, then the list is rebuilt.
		getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).edit().putString("data" + (itemnum - 1), null).apply();
		
		getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).edit().putInt("dataIndex", (itemnum - 1) ).apply();
			
		refreshFav(lv);
	}
	
	public void startLookaround(View v) {
		TextView tv = (TextView) v;
		// The tapped text view's label is the dish name sent to the detail screen.
		String cookname = (String) tv.getText();
		
		Intent intent = new Intent(this, AtCookDetail.class);
		intent.putExtra( AtMain.ATMAIN_INTENT_COOKNAME, cookname );
		startActivity(intent);
	}
	
	public void startAtCook(View v) {
		
		// Opens the detail screen without a dish name extra.
		Intent intent = new Intent(this, AtCookDetail.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	
	public void startCat(View v) {
		
		Button b = ((Button) v);
		String columnName = (String) b.getText();
		
		String[] categary = null;
		// Example: with tableIdx 1, a button labelled "時間" matches index 4 and loads the
		// shijian_categary array. A label from the other row matches nothing and ends in the
		// toast.
		if( columnName.equals(AtMain.COLUMNS_FILTER[AtMain.tableIdx][0]) ) {
			categary = getResources().getStringArray(R.array.caixi_categary); 
		} else if( columnName.equals(AtMain.COLUMNS_FILTER[AtMain.tableIdx][1]) ) {
			categary = getResources().getStringArray(R.array.caishi_categary);
		} else if( columnName.equals(AtMain.COLUMNS_FILTER[AtMain.tableIdx][2]) ) {
			categary = getResources().getStringArray(R.array.kouwei_categary);
		} else if( columnName.equals(AtMain.COLUMNS_FILTER[AtMain.tableIdx][3]) ) {
			categary = getResources().getStringArray(R.array.gongxiao_categary);
		} else if( columnName.equals(AtMain.COLUMNS_FILTER[AtMain.tableIdx][4]) ) {
			categary = getResources().getStringArray(R.array.shijian_categary);
		} else if( columnName.equals(AtMain.COLUMNS_FILTER[AtMain.tableIdx][5]) ) {
			categary = getResources().getStringArray(R.array.nandu_categary);
		}
		
		if(categary != null) {
			// Passes along the category values and the label that chose them.
			Intent intent = new Intent(this, AtCategary.class);
			intent.putExtra( AtMain.CATEGARY_ALL, categary) ;
			intent.putExtra( AtMain.COLUMN_MESSAGE, columnName) ;
			startActivity(intent);	
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		} else {
			Toast.makeText(this, "no selected", Toast.LENGTH_LONG).show();
		}
			
	}
	
	
	public void refreshList(View v) {
		// Six random dish names, shown in order in the six text views; the indexing below needs at
		// least six entries.
		String[] cookList = UtDbase.getRandomList( this, 6 );
		
		TextView cm1 = (TextView) findViewById(R.id.tv_caiming1);
		TextView cm2 = (TextView) findViewById(R.id.tv_caiming2);
		TextView cm3 = (TextView) findViewById(R.id.tv_caiming3);
		TextView cm4 = (TextView) findViewById(R.id.tv_caiming4);
		TextView cm5 = (TextView) findViewById(R.id.tv_caiming5);
		TextView cm6 = (TextView) findViewById(R.id.tv_caiming6);
		
		cm1.setText(cookList[0]);
		cm2.setText(cookList[1]);
		cm3.setText(cookList[2]);
		cm4.setText(cookList[3]);
		cm5.setText(cookList[4]);
		cm6.setText(cookList[5]);
	}
	
	
	public void filterList(View v) {
	
		Spinner caixi_spinner = (Spinner) findViewById(R.id.caixi_spinner);
		Spinner caishi_spinner = (Spinner) findViewById(R.id.caishi_spinner);
		Spinner kouwei_spinner = (Spinner) findViewById(R.id.kouwei_spinner);
		Spinner gongxiao_spinner = (Spinner) findViewById(R.id.gongxiao_spinner);
		Spinner shijian_spinner = (Spinner) findViewById(R.id.shijian_spinner);
		Spinner nandu_spinner = (Spinner) findViewById(R.id.nandu_spinner);
		
		// Selected values in the same order as COLUMNS_FILTER, passed to AtFilter as one string
		// array.
		String[] filter = new String[]{
				caixi_spinner.getSelectedItem().toString(),
				caishi_spinner.getSelectedItem().toString(),
				kouwei_spinner.getSelectedItem().toString(),
				gongxiao_spinner.getSelectedItem().toString(),
				shijian_spinner.getSelectedItem().toString(),
				nandu_spinner.getSelectedItem().toString()
				};
		
		Intent intent = new Intent(this, AtFilter.class);
		intent.putExtra( FILTER_MESSAGE, filter);
		
		this.startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		
	}
	
	public void saveNote(View v) {
		
		DividerEditText dtv = (DividerEditText) findViewById(R.id.tab_note_et);
		String note = dtv.getText().toString();
		// Same key that onPause writes, so whichever save runs last wins.
		getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).edit().putString("note", note).apply();
			
	}
	
	protected void onPause() {
		
		super.onPause();
		
		DividerEditText dtv = (DividerEditText) findViewById(R.id.tab_note_et);
		// Null when the note editor is not in the layout; otherwise the note is saved on every
		// pause, even if the save button was never pressed.
		if(dtv != null) {
			String note = dtv.getText().toString();
			getSharedPreferences(COOK_PREFS, Context.MODE_PRIVATE).edit().putString("note", note).apply();
		}
		
	}
	
}
