/*
 * Tests MainActivity's startup, device picker, menu, pager and back-key exit. start() goes through
 * the picker to a connected service. startUnconnected() leaves the picker's intent pending, so a
 * test can build LinkBluetoothDevice from that intent itself and drive it by hand. The pager's
 * positions 0 and 7 act as ends that move to 6 and 1, which makes the six pages wrap around.
 */
package nhu.csie.bluetoothproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BRARARA.S_REMOTE_T.R;

import irremote.Host;
import irremote.IrRemoteDevice;

import nhu.csie.bluetoothproject.bluetooth.LinkBluetoothDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	// job 1
	@Test
	public void startOpensPickerAndTappingTheDeviceConnects() {
		start();
		// 3 is STATE_CONNECTED.
		assertEquals(3, MainActivity.bluetoothService.getState());
		assertEquals(main.getString(R.string.connect), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickerListsPairedDevicesAndScans() {
		startUnconnected();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LinkBluetoothDevice.class.getName(), started.intent.getComponent().getClassName());
		ActivityController<LinkBluetoothDevice> picker = Robolectric.buildActivity(LinkBluetoothDevice.class, started.intent).setup();
		ListView paired = (ListView) picker.get().findViewById(R.id.paired_devices);
		// Paired rows read name + "\n" + address, the format the picker later cuts the address
		// from.
		assertEquals(IrRemoteDevice.NAME + "\n" + IrRemoteDevice.ADDRESS, paired.getAdapter().getItem(0));

		picker.get().findViewById(R.id.button_scan).performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertEquals(main.getString(R.string.dodiscovery_title), picker.get().getTitle());
		// A finished-discovery broadcast with no ACTION_FOUND before it leaves only the none_found
		// row in the new-devices list.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		ListView found = (ListView) picker.get().findViewById(R.id.new_devices);
		assertEquals(main.getString(R.string.none_found), found.getAdapter().getItem(0));
	}

	@Test
	public void backingOutOfThePickerLeavesItUnconnected() {
		startUnconnected();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		ActivityController<LinkBluetoothDevice> picker = Robolectric.buildActivity(LinkBluetoothDevice.class, started.intent).setup();
		// Back keeps the RESULT_CANCELED set in onCreate, so MainActivity gets no address and the
		// state stays 0.
		picker.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker.get()).getResultCode());
		Host.returnResult(controller, started, picker);
		idle();
		assertEquals(0, MainActivity.bluetoothService.getState());
	}

	@Test
	public void menuSearchOpensThePickerAndInfoShowsAToast() {
		start();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// The search item opens the picker again for a new connection.
		main.onOptionsItemSelected(menu.findItem(R.id.action_bluetooth_search));
		assertEquals(LinkBluetoothDevice.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		main.onOptionsItemSelected(menu.findItem(R.id.action_info));
		assertEquals(main.getString(R.string.actionbar_info), ShadowToast.getTextOfLatestToast());
	}

	// job 2
	@Test
	public void pagesShowTheirNameAndNumberAndWrapAround() {
		start();
		TextView name = (TextView) view(R.id.main_textView_page_name);
		TextView number = (TextView) view(R.id.main_textView_page);
		assertEquals(main.getString(R.string.title_page1), name.getText().toString());
		page(5);
		assertEquals(main.getString(R.string.title_page5), name.getText().toString());
		assertEquals("5", number.getText().toString());
		// The list icon is hidden on page 5 and shown only on page 6.
		assertEquals(View.INVISIBLE, view(R.id.main_image_list).getVisibility());
		page(0);
		// Position 0 lands on item 6, so the number shows the last page.
		assertEquals("6", number.getText().toString());
		assertEquals(6, main.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, view(R.id.main_image_list).getVisibility());
		page(7);
		assertEquals(main.getString(R.string.title_page1), name.getText().toString());
		assertEquals(1, main.viewPager.getCurrentItem());
	}

	// job 15
	@Test
	public void backKeyConfirmsThenLeavingStopsTheService() {
		start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is sent as a full down and up pair; the activity asks for confirmation instead of
		// finishing.
		main.dispatchKeyEvent(back);
		main.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		idle();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.on_destroy_msg), shadowOf(dialog()).getMessage().toString());
		ok();
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the activity after confirmation brings the service back to state 0.
		assertEquals(0, MainActivity.bluetoothService.getState());
	}
}
