/*
 * Checks the code setting screen opened from MainActivity: typing a code and sending it as a SET
 * line, the long-press auto search fed by the device's CODE lines, and the brand list in
 * SelectActivity whose picked code comes back into the field. open() builds SettingActivity from
 * the intent that MainActivity started for a result. It keeps both that intent and the controller,
 * because Host.returnResult needs them to hand the result back and destroy the screen. The mode in
 * a SET or SEARCH line is one less than the page index, and 0 when no page() call moved off the
 * starting page.
 */
package nhu.csie.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BRARARA.S_REMOTE_T.R;

import java.util.concurrent.TimeUnit;

import irremote.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The code setting screen, its auto search and the brand list. */
public class SettingActivityTest extends AppTest {
	/**
	 * Holds the start request that open() last captured; receiveResult must be given its intent.
	 */
	ShadowActivity.IntentForResult started;
	/**
	 * Holds the controller for the screen open() built, so a test can later finish and destroy it.
	 */
	ActivityController<SettingActivity> setting;

	/** Opens the setting screen from the settings button of the current page. */
	SettingActivity open() {
		view(R.id.main_button_setting).performClick();
		// Robolectric records an activity started for a result instead of launching it, so the
		// test builds the screen itself from the recorded intent.
		started = shadowOf(main).getNextStartedActivityForResult();
		setting = Robolectric.buildActivity(SettingActivity.class, started.intent).setup();
		return setting.get();
	}

	/**
	 * Clicks each id in the given order, so digit keys type their digits in that order.
	 */
	static void keys(Activity a, int... ids) {
		for (int id : ids)
			a.findViewById(id).performClick();
	}

	static String field(Activity a) {
		return ((EditText) a.findViewById(R.id.setting_editText)).getText().toString();
	}

	// job 12
	@Test
	public void okSendsTheTypedCodeAndKeepsItForTheDevice() {
		start();
		page(3);
		SettingActivity a = open();
		// A fresh field shows the text Code before any digit is typed.
		assertEquals("Code", field(a));
		// Five digits go in but the field keeps four: typing 1,2,3,4,5 leaves 1234.
		keys(a, R.id.setting_btn1, R.id.setting_btn2, R.id.setting_btn3, R.id.setting_btn4, R.id.setting_btn5);
		assertEquals("1234", field(a));
		keys(a, R.id.setting_btn_ok);
		// Page 3 gives mode 2 in the SET line.
		sent("SET,2,1234");
		a.findViewById(R.id.setting_button_back).performClick();
		// Back finishes the screen and returns the typed code as the setting_code extra.
		assertTrue(a.isFinishing());
		assertEquals("1234", shadowOf(a).getResultIntent().getStringExtra("setting_code"));
		// Handing the result back through MainActivity clears the service's settingActivity
		// reference.
		Host.returnResult(controller, started, setting);
		assertNull(MainActivity.bluetoothService.settingActivity);

		// On reopening, the field starts from the code kept after the last OK instead of the text
		// Code.
		SettingActivity again = open();
		assertEquals("1234", field(again));
		// Clear empties the field to "" and does not restore the text Code.
		keys(again, R.id.setting_btn_clear);
		assertEquals("", field(again));
	}

	@Test
	public void okUnconnectedOnlyShowsAToast() {
		startUnconnected();
		SettingActivity a = open();
		keys(a, R.id.setting_btn7, R.id.setting_btn_ok);
		// Without a link, OK only shows the no-connect toast, and the empty line list shows that
		// no SET was written.
		assertEquals(a.getString(R.string.setting_no_connect), ShadowToast.getTextOfLatestToast());
		assertTrue(device.lines().isEmpty());
	}

	// job 13
	@Test
	public void autoSearchBlinksUntilOkThenKeepsTheDevicesCode() {
		start();
		SettingActivity a = open();
		TextView label = (TextView) a.findViewById(R.id.setting_textView);
		// A long click starts the search. While nothing else arrives, the device then sends a
		// CODE,0,NNNN line every 200 ms, up to 50 lines.
		a.findViewById(R.id.setting_button_test).performLongClick();
		sent("SEARCH,0");
		assertEquals("Searching", label.getText().toString());
		// The colour is sampled before 500 ms of main-thread time and compared after, which shows
		// that the label blinks.
		int color = label.getCurrentTextColor();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertNotEquals(color, label.getCurrentTextColor());

		// OK during a search sends STOP, which makes the device stop producing CODE lines.
		keys(a, R.id.setting_btn_ok);
		sent("STOP,0");
		// Device codes are zero-padded to four digits, and the first is 0001, so a four-digit
		// field means a CODE line reached the screen.
		Host.idleUntil(() -> field(a).matches("\\d{4}"));
		// With no page() call the screen belongs to the starting page, so its code is saved under
		// PREF_tv.
		assertEquals(field(a), a.getSharedPreferences(SettingActivity.PREF, 0).getString(SettingActivity.PREF_tv, null));
		// After the search the label returns to the prompt built from the first page's title.
		assertEquals("輸入 " + a.getString(R.string.title_page1) + " 代碼", label.getText().toString());
	}

	// job 14
	@Test
	public void brandListPutsAPickedCodeInTheField() {
		start();
		SettingActivity a = open();
		// A 9 is typed first, so the picked code must replace the field's contents rather than
		// append to them.
		keys(a, R.id.setting_btn9);
		a.findViewById(R.id.btn_select).performClick();
		// The brand list is also started for a result, so it too is built from the recorded
		// intent.
		ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
		ActivityController<SelectActivity> select = Robolectric.buildActivity(SelectActivity.class, list.intent).setup();
		ListView brands = (ListView) select.get().findViewById(R.id.listView);
		// Row 7 is Sony, and clicking it opens a dialog that lists its codes.
		assertEquals("Sony", brands.getAdapter().getItem(7));
		brands.performItemClick(null, 7, 7);
		ListView codes = (ListView) dialog().findViewById(R.id.mode_others_setting_listview);
		// Code rows carry padding, so the text is trimmed before it is compared.
		assertEquals("1702", codes.getAdapter().getItem(1).toString().trim());
		codes.performItemClick(null, 1, 1);
		assertEquals(4321, shadowOf(select.get()).getResultCode());
		// SelectActivity finishes with result code 4321, and the test feeds that result to the
		// setting screen by hand, as Host.returnResult does for MainActivity.
		shadowOf(a).receiveResult(list.intent, 4321, shadowOf(select.get()).getResultIntent());
		assertEquals("1702", field(a));
		keys(a, R.id.setting_btn_ok);
		// OK sends the picked code under mode 0 and saves it under PREF_tv, the same as a searched
		// code.
		sent("SET,0,1702");
		assertEquals("1702", a.getSharedPreferences(SettingActivity.PREF, 0).getString(SettingActivity.PREF_tv, null));
	}

	@Test
	public void alphabeticBarJumpsToALetterAndALetterWithNoNamesMovesNothing() {
		start();
		SettingActivity a = open();
		a.findViewById(R.id.btn_select).performClick();
		ActivityController<SelectActivity> select = Robolectric.buildActivity(SelectActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup();
		// Focus is given by hand here, as Host.launch does for MainActivity.
		select.get().onWindowFocusChanged(true);
		QuickAlphabeticBar bar = (QuickAlphabeticBar) select.get().findViewById(R.id.fast_scroller);
		ListView brands = (ListView) select.get().findViewById(R.id.listView);
		TextView letter = (TextView) select.get().findViewById(R.id.fast_position);
		// The bar is split into 27 equal cells, and a touch at n + 0.5 cells lands in the middle
		// of cell n. For example, a 540 px bar gives 20 px cells and puts L at y = 250.
		float cell = bar.getHeight() / 27f;

		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, cell * 12.5f, 0)); // L
		idle();
		assertEquals("L", letter.getText().toString());
		// Touching L scrolls the brand list so that position 2 is first.
		assertEquals(2, brands.getFirstVisiblePosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, cell * 17.5f, 0)); // Q
		idle();
		assertEquals("Q", letter.getText().toString());
		// Q shows in the overlay, but the list stays at 2 because no brand name starts with Q.
		assertEquals(2, brands.getFirstVisiblePosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, cell * 17.5f, 0));
		// Lifting the finger hides the letter overlay.
		assertEquals(android.view.View.INVISIBLE, letter.getVisibility());
	}
}
