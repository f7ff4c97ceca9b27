/*
 * Covers the TV page, which the app opens on and whose device lines carry mode 0. The tests cover
 * plain and held keys, the five tab buttons that show and hide their panels, and the favourite
 * grid edited through a keypad dialog and kept across a restart. They also cover learning keys and
 * deleting them from the learned list. Each test begins with start() or startUnconnected(). Checks
 * that depend on the device's answers poll the main looper through Host.idleUntil, which fails
 * after five seconds.
 */
package nhu.csie.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.BRARARA.S_REMOTE_T.R;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.Map;

import irremote.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TVModeTest extends AppTest {

	// job 3
	@Test
	public void keySendsItsTagForModeZero() {
		start();
		press(tv(R.id.mode_tv_btn_mute));
		sent("SEND,0,Mute_TV");
		press(tv(R.id.mode_tv_btn_power));
		sent("SEND,0,Power_TV");
	}

	@Test
	public void volumeRepeatsWhileHeld() {
		start();
		View up = tv(R.id.mode_tv_btn_vol_up);
		touch(up, MotionEvent.ACTION_DOWN);
		// The key is held for 700 ms of main-thread time, and the press plus its repeats make four
		// Volplus lines in total.
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		touch(up, MotionEvent.ACTION_UP);
		Host.idleUntil(() -> count("SEND,0,Volplus_TV") == 4);
		cancelled(up);
		press(tv(R.id.mode_tv_btn_mute));
		sent("SEND,0,Mute_TV");
		// This count is read after Mute_TV arrived, so a repeat still running after release would
		// show as more than four.
		assertEquals(4, count("SEND,0,Volplus_TV"));
	}

	@Test
	public void tabsOpenAndCloseTheirPanels() {
		start();
		// Each pair holds a tab button and the panel it toggles.
		int[][] tabs = { { R.id.mode_tv_btn_fav, R.id.mode_tv_layout2 }, { R.id.mode_tv_btn_menu, R.id.mode_tv_layout3 },
				{ R.id.mode_tv_btn_num, R.id.mode_tv_layout4 }, { R.id.mode_tv_btn_fun, R.id.mode_tv_layout5 },
				{ R.id.mode_tv_btn_rec, R.id.mode_tv_layout6 } };
		for (int[] tab : tabs) {
			view(tab[0]).performClick();
			assertEquals(View.VISIBLE, view(tab[1]).getVisibility());
			// While its panel is open, a tab's button takes the btn_back_click background.
			assertEquals(R.drawable.btn_back_click, background(view(tab[0])));
			view(tab[0]).performClick();
			// A second click removes the panel with GONE, not INVISIBLE.
			assertEquals(View.GONE, view(tab[1]).getVisibility());
		}
	}

	// job 4
	@Test
	public void favouriteCellEditedThroughTheKeypadIsKeptAndSent() throws Exception {
		start();
		GridView grid = (GridView) tv(R.id.mode_tv_layout2_gridView);
		// The long-click listener is called directly with position 2, the third cell.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
		AlertDialog keypad = dialog();
		// Four digits 1,2,3,4 are typed; the fourth is refused with a toast, leaving 123.
		for (int id : new int[] { R.id.mode_tv_layout2_gridview_dialog_btn1, R.id.mode_tv_layout2_gridview_dialog_btn2,
				R.id.mode_tv_layout2_gridview_dialog_btn3, R.id.mode_tv_layout2_gridview_dialog_btn4 })
			keypad.findViewById(id).performClick();
		assertEquals("Not exceed three figures", ShadowToast.getTextOfLatestToast());
		keypad.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn_ok).performClick();

		// After the restart the cell still holds the Integer 123, so OK stored the value beyond
		// the activity.
		restart();
		grid = (GridView) tv(R.id.mode_tv_layout2_gridView);
		assertEquals(123, ((Map<?, ?>) grid.getAdapter().getItem(2)).get("ItemText"));
		// A tap on the cell sends its number in a FAV line, which carries no mode field.
		grid.performItemClick(null, 2, 2);
		sent("FAV,123");
	}

	@Test
	public void keypadTakesAFourthDigitAfterALeadingZeroAndClearEmptiesTheCell() {
		start();
		GridView grid = (GridView) tv(R.id.mode_tv_layout2_gridView);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		AlertDialog keypad = dialog();
		// A leading 0 adds no figure, so 0,1,2,3 gives 123, and the cell already shows it before
		// any OK.
		for (int id : new int[] { R.id.mode_tv_layout2_gridview_dialog_btn0, R.id.mode_tv_layout2_gridview_dialog_btn1,
				R.id.mode_tv_layout2_gridview_dialog_btn2, R.id.mode_tv_layout2_gridview_dialog_btn3 })
			keypad.findViewById(id).performClick();
		assertEquals(123, ((Map<?, ?>) grid.getAdapter().getItem(0)).get("ItemText"));
		// Clear sets the cell to 0, not to an empty value.
		keypad.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn_clear).performClick();
		assertEquals(0, ((Map<?, ?>) grid.getAdapter().getItem(0)).get("ItemText"));
	}

	// job 9
	@Test
	public void keyLearnedTakesTheLearnedStyleAndIsStored() {
		start();
		// Entering learning sends LEARN,0, after which the device answers LEARNKEY lines for mode
		// 0 with LEARNED.
		enterLearning();
		sent("LEARN,0");
		assertEquals(View.VISIBLE, view(R.id.main_image_learning).getVisibility());
		View mute = tv(R.id.mode_tv_btn_mute);
		// While learning, a key sends LEARNKEY instead of SEND.
		press(mute);
		sent("LEARNKEY,0,Mute_TV");
		// The learned style appears only once the device's answer has been read back, hence the
		// polling.
		Host.idleUntil(() -> background(mute) == R.drawable.button_learn_style);
		// The tv_learning table then holds just the one tag.
		assertEquals(Arrays.asList("Mute_TV"), learned("tv_learning"));
	}

	@Test
	public void backButtonLeavesLearningInEveryMode() {
		start();
		enterLearning();
		// Back sends LEAVE for each listed mode (0, 1, 2, 3 and 5), and the device drops each of
		// them from its learning set.
		view(R.id.main_button_back).performClick();
		for (int mode : new int[] { 0, 1, 2, 3, 5 })
			sent("LEAVE," + mode);
		assertEquals(View.INVISIBLE, view(R.id.main_image_learning).getVisibility());
		// After leaving, the same key sends SEND again rather than LEARNKEY.
		press(tv(R.id.mode_tv_btn_mute));
		sent("SEND,0,Mute_TV");
	}

	// job 10
	@Test
	public void learnedKeyListDeletesARowAndRestoresItsStyle() {
		start();
		enterLearning();
		View mute = tv(R.id.mode_tv_btn_mute);
		View input = tv(R.id.mode_tv_btn_input);
		press(mute);
		Host.idleUntil(() -> background(mute) == R.drawable.button_learn_style);
		press(input);
		Host.idleUntil(() -> background(input) == R.drawable.button_learn_style);
		// Learning is left before opening the list, because while learning the list icon only
		// shows a warning.
		view(R.id.main_button_back).performClick();

		view(R.id.main_image_list).performClick();
		assertTrue(dialog().isShowing());
		ListView list = (ListView) dialog().findViewById(R.id.mode_others_setting_listview);
		// Two learned keys give three rows; row 1 holds Mute_TV, as the DEL line shows.
		assertEquals(3, list.getAdapter().getCount());
		// getView builds row 1 directly, so its delete button can be clicked without laying out
		// the list.
		list.getAdapter().getView(1, null, list).findViewById(R.id.mode_others_setting_listview_item_delete).performClick();
		sent("DEL,0,Mute_TV");
		// Deleting restores the plain button_style and leaves only Input_TV in the table.
		assertEquals(R.drawable.button_style, background(mute));
		assertEquals(Arrays.asList("Input_TV"), learned("tv_learning"));
	}

	@Test
	public void listIconWithNothingLearnedSendsDeleteAllAndInLearningWarns() {
		start();
		// With nothing learned, the list icon sends DELALL,0 and shows the learn_deleteall toast
		// instead of opening a list.
		view(R.id.main_image_list).performClick();
		sent("DELALL,0");
		assertEquals(main.getString(R.string.learn_deleteall), ShadowToast.getTextOfLatestToast());
		enterLearning();
		// While learning, the same icon shows a dialog with a warning message instead.
		view(R.id.main_image_list).performClick();
		assertEquals("在學習模式下不能刪除！", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void listIconUnconnectedOnlyShowsAToast() {
		startUnconnected();
		// When unconnected, the icon only shows a toast and writes no line.
		view(R.id.main_image_list).performClick();
		assertEquals("連線後才能查看學習列表", ShadowToast.getTextOfLatestToast());
		assertTrue(device.lines().isEmpty());
	}
}
