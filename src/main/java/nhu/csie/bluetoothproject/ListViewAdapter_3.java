/*
 * Shows the TVboxMode screen's learned keys, one row per map in data, with a delete icon on each
 * row. A delete click sends sendDeleteAll(1) for the first row. It then sends
 * sendDeleteLearning(1, name) with a name picked from the row's "img" drawable id, shows a toast,
 * and only after that asks the owning TVboxMode to drop the row. The names are the same _TV names
 * the TV adapter uses, and four DVD transport images are mapped onto the directional-key names.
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

public class ListViewAdapter_3 extends BaseAdapter {
	/**
	 * Owner told to remove the clicked row, once the commands and the toast are done.
	 */
	private TVboxMode othersMode = null;
	/**
	 * Receives the delete commands; every call made from this adapter passes 1 as the first
	 * argument.
	 */
	private BluetoothService bluetoothService = null;
	private Context context;
	/**
	 * Each map must hold an Integer drawable id under "img"; a missing or non-Integer value throws
	 * when it is cast and unboxed.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater layoutInflater;

	public ListViewAdapter_3(Context c,ArrayList<HashMap<String, Object>> d, TVboxMode mode,
			BluetoothService bluetoothService) {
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
		// The id equals the position, so ids shift whenever a row above is removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row view is built on each call and convertView is never reused, so each row gets
		// its own listener bound to its own position.
		View layout = layoutInflater.inflate(
				R.layout.mode_others_setting_dialog_listview_item, null);

		ImageButton img = (ImageButton) layout
				.findViewById(R.id.mode_others_setting_listview_item_img);
		ImageView delImg = (ImageView) layout
				.findViewById(R.id.mode_others_setting_listview_item_delete);

		// The id shown here is the one the delete switch reads to pick the key name.
		img.setImageResource((Integer) data.get(position).get("img"));
		delImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the first row triggers sendDeleteAll(1); it still goes on to the per-key
				// command like any other row.
				if(position==0)
					bluetoothService.sendDeleteAll(1);
				// Picks the key name from the row's image and sends it with 1. For example,
				// R.drawable.tv_layout4_7 sends sendDeleteLearning(1, "Num_7_TV"). Unlisted images
				// fall through with nothing sent.
				switch((Integer) data.get(position).get("img")){
				case R.drawable.down			:bluetoothService.sendDeleteLearning(1,"CHsub_TV");				break;																				
				case R.drawable.up				:bluetoothService.sendDeleteLearning(1,"CHplus_TV");			break;
				case R.drawable.down1			:bluetoothService.sendDeleteLearning(1,"Volsub_TV");			break;
				case R.drawable.up1				:bluetoothService.sendDeleteLearning(1,"Volplus_TV");			break;	
				case R.drawable.tv_mute			:bluetoothService.sendDeleteLearning(1,"Mute_TV");				break;														
				case R.drawable.tv_power		:bluetoothService.sendDeleteLearning(1,"Power_TV");				break;																						
				case R.drawable.tv_sub			:bluetoothService.sendDeleteLearning(1,"Subtitle_TV");			break;                          			
				case R.drawable.tv_layout3_up	:bluetoothService.sendDeleteLearning(1,"MainFun_Up_TV");		break;                   				
				case R.drawable.tv_layout3_down	:bluetoothService.sendDeleteLearning(1,"MainFun_Down_TV");		break;                  				
				case R.drawable.tv_layout3_ok	:bluetoothService.sendDeleteLearning(1,"MainFun_Ok_TV");		break;                     					
				case R.drawable.tv_layout3_left	:bluetoothService.sendDeleteLearning(1,"MainFun_Left_TV");		break;                 					
				case R.drawable.tv_layout3_right:bluetoothService.sendDeleteLearning(1,"MainFun_Right_TV");		break;               					
				case R.drawable.tv_layout3_guide:bluetoothService.sendDeleteLearning(1,"MainFun_Guide_TV");		break;                	
				case R.drawable.tv_layout3_menu	:bluetoothService.sendDeleteLearning(1,"MainFun_Menu_TV");		break;                  				
				case R.drawable.tv_layout3_back	:bluetoothService.sendDeleteLearning(1,"MainFun_Back_TV");		break;                         				
				// Of the record images, only tv_layout6_show has a case here, mapping to
				// Record_Show_TV.
				case R.drawable.tv_layout6_show:bluetoothService.sendDeleteLearning(1,"Record_Show_TV");		break;               
				case R.drawable.tv_layout5_r	:bluetoothService.sendDeleteLearning(1,"Subfun_R_TV");				break; 
				case R.drawable.tv_layout5_g	:bluetoothService.sendDeleteLearning(1,"Subfun_G_TV");				break; 
				case R.drawable.tv_layout5_y	:bluetoothService.sendDeleteLearning(1,"Subfun_Y_TV");				break; 
				case R.drawable.tv_layout5_b	:bluetoothService.sendDeleteLearning(1,"Subfun_B_TV");				break; 		
				case R.drawable.tv_layout4_0	:bluetoothService.sendDeleteLearning(1,"Num_0_TV");					break; 
				case R.drawable.tv_layout4_1	:bluetoothService.sendDeleteLearning(1,"Num_1_TV");					break; 
				case R.drawable.tv_layout4_2	:bluetoothService.sendDeleteLearning(1,"Num_2_TV");					break; 
				case R.drawable.tv_layout4_3	:bluetoothService.sendDeleteLearning(1,"Num_3_TV");					break; 
				case R.drawable.tv_layout4_4	:bluetoothService.sendDeleteLearning(1,"Num_4_TV");					break; 
				case R.drawable.tv_layout4_5	:bluetoothService.sendDeleteLearning(1,"Num_5_TV");					break; 
				case R.drawable.tv_layout4_6	:bluetoothService.sendDeleteLearning(1,"Num_6_TV");					break; 
				case R.drawable.tv_layout4_7	:bluetoothService.sendDeleteLearning(1,"Num_7_TV");					break; 
				case R.drawable.tv_layout4_8	:bluetoothService.sendDeleteLearning(1,"Num_8_TV");					break; 
				case R.drawable.tv_layout4_9	:bluetoothService.sendDeleteLearning(1,"Num_9_TV");					break;      
				case R.drawable.tv_layout4_enter:bluetoothService.sendDeleteLearning(1,"Num_Enter_TV");				break;
				case R.drawable.tv_layout4_cycle:bluetoothService.sendDeleteLearning(1,"Num_Retun_TV");				break;
				case R.drawable.tv_input:bluetoothService.sendDeleteLearning	(1,"Input_TV");	break;    

				// The four DVD transport images reuse directional names: fast-forward sends
				// MainFun_Right_TV, rewind MainFun_Left_TV, stop MainFun_Down_TV and pause
				// MainFun_Up_TV. Deleting one of them therefore sends the same command as deleting
				// that direction key.
				case R.drawable.dvd_layout6_ff:bluetoothService.sendDeleteLearning	(1,"MainFun_Right_TV");	break; 
				case R.drawable.dvd_layout6_rew:bluetoothService.sendDeleteLearning	(1,"MainFun_Left_TV");	break; 
				case R.drawable.dvd_layout6_stop:bluetoothService.sendDeleteLearning	(1,"MainFun_Down_TV");	break; 
				case R.drawable.dvd_layout6_pause:bluetoothService.sendDeleteLearning	(1,"MainFun_Up_TV");	break;
				}
				
				// The toast shows on every click, before the owner is told to remove the row.
				Toast.makeText(context,"刪除完成", Toast.LENGTH_SHORT).show();
				// The owner's removal runs last, after the switch has read this row's "img" entry.
				othersMode.deleteListViewItem(position);
			}
		});

		return layout;
	}

}
