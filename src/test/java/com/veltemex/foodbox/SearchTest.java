/*
 * Tests search under Robolectric: the PrCookbook provider's suggestions, MIME types and refusals,
 * the searchable XML that ties the search box to that provider, AtMain's handling of a picked
 * suggestion and a submitted query, the locale rows chosen through AtMain.tableIdx, and AtSearch
 * opening from either intent. suggest queries the provider as the search box would and collects
 * the data ids; searchable reads one attribute of the root element of the searchable resource.
 */
package com.veltemex.foodbox;

import static com.veltemex.foodbox.AtMainTest.assertDishes;
import static com.veltemex.foodbox.AtMainTest.next;
import static com.veltemex.foodbox.AtMainTest.showTab;
import static com.veltemex.foodbox.AtMainTest.start;
import static com.veltemex.foodbox.BrowseTest.button;
import static com.veltemex.foodbox.BrowseTest.category;
import static com.veltemex.foodbox.BrowseTest.dishes;
import static com.veltemex.foodbox.BrowseTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Search suggestions, traditional Chinese and AtSearch. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Namespace under which the android: attributes of the searchable resource are read.
	 */
	static final String ANDROID = "http://schemas.android.com/apk/res/android";
	/**
	 * The provider's suggestion path, SUGGEST_URI_PATH_QUERY under PrCookbook.AUTHORITY; suggest
	 * appends the typed text to it.
	 */
	static final Uri SUGGEST = Uri.parse("content://" + PrCookbook.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Asks the provider as the search box does, with the typed text as the selection argument. */
	static List<String> suggest(String typed) {
		List<String> ids = new ArrayList<String>();
		// The typed text goes both into the last path segment and into the one selection argument,
		// the two places a search box can put it.
		try (Cursor cursor = resolver().query(Uri.withAppendedPath(SUGGEST, typed), null, " ?", new String[] { typed }, null)) {
			while (cursor.moveToNext()) {
				// Each row's shown text must equal its intent data id, so a picked suggestion
				// carries the dish name itself.
				assertEquals(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)),
						cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
				ids.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
			}
		}
		return ids;
	}

	static String searchable(String attribute) throws Exception {
		XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.searchable);
		// Skips to the first start tag, the root searchable element, whose attributes are then
		// read.
		while (xml.next() != XmlResourceParser.START_TAG) {
		}
		return xml.getAttributeValue(ANDROID, attribute);
	}

	@Test
	public void pickedSuggestionOrSubmittedNameOpensTheDish() throws Exception {
		ActivityController<AtMain> controller = Robolectric.buildActivity(AtMain.class).setup();
		AtMain main = controller.get();
		// The main options menu's search item must use a SearchView as its action view.
		assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.options_menu_main_search).getActionView() instanceof SearchView);
		// The search box must draw its suggestions from PrCookbook.
		assertEquals(PrCookbook.AUTHORITY, searchable("searchSuggestAuthority"));

		// Typing 红 suggests 红烧肉 then 红枣粥; 鸭 matches nothing and gives an empty list.
		assertEquals(dishes("红烧肉", "红枣粥"), suggest("红"));
		assertEquals(dishes(), suggest("鸭"));

		// What the search box sends for a picked suggestion: the configured data with the id appended.
		Uri data = Uri.parse(searchable("searchSuggestIntentData") + "/" + Uri.encode(suggest("红").get(1)));
		// The second suggestion for 红 is 红枣粥; sent with the configured action through newIntent,
		// it must start that dish's detail.
		controller.newIntent(new Intent(searchable("searchSuggestIntentAction"), data));
		assertEquals("红枣粥", shadowOf(main).getNextStartedActivity().getStringExtra(AtMain.ATMAIN_INTENT_COOKNAME));

		// A submitted query naming a dish exactly opens its detail directly.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "拍黄瓜"));
		assertEquals("拍黄瓜", shadowOf(main).getNextStartedActivity().getStringExtra(AtMain.ATMAIN_INTENT_COOKNAME));

		// The same query as the launching intent, not via newIntent, must open the dish too, so
		// AtMain handles search when it is created as well.
		AtMain launched = Robolectric.buildActivity(AtMain.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "白切鸡")).setup().get();
		assertEquals("白切鸡", shadowOf(launched).getNextStartedActivity().getStringExtra(AtMain.ATMAIN_INTENT_COOKNAME));
	}

	@Test
	public void providerAnswersTypesAndRefusesWhatItCannotServe() {
		start();
		String base = "content://" + PrCookbook.AUTHORITY + "/";
		// cookbook gives the list type, cookbook/3 the single-item type, and the two suggestion
		// paths the framework's suggestion and shortcut types.
		assertEquals(PrCookbook.WORDS_MIME_TYPE, resolver().getType(Uri.parse(base + "cookbook")));
		assertEquals(PrCookbook.DEFINITION_MIME_TYPE, resolver().getType(Uri.parse(base + "cookbook/3")));
		assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver().getType(SUGGEST));
		assertEquals(SearchManager.SHORTCUT_MIME_TYPE,
				resolver().getType(Uri.parse(base + SearchManager.SUGGEST_URI_PATH_SHORTCUT)));

		// A suggestion query without selection arguments, a cookbook query and any unknown path
		// are refused with IllegalArgumentException; any write is unsupported.
		expect(IllegalArgumentException.class, () -> resolver().query(SUGGEST, null, null, null, null));
		expect(IllegalArgumentException.class, () -> resolver().query(Uri.parse(base + "cookbook"), null, null, null, null));
		expect(IllegalArgumentException.class, () -> resolver().query(Uri.parse(base + "other"), null, null, new String[] { "红" }, null));
		expect(IllegalArgumentException.class, () -> resolver().getType(Uri.parse(base + "other")));
		expect(UnsupportedOperationException.class, () -> resolver().insert(SUGGEST, new ContentValues()));
		expect(UnsupportedOperationException.class, () -> resolver().update(SUGGEST, new ContentValues(), null, null));
		expect(UnsupportedOperationException.class, () -> resolver().delete(SUGGEST, null, null));
	}

	/**
	 * Fails when the call returns; otherwise the exception's exact class must equal type, so a
	 * subclass is a mismatch. fail() throws AssertionError, not a RuntimeException, so it escapes
	 * the catch.
	 */
	static void expect(Class<? extends RuntimeException> type, Runnable call) {
		try {
			call.run();
			fail("expected " + type.getSimpleName());
		} catch (RuntimeException e) {
			assertEquals(type, e.getClass());
		}
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalChineseUsesRowOneEverywhere() {
		AtMain main = start();
		// zh-rTW selects row 1 of every text table.
		assertEquals(1, AtMain.tableIdx);
		android.widget.TabHost tabHost = showTab(main, 0);
		assertEquals(AtMain.TAB_TITLE[1][0],
				((TextView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.name)).getText());
		assertDishes(main);

		// Category labels come from row 1, so the traditional label 時間 is needed; position 2 gives
		// the same three dishes as in simplified, written in traditional characters.
		AtList list = category(main, "時間", 2);
		assertEquals(dishes("宮保雞丁", "麻婆豆腐", "剁椒魚頭"), names(BrowseTest.list(list, R.id.lv_at_list)));
		assertNotNull(category(main, "難度", 0));
		// Suggestions answer in traditional characters too.
		assertEquals(dishes("紅燒肉", "紅棗粥"), suggest("紅"));

		BrowseTest.tap(BrowseTest.list(list, R.id.lv_at_list), 0);
		AtCookDetail detail = next(list, AtCookDetail.class).get();
		// The detail fields are filled from the traditional data as well.
		assertEquals("乾辣椒，花椒，醋，糖", ((TextView) detail.findViewById(R.id.tv_atcook_tiaoliao)).getText().toString());
	}

	@Test
	@Config(qualifiers = "zh-rHK")
	public void otherTraditionalLocalesUseRowOneAndSimplifiedGoesBackToRowZero() {
		AtMain main = start();
		assertEquals(1, AtMain.tableIdx);
		showTab(main, 1);
		// The filter button shows its label from COLUMNS_FILTER[1][5].
		assertNotNull(button(main.getWindow().getDecorView(), AtMain.COLUMNS_FILTER[1][5]));

		for (String traditional : new String[] { "zh-rMO", "b+zh+Hant" }) {
			// setQualifiers changes the configuration for screens built after it; zh-rMO and the
			// Hant script tag must both select row 1.
			RuntimeEnvironment.setQualifiers(traditional);
			start();
			assertEquals(traditional, 1, AtMain.tableIdx);
		}
		RuntimeEnvironment.setQualifiers("zh-rCN");
		// Back in zh-rCN, the simplified label 时间 must work again, giving the single dish position
		// 4 gives in BrowseTest.
		assertEquals(dishes("红烧肉"), names(BrowseTest.list(category(start(), "时间", 4), R.id.lv_at_list)));
	}

	@Test
	public void atSearchOpensForAQueryOrASuggestion() {
		Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "红");
		Intent picked = new Intent(Intent.ACTION_VIEW, Uri.parse("content://" + PrCookbook.AUTHORITY + "/cookbook/" + Uri.encode("红烧肉")));
		// AtSearch accepts both a query and a view of one cookbook item, and in each case its
		// content view must hold exactly one child.
		for (Intent intent : new Intent[] { query, picked }) {
			AtSearch search = Robolectric.buildActivity(AtSearch.class, intent).setup().get();
			assertEquals(1, ((ViewGroup) search.findViewById(android.R.id.content)).getChildCount());
		}
	}
}
