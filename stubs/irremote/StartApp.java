/*
 * The start example: does the host's part under Robolectric (see Host and IrRemoteDevice), starts
 * the app and prints what its screen shows and what the IR remote stand-in received. Run it with
 * the README's start command; it is not part of the test run.
 */
package irremote;

import android.widget.TextView;

import com.BRARARA.S_REMOTE_T.R;

import nhu.csie.bluetoothproject.MainActivity;
import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		IrRemoteDevice device = IrRemoteDevice.install();
		MainActivity main = Host.launch().get();
		System.out.println("page: " + ((TextView) main.findViewById(R.id.main_textView_page_name)).getText()
				+ " (" + ((TextView) main.findViewById(R.id.main_textView_page)).getText() + ")");
		System.out.println("connection: " + (MainActivity.bluetoothService.getState() == BluetoothService.STATE_CONNECTED ? "connected to " + IrRemoteDevice.NAME : "not connected"));
		System.out.println("the IR remote received: " + device.lines());
	}
}
