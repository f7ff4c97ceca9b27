/*
 * The host's part that the start example and the tests share, done here under Robolectric as
 * Android would do it: launching MainActivity, answering the device picker it opens with the
 * paired IR remote stand-in, handing the picker's result back and giving the window focus.
 */
package irremote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.BRARARA.S_REMOTE_T.R;

import java.util.function.BooleanSupplier;

import nhu.csie.bluetoothproject.MainActivity;
import nhu.csie.bluetoothproject.bluetooth.BluetoothService;
import nhu.csie.bluetoothproject.bluetooth.LinkBluetoothDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public final class Host {
	private Host() {
	}

	/** Launches MainActivity, taps the paired device in the picker it opens and gives it focus. */
	public static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		pick(main);
		main.get().onWindowFocusChanged(true);
		return main;
	}

	/** Taps the first paired device in the picker MainActivity last opened, and waits for the link. */
	public static void pick(ActivityController<MainActivity> main) {
		ShadowActivity.IntentForResult picked = shadowOf(main.get()).getNextStartedActivityForResult();
		ActivityController<LinkBluetoothDevice> picker = Robolectric.buildActivity(LinkBluetoothDevice.class, picked.intent).setup();
		shadowOf((ListView) picker.get().findViewById(R.id.paired_devices)).performItemClick(0);
		returnResult(main, picked, picker);
		idleUntil(() -> MainActivity.bluetoothService.getState() == BluetoothService.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands a finished activity's result back to the one that started it, as the host does. */
	public static void returnResult(ActivityController<MainActivity> main, ShadowActivity.IntentForResult started,
			ActivityController<?> finished) {
		int code = shadowOf(finished.get()).getResultCode();
		Intent data = shadowOf(finished.get()).getResultIntent();
		finished.pause().stop().destroy();
		shadowOf(main.get()).receiveResult(started.intent, code, data);
	}

	/** Runs the main thread's queue until the condition holds, for at most five seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
