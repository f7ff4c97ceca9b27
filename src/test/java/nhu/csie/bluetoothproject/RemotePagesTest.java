/*
 * Drives the set-top box, DVD and AUX pages and checks the lines that reach the IrRemoteDevice.
 * The mode in each line is one less than the index passed to page(), so page 2 sends mode 1, page
 * 3 mode 2 and page 4 mode 3. The box, dvd and aux lookups pass in() an id taken from that page
 * together with the wanted id, because these pages reuse ids from the TV and DVD layouts.
 */
package nhu.csie.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.BRARARA.S_REMOTE_T.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import irremote.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The set-top box, DVD and AUX pages. */
public class RemotePagesTest extends AppTest {

	View box(int id) {
		return in(R.id.mode_tv_layout6_ok, id);
	}

	View dvd(int id) {
		return in(R.id.mode_dvd_btn_power, id);
	}

	View aux(int id) {
		return in(R.id.mode_aux_btn_power, id);
	}

	// job 5
	@Test
	public void setTopBoxKeyHeldRepeatsThenSendsOnceOnRelease() {
		start();
		page(2);
		View mute = box(R.id.mode_tv_btn_mute);
		touch(mute, MotionEvent.ACTION_DOWN);
		// The key is held for 1200 ms of main-thread time. Lines reach the device through its
		// reader thread, so the count is polled with idleUntil, which gives up after five seconds.
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		Host.idleUntil(() -> count("SEND,1,Mute_TV") == 2);
		// Release adds exactly one more Mute_TV, taking the count from 2 to 3.
		touch(mute, MotionEvent.ACTION_UP);
		Host.idleUntil(() -> count("SEND,1,Mute_TV") == 3);
		cancelled(mute);
		press(box(R.id.mode_tv_btn_power));
		sent("SEND,1,Power_TV");
		// This count is read after Power_TV has arrived, so a repeat still running after release
		// would have raised it past 3.
		assertEquals(3, count("SEND,1,Mute_TV"));
		box(R.id.mode_tv_btn_menu).performClick();
		assertEquals(View.VISIBLE, box(R.id.mode_tv_layout3).getVisibility());
	}

	// job 6
	@Test
	public void dvdKeysMenuPanelAndRecord() {
		start();
		page(3);
		cancelled(dvd(R.id.mode_dvd_btn_stop));
		press(dvd(R.id.mode_dvd_btn_stop));
		sent("SEND,2,Stop_DVD");
		dvd(R.id.mode_dvd_btn_menu).performClick();
		assertEquals(View.VISIBLE, dvd(R.id.mode_dvd_layout3).getVisibility());
		press(dvd(R.id.mode_dvd_layout3_input));
		sent("SEND,2,MainFun_Input_DVD");
		// A second menu click hides the panel with INVISIBLE, while the TV tabs use GONE.
		dvd(R.id.mode_dvd_btn_menu).performClick();
		assertEquals(View.INVISIBLE, dvd(R.id.mode_dvd_layout3).getVisibility());
		dvd(R.id.mode_dvd_btn_rec).performClick();
		// On the DVD page the record key goes out under mode 1, not the page's mode 2.
		sent("SEND,1,Record_Rec_DVD");
		// Stop_DVD is counted once, so neither the menu panel nor the record key sent it again.
		assertEquals(1, count("SEND,2,Stop_DVD"));
	}

	@Test
	public void dvdAndAuxEnterKeyLearnedTakesTheLearnedStyle() {
		start();
		learnEnterKey(3, R.id.mode_dvd_btn_power, "dvd_mode");
		learnEnterKey(4, R.id.mode_aux_btn_power, "aux_mode");
		// This line has no assertion and passes as long as opening AUX's number panel after
		// learning does not throw.
		aux(R.id.mode_dvd_btn_num).performClick(); // AUXMode keeps numOpen across instances
	}

	/** Learns the number panel's Enter key on a page that holds pageId, as the only key of its table. */
	void learnEnterKey(int index, int pageId, String table) {
		page(index);
		// LEARN carries index - 1, the same mode that this page's SEND lines use; for example,
		// index 4 gives LEARN,3.
		enterLearning();
		sent("LEARN," + (index - 1));
		in(pageId, R.id.mode_dvd_btn_num).performClick();
		View enter = in(pageId, R.id.mode_dvd_layout4_enter);
		press(enter);
		// The style is polled because it changes only after the device's answer comes back over
		// the socket.
		Host.idleUntil(() -> background(enter) == R.drawable.button_learn_style);
		assertEquals(Arrays.asList("Num_Enter_DVD"), learned(table));
	}

	// job 7
	@Test
	public void auxKeyAndNumberPanel() {
		start();
		page(4);
		press(aux(R.id.mode_aux_btn_power));
		sent("SEND,3,Power_AUX");
		aux(R.id.mode_dvd_btn_num).performClick();
		// Opening the number panel also hides layout1_1 on the AUX page.
		assertEquals(View.VISIBLE, aux(R.id.mode_dvd_layout4).getVisibility());
		assertEquals(View.INVISIBLE, aux(R.id.mode_aux_layout1_1).getVisibility());
		press(aux(R.id.mode_dvd_layout4_5));
		sent("SEND,3,Num_5_DVD");
		// AUX reuses the DVD number panel's ids and its Num_5_DVD tag, yet no line may carry DVD's
		// mode 2.
		assertTrue(device.lines().stream().noneMatch(l -> l.startsWith("SEND,2")));
	}
}
