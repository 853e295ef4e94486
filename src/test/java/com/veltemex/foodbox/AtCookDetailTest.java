/*
 * Drives the dish detail screen under Robolectric: open runs AtMain first through
 * AtMainTest.start, then builds AtCookDetail from an intent whose ATMAIN_INTENT_COOKNAME extra
 * holds the dish name, and text reads one field back as a plain string. The tests check the
 * ingredients, seasonings, method and tip dialog of a known dish, empty fields for a name not in
 * the data, the wide layout's own tip field, and both ways of leaving the screen.
 */
package com.veltemex.foodbox;

import static com.veltemex.foodbox.AtMainTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The dish detail screen. */
@RunWith(RobolectricTestRunner.class)
public class AtCookDetailTest {

	/**
	 * Runs AtMain through setup first, as a launch from the home screen would, and uses it as the
	 * intent's context; setup() then carries the detail through create, start and resume.
	 */
	static ActivityController<AtCookDetail> open(String dish) {
		AtMain main = start();
		Intent intent = new Intent(main, AtCookDetail.class).putExtra(AtMain.ATMAIN_INTENT_COOKNAME, dish);
		return Robolectric.buildActivity(AtCookDetail.class, intent).setup();
	}

	/**
	 * Converts the CharSequence to a String so assertEquals compares content, not the text
	 * object's type.
	 */
	static String text(AtCookDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheDishAndItsTip() {
		ActivityController<AtCookDetail> controller = open("麻婆豆腐");
		AtCookDetail detail = controller.get();
		assertEquals("豆腐一块，牛肉末", text(detail, R.id.tv_atcook_yongliao));
		assertEquals("豆瓣酱，花椒粉", text(detail, R.id.tv_atcook_tiaoliao));
		// Only the start of the method text is checked, so the rest of it may change without
		// breaking the test.
		assertTrue(text(detail, R.id.tv_atcook_zuofa).startsWith("炒香肉末"));

		// Tapping the tip label opens a dialog, which getLatestDialog picks up from Robolectric's
		// record of shown dialogs.
		detail.findViewById(R.id.tv_detail_tieshi).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("豆腐先焯水不易碎。", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
		// The OK button must dismiss the dialog, not merely leave it behind another view.
		tip.findViewById(R.id.btn_tip_ok).performClick();
		assertFalse(tip.isShowing());

		// A pause and resume before the icon tap runs onPause and onResume once more; the
		// action-bar icon must still finish the activity afterwards.
		controller.pause().resume();
		detail.getActionBar().getCustomView().findViewById(R.id.iv_actionbar).performClick();
		assertTrue(detail.isFinishing());
		// The first screen is torn down before a second dish opens, so the back-press check runs
		// on a fresh instance.
		controller.pause().stop().destroy();

		AtCookDetail other = open("红烧肉").get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	@Test
	public void unknownDishShowsEmptyFields() {
		// A name not in the data gives empty fields instead of a crash, and the tip dialog still
		// opens with an empty message.
		AtCookDetail detail = open("不存在").get();
		assertEquals("", text(detail, R.id.tv_atcook_yongliao));
		assertEquals("", text(detail, R.id.tv_atcook_zuofa));
		detail.findViewById(R.id.tv_detail_tieshi).performClick();
		assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
	}

	/**
	 * The w640dp-h800dp qualifier selects the wide resources, whose detail layout has a
	 * tv_atcook_tieshi field showing the tip on the screen itself.
	 */
	@Test
	@Config(qualifiers = "w640dp-h800dp")
	public void wideScreenDetailShowsTheTipInItsFourthField() {
		AtCookDetail detail = open("拍黄瓜").get();
		assertEquals("黄瓜两根", text(detail, R.id.tv_atcook_yongliao));
		assertEquals("现拌现吃。", text(detail, R.id.tv_atcook_tieshi));
	}
}
