/*
 * Covers the link's failure paths. Requests while unconnected write nothing and sendCodeSetting
 * returns false, and a LEARNKEY that the device answers with NOLEARN shows the no-learning tip and
 * stores nothing.
 */
package nhu.csie.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.BRARARA.S_REMOTE_T.R;

import irremote.Host;

import org.junit.Test;

/** The error paths of the link. */
public class BluetoothServiceTest extends AppTest {

	@Test
	public void unconnectedSendsWriteNothing() {
		startUnconnected();
		press(tv(R.id.mode_tv_btn_mute));
		assertFalse(MainActivity.bluetoothService.sendCodeSetting(0, "1234"));
		assertTrue(device.lines().isEmpty());
	}

	@Test
	public void keyTheDeviceDidNotLearnShowsTheTip() {
		// learning is turned on before the link exists, so the device never heard LEARN
		startUnconnected();
		enterLearning();
		Host.pick(controller);
		press(tv(R.id.mode_tv_btn_mute));
		sent("LEARNKEY,0,Mute_TV");
		Host.idleUntil(() -> dialog().isShowing() && shadowOf(dialog()).getMessage() != null
				&& shadowOf(dialog()).getMessage().toString().equals(main.getString(R.string.mode_others_msg_no_learning)));
		// Nothing is stored in tv_learning for the refused key.
		assertEquals(0, learned("tv_learning").size());
	}
}
