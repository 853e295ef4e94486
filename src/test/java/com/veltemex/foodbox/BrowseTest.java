/*
 * Walks the category and filter screens under Robolectric. Helpers find a button by its label
 * anywhere in the view tree, read a ListView's rows as strings, and chain the category tab through
 * AtCategary to the AtList for one category value, building each started screen with
 * AtMainTest.next. The tests check the dishes each column value lists, time ranges, the toast and
 * empty list for an unknown label or missing extras, and the six-spinner filter shown in AtFilter.
 */
package com.veltemex.foodbox;

import static com.veltemex.foodbox.AtMainTest.next;
import static com.veltemex.foodbox.AtMainTest.showTab;
import static com.veltemex.foodbox.AtMainTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Category lists and the filter. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Depth-first search: returns the first Button in child order whose text equals label, or null
	 * when none matches; a Button is never searched into, since it is not a ViewGroup.
	 */
	static Button button(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Reads rows through the adapter with getItemAtPosition, so rows not laid out on screen are
	 * included too.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add((String) list.getItemAtPosition(i));
		}
		return names;
	}

	/**
	 * A List form for comparing with names(); List equality is by elements in order, whatever the
	 * list class.
	 */
	static List<String> dishes(String... names) {
		return java.util.Arrays.asList(names);
	}

	static ListView list(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/**
	 * getChildAt counts laid-out rows from the top, so the view passed matches position only while
	 * the list is scrolled to its start; position doubles as the id.
	 */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Taps the category button, then the value at position; returns the AtList it opens. */
	static AtList category(AtMain main, String column, int position) {
		// Each call switches to the category tab first, so it can be repeated on one AtMain.
		showTab(main, 1);
		button(main.getWindow().getDecorView(), column).performClick();
		AtCategary categary = next(main, AtCategary.class).get();
		tap(list(categary, R.id.lv_at_categary), position);
		// Each next() consumes the start it checks, so AtCategary and AtList are taken in the
		// order they were started.
		return next(categary, AtList.class).get();
	}

	@Test
	public void categoryListsItsDishesAndOpensOne() {
		AtMain main = start();
		showTab(main, 1);
		button(main.getWindow().getDecorView(), "菜系").performClick();
		// peek leaves the intent queued, so next() below can still build the screen from it.
		Intent intent = shadowOf(main).peekNextStartedActivity();
		// The CATEGARY_ALL extra carries the whole caixi_categary array for AtCategary to list.
		assertArrayEquals(main.getResources().getStringArray(R.array.caixi_categary),
				intent.getStringArrayExtra(AtMain.CATEGARY_ALL));
		AtCategary categary = next(main, AtCategary.class).get();
		// AtCategary shows the tapped column label as its action-bar title.
		assertEquals("菜系", ((TextView) categary.getActionBar().getCustomView().findViewById(R.id.tv_actionbar)).getText());
		tap(list(categary, R.id.lv_at_categary), 0);
		AtList list = next(categary, AtList.class).get();
		// Value 0 of 菜系 lists these three dishes, in this order.
		assertEquals(dishes("宫保鸡丁", "麻婆豆腐", "酸辣汤"), names(list(list, R.id.lv_at_list)));
		tap(list(list, R.id.lv_at_list), 1);
		// Tapping row 1 starts the detail with that row's name, 麻婆豆腐.
		assertEquals("麻婆豆腐", shadowOf(list).getNextStartedActivity().getStringExtra(AtMain.ATMAIN_INTENT_COOKNAME));
		list.getActionBar().getCustomView().findViewById(R.id.iv_actionbar).performClick();
		assertTrue(list.isFinishing());
		// The action-bar icon finishes AtList, and back finishes AtCategary.
		categary.onBackPressed();
		assertTrue(categary.isFinishing());
	}

	@Test
	public void everyCategoryButtonOpensItsColumn() {
		AtMain main = start();
		// Each label opens its own column; the position picks one value of that column, such as
		// position 2 under 难度.
		assertEquals(dishes("白切鸡", "拍黄瓜"), names(list(category(main, "菜式", 1), R.id.lv_at_list)));
		assertEquals(dishes("宫保鸡丁", "麻婆豆腐", "酸辣汤", "剁椒鱼头"), names(list(category(main, "口味", 1), R.id.lv_at_list)));
		assertEquals(dishes("蛋炒饭", "白切鸡"), names(list(category(main, "功效", 1), R.id.lv_at_list)));
		assertEquals(dishes("红烧肉", "糖醋排骨", "剁椒鱼头"), names(list(category(main, "难度", 2), R.id.lv_at_list)));
	}

	@Test
	public void timeCategoryMatchesTheRangeInMinutes() {
		AtMain main = start();
		// Time values are ranges in minutes: position 2 matches three dishes and position 4 only
		// 红烧肉.
		assertEquals(dishes("宫保鸡丁", "麻婆豆腐", "剁椒鱼头"), names(list(category(main, "时间", 2), R.id.lv_at_list)));
		assertEquals(dishes("红烧肉"), names(list(category(main, "时间", 4), R.id.lv_at_list)));
	}

	@Test
	public void unknownLabelAndMissingExtrasShowAToast() {
		AtMain main = start();
		Button other = new Button(main);
		other.setText("其他");
		// A label that matches no column shows the toast no selected and starts nothing.
		main.startCat(other);
		assertEquals("no selected", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Clearing toasts first means the next check sees only what the newly built screen showed.
		ShadowToast.reset();
		// AtList built without extras shows a toast and leaves its list with no adapter; AtFilter
		// below must do the same.
		AtList list = Robolectric.buildActivity(AtList.class).setup().get();
		assertNotNull(ShadowToast.getLatestToast());
		assertNull(list(list, R.id.lv_at_list).getAdapter());

		ShadowToast.reset();
		AtFilter filter = Robolectric.buildActivity(AtFilter.class).setup().get();
		assertNotNull(ShadowToast.getLatestToast());
		assertNull(list(filter, R.id.at_filter_lv).getAdapter());
	}

	@Test
	public void filterListsTheDishesMatchingAllSixAndOpensOne() {
		AtMain main = start();
		showTab(main, 1);
		// Spinners and chosen indices line up one to one, in the filter's column order.
		int[] spinners = { R.id.caixi_spinner, R.id.caishi_spinner, R.id.kouwei_spinner,
				R.id.gongxiao_spinner, R.id.shijian_spinner, R.id.nandu_spinner };
		int[] chosen = { 0, 0, 1, 0, 2, 1 }; // 川菜 热菜 麻辣 开胃 20~30分 普通
		for (int i = 0; i < spinners.length; i++) {
			((Spinner) main.findViewById(spinners[i])).setSelection(chosen[i]);
		}
		button(main.getWindow().getDecorView(), "筛选").performClick();
		AtFilter filter = next(main, AtFilter.class).get();
		ListView found = list(filter, R.id.at_filter_lv);
		// Only dishes matching every one of the six choices are listed, in this order.
		assertEquals(dishes("宫保鸡丁", "麻婆豆腐"), names(found));
		tap(found, 0);
		assertEquals("宫保鸡丁", shadowOf(filter).getNextStartedActivity().getStringExtra(AtMain.ATMAIN_INTENT_COOKNAME));

		((Spinner) main.findViewById(R.id.shijian_spinner)).setSelection(0);
		// With only the time spinner moved to index 0, filtering again must list nothing, so that
		// condition alone rules both dishes out.
		button(main.getWindow().getDecorView(), "筛选").performClick();
		// The second filter starts a new AtFilter, built here from the second intent.
		assertEquals(0, list(next(main, AtFilter.class).get(), R.id.at_filter_lv).getCount());
	}
}
