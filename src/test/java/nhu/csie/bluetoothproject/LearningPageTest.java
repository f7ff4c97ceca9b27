/*
 * Tests page 6, whose keys are looked up by building the ids mode_others_btn1 to mode_others_btnN
 * at run time. The setting button followed by OK enters icon mode; there, tapping a key opens a
 * dialog with a GridView of icons, and the test clicks a grid position directly. Learned codes and
 * chosen icons are checked to survive restart().
 */
package nhu.csie.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.BRARARA.S_REMOTE_T.R;

import java.util.Arrays;

import irremote.Host;

import org.junit.Test;

/** The one-key learning page (page 6). */
public class LearningPageTest extends AppTest {

	View key(int n) {
		// getIdentifier turns n into a resource id, so n=3 looks up mode_others_btn3; in()
		// searches only the page that holds mode_others_btn1.
		return in(R.id.mode_others_btn1, main.getResources().getIdentifier("mode_others_btn" + n, "id", main.getPackageName()));
	}

	void iconMode() {
		view(R.id.main_button_setting).performClick();
		ok();
	}

	/** Taps the key in icon mode and picks a grid position. */
	void pickIcon(int n, int position) {
		// Only ACTION_UP is sent, and in icon mode that alone opens the icon dialog.
		touch(key(n), MotionEvent.ACTION_UP);
		GridView grid = (GridView) dialog().findViewById(R.id.gridView1);
		grid.performItemClick(null, position, position);
		idle();
	}

	// job 11
	@Test
	public void iconModeGivesAKeyAnIconKeptAcrossARestartAndClearsIt() throws Exception {
		start();
		page(6);
		iconMode();
		pickIcon(1, 2);
		assertEquals(R.drawable.tv_mute, shadowOf(((ImageButton) key(1)).getDrawable()).getCreatedFromResId());

		restart();
		page(6);
		assertEquals(R.drawable.tv_mute, shadowOf(((ImageButton) key(1)).getDrawable()).getCreatedFromResId());
		iconMode();
		// Position 0 clears the key's icon and also sends DEL for that key.
		pickIcon(1, 0);
		assertNull(((ImageButton) key(1)).getDrawable());
		sent("DEL,5,Btn1_OTHER");
	}

	@Test
	public void learnedKeySendsItsCodeAndTheListIconClearsThePage() {
		start();
		page(6);
		enterLearning();
		sent("LEARN,5");
		press(key(3));
		// Waits for the key's background to switch to the learned style once the device has
		// replied.
		Host.idleUntil(() -> background(key(3)) == R.drawable.button_learn_style);
		assertEquals(Arrays.asList("Btn3_OTHER"), learned("LearningMode_1_d"));
		view(R.id.main_button_back).performClick();
		press(key(3));
		press(key(4));
		sent("SEND,5,Btn3_OTHER");
		// Key 4 was never learned, so pressing it sends nothing.
		assertEquals(0, count("SEND,5,Btn4_OTHER"));

		view(R.id.main_image_list).performClick();
		// The list icon clears the page; the delete goes out as DELALL for mode 4.
		sent("DELALL,4");
		assertEquals(R.drawable.button_style, background(key(3)));
		assertEquals(0, learned("LearningMode_1_d").size());
	}
}
