/*
 * Shows the learned keys of the AUX device as list rows, each with its icon and a delete button.
 * Every row is built from a map whose "img" entry holds a drawable id. Tapping delete turns that
 * drawable id into a key name and asks the shared BluetoothService to delete the learned signal
 * for device index 3. It then shows a toast and calls AUXMode.deleteListViewItem with the row's
 * position, so the owner controls how the list changes.
 */
package nhu.csie.bluetoothproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;
import java.util.HashMap;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

public class ListViewAdapter_5 extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;

	/**
	 * Each entry must map "img" to an Integer drawable id. The (int) casts in getView throw if the
	 * key is missing or holds another type.
	 */
	private ArrayList<HashMap<String, Object>> data;
	/**
	 * Receives the row index after every delete so the owner can drop that entry.
	 */
	private AUXMode othersMode = null;
	private BluetoothService bluetoothService = null;

	public ListViewAdapter_5(Context context,
			ArrayList<HashMap<String, Object>> data, AUXMode othersMode,
			BluetoothService bluetoothService) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.othersMode = othersMode;
		this.bluetoothService = bluetoothService;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the index, so ids shift down by one for every row after a removed one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored. With a null root, the
		// layout params on the item's root element are not applied.
		View view = layoutInflater
				.inflate(R.layout.mode_others_setting_dialog_listview_item,
						null);

		ImageButton itemImg = (ImageButton) view
				.findViewById(R.id.mode_others_setting_listview_item_img);
		ImageView deleteImg = (ImageView) view
				.findViewById(R.id.mode_others_setting_listview_item_delete);

		itemImg.setImageResource((int) data.get(position).get("img"));

		// The listener captures the final position from bind time, so it acts on whichever entry
		// sits at that index when clicked.
		deleteImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row 0 sends a delete-all for device 3 first. The switch below still runs for row
				// 0's own drawable, so it can also send a single-key delete.
				if (position == 0)//click first item, delete all learning items
					bluetoothService.sendDeleteAll(3);

				// The row's drawable picks the key name. For example, a row showing R.drawable.up
				// sends "Volplus_AUX" for device 3. An unmatched drawable reaches default and
				// sends nothing, but the toast and row removal below still run.
				switch ((int) data.get(position).get("img")) {
				case R.drawable.down:
					bluetoothService.sendDeleteLearning(
							3,
							"Volsub_AUX");
					break;
				case R.drawable.up:
					bluetoothService.sendDeleteLearning(
							3,
							"Volplus_AUX");
					break;
				case R.drawable.down1:
					bluetoothService.sendDeleteLearning(
							3,
							"Secsub_AUX");
					break;
				case R.drawable.up1:
					bluetoothService.sendDeleteLearning(
							3,
							"Secplus_AUX");
					break;
				case R.drawable.tv_power:
					bluetoothService.sendDeleteLearning(
							3,
							"Power_AUX");
					break;	
				case R.drawable.tv_input:
					bluetoothService.sendDeleteLearning(
							3,
							"Input_AUX");
					break;
				case R.drawable.dvd_rec:
					bluetoothService.sendDeleteLearning(
							3,
							"Rec_AUX");
					break;
				case R.drawable.tv_mute:
					bluetoothService.sendDeleteLearning(
							3,
							"Mute_AUX");
					break;
				case R.drawable.tv_layout4_9:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_9_DVD");
					break;
				case R.drawable.tv_layout4_1:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_1_DVD");
					break;
				case R.drawable.tv_layout4_2:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_2_DVD");
					break;
				case R.drawable.tv_layout4_3:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_3_DVD");
					break;
				case R.drawable.tv_layout4_4:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_4_DVD");
					break;
				case R.drawable.tv_layout4_5:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_5_DVD");
					break;
				case R.drawable.tv_layout4_6:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_6_DVD");
					break;
				case R.drawable.tv_layout4_7:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_7_DVD");
					break;
				case R.drawable.tv_layout4_8:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_8_DVD");
					break;
				case R.drawable.tv_layout4_0:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_0_DVD");
					break;
				case R.drawable.tv_layout4_cycle:
					bluetoothService.sendDeleteLearning(
							3,
							"Return_AUX");
					break;
				case R.drawable.tv_layout4_enter:
					bluetoothService.sendDeleteLearning(
							3,
							"Num_Enter_DVD");
					break;	
				case R.drawable.tv_layout6_show:
					bluetoothService.sendDeleteLearning(
							3,
							"Show_AUX");
					break;	
				case R.drawable.tv_layout3_info:
					bluetoothService.sendDeleteLearning(
							3,
							"Sleep_AUX");
					break;	
				default:
					break;
				}

				Toast.makeText(context, "刪除完成", Toast.LENGTH_SHORT).show();
				// Removal is by index, so it must match the index the adapter was bound with.
				othersMode.deleteListViewItem(position);
			}
		});

		return view;
	}

}
