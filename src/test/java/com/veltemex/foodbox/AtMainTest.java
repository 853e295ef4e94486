/*
 * Checks the tabbed home screen under Robolectric and holds helpers the other test classes import:
 * start builds AtMain, showTab switches tabs and drains the main looper, next builds whichever
 * screen was started last, prefs opens the COOK_PREFS store, and assertDishes checks each home
 * name against UtDbase. The tests cover the five tabs, the six dish slots and their refresh,
 * opening a dish, favourites stored as numbered dataN keys counted by dataIndex, saving the note,
 * the about tab, and the wide layout.
 */
package com.veltemex.foodbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tabbed main screen. */
@RunWith(RobolectricTestRunner.class)
public class AtMainTest {

	/**
	 * The same six slot ids LaunchAtMain prints, in the same order, so both walk the home slots
	 * alike.
	 */
	static final int[] NAMES = LaunchAtMain.NAMES;

	static AtMain start() {
		return Robolectric.buildActivity(AtMain.class).setup().get();
	}

	/**
	 * idleMainLooper runs whatever the tab change posted to the main thread, so the tab's content
	 * and any toast it shows exist before the caller looks for them.
	 */
	static TabHost showTab(AtMain main, int tab) {
		TabHost tabHost = main.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(tab);
		ShadowLooper.idleMainLooper();
		return tabHost;
	}

	/** Builds the screen that activity started last, as the system would. */
	static <T extends android.app.Activity> ActivityController<T> next(android.app.Activity activity, Class<T> screen) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call
		// consumes one start; the class-name check fails at once when a tap opened a different
		// screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands the new screen exactly the extras the app put
		// in.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * Opens the same preference file AtMain uses under COOK_PREFS, so tests can seed or inspect
	 * favourites and the note directly.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AtMain.COOK_PREFS, Context.MODE_PRIVATE);
	}

	static void assertDishes(AtMain main) {
		for (int id : NAMES) {
			String name = ((TextView) main.findViewById(id)).getText().toString();
			// The name doubles as the failure message, so a miss shows which dish it was; a null
			// first element from getParams counts as a name unknown to the data.
			assertNotNull(name, UtDbase.getParams(main, name)[0]);
		}
	}

	@Test
	public void startShowsFiveTabsAndSixDishesOnHome() {
		AtMain main = start();
		TabHost tabHost = main.findViewById(android.R.id.tabhost);
		assertEquals(5, tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < 5; i++) {
			View tab = tabHost.getTabWidget().getChildTabViewAt(i);
			// Row 0 of TAB_TITLE holds the default-locale titles; every tab view must also carry
			// an icon background.
			assertEquals(AtMain.TAB_TITLE[0][i], ((TextView) tab.findViewById(R.id.name)).getText());
			assertNotNull(((ImageView) tab.findViewById(R.id.icon)).getBackground());
		}
		assertEquals(0, tabHost.getCurrentTab());
		// is7inch is a static field; on the default screen size it must be false.
		assertFalse(AtMain.is7inch);
		assertDishes(main);
	}

	@Test
	public void refreshButtonShowsSixNewDishes() {
		AtMain main = start();
		// The names are blanked first, so assertDishes can only pass if the refresh button filled
		// all six again.
		for (int id : NAMES) {
			((TextView) main.findViewById(id)).setText("");
		}
		// The refresh button is taken as the child right after the six name views in their shared
		// parent, so the layout must keep that order: with six names it sits at index 6.
		ViewGroup home = (ViewGroup) main.findViewById(R.id.tv_caiming1).getParent();
		home.getChildAt(NAMES.length).performClick();
		assertDishes(main);
	}

	@Test
	public void tappingADishOpensItsDetail() {
		AtMain main = start();
		TextView first = main.findViewById(R.id.tv_caiming1);
		first.performClick();
		AtCookDetail detail = next(main, AtCookDetail.class).get();
		TextView title = detail.getActionBar().getCustomView().findViewById(R.id.tv_actionbar);
		// The detail's action-bar title must equal the tapped dish name.
		assertEquals(first.getText(), title.getText());
	}

	@Test
	public void addedDishesAreListedAndOpenFromFavourites() {
		// The controller is kept so the main screen can be paused and resumed around each detail
		// screen, as when the user leaves and comes back.
		ActivityController<AtMain> controller = Robolectric.buildActivity(AtMain.class).setup();
		AtMain main = controller.get();
		showTab(main, 2);
		// Opening the favourites tab shows the row-0 toastMyFavTip text as a toast.
		assertEquals(AtMain.toastMyFavTip[0], ShadowToast.getTextOfLatestToast());
		for (String dish : new String[] { "红烧肉", "拍黄瓜" }) {
			Intent intent = new Intent(main, AtCookDetail.class).putExtra(AtMain.ATMAIN_INTENT_COOKNAME, dish);
			controller.pause();
			ActivityController<AtCookDetail> detail = Robolectric.buildActivity(AtCookDetail.class, intent).setup();
			// The iv_dummy icon in the detail's action bar adds the dish to favourites and
			// confirms with the row-0 toastTip text.
			detail.get().getActionBar().getCustomView().findViewById(R.id.iv_dummy).performClick();
			assertEquals(AtMain.toastTip[0], ShadowToast.getTextOfLatestToast());
			detail.pause().stop().destroy();
			controller.resume();
		}
		// dataIndex counts the stored favourites: two additions to an empty store give 2.
		assertEquals(2, prefs().getInt("dataIndex", 0));
		ListView favourites = main.findViewById(R.id.tab_favorite_lv);
		assertEquals(2, favourites.getCount());
		// Entries are listed in the order added, so the second dish, 拍黄瓜, sits at position 1.
		assertEquals("拍黄瓜", favourites.getItemAtPosition(1));
		// Clicking the row at position 1 must start the detail for that entry's name.
		favourites.performItemClick(null, 1, 1);
		assertEquals("拍黄瓜", shadowOf(main).getNextStartedActivity().getStringExtra(AtMain.ATMAIN_INTENT_COOKNAME));
	}

	@Test
	public void deletingAFavouriteKeepsTheRestInOrder() {
		// Seeds three favourites as data0 to data2 with dataIndex 3; commit writes synchronously,
		// so AtMain finds them when it starts.
		prefs().edit().putString("data0", "蛋炒饭").putString("data1", "白切鸡").putString("data2", "红枣粥")
				.putInt("dataIndex", 3).commit();
		AtMain main = start();
		showTab(main, 2);
		ListView favourites = main.findViewById(R.id.tab_favorite_lv);
		assertEquals(3, favourites.getCount());
		// Long-pressing the first row opens a context menu holding a single item, the delete
		// action.
		favourites.showContextMenuForChild(favourites.getChildAt(0));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, menu.getListView().getCount());
		menu.getListView().performItemClick(null, 0, 0);
		// Deleting entry 0 shifts the rest down: 白切鸡 moves from data1 to data0, 红枣粥 from data2 to
		// data1, data2 is removed and dataIndex drops from 3 to 2, so the keys stay contiguous
		// from data0.
		assertEquals(2, favourites.getCount());
		assertEquals("白切鸡", favourites.getItemAtPosition(0));
		assertEquals("红枣粥", favourites.getItemAtPosition(1));
		assertEquals(2, prefs().getInt("dataIndex", 0));
		assertEquals("红枣粥", prefs().getString("data1", null));
		assertFalse(prefs().contains("data2"));
	}

	@Test
	public void noteIsSavedAndShownOnTheNextStart() {
		ActivityController<AtMain> controller = Robolectric.buildActivity(AtMain.class).setup();
		// Tab 3 holds the note field.
		showTab(controller.get(), 3);
		EditText note = controller.get().findViewById(R.id.tab_note_et);
		assertTrue(note instanceof DividerEditText);
		// With no saved note the field starts with TAB_TITLE[0][6].
		assertEquals(AtMain.TAB_TITLE[0][6], note.getText().toString());
		note.setText("买葱");
		((ViewGroup) note.getParent()).getChildAt(1).performClick();
		// The click on the note parent's second child, the save button, must have stored the text
		// under the key note at once.
		assertEquals("买葱", prefs().getString("note", null));
		note.setText("买葱和姜");
		controller.pause().stop().destroy();
		// The later edit never went through the save button, yet it must be stored once the
		// activity is destroyed, so teardown saves the note too.
		assertEquals("买葱和姜", prefs().getString("note", null));
		// A freshly started AtMain must load the saved note into the field.
		AtMain again = start();
		showTab(again, 3);
		assertEquals("买葱和姜", ((EditText) again.findViewById(R.id.tab_note_et)).getText().toString());
	}

	@Test
	public void aboutTabShowsTheVersion() {
		AtMain main = start();
		showTab(main, 4);
		// The about tab shows the version text kept at TAB_TITLE[0][5].
		assertEquals(AtMain.TAB_TITLE[0][5], ((TextView) main.findViewById(R.id.singe_textview)).getText());
	}

	@Test
	@Config(qualifiers = "w640dp-h800dp")
	public void wideScreenUsesTheSevenInchTabs() {
		AtMain main = start();
		// The wide qualifier must set is7inch, and the home slots must still hold known dishes.
		assertTrue(AtMain.is7inch);
		assertDishes(main);
		// 20sp in pixels: at a scaledDensity of 1.0 this is 20px, and the wide layout's dish names
		// must be larger than that.
		float phone = 20 * main.getResources().getDisplayMetrics().scaledDensity;
		assertTrue(((TextView) main.findViewById(R.id.tv_caiming1)).getTextSize() > phone);
		showTab(main, 1);
		// The filter spinners and the ruled note field must exist in the wide layouts as well.
		assertNotNull(main.findViewById(R.id.nandu_spinner));
		showTab(main, 3);
		assertTrue(main.findViewById(R.id.tab_note_et) instanceof DividerEditText);
	}
}
