/*
 * Stand-in for the IR remote device: the Bluetooth serial box that the app talks to and that
 * sends the IR codes. It is not the device, only enough of it for the app to run under
 * Robolectric: it attaches to the socket that Robolectric's Bluetooth shadow hands the app, keeps
 * every line the app writes, and answers as the device would (learning, auto search and the AC's
 * status). install() also does the host's part that the start example and the tests share.
 */
package irremote;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class IrRemoteDevice implements Runnable {
	public static final String ADDRESS = "00:11:22:33:44:55";
	public static final String NAME = "IR Remote";
	static final int SEARCH_CODES = 50;
	static final long SEARCH_PAUSE_MS = 200;

	private final BluetoothSocket socket;
	private final PipedInputStream fromApp;
	private final PipedOutputStream toApp;
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Set<Integer> learning = new HashSet<Integer>();
	private volatile boolean dropped = false;
	// auto search
	private int searchMode = -1;
	private int searchCode = 0;
	private int searchSent = 0;
	// the AC: off until its power key
	private boolean power = false;
	private int acMode = 1, fan = 1, temp = 26, ud = 0, sleep = 0, fresh = 0, turbo = 0, timerHour = 0, timerState = 0;

	/**
	 * The host's part: the app's data folder, Bluetooth on with this device paired and its
	 * permissions granted, and the stand-in attached to the socket the app will open.
	 */
	public static IrRemoteDevice install() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		new File("/data/data/" + app.getPackageName()).mkdirs();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(device).setName(NAME);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singleton(device)));
		return new IrRemoteDevice(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
	}

	private IrRemoteDevice(BluetoothSocket socket) {
		this.socket = socket;
		fromApp = shadowOf(socket).getOutputStreamSink();
		toApp = shadowOf(socket).getInputStreamFeeder();
		Thread thread = new Thread(this, "IrRemoteDevice");
		thread.setDaemon(true);
		thread.start();
	}

	/** Every line the app has written, without its '\n'. */
	public List<String> lines() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	/** The device goes away: the app's end of the link sees it closed. */
	public void drop() {
		dropped = true;
	}

	public void run() {
		StringBuilder line = new StringBuilder();
		boolean seenConnected = false;
		try {
			while (!dropped) {
				if (socket.isConnected())
					seenConnected = true;
				else if (seenConnected)
					break;
				if (fromApp.available() > 0) {
					int b = fromApp.read();
					if (b == '\n') {
						handle(line.toString());
						line.setLength(0);
					} else {
						line.append((char) b);
					}
				} else if (searchMode >= 0 && searchSent < SEARCH_CODES) {
					Thread.sleep(SEARCH_PAUSE_MS);
					if (fromApp.available() == 0 && searchMode >= 0) {
						searchSent++;
						answer("CODE," + searchMode + "," + String.format("%04d", ++searchCode));
					}
				} else {
					Thread.sleep(5);
				}
			}
			toApp.close();
		} catch (IOException | InterruptedException e) {
			// the app's end is gone
		}
	}

	private void handle(String line) throws IOException {
		received.add(line);
		String[] f = line.split(",");
		int mode = f.length > 1 && f[1].matches("\\d+") ? Integer.parseInt(f[1]) : -1;
		switch (f[0]) {
		case "LEARN":
			learning.add(mode);
			break;
		case "LEAVE":
			learning.remove(mode);
			break;
		case "LEARNKEY":
			answer((learning.contains(mode) ? "LEARNED," : "NOLEARN,") + mode);
			break;
		case "SEARCH":
			searchMode = mode;
			searchSent = 0;
			break;
		case "STOP":
			searchMode = -1;
			break;
		case "SEND":
			if (mode == 4 && f.length > 2) {
				ac(f[2]);
				answer(acStatus());
			}
			break;
		}
	}

	private void ac(String key) {
		if (key.equals("Power_AC")) {
			power = !power;
			return;
		}
		if (!power)
			return;
		switch (key) {
		case "Mode_AC": acMode = acMode % 5 + 1; break;
		case "WindVelocity_AC": fan = fan % 4 + 1; break;
		case "Tempplus_AC": temp = Math.min(30, temp + 1); break;
		case "Tempsub_AC": temp = Math.max(16, temp - 1); break;
		case "WindDirection_Up_Down_AC": ud = 1 - ud; break;
		case "Turbo_AC": turbo = 1 - turbo; break;
		case "Sleep_AC": sleep = 1 - sleep; break;
		case "Fresh_AC": fresh = 1 - fresh; break;
		case "Clear_RTC_AC": timerHour = 0; timerState = 0; break;
		}
	}

	/** mode, fan, temperature, lr, ud, sleep, fresh, turbo, timer hour, timer on/off; all 0 when off */
	private String acStatus() {
		int[] v = power ? new int[] { acMode, fan, temp, 0, ud, sleep, fresh, turbo, timerHour, timerState } : new int[10];
		StringBuilder s = new StringBuilder("AC");
		for (int x : v)
			s.append(',').append(x);
		return s.toString();
	}

	private void answer(String line) throws IOException {
		toApp.write((line + "\n").getBytes("UTF-8"));
		toApp.flush();
	}
}
