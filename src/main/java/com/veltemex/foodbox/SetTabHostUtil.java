/*
 * Builds the five tabs of a TabHost and fills each tab's content the first time the TabHost asks
 * for it. setTabhost gives each tab an indicator from generateView, titled from AtMain.TAB_TITLE
 * for the current AtMain.tableIdx, and a MyTabContent factory keyed by a number from 1 to 5. When
 * the TabHost asks the factory for a view, it inflates a layout, picking the 7-inch variant for
 * home, filter and note when AtMain.is7inch is set. It then fills the view: random dish names from
 * UtDbase, spinner choices from string arrays, favourites or the note from shared preferences, or
 * plain text.
 */
package com.veltemex.foodbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

public class SetTabHostUtil {
    /**
     * Used to inflate layouts, read preferences and start activities; initFavFilter casts it to
     * Activity, so it must be one by the time the favourites tab is built.
     */
    private Context mContext;
    /**
     * Holds the favourites last loaded by initFavFilter; it is replaced on each load and left as
     * it was when no favourites are saved.
     */
    public static String[] name;

    public SetTabHostUtil(Context context) {
        mContext = context;
    }

    /**
     * AtMain.TAB_TITLE[AtMain.tableIdx] needs at least seven entries: indexes 0 to 4 are tab
     * titles, 5 is the about-tab text and 6 is the default note read in initNote.
     */
    public void setTabhost(TabHost tabHost) {
      //主页
        tabHost.addTab(tabHost.newTabSpec("list")
                .setIndicator(generateView(AtMain.TAB_TITLE[AtMain.tableIdx][0], R.drawable.tab_home))
                .setContent(new MyTabContent("主页的内容", 1)));
        //筛选
        tabHost.addTab(tabHost.newTabSpec("filter")
                .setIndicator(generateView(AtMain.TAB_TITLE[AtMain.tableIdx][1], R.drawable.tab_filter))
                .setContent(new MyTabContent("筛选出", 2)));
        //喜爱的内容
        tabHost.addTab(tabHost.newTabSpec("favorite")
                .setIndicator(generateView(AtMain.TAB_TITLE[AtMain.tableIdx][2], R.drawable.tab_favorite))
                .setContent(new MyTabContent("显示最爱列表", 3)));
        //记录
        tabHost.addTab(tabHost.newTabSpec("others")
                .setIndicator(generateView(AtMain.TAB_TITLE[AtMain.tableIdx][3], R.drawable.tab_note))
                .setContent(new MyTabContent("记录内容", 4)));
      //关于
        tabHost.addTab(tabHost.newTabSpec("ad_setting")
                .setIndicator(generateView(AtMain.TAB_TITLE[AtMain.tableIdx][4], R.drawable.tab_about))
                .setContent(new MyTabContent(AtMain.TAB_TITLE[AtMain.tableIdx][5], 5)));
        // Selects the home tab, which is index 0 in the order the tabs were added.
        tabHost.setCurrentTab(0);
    }

    /**
     * The indicator is inflated with no parent, and the icon is set as the ImageView's background
     * rather than its image.
     */
    private View generateView(String tabName, int scrResId) {
        LinearLayout tabIndicator = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.single_tab, null);
        ImageView imgView = (ImageView) tabIndicator.findViewById(R.id.icon);
        imgView.setBackgroundResource(scrResId);
        TextView textView = (TextView) tabIndicator.findViewById(R.id.name);
        textView.setText(tabName);
        return tabIndicator;
    }

    /**
     * The index picks which layout and filler createTabContent uses; content is shown only by tab
     * 5, and the other tabs ignore it.
     */
    private class MyTabContent implements TabHost.TabContentFactory {
        String content;
        int index;

        public MyTabContent(String content, int index) {
            this.content = content;
            this.index = index;
        }

        @Override
        public View createTabContent(String tag) {
            // Stays null for any index outside 1 to 5.
            View view = null;

            if (index == 1) {
                if (AtMain.is7inch) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_home7inch, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_home, null);
                }
                // initTabHome expects the home layout to hold six dish-name TextViews.
                initTabHome(view);
            } else if (index == 2) {
                if (AtMain.is7inch) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_filter7inch, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_filter, null);
                }
                initTabFilter(view);
            } else if (index == 3) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_favorite, null);
                initFavFilter(view);
            } else if (index == 4) {
                if (AtMain.is7inch) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_note7inch, null);
                } else{
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_note, null);
                }
                initNote(view);
            } else if (index == 5) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_at_about, null);
                TextView mTextView = (TextView) view.findViewById(R.id.singe_textview);
                mTextView.setText(content);
            }

            return view;
        }

//记录tab
        private void initNote(View currentView){
            TextView tv = (TextView)currentView.findViewById(R.id.tab_note_et);
            
            // The same "myfavoritefoodlist" file holds the note and the favourites.
            SharedPreferences mSp = mContext.getSharedPreferences("myfavoritefoodlist", Context.MODE_PRIVATE);
            
            // Falls back to entry 6 of the current language's titles when no note has been saved
            // yet.
            String note = mSp.getString("note", AtMain.TAB_TITLE[AtMain.tableIdx][6]);
            tv.setText(note);
        }
        
//最爱tab
        private void initFavFilter(View currentView){
            final ListView lv = (ListView)currentView.findViewById(R.id.tab_favorite_lv);
            // Built when the tab is first shown, after AtMain.onResume looked for the list, so
            // the long-press menu is registered here too.
            ((Activity) mContext).registerForContextMenu(lv);
            SharedPreferences mSp = mContext.getSharedPreferences("myfavoritefoodlist", Context.MODE_PRIVATE);
            
            // dataIndex counts the saved favourites, stored under keys data0 to data(n-1); for
            // example, dataIndex 3 reads data0, data1 and data2. The default of 0 means none are
            // saved.
            final int index = mSp.getInt("dataIndex", 0);
            if (index > 0 ){
                name = new String[index];
                
            for (int i = 0; i < index; i++) {
                // A missing key falls back to a fixed dish name, so the array never holds null
                // here.
                name[i]= mSp.getString("data" + i, "蛋炒饭");               
                    }
            
            final AdCategary adapter = new AdCategary(mContext, name);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    Intent cookIntent = new Intent(mContext, AtCookDetail.class);
                    // The tapped dish name is passed to AtCookDetail under this extra key, and
                    // that screen looks the recipe up by it.
                    cookIntent.putExtra("com.veltemex.foodbox.cookname", adapter.getName(position));
                    mContext.startActivity(cookIntent);
                    
                }
                
            });
            
            } else {
                // With no favourites, the list gets no adapter and no click listener; only a toast
                // in the current language is shown.
                Toast.makeText(mContext, AtMain.toastMyFavTip[AtMain.tableIdx], Toast.LENGTH_SHORT).show();
            }
            
        }
//筛选tab
        private void initTabFilter(View currentView) {
            // Each of the six spinners gets its own string-array adapter; no selection listeners
            // are attached here.
            Spinner caixi = (Spinner) currentView.findViewById(R.id.caixi_spinner);
            Spinner caishi = (Spinner) currentView.findViewById(R.id.caishi_spinner);
            Spinner kouwei = (Spinner) currentView.findViewById(R.id.kouwei_spinner);
            Spinner gongxiao = (Spinner) currentView.findViewById(R.id.gongxiao_spinner);
            Spinner shijian = (Spinner) currentView.findViewById(R.id.shijian_spinner);
            Spinner nandu = (Spinner) currentView.findViewById(R.id.nandu_spinner);

            ArrayAdapter<CharSequence> caixiAd = ArrayAdapter.createFromResource(mContext,
                    R.array.caixi_categary, android.R.layout.simple_spinner_item);
            ArrayAdapter<CharSequence> caishiAd = ArrayAdapter.createFromResource(mContext,
                    R.array.caishi_categary, android.R.layout.simple_spinner_item);
            ArrayAdapter<CharSequence> kouweiAd = ArrayAdapter.createFromResource(mContext,
                    R.array.kouwei_categary, android.R.layout.simple_spinner_item);
            ArrayAdapter<CharSequence> gongxiaoAd = ArrayAdapter.createFromResource(mContext,
                    R.array.gongxiao_categary, android.R.layout.simple_spinner_item);
            ArrayAdapter<CharSequence> shijianAd = ArrayAdapter.createFromResource(mContext,
                    R.array.shijian_categary, android.R.layout.simple_spinner_item);
            ArrayAdapter<CharSequence> nanduAd = ArrayAdapter.createFromResource(mContext,
                    R.array.nandu_categary, android.R.layout.simple_spinner_item);
            
            // Sets the layout used for the open drop-down list; the closed spinner keeps
            // simple_spinner_item.
            caixiAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            caishiAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            kouweiAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gongxiaoAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            shijianAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nanduAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            caixi.setAdapter(caixiAd);
            caishi.setAdapter(caishiAd);
            kouwei.setAdapter(kouweiAd);
            gongxiao.setAdapter(gongxiaoAd);
            shijian.setAdapter(shijianAd);
            nandu.setAdapter(nanduAd);
            

        }
//主页tab
        public void initTabHome(View currentView) {
            
             // Asks for six names, one for each of tv_caiming1 to tv_caiming6 in order; an entry
             // is null when no row had the random id drawn for it.
             String[] cookList = UtDbase.getRandomList(mContext, 6);
             TextView cm1 = (TextView)currentView.findViewById(R.id.tv_caiming1);
             TextView cm2 = (TextView)currentView.findViewById(R.id.tv_caiming2);
             TextView cm3 = (TextView)currentView.findViewById(R.id.tv_caiming3);
             TextView cm4 = (TextView)currentView.findViewById(R.id.tv_caiming4);
             TextView cm5 = (TextView)currentView.findViewById(R.id.tv_caiming5);
             TextView cm6 = (TextView)currentView.findViewById(R.id.tv_caiming6);
             
             cm1.setText(cookList[0]);
             cm2.setText(cookList[1]);
             cm3.setText(cookList[2]);
             cm4.setText(cookList[3]);
             cm5.setText(cookList[4]);
             cm6.setText(cookList[5]);
             
        }

        
    }

}
