/*
 * Shows the TVMode screen's learned keys, one row per map in data, each with the key's image and a
 * delete icon. A click on a row's delete icon does three things in order: it asks the owning
 * TVMode to drop that row, it sends sendDeleteAll(0) if the row is the first one, and it sends
 * sendDeleteLearning(0, name), where the name is picked from the row's image resource. The data
 * list, the mode and the service all come from the caller. The drawable id stored under "img" is
 * the only link between a row and its key name.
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

public class ListViewAdapter_2 extends BaseAdapter {
	/**
	 * Owner that is told to remove a row when that row's delete icon is clicked.
	 */
	private TVMode othersMode = null;
	/**
	 * Target of the delete commands; every call made from this adapter passes 0 as the first
	 * argument.
	 */
	private BluetoothService bluetoothService = null;
	private Context context;
	/**
	 * One map per row. Each map must hold an Integer drawable id under "img", because getView and
	 * the click handler cast and unbox it: a missing key throws NullPointerException and any other
	 * type throws ClassCastException.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater layoutInflater;

	public ListViewAdapter_2(Context c,ArrayList<HashMap<String, Object>> d, TVMode mode,
			BluetoothService bluetoothService) {
		// The caller's list is stored as given, so getCount and getItem always read its current
		// contents.
		this.context = c;
		this.data = d;
		this.layoutInflater = LayoutInflater.from(c);
		this.othersMode = mode;
		this.bluetoothService = bluetoothService;
	}

	@Override
	public int getCount() {
		// Row count follows the list size; an empty list shows no rows and never reaches getView.
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the row's map itself, the same object the click handler reads "img" from.
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so the ids of later rows shift down by one when an earlier
		// row is removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so a row never carries
		// a recycled listener from another position. The null parent means the item root's XML
		// layout params are not applied.
		View layout = layoutInflater.inflate(
				R.layout.mode_others_setting_dialog_listview_item, null);

		ImageButton img = (ImageButton) layout
				.findViewById(R.id.mode_others_setting_listview_item_img);
		ImageView delImg = (ImageView) layout
				.findViewById(R.id.mode_others_setting_listview_item_delete);

		// The drawable id set here is the same value the delete handler switches on to choose the
		// key name.
		img.setImageResource((Integer) data.get(position).get("img"));

		// The listener captures the final position, so it acts on the index the row had when this
		// view was built.
		delImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				othersMode.deleteListViewItem(position);
				// Deleting the first row also sends sendDeleteAll(0), ahead of the per-key command
				// below; every other position sends only the per-key command.
				if(position==0)
					bluetoothService.sendDeleteAll(0);
				// Maps the row's image to a key name sent with 0. For example, a row showing
				// R.drawable.up1 sends sendDeleteLearning(0, "Volplus_TV"). An image that matches
				// no case sends nothing, but the toast below still shows.
				switch((Integer) data.get(position).get("img")){
				case R.drawable.down	:bluetoothService.sendDeleteLearning	(0,"CHsub_TV");	break;						      		
				case R.drawable.up		:bluetoothService.sendDeleteLearning	(0,"CHplus_TV");break;						      		
				case R.drawable.down1	:bluetoothService.sendDeleteLearning	(0,"Volsub_TV");break;	                          		
				case R.drawable.up1		:bluetoothService.sendDeleteLearning	(0,"Volplus_TV");	break;                          		
				case R.drawable.tv_mute:bluetoothService.sendDeleteLearning	(0,"Mute_TV");	break;                               		
				case R.drawable.tv_power:bluetoothService.sendDeleteLearning	(0,"Power_TV");	break;                              			
				case R.drawable.tv_sub:bluetoothService.sendDeleteLearning	(0,"Subtitle_TV");	break;                          	
				case R.drawable.tv_layout3_up:bluetoothService.sendDeleteLearning	(0,"MainFun_Up_TV");	break;                   		
				case R.drawable.tv_layout3_down:bluetoothService.sendDeleteLearning	(0,"MainFun_Down_TV");	break;                  		
				case R.drawable.tv_layout3_ok:bluetoothService.sendDeleteLearning	(0,"MainFun_Ok_TV");	break;                     			
				case R.drawable.tv_layout3_left:bluetoothService.sendDeleteLearning	(0,"MainFun_Left_TV");	break;                 		
				case R.drawable.tv_layout3_right:bluetoothService.sendDeleteLearning	(0,"MainFun_Right_TV");	break;               			
				case R.drawable.tv_layout3_guide:bluetoothService.sendDeleteLearning	(0,"MainFun_Guide_TV");	break;                	
				case R.drawable.tv_layout3_menu:bluetoothService.sendDeleteLearning	(0,"MainFun_Menu_TV");	break;                  		
				case R.drawable.tv_layout3_back:bluetoothService.sendDeleteLearning	(0,"MainFun_Back_TV");	break;                         		
				case R.drawable.tv_layout3_info:bluetoothService.sendDeleteLearning	(0,"MainFun_Info_TV");	break;                        		
				// Three different images select the three Record_ names: tvshow, tv_layout6_video
				// and tv_layout6_show.
				case R.drawable.tvshow:bluetoothService.sendDeleteLearning	(0,"Record_CATV_TV");	break;                                    		
				case R.drawable.tv_layout6_video:bluetoothService.sendDeleteLearning	(0,"Record_Rec_TV");	break;                     		
				case R.drawable.tv_layout6_show:bluetoothService.sendDeleteLearning	(0,"Record_Show_TV");	break;                    	
				case R.drawable.tv_layout5_r:bluetoothService.sendDeleteLearning	(0,"Subfun_R_TV");	break;                                
				case R.drawable.tv_layout5_g:bluetoothService.sendDeleteLearning	(0,"Subfun_G_TV");	break;                                 		
				case R.drawable.tv_layout5_y:bluetoothService.sendDeleteLearning	(0,"Subfun_Y_TV");	break;                                		
				case R.drawable.tv_layout5_b:bluetoothService.sendDeleteLearning	(0,"Subfun_B_TV");	break;                                		
				case R.drawable.tv_layout4_0:bluetoothService.sendDeleteLearning	(0,"Num_0_TV");	break;                                    		
				case R.drawable.tv_layout4_1:bluetoothService.sendDeleteLearning	(0,"Num_1_TV");	break;                                    		
				case R.drawable.tv_layout4_2:bluetoothService.sendDeleteLearning	(0,"Num_2_TV");	break;                                    		
				case R.drawable.tv_layout4_3:bluetoothService.sendDeleteLearning	(0,"Num_3_TV");	break;                                   		
				case R.drawable.tv_layout4_4:bluetoothService.sendDeleteLearning	(0,"Num_4_TV");	break;                                   		
				case R.drawable.tv_layout4_5:bluetoothService.sendDeleteLearning	(0,"Num_5_TV");	break;                                    		
				case R.drawable.tv_layout4_6:bluetoothService.sendDeleteLearning	(0,"Num_6_TV");	break;                                    		
				case R.drawable.tv_layout4_7:bluetoothService.sendDeleteLearning	(0,"Num_7_TV");	break;                                    		
				case R.drawable.tv_layout4_8:bluetoothService.sendDeleteLearning	(0,"Num_8_TV");	break;                                    		
				case R.drawable.tv_layout4_9:bluetoothService.sendDeleteLearning	(0,"Num_9_TV");	break;                                    		
				case R.drawable.tv_layout4_enter:bluetoothService.sendDeleteLearning	(0,"Num_Enter_TV");	break;                           		
				case R.drawable.tv_layout4_cycle:bluetoothService.sendDeleteLearning	(0,"Num_Retun_TV");	break;          
				case R.drawable.tv_input:bluetoothService.sendDeleteLearning	(0,"Input_TV");	break;   
				}
				// The confirmation toast shows on every click, whether or not a key name was
				// matched.
				Toast.makeText(context, "刪除完成", Toast.LENGTH_SHORT).show();
			}
		});

		return layout;
	}

}
