/*
 * Shows the DVDMode screen's learned keys, one row per map in data, each with an image and a
 * delete icon. A delete click sends sendDeleteAll(2) when the row is the first. It then sends
 * sendDeleteLearning(2, name) with an _DVD key name chosen from the row's "img" drawable id, shows
 * a toast, and finally asks the owning DVDMode to drop the row. The list, the mode and the service
 * are all supplied by the caller.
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

public class ListViewAdapter_4 extends BaseAdapter {
	/**
	 * Owner told to remove the clicked row after the delete commands are sent.
	 */
	private DVDMode othersMode = null;
	/**
	 * Receives the delete commands; every call made from this adapter passes 2 as the first
	 * argument.
	 */
	private BluetoothService bluetoothService = null;
	private Context context;
	/**
	 * Each map needs an Integer drawable id under "img", because both getView and the click
	 * handler cast and unbox it.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater layoutInflater;

	public ListViewAdapter_4(Context c,ArrayList<HashMap<String, Object>> d, DVDMode mode, BluetoothService bluetoothService) {
		this.context = c;
		this.data = d;
		this.layoutInflater = LayoutInflater.from(c);
		this.othersMode = mode;
		this.bluetoothService = bluetoothService;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable across removals.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates a new row each time without reusing convertView, so no row keeps a listener
		// bound to an old position.
		View layout = layoutInflater.inflate(
				R.layout.mode_others_setting_dialog_listview_item, null);

		ImageButton img = (ImageButton) layout
				.findViewById(R.id.mode_others_setting_listview_item_img);
		ImageView delImg = (ImageView) layout
				.findViewById(R.id.mode_others_setting_listview_item_delete);

		// This drawable id is the key the click handler switches on.
		img.setImageResource((Integer) data.get(position).get("img"));

		delImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deleting the first row additionally sends sendDeleteAll(2), then continues to
				// the per-key command.
				if(position==0)
					bluetoothService.sendDeleteAll(2);
				// Picks the _DVD name from the row's image and sends it with 2. For example,
				// R.drawable.dvd_layout6_rew sends sendDeleteLearning(2, "Rewind_DVD"). An
				// unlisted image sends nothing.
				switch((Integer) data.get(position).get("img")){
				// Here up and down select the Vol names and down1 and up1 select the SEC names, so
				// the same images carry different names than they do in the TV adapters.
				case R.drawable.down	:bluetoothService.sendDeleteLearning	(2,"Volsub_DVD");	break;                     									
				case R.drawable.up		:bluetoothService.sendDeleteLearning	(2,"Volplus_DVD");	break;                     									
				case R.drawable.down1	:bluetoothService.sendDeleteLearning	(2,"SECsub_DVD");	break;                     									
				case R.drawable.up1		:bluetoothService.sendDeleteLearning	(2,"SECplus_DVD");	break;                  										
				case R.drawable.tv_mute	:bluetoothService.sendDeleteLearning	(2,"Mute_DVD");	break;           											
				case R.drawable.tv_power:bluetoothService.sendDeleteLearning	(2,"Power_DVD");	break;      												
				case R.drawable.dvd_layout3_exit	:bluetoothService.sendDeleteLearning	(2,"MainFun_Back_DVD");	break;       				
				case R.drawable.tv_layout3_ok:bluetoothService.sendDeleteLearning	(2,"Ok_DVD");	break;                   														
				case R.drawable.tv_layout3_menu:bluetoothService.sendDeleteLearning	(2,"MainFun_Menu_DVD");	break;            														
				// The info image maps to Subfun_Sleep_DVD and the show image to Quit_DVD. The name
				// follows the case label, not the image's name.
				case R.drawable.tv_layout3_info:bluetoothService.sendDeleteLearning	(2,"Subfun_Sleep_DVD");	break;            						
				case R.drawable.tv_layout6_show:bluetoothService.sendDeleteLearning	(2,"Quit_DVD");	break;                      		
				case R.drawable.dvd_layout6_play:bluetoothService.sendDeleteLearning	(2,"Play_DVD");	break;                    		
				case R.drawable.dvd_layout6_stop:bluetoothService.sendDeleteLearning	(2,"Stop_DVD");	break;                     	
				case R.drawable.dvd_layout6_rew:bluetoothService.sendDeleteLearning	(2,"Rewind_DVD");	break;                     	
				case R.drawable.dvd_layout6_ff:bluetoothService.sendDeleteLearning	(2,"FastForward_DVD");	break;             			
				case R.drawable.dvd_rec:bluetoothService.sendDeleteLearning	(2,"Record_Rec_DVD");	break;                      	
				case R.drawable.dvd_fast	:bluetoothService.sendDeleteLearning	(2,"Subfun_Fast_DVD");	break;            					
				case R.drawable.tv_layout4_0	:bluetoothService.sendDeleteLearning	(2,"Num_0_DVD");	break;                  		
				case R.drawable.tv_layout4_1	:bluetoothService.sendDeleteLearning	(2,"Num_1_DVD");	break;              			
				case R.drawable.tv_layout4_2	:bluetoothService.sendDeleteLearning	(2,"Num_2_DVD");	break;                     		
				case R.drawable.tv_layout4_3	:bluetoothService.sendDeleteLearning	(2,"Num_3_DVD");	break;                 			
				case R.drawable.tv_layout4_4	:bluetoothService.sendDeleteLearning	(2,"Num_4_DVD");	break;                     		
				case R.drawable.tv_layout4_5	:bluetoothService.sendDeleteLearning	(2,"Num_5_DVD");	break;                     		
				case R.drawable.tv_layout4_6	:bluetoothService.sendDeleteLearning	(2,"Num_6_DVD");	break;                    		
				case R.drawable.tv_layout4_7	:bluetoothService.sendDeleteLearning	(2,"Num_7_DVD");	break;                     		
				case R.drawable.tv_layout4_8	:bluetoothService.sendDeleteLearning	(2,"Num_8_DVD");	break;                    		
				case R.drawable.tv_layout4_9	:bluetoothService.sendDeleteLearning	(2,"Num_9_DVD");	break;                     		
				case R.drawable.tv_layout4_enter	:bluetoothService.sendDeleteLearning	(2,"Num_Enter_DVD");	break;           		
				// The cycle image sends Subfun_Return_DVD and the input image sends
				// MainFun_Input_DVD.
				case R.drawable.tv_layout4_cycle	:bluetoothService.sendDeleteLearning	(2,"Subfun_Return_DVD");	break;     	
				case R.drawable.tv_input:bluetoothService.sendDeleteLearning	(2,"MainFun_Input_DVD");	break; }
						
				// Shown after every click, whether or not a case matched.
				Toast.makeText(context,"刪除完成", Toast.LENGTH_SHORT).show();
				// The row is removed only after the switch has read this position's "img" value.
				othersMode.deleteListViewItem(position);
			}
		});

		return layout;
	}

}
