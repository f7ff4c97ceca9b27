/*
 * Adapts a list of maps to rows of a learning settings list. Each row shows the image stored under
 * key "img", and its delete icon asks BluetoothService to delete the learned code named by the
 * row's "tag", passing mode number 4. getView inflates a fresh row on every call.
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

public class ListViewAdapter_1 extends BaseAdapter {
	
	private Context context;  
	private ArrayList<HashMap<String , Object>> data;  
	private LayoutInflater layoutInflater; 
	private String tag;
	
	private LearningMode_1 othersMode = null;
	private BluetoothService bluetoothService = null;
	
	public ListViewAdapter_1( Context context , ArrayList<HashMap<String, Object>> data ,LearningMode_1 othersMode , BluetoothService bluetoothService ) {  
		this.context = context;  
		this.data = data;  
		this.layoutInflater = LayoutInflater.from( context );  
		this.othersMode = othersMode;
		this.bluetoothService = bluetoothService;
	}  
  
	public int getCount() {  
		return data.size();  
	}  
  
	public Object getItem( int position ) {  
		return data.get( position );  
	}  
  
	public long getItemId( int position ) {  
		// The position doubles as the id, so ids shift whenever data changes.
		return position;  
	}  
  
	public View getView( int position , View convertView , ViewGroup parent ) {  		  
		View view = layoutInflater.inflate( R.layout.mode_others_setting_dialog_listview_item , null );  
		
		ImageButton craftImg = ( ImageButton )view.findViewById( R.id.mode_others_setting_listview_item_img );
		ImageView craftDeleteImg = ( ImageView )view.findViewById( R.id.mode_others_setting_listview_item_delete );
		craftImg.setImageResource( ( Integer )data.get( position ).get( "img" ) );  
		
		// The field tag is overwritten by every getView call, so the listener captures this final
		// copy instead; reading tag at click time would give the tag of the last row built.
		tag = ( String )data.get(position).get( "tag" );
		// 每一列記住自己的tag
		final String itemTag = tag;
		
		//按下刪除鈕後，送出刪除學習指令
		craftDeleteImg.setOnClickListener( new View.OnClickListener() {  	
			@Override  
			public void onClick( View arg0 ) {
				// Only sends the request and shows a toast; data and the list itself are not
				// changed here.
				bluetoothService.sendDeleteLearning(4,itemTag);
				Toast.makeText( context , "Delete Finish" , Toast.LENGTH_SHORT ).show();  
			}  
		} );  
		
		return view;
	}  
}
