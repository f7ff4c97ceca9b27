/*
 * Holds at most one connecting thread and one reading thread, guarded together with state (0, 2 or
 * 3) by this object's lock. connectDevice cancels any earlier threads and starts a ConnectThread;
 * on success connected() swaps it for a ConnectedThread and sets state 3, after which write()
 * accepts requests. The reader splits incoming bytes at '\n' and posts each line to the main
 * looper, where receive parses it and calls the matching screen field; if that field is null the
 * line is dropped. A replaced thread checks that it is still current before touching state, so a
 * late result from an old socket cannot undo a newer connection.
 */
package nhu.csie.bluetoothproject.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.BRARARA.S_REMOTE_T.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import nhu.csie.bluetoothproject.ACMode;
import nhu.csie.bluetoothproject.AUXMode;
import nhu.csie.bluetoothproject.DVDMode;
import nhu.csie.bluetoothproject.LearningMode_1;
import nhu.csie.bluetoothproject.LearningMode_2;
import nhu.csie.bluetoothproject.MainActivity;
import nhu.csie.bluetoothproject.SettingActivity;
import nhu.csie.bluetoothproject.TVMode;
import nhu.csie.bluetoothproject.TVboxMode;

/**
 * The serial link to the IR remote device. Every request goes out as one line, fields joined by
 * ',' and ended by '\n'; the device's lines are handled on the main thread and handed to the
 * screen registered for their mode (0 TV, 1 set-top box, 2 DVD, 3 AUX, 4 AC, 5 one-key
 * learning).
 */
public class BluetoothService {
	private static final String debugTag = "BluetoothService";
	// Serial port profile
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// Connection states
	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	// Screens that receive the device's lines
	public MainActivity mainActivity = null;
	public TVMode tvMode = null;
	public TVboxMode boxMode = null;
	public DVDMode dvdMode = null;
	public AUXMode auxMode = null;
	public ACMode acMode = null;
	public LearningMode_1 learningActivity_1 = null;
	public LearningMode_2 learningActivity_2 = null;
	public SettingActivity settingActivity = null;
	/** Set by the setting screen's OK during an auto search: the next code ends the search. */
	public volatile boolean preStop = false;

	private final Context context;
	/**
	 * Lines from the reader and toasts from worker threads are posted through this handler, so
	 * receive and the screen callbacks run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Read and written only under this object's lock: in getState, connectDevice, stop, connected
	 * and both threads' failure paths.
	 */
	private int state = STATE_NONE;
	private ConnectThread connectThread = null;
	private ConnectedThread connectedThread = null;

	public BluetoothService(Context context) {
		this.context = context;
	}

	public synchronized int getState() {
		return state;
	}

	/** Connects to the device whose address LinkBluetoothDevice put in its result. */
	public void connectDevice(Intent data) {
		// getRemoteDevice throws IllegalArgumentException for a malformed address. The picker only
		// returns addresses that passed checkBluetoothAddress.
		String address = data.getExtras().getString(LinkBluetoothDevice.EXTRA_DEVICE_ADDRESS);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		synchronized (this) {
			// Old threads are cancelled first. Their later success or failure then fails the
			// identity checks in connected() and in the failure path, and is ignored.
			cancelThreads();
			connectThread = new ConnectThread(device);
			state = STATE_CONNECTING;
			connectThread.start();
		}
	}

	/** Closes the socket and ends both threads. */
	public synchronized void stop() {
		cancelThreads();
		state = STATE_NONE;
	}

	private void cancelThreads() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	private synchronized void connected(BluetoothSocket socket, ConnectThread from) throws IOException {
		// If connectDevice or stop replaced connectThread while this socket was connecting, the
		// throw sends ConnectThread into its failure path. There it closes the socket, sees it is
		// no longer current, and returns without a state change or a toast.
		if (connectThread != from)
			throw new IOException("connection cancelled");
		// The constructor can throw while it fetches the streams. connectThread is still this
		// thread at that point, so the failure path resets state to 0 and shows the no-connect
		// toast.
		connectedThread = new ConnectedThread(socket);
		connectThread = null;
		toast(R.string.connect);
		state = STATE_CONNECTED;
		connectedThread.start();
	}

	// ===== Requests =====
	private boolean write(Object... fields) {
		ConnectedThread t;
		// The current reader is copied under the lock, but the bytes are written outside it, so a
		// slow socket write does not block getState or stop.
		synchronized (this) {
			if (state != STATE_CONNECTED)
				return false;
			t = connectedThread;
		}
		StringBuilder line = new StringBuilder();
		// write("SEND", 0, "Mute_TV") sends "SEND,0,Mute_TV\n". Fields are turned into text by
		// StringBuilder.append, so a null field becomes "null".
		for (Object f : fields) {
			if (line.length() > 0)
				line.append(',');
			line.append(f);
		}
		Log.d(debugTag, "send: " + line);
		return t.write(line.append('\n').toString());
	}

	public void sendCode(int whichMode, String tag) {
		write("SEND", whichMode, tag);
	}

	public void sendLearning(int whichMode) {
		write("LEARN", whichMode);
	}

	public void sendLearningCode(int whichMode, String tag) {
		write("LEARNKEY", whichMode, tag);
	}

	public void sendLeaveLearning(int whichMode) {
		write("LEAVE", whichMode);
	}

	public void sendDeleteAll(int whichMode) {
		write("DELALL", whichMode);
	}

	public void sendDeleteLearning(int whichMode, String tag) {
		write("DEL", whichMode, tag);
	}

	public void sendFavViewNum(String number) {
		write("FAV", number);
	}

	public void sendAutoSearch(int whichMode) {
		write("SEARCH", whichMode);
	}

	/**
	 * This is the only request that returns its result: false when not connected or when the
	 * socket write failed.
	 */
	public boolean sendCodeSetting(int whichMode, String code) {
		return write("SET", whichMode, code);
	}

	// ===== Lines from the device, on the main thread =====
	private void receive(String line) {
		Log.d(debugTag, "receive: " + line);
		// trim drops trailing spaces or '\r'. A line with too few fields, or a field that is not a
		// number, throws, and the catch below logs it so the main thread keeps running.
		String[] f = line.trim().split(",");
		try {
			if (f[0].equals("LEARNED")) {
				learned(Integer.parseInt(f[1]));
			} else if (f[0].equals("NOLEARN")) {
				noLearning(Integer.parseInt(f[1]), context.getString(R.string.mode_others_msg_no_learning));
			} else if (f[0].equals("CODE")) {
				// A code is acted on only after preStop was set. The flag is cleared first, so
				// later CODE lines in the same search are ignored; then the line's first field
				// goes back in a STOP request and the second goes to the setting screen.
				if (preStop) {
					preStop = false;
					write("STOP", f[1]);
					if (settingActivity != null)
						settingActivity.setEditText(f[2]);
				}
			} else if (f[0].equals("AC") && f.length == 11) {
				ArrayList<Integer> status = new ArrayList<Integer>();
				for (int i = 1; i < f.length; i++)
					status.add(Integer.parseInt(f[i]));
				if (acMode != null)
					acMode.receiveData(status);
			}
		} catch (RuntimeException e) {
			Log.d(debugTag, "bad line: " + line, e);
		}
	}

	/**
	 * Mode 4 and unknown modes have no case, so their LEARNED lines do nothing; mode 5 reaches
	 * both learning screens that are set.
	 */
	private void learned(int whichMode) {
		switch (whichMode) {
		case 0: if (tvMode != null) tvMode.afterGetRecevice(); break;
		case 1: if (boxMode != null) boxMode.afterGetRecevice(); break;
		case 2: if (dvdMode != null) dvdMode.afterGetRecevice(); break;
		case 3: if (auxMode != null) auxMode.afterGetRecevice(); break;
		case 5:
			if (learningActivity_1 != null) learningActivity_1.afterGetRecevice();
			if (learningActivity_2 != null) learningActivity_2.afterGetRecevice();
			break;
		}
	}

	/**
	 * Unlike learned, mode 5 reaches only the second learning screen.
	 */
	private void noLearning(int whichMode, String msg) {
		switch (whichMode) {
		case 0: if (tvMode != null) tvMode.noLearningTip(msg); break;
		case 1: if (boxMode != null) boxMode.noLearningTip(msg); break;
		case 2: if (dvdMode != null) dvdMode.noLearningTip(msg); break;
		case 3: if (auxMode != null) auxMode.noLearningTip(msg); break;
		case 5: if (learningActivity_2 != null) learningActivity_2.noLearningTip(msg); break;
		}
	}

	/**
	 * Posted because connected() and the connect failure path run on worker threads, which have no
	 * looper for a Toast.
	 */
	private void toast(final int resId) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// ===== Threads =====
	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		private BluetoothSocket socket;

		ConnectThread(BluetoothDevice device) {
			this.device = device;
		}

		public void run() {
			try {
				// A running scan slows an RFCOMM connect, so it is stopped first.
				BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				// Blocks until connected or failed. cancel() closing the socket from another
				// thread makes it throw, which leads into the failure path.
				socket.connect();
				connected(socket, this);
			} catch (IOException e) {
				Log.d(debugTag, "connect failed", e);
				// The socket is closed before any state change.
				cancel();
				synchronized (BluetoothService.this) {
					if (connectThread != this)
						return;
					connectThread = null;
					state = STATE_NONE;
				}
				toast(R.string.noconnect);
			}
		}

		void cancel() {
			try {
				// socket stays null until createRfcommSocketToServiceRecord returns, hence the
				// check.
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				Log.d(debugTag, "close failed", e);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private final InputStream in;
		private final OutputStream out;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			this.socket = socket;
			in = socket.getInputStream();
			out = socket.getOutputStream();
		}

		public void run() {
			StringBuilder line = new StringBuilder();
			try {
				int b;
				// Each byte is added as one char, so lines from the device are read as single-byte
				// text. read returns -1 at end of stream, which ends the loop.
				while ((b = in.read()) >= 0) {
					if (b != '\n') {
						line.append((char) b);
						continue;
					}
					// A copy is taken before the buffer is cleared, because the posted Runnable
					// runs later on the main thread.
					final String received = line.toString();
					line.setLength(0);
					handler.post(new Runnable() {
						public void run() {
							receive(received);
						}
					});
				}
			} catch (IOException e) {
				Log.d(debugTag, "read ended", e);
			}
			// Reached both at end of stream and on IOException, including when stop() closes the
			// socket.
			connectionLost();
		}

		private void connectionLost() {
			synchronized (BluetoothService.this) {
				// A reader that stop() or a new connectDevice already replaced returns here. A
				// deliberate disconnect therefore shows no toast and does not reset a newer
				// connection's state.
				if (connectedThread != this)
					return;
				connectedThread = null;
				state = STATE_NONE;
			}
			cancel();
			handler.post(new Runnable() {
				public void run() {
					// Only the AC screen is told of the loss; setViseble hides its status area.
					if (acMode != null)
						acMode.setViseble();
					Toast.makeText(context, "藍牙連線中斷", Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Synchronized on this thread object so that lines from different callers go out whole. A
		 * failed write returns false but leaves state at 3 until the reader ends.
		 */
		synchronized boolean write(String line) {
			try {
				out.write(line.getBytes("UTF-8"));
				out.flush();
				return true;
			} catch (IOException e) {
				Log.d(debugTag, "write failed", e);
				return false;
			}
		}

		void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				Log.d(debugTag, "close failed", e);
			}
		}
	}
}
