/*
 * Fills two lists from one row layout: bonded devices when the screen opens, and unbonded devices
 * as ACTION_FOUND broadcasts arrive after the scan button is pressed. Both lists share one click
 * listener that cuts the address off the end of the row text, so the row format name + "\n" +
 * address is what links the display to the result. The receiver is registered in onCreate and
 * unregistered in onDestroy, which also stops any scan still running.
 */
package nhu.csie.bluetoothproject.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BRARARA.S_REMOTE_T.R;

import nhu.csie.bluetoothproject.MainActivity;

/**
 * Device picker: lists the paired devices, scans for new ones, and returns the tapped device's
 * address to MainActivity under EXTRA_DEVICE_ADDRESS with result MainActivity.REQUEST_CONNECT_DEVICE.
 */
public class LinkBluetoothDevice extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter adapter;
	private ArrayAdapter<String> newDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_bluetooth);
		// Backing out connects nothing
		setResult(Activity.RESULT_CANCELED);

		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
				// The scan button hides itself after one press.
				v.setVisibility(View.GONE);
			}
		});

		ArrayAdapter<String> paired = new ArrayAdapter<String>(this, R.layout.device_name);
		newDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(paired);
		pairedList.setOnItemClickListener(deviceClick);
		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(newDevices);
		newList.setOnItemClickListener(deviceClick);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);

		adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : adapter.getBondedDevices())
			paired.add(device.getName() + "\n" + device.getAddress());
		// With no bonded devices a text row is added instead; tapping it fails the address check
		// in deviceClick and does nothing.
		if (paired.getCount() == 0)
			paired.add(getString(R.string.no_paired_devices));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.cancelDiscovery();
		unregisterReceiver(receiver);
	}

	private void doDiscovery() {
		setTitle(R.string.dodiscovery_title);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// A running scan is cancelled so that startDiscovery begins a new one.
		if (adapter.isDiscovering())
			adapter.cancelDiscovery();
		adapter.startDiscovery();
	}

	private final AdapterView.OnItemClickListener deviceClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Discovery is stopped before returning, since the caller connects next.
			adapter.cancelDiscovery();
			// The row ends with the 17-character MAC address
			String info = ((TextView) v).getText().toString();
			// For a row made of name + "\n" + address, the last 17 characters are the
			// XX:XX:XX:XX:XX:XX address. Math.max keeps shorter rows, such as the none-found text,
			// from throwing before the check rejects them.
			String address = info.substring(Math.max(0, info.length() - 17));
			if (!BluetoothAdapter.checkBluetoothAddress(address))
				return;
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			// The result code is MainActivity.REQUEST_CONNECT_DEVICE, not RESULT_OK, so the caller
			// must test for that value.
			setResult(MainActivity.REQUEST_CONNECT_DEVICE, intent);
			finish();
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped because the paired list already shows them.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED)
					newDevices.add(device.getName() + "\n" + device.getAddress());
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				setTitle(R.string.finished_discovery_title);
				// With nothing found, a placeholder row is added; like the paired placeholder, it
				// fails the address check if tapped.
				if (newDevices.getCount() == 0)
					newDevices.add(getString(R.string.none_found));
			}
		}
	};
}
