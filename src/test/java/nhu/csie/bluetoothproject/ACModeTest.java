/*
 * Robolectric tests for the AC page at pager index 5. Connected, key presses send SEND lines with
 * mode 4 and the status icons follow the device's replies, which Host.idleUntil waits for because
 * they arrive on the reader thread. Unconnected, the mode and function keys still change their
 * icons on the phone. A dropped link hides the status area, shows the disconnect toast and sets
 * the service back to state 0.
 */
package nhu.csie.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.BRARARA.S_REMOTE_T.R;

import irremote.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ACModeTest extends AppTest {

	/**
	 * Gives the drawable resource the ImageView's image was made from, so assertions compare
	 * resource ids.
	 */
	static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	// job 8
	@Test
	public void keysUpdateTheStatusAreaFromTheDevicesStatus() {
		start();
		page(5);
		view(R.id.mode_ac_btn_power).performClick();
		sent("SEND,4,Power_AC");
		// The status arrives as a reply line, so the test waits for the mode icon before it reads
		// the temperature and fan icons.
		Host.idleUntil(() -> view(R.id.mode_ac_layout1_mode3).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.ac_status2_temp_2, image(view(R.id.mode_ac_layout1_status2_temp_left)));
		assertEquals(R.drawable.ac_status2_temp_6, image(view(R.id.mode_ac_layout1_status2_temp_center)));
		assertEquals(R.drawable.ac_status3_fanspeed_high, image(view(R.id.mode_ac_layout1_status3_fan)));

		view(R.id.ac_btn_temp_plus).performClick();
		// Temperature plus moves the centre digit from 6 to 7.
		Host.idleUntil(() -> image(view(R.id.mode_ac_layout1_status2_temp_center)) == R.drawable.ac_status2_temp_7);
		view(R.id.ac_btn_mode).performClick();
		Host.idleUntil(() -> view(R.id.mode_ac_layout1_mode4).getVisibility() == View.VISIBLE);
		// Only one mode icon is visible at a time: mode4 appears and mode3 is hidden.
		assertEquals(View.INVISIBLE, view(R.id.mode_ac_layout1_mode3).getVisibility());

		view(R.id.ac_btn_fun).performClick();
		assertEquals(View.VISIBLE, view(R.id.mode_ac_layout3).getVisibility());
		view(R.id.mode_ac_layout3_turbo).performClick();
		Host.idleUntil(() -> view(R.id.mode_ac_layout1_sub_turbo).getVisibility() == View.VISIBLE);
		view(R.id.mode_ac_btn_time).performClick();
		sent("SEND,4,Clear_RTC_AC");
	}

	@Test
	public void unconnectedModeAndFunctionIconsChangeLocally() {
		startUnconnected();
		page(5);
		// Each mode press moves the visible icon one step, to mode4 and then to mode5, and hides
		// the one before it.
		view(R.id.ac_btn_mode).performClick();
		assertEquals(View.VISIBLE, view(R.id.mode_ac_layout1_mode4).getVisibility());
		view(R.id.ac_btn_mode).performClick();
		assertEquals(View.VISIBLE, view(R.id.mode_ac_layout1_mode5).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.mode_ac_layout1_mode4).getVisibility());
		// Each function key toggles its small indicator: the first click shows it and the second
		// hides it.
		for (int[] key : new int[][] { { R.id.mode_ac_layout3_turbo, R.id.mode_ac_layout1_sub_turbo },
				{ R.id.mode_ac_layout3_sleep, R.id.mode_ac_layout1_sub_sleep }, { R.id.mode_ac_layout3_fresh, R.id.mode_ac_layout1_sub_fresh } }) {
			view(key[0]).performClick();
			assertEquals(View.VISIBLE, view(key[1]).getVisibility());
			view(key[0]).performClick();
			assertEquals(View.INVISIBLE, view(key[1]).getVisibility());
		}
	}

	@Test
	public void droppedConnectionBlanksTheStatus() {
		start();
		page(5);
		view(R.id.mode_ac_btn_power).performClick();
		Host.idleUntil(() -> view(R.id.mode_ac_layout1_mode3).getVisibility() == View.VISIBLE);
		// Ending the link runs the reader's connection-lost path, which resets the state, shows
		// the toast and hides the AC status.
		device.drop();
		Host.idleUntil(() -> view(R.id.mode_ac_layout1_mode3).getVisibility() == View.INVISIBLE);
		assertEquals(0, MainActivity.bluetoothService.getState());
		assertEquals("藍牙連線中斷", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, view(R.id.mode_ac_layout1_status2_temp_left).getVisibility());
	}
}
