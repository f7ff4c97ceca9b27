/*
 * Runs one remote-control screen whose image buttons, when released, pass their tag string to
 * BluetoothService, either as a normal send or, while inLearning is set, as a learning request.
 * afterGetRecevice later records the last button pressed in learning mode in the aux_mode SQLite
 * table and in two static lists that feed the key-edit dialog, and restyles that button as
 * learned. The lists and the table are changed together, and the constructor fills the lists from
 * the table before init() styles buttons through btnMap. adjustWindow sizes the views from vWidth
 * and vHeight, and the number-pad toggle slides the lower panel by the heights adjustWindow
 * computed.
 */
package nhu.csie.bluetoothproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;
import java.util.HashMap;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

/**
 * Screen that passes whichMode (3) along with every request it makes to BluetoothService.
 */
@SuppressLint("NewApi")
public class AUXMode extends Mode {
	
	//debug code
	private static final String debugTag = "BluetoothRemote - AUXMode";
	private static final boolean debug = true;
	/**
	 * These flags are static, so all instances share them. initWindow resets both to false, and
	 * numOpen decides whether the number toggle opens or closes the pad.
	 */
	private static boolean radioOpen = false , numOpen = false ;
	/**
	 * Resting Y of mode_aux_layout1_2, taken from layout1_1's computed height in adjustWindow. It
	 * stays 0 until adjustWindow runs, so toggling the pad before then moves the panel relative to
	 * 0.
	 */
	private static float layout1_2_initY ;
	
	private static int layout1_1_Height = 0 , layout1_2_Height = 0;
	/**
	 * layout4_Height_num is the pad height set in adjustWindow and is also the distance the lower
	 * panel moves up when the pad opens.
	 */
	private static int layout3_Height_radio = 0 , layout4_Height_num = 0 ;
	
	private RelativeLayout mode_aux_layout1_1 , mode_aux_layout1_2 ;

	private ImageButton mode_aux_btn_power , mode_aux_btn_show ,
			mode_aux_btn_mute , mode_aux_btn_vol_up , mode_aux_btn_vol_down ,
			mode_aux_btn_sec_up , mode_aux_btn_sec_down ,
			mode_aux_btn_return , mode_aux_btn_rec ,
			mode_aux_btn_sleep , mode_aux_btn_input ;
	
	private ImageButton mode_dvd_btn_num;

	private RelativeLayout mode_dvd_layout4 ;
	private ImageButton mode_dvd_layout4_1, mode_dvd_layout4_2,
					mode_dvd_layout4_3,mode_dvd_layout4_4, mode_dvd_layout4_5, 
					mode_dvd_layout4_6,mode_dvd_layout4_7, mode_dvd_layout4_8, 
					mode_dvd_layout4_9,mode_dvd_layout4_0, mode_dvd_layout4_enter;

	/**
	 * Preference key names, each built by appending a suffix to PREF.
	 */
	public static final String						PREF = "BlueTooth_TimeSet" ,
											PREF_Mode = PREF + "_Mode",
											PREF_Mode_Sleep = PREF + "_Mode_Sleep" ,
											PREF_Mode_Arlam =PREF + "_Mode_Arlam",
											PREF_h = PREF + "_Hour" , 
											PREF_m = PREF + "_Minute";
	private TextView text_time , text_on_off;
	private int hour , minute;
	private String str;
	              
	private BluetoothService bluetoothService = null;
	/**
	 * Mode number passed with every send, learn, leave-learning and delete-all request.
	 */
	private int whichMode = 3;

	private Activity activity = null;
	
	/* 與設定學習功能相關 */
	private static ArrayList<Integer> ListViewImgRid = null ;
	/**
	 * Parallel static lists. Once non-empty, ListViewImgRid holds the deleteall header at index 0
	 * and learned drawables after it, while ListViewImgTag has no header, so the tag for Rid index
	 * i sits at Tag index i-1. For example, rows (A, "Mute_AUX") and (B, "Rec_AUX") give Rid
	 * [deleteall, A, B] and Tag ["Mute_AUX", "Rec_AUX"].
	 */
	private static ArrayList<String> ListViewImgTag = null;
	
	private String databaseName = "BluetoothRemote";
	private SQLiteDatabase db = null;
	/**
	 * Each row holds a learned button's drawable id (DrawId) and its tag; deletions match rows by
	 * DrawId.
	 */
	private String tableName = "aux_mode";
	
	/**
	 * Kept so that deleteListViewItem can dismiss the dialog it was called from.
	 */
	public AlertDialog settingdialog = null;
	
	private static String nowTag;
	/**
	 * Set by the touch listener while learning and read later by afterGetRecevice, so both
	 * describe the last button pressed in learning mode.
	 */
	private static int nowVId;
	
	/**
	 * Maps each tag string set in init() to its button, which lets setBtnStyle restyle a button
	 * from a stored tag.
	 */
	private HashMap<String, Object> btnMap = null;
	public boolean inLearning = false;
	
	MainActivity mainActivity = null;
	
	AUXMode(Activity activity, View mView, int vWidth, int vHeight,BluetoothService bluetoothService) {
		super(activity, mView, vWidth, vHeight);
		this.activity = activity;
		this.bluetoothService = bluetoothService;
		// Gives the service a reference back to this screen through its auxMode field.
		this.bluetoothService.auxMode=this;
		
		/* 與設定學習功能相關 */
		ListViewImgRid = new ArrayList<Integer>();
		// Both static lists are replaced, dropping whatever an earlier instance held, before they
		// are reloaded from the table.
		ListViewImgTag = new ArrayList<String>();
			
		// Opens the database file under the app's data directory, creating it if absent; the
		// handle stays open until closeDB.
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/" + context.getApplicationContext().getPackageName() + "/" + databaseName + ".db", null);
		String dbStr =	"CREATE TABLE IF NOT EXISTS " + tableName + "(DrawNo integer primary key " +
		 				"autoincrement,DrawId integer,Tag text)" ;
		db.execSQL(dbStr);
		String dbStr_get = "select * from " + tableName;
		Cursor c_temp = db.rawQuery(dbStr_get, null);
		// The header is added only when at least one row exists, so an empty table leaves both
		// lists empty, which onSettingTouch treats as nothing learned. Column 1 is DrawId and
		// column 2 is Tag, after the autoincrement DrawNo at 0.
		if(c_temp.moveToFirst()) {
			ListViewImgRid.add(R.drawable.deleteall);
			ListViewImgRid.add(c_temp.getInt(1));
			ListViewImgTag.add(c_temp.getString(2));
			while(c_temp.moveToNext()) {
				ListViewImgRid.add(c_temp.getInt(1));
				ListViewImgTag.add(c_temp.getString(2));
			}
		}
		c_temp.close();
		// Must run after the load, because init() builds btnMap and then styles every loaded tag
		// as learned.
		init();
	}

	@Override
	protected void init() {
		if(debug) Log.d(debugTag, "In AUX_mode - init()");
		// init the layouts
		mode_aux_layout1_1 = (RelativeLayout)mView.findViewById(R.id.mode_aux_layout1_1);
		mode_aux_layout1_2 = (RelativeLayout)mView.findViewById(R.id.mode_aux_layout1_2);


		mode_aux_btn_power = (ImageButton)mView.findViewById(R.id.mode_aux_btn_power);
		mode_aux_btn_power.setOnTouchListener(btn_touch_event);
		mode_aux_btn_power.setTag("Power_AUX");

		mode_aux_btn_show = (ImageButton)mView.findViewById(R.id.mode_aux_btn_show);
		mode_aux_btn_show.setOnTouchListener(btn_touch_event);
		mode_aux_btn_show.setTag("Show_AUX");

		mode_aux_btn_mute = (ImageButton)mView.findViewById(R.id.mode_aux_btn_mute);
		mode_aux_btn_mute.setOnTouchListener(btn_touch_event);
		mode_aux_btn_mute.setTag("Mute_AUX");

		mode_aux_btn_vol_up = (ImageButton)mView.findViewById(R.id.mode_aux_btn_vol_up);
		mode_aux_btn_vol_up.setOnTouchListener(btn_touch_event);
		mode_aux_btn_vol_up.setTag("Volplus_AUX");

		mode_aux_btn_vol_down = (ImageButton)mView.findViewById(R.id.mode_aux_btn_vol_down);
		mode_aux_btn_vol_down.setOnTouchListener(btn_touch_event);
		mode_aux_btn_vol_down.setTag("Volsub_AUX");
		
		mode_aux_btn_sec_up = (ImageButton)mView.findViewById(R.id.mode_aux_btn_sec_up);
		mode_aux_btn_sec_up.setOnTouchListener(btn_touch_event);
		mode_aux_btn_sec_up.setTag("Secplus_AUX");
		
		mode_aux_btn_sec_down = (ImageButton)mView.findViewById(R.id.mode_aux_btn_sec_down);
		mode_aux_btn_sec_down.setOnTouchListener(btn_touch_event);
		mode_aux_btn_sec_down.setTag("Secsub_AUX");
		
		mode_aux_btn_return = (ImageButton)mView.findViewById(R.id.mode_aux_btn_return);
		mode_aux_btn_return.setOnTouchListener(btn_touch_event);
		mode_aux_btn_return.setTag("Return_AUX");
		
		mode_aux_btn_rec = (ImageButton)mView.findViewById(R.id.mode_aux_btn_rec);
		mode_aux_btn_rec.setOnTouchListener(btn_touch_event);
		mode_aux_btn_rec.setTag("Rec_AUX");
		
		mode_aux_btn_sleep = (ImageButton)mView.findViewById(R.id.mode_aux_btn_sleep);
		mode_aux_btn_sleep.setOnTouchListener(btn_touch_event);
		mode_aux_btn_sleep.setTag("Sleep_AUX");
		
		mode_aux_btn_input = (ImageButton)mView.findViewById(R.id.mode_aux_btn_input);
		mode_aux_btn_input.setOnTouchListener(btn_touch_event);
		mode_aux_btn_input.setTag("Input_AUX");
		
		// ---------------- sub_layout1
		mode_dvd_btn_num = (ImageButton)mView.findViewById(R.id.mode_dvd_btn_num);
		// Toggles the number pad. Closing restores the panel's resting Y; opening shifts the panel
		// up by the pad height, shows the pad and hides the upper button row.
		mode_dvd_btn_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(numOpen){
					initWindow();
					mode_aux_layout1_2.setY(layout1_2_initY);
					
					if(debug) Log.d(debugTag, "In num打開前 layout2_initY :"+layout1_2_initY);
					numOpen = false;
				}
				else {
					
					// setButtonSelectColor calls initWindow, which clears numOpen, so the flag is
					// set to true only after that call.
					setButtonSelectColor((ImageButton)v);
					// With the adjustWindow example below, 320 minus 926 places the panel at Y
					// -606.
					mode_aux_layout1_2.setY(layout1_2_initY-layout4_Height_num);
					if(debug) Log.d(debugTag, "In num打開後 layout2_initY :"+layout1_2_initY);
					numOpen = true;
					setVisibility(mode_dvd_layout4);
					mode_aux_layout1_1.setVisibility(RelativeLayout.INVISIBLE);
				}
			}
		});
		
		// ---------------- sub_layout4
		mode_dvd_layout4 = (RelativeLayout)mView.findViewById(R.id.mode_dvd_layout4);
		
		mode_dvd_layout4_1 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_1);
		mode_dvd_layout4_1.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_1.setTag("Num_1_DVD");
		
		mode_dvd_layout4_2 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_2);
		mode_dvd_layout4_2.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_2.setTag("Num_2_DVD");
		
		mode_dvd_layout4_3 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_3);
		mode_dvd_layout4_3.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_3.setTag("Num_3_DVD");
		
		mode_dvd_layout4_4 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_4);
		mode_dvd_layout4_4.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_4.setTag("Num_4_DVD");
		
		mode_dvd_layout4_5 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_5);
		mode_dvd_layout4_5.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_5.setTag("Num_5_DVD");
		
		mode_dvd_layout4_6 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_6);
		mode_dvd_layout4_6.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_6.setTag("Num_6_DVD");
		
		mode_dvd_layout4_7 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_7);
		mode_dvd_layout4_7.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_7.setTag("Num_7_DVD");
		
		mode_dvd_layout4_8 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_8);
		mode_dvd_layout4_8.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_8.setTag("Num_8_DVD");
		
		mode_dvd_layout4_9 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_9);
		mode_dvd_layout4_9.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_9.setTag("Num_9_DVD");
		
		mode_dvd_layout4_0 = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_0);
		mode_dvd_layout4_0.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_0.setTag("Num_0_DVD");
		
		mode_dvd_layout4_enter = (ImageButton)mView.findViewById(R.id.mode_dvd_layout4_enter);
		mode_dvd_layout4_enter.setOnTouchListener(btn_touch_event);
		mode_dvd_layout4_enter.setTag("Num_Enter_DVD");

		// 將所有按鈕放入hashmap中方便查詢
		btnMap = new HashMap<String, Object>();
		// Keys must match the tags set above exactly; a stored tag missing from this map would
		// make setBtnStyle dereference null.
		btnMap.put("Power_AUX", mode_aux_btn_power);
		btnMap.put("Show_AUX", mode_aux_btn_show);
		btnMap.put("Mute_AUX", mode_aux_btn_mute);
		btnMap.put("Volplus_AUX", mode_aux_btn_vol_up);
		btnMap.put("Volsub_AUX", mode_aux_btn_vol_down);
		btnMap.put("Secplus_AUX", mode_aux_btn_sec_up);
		btnMap.put("Secsub_AUX", mode_aux_btn_sec_down);
		btnMap.put("Return_AUX", mode_aux_btn_return);
		btnMap.put("Rec_AUX", mode_aux_btn_rec);
		btnMap.put("Sleep_AUX", mode_aux_btn_sleep);
		btnMap.put("Input_AUX", mode_aux_btn_input);
		btnMap.put("Num_1_DVD", mode_dvd_layout4_1);
		btnMap.put("Num_2_DVD", mode_dvd_layout4_2);
		btnMap.put("Num_3_DVD", mode_dvd_layout4_3);
		btnMap.put("Num_4_DVD", mode_dvd_layout4_4);
		btnMap.put("Num_5_DVD", mode_dvd_layout4_5);
		btnMap.put("Num_6_DVD", mode_dvd_layout4_6);
		btnMap.put("Num_7_DVD", mode_dvd_layout4_7);
		btnMap.put("Num_8_DVD", mode_dvd_layout4_8);
		btnMap.put("Num_9_DVD", mode_dvd_layout4_9);
		btnMap.put("Num_0_DVD", mode_dvd_layout4_0);
		btnMap.put("Num_Enter_DVD", mode_dvd_layout4_enter);

		// Marks every button loaded from the table with the learned style.
		for (int i = 0; i < ListViewImgTag.size(); i++) {
			setBtnStyle(ListViewImgTag.get(i), 1);
		}
	}

	/**
	 * Shared by all code buttons. It acts only on ACTION_UP, so one press sends one request.
	 */
	View.OnTouchListener btn_touch_event = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (!inLearning) {
					str = v.getTag().toString();
					bluetoothService.sendCode(whichMode, v.getTag().toString());
				}
				if (inLearning) {
					// Remembers the button so that afterGetRecevice can record it later.
					nowVId = v.getId();
					nowTag = v.getTag().toString();
					bluetoothService.sendLearningCode(whichMode, v.getTag().toString());
					
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the button's own press handling
			// still runs.
			return false;
		}
	};
	
	/**
	 * Tells the service to leave learning for this mode and stops the listener from sending
	 * learning requests.
	 */
	public void cancelLearningMode() {
		bluetoothService.sendLeaveLearning(whichMode);
		inLearning = false;
	}
	
	/**
	 * Shows a non-cancelable message whose OK button only closes it.
	 */
	public void noLearningTip(String msg){
		new AlertDialog.Builder(context).setMessage(msg)
	    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
			
		}).setCancelable(false).show();
	}
	
	/* ---------------------------------設定學習-------------------------------------------- */
	// 將按鈕傳到設定學習
	// btnID是按鈕ID
	private void insertBtnToSetting(int btnID) {
		// Appends the button to the lists and the table. An id that ridTransformToDrawableID does
		// not know maps to 0, and then nothing is recorded.
		if(debug) Log.d(debugTag, "into insertBtnToSetting");
		int dID = ridTransformToDrawableID(btnID);
		if(dID != 0){
			if (debug) Log.d(debugTag, "into insertBtnToSetting - dID!=0");
			// Restores the deleteall header when the list is empty, so the one-position Rid/Tag
			// offset still holds.
			if(ListViewImgRid.size() == 0) {
				ListViewImgRid.add(R.drawable.deleteall);
			}
			ListViewImgRid.add(dID);	// 放入setting使用的按鈕圖示
			ListViewImgTag.add(nowTag);
			setBtnStyle(nowTag, 1);// 改變元件外觀
			//將按鈕ID及按鈕代碼放入暫存資料庫
			String dbStr = "insert into " + tableName + "(DrawId,Tag) values(?,?)";
			// Persists the entry with bound parameters; the table assigns DrawNo.
			db.execSQL(dbStr, new Object[] { dID, nowTag });
			if(debug) Log.d(debugTag, "into insertBtnToSetting - ListViewImgRid size:"+ListViewImgRid.size());
		}
	}
	
	// 移除設定學習中已存在的相同按鈕
	public void judgeDeleteListViewItem(int btnID){
		// Removes an earlier entry for the same button from the table and the lists. The header at
		// index 0 is left in place here.
		int dID = ridTransformToDrawableID(btnID);
		for (int i = 0; i < ListViewImgRid.size(); i++) {
			if (dID == ListViewImgRid.get(i)) {
				db.delete(tableName, "DrawId=?",new String[] { ListViewImgRid.get(i).toString() });//從暫存資料庫刪除
				if (debug)
					Log.d(debugTag,
							"!!!!:"
									+ new String[] { ListViewImgRid.get(i).toString() });
				ListViewImgRid.remove(i);//從 ListViewImgRid移除
				// The Tag index is one less than the Rid index because of the header.
				ListViewImgTag.remove(i-1);//從ListViewImgTag 移除
			}
		}
	}
	
	// 關閉暫存資料庫
	public void closeDB(){
		// Must be the last database use for this instance, since every other method here goes
		// through db.
		db.close();
	}
	
	/**
	 * With learned entries, opens the key-edit dialog listing the Rid drawables in order, header
	 * first; deleteListViewItem reads which in that same order. With none, it asks the service to
	 * delete everything for this mode and clears local data.
	 */
	public void onSettingTouch() {
		if(ListViewImgRid.size() != 0) {			
			// 打開設定頁面
			View alert_view = LayoutInflater.from(context).inflate(R.layout.mode_others_setting_dialog, null);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			builder1.setTitle(context.getString(R.string.mode_others_key_edit));
			builder1.setView(alert_view);

			ListView mListView = (ListView) alert_view.findViewById(R.id.mode_others_setting_listview);// 設定頁面內容

			// 放入所有已學習按鈕的圖示
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < ListViewImgRid.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("img", ListViewImgRid.get(i));

				list.add(item);
			}


			ListViewAdapter_5 adapter = new ListViewAdapter_5(context, list, this, bluetoothService);
			mListView.setAdapter(adapter);
			
			// Stored in settingdialog so that a deletion can close it; the back button only
			// dismisses it.
			settingdialog = builder1.setPositiveButton(context.getString(R.string.mode_others_back), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).setCancelable(false).create();
				
			settingdialog.show();
		} else {
			bluetoothService.sendDeleteAll(whichMode);
			cleanData();
			Toast.makeText(context, R.string.learn_deleteall, Toast.LENGTH_SHORT).show();
		}

	}
	
	// 點選設定學習刪除按鈕
	public void deleteListViewItem(int which){
		// A which of 0 is the header row: after confirmation it wipes the table and both lists and
		// restores every button's default style. Any other which removes a single entry.
		if (which == 0) {
			new AlertDialog.Builder(context).setMessage("該操作將刪除整組裝置學習記憶！")
			   .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					db.execSQL("delete from " + tableName);
					for (int i = 0; i < ListViewImgTag.size(); i++) {
						setBtnStyle(ListViewImgTag.get(i), 2);
					}
					
					ListViewImgRid.clear();
					ListViewImgTag.clear();
				}

			}).setCancelable(false).show();
		} else {
			// Trace: with Rid [deleteall, A, B] and Tag [a, b], which 2 deletes DrawId B, leaves
			// Rid [deleteall, A], then restyles and removes tag b.
			db.delete(tableName, "DrawId=?",new String[] { ListViewImgRid.get(which).toString() });//從暫存資料庫刪除
			// 刪除學習記憶設定頁面listview的按鈕
			ListViewImgRid.remove(which);			
			// 恢復元件外觀
			setBtnStyle(ListViewImgTag.get(which-1), 2);
			ListViewImgTag.remove(which-1);			
			
			// When only the header remains it is dropped, leaving both lists empty, so the next
			// onSettingTouch takes the delete-all branch.
			if(ListViewImgRid.size()==1) {
				ListViewImgRid.remove(0);
			}
		}
		// Runs for both branches. For which 0 the setting dialog closes at once while the
		// confirmation is still showing, and the wipe happens only if OK is pressed.
		settingdialog.dismiss();
		mainActivity.closeLearning();
		inLearning=false;
	}
	
	/**
	 * Maps a button's view id to the drawable shown for it in the key-edit list. Unknown ids give
	 * 0, which insertBtnToSetting treats as not recordable.
	 */
	private int ridTransformToDrawableID(int rid) {
		int result = 0;
		switch (rid) {
		case R.id.mode_aux_btn_power:
			result = R.drawable.tv_power;
			break;
		case R.id.mode_aux_btn_show:
			result =R.drawable.tv_layout6_show;
			break;
		case R.id.mode_aux_btn_mute:
			result =R.drawable.tv_mute;
			break;
		case R.id.mode_aux_btn_vol_up:
			result =R.drawable.up;
			break;
		case R.id.mode_aux_btn_vol_down:
			result =R.drawable.down;
			break;
		case R.id.mode_aux_btn_sec_up:
			result =R.drawable.up1;
			break;
		case R.id.mode_aux_btn_sec_down:
			result =R.drawable.down1;
			break;
		case R.id.mode_aux_btn_return:
			result =R.drawable.tv_layout4_cycle;
			break;
		case R.id.mode_aux_btn_rec:
			result =R.drawable.dvd_rec;
			break;
		case R.id.mode_aux_btn_sleep:
			result =R.drawable.tv_layout3_info;
			break;
		case R.id.mode_aux_btn_input:
			result =R.drawable.tv_input;
			break;
		case R.id.mode_dvd_layout4_1:
			result =R.drawable.tv_layout4_1;
			break;
		case R.id.mode_dvd_layout4_2:
			result =R.drawable.tv_layout4_2;
			break;
		case R.id.mode_dvd_layout4_3:
			result =R.drawable.tv_layout4_3;
			break;
		case R.id.mode_dvd_layout4_4:
			result =R.drawable.tv_layout4_4;
			break;
		case R.id.mode_dvd_layout4_5:
			result =R.drawable.tv_layout4_5;
			break;
		case R.id.mode_dvd_layout4_6:
			result =R.drawable.tv_layout4_6;
			break;
		case R.id.mode_dvd_layout4_7:
			result =R.drawable.tv_layout4_7;
			break;
		case R.id.mode_dvd_layout4_8:
			result =R.drawable.tv_layout4_8;
			break;
		case R.id.mode_dvd_layout4_9:
			result =R.drawable.tv_layout4_9;
			break;
		case R.id.mode_dvd_layout4_0:
			result =R.drawable.tv_layout4_0;
			break;
		case R.id.mode_dvd_layout4_enter:
			result =R.drawable.tv_layout4_enter;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * The order matters: the button's earlier entry is removed before the new one is appended, so
	 * relearning a key replaces its entry instead of adding one beside it.
	 */
	public void afterGetRecevice() {
		judgeDeleteListViewItem(nowVId);
		insertBtnToSetting(nowVId);
	}
	
	/**
	 * Local wipe that empties the table, restores default styles and clears both lists. Styles are
	 * reset before the clear because the stored tags drive the button lookup.
	 */
	public void cleanData() {
		db.execSQL("delete from " + tableName);// 清除暫存db資料
		for (int i = 0; i < ListViewImgTag.size(); i++) {
			setBtnStyle(ListViewImgTag.get(i), 2);
		}
		ListViewImgRid.clear();
		ListViewImgTag.clear();
	}
	
	// st代表 1為設定於使用者介面，2為沒有設定於使用者介面
	private void setBtnStyle(String btnTag, int st) {
		// A st of 1 applies the learned background and 2 the default one; any other value changes
		// nothing. btnTag must be a key in btnMap.
		if (debug)
			Log.d(debugTag, "In AUX_mode - " + btnTag);
		// Play_DVD uses its own pair of styles.
		if (btnTag.equals("Play_DVD")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
						.setBackgroundResource(R.drawable.button_learn_up_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
						.setBackgroundResource(R.drawable.button_top_style);
		} else {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
						.setBackgroundResource(R.drawable.button_learn_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
						.setBackgroundResource(R.drawable.button_style);
		}
	}
	
	/**
	 * Resets all toggle state first, then highlights only the toggle that was pressed.
	 */
	private void setButtonSelectColor(ImageButton clickBtn) 
	{
		initWindow(); // 初始化各個按鈕為非按下顏色
		clickBtn.setBackgroundResource(R.drawable.btn_back_0); // 被點選按鈕的顏色
	}
	
	private void setVisibility(RelativeLayout rLayout) {
		rLayout.setVisibility(RelativeLayout.VISIBLE);
	}
	
	  @Override
	  @SuppressLint("NewApi")
	  protected void initWindow(){
		// Moves the lower panel back only when a panel is open, then clears both flags.
		if (radioOpen || numOpen) {
			// layout1_2 復位
			mode_aux_layout1_2.setY(layout1_2_initY);

			radioOpen = false;
			numOpen = false;
		}

		// Restores the default view: the upper row is made visible, the toggle background is reset
		// and the number pad is hidden.
		mode_aux_layout1_1.setVisibility(RelativeLayout.VISIBLE);
		
		mode_dvd_btn_num.setBackgroundResource(R.drawable.btn_back_0);

		
		// 其他 vlayout
		mode_dvd_layout4.setVisibility(RelativeLayout.INVISIBLE);
	}//initWindow
	
	/**
	 * Sizes the views from vWidth and vHeight. The worked numbers below use vHeight 1600 and
	 * vWidth 900.
	 */
	@Override
	protected void adjustWindow(){	// while subView changed ,adjust every button and function width or height
			if(debug) Log.d(debugTag, "===== adjustWindow() - aux =====");
			
			LinearLayout.LayoutParams params_1_1 = (LinearLayout.LayoutParams) mode_aux_layout1_1.getLayoutParams();
			// With integer division, (1600/40)*8 = 40*8 = 320.
			layout1_1_Height = params_1_1.height =(vHeight/40)*8;
			mode_aux_layout1_1.setLayoutParams(params_1_1);
			
			mode_aux_btn_power.setMinimumWidth(vWidth/4);
			mode_aux_btn_power.setMaxWidth(vWidth/4);
			mode_aux_btn_power.setMinimumHeight(vWidth/5);
			mode_aux_btn_show.setMinimumWidth(vWidth/4);
			mode_aux_btn_show.setMaxWidth(vWidth/4);
			mode_aux_btn_show.setMinimumHeight(vWidth/5);

			mode_aux_btn_mute.setMinimumWidth(vWidth/4);
			mode_aux_btn_mute.setMaxWidth(vWidth/4);
			mode_aux_btn_mute.setMinimumHeight(vWidth/5);
			
			// vHeight/9*2 evaluates as (vHeight/9)*2, so 1600 gives 177*2 = 354 and a height of
			// 1600-354-320 = 926. The four arrow buttons and the toggle each get 926/5 = 185.
			layout1_2_Height = vHeight-(vHeight/9*2)-layout1_1_Height;
			mode_aux_btn_vol_up.getLayoutParams().height = layout1_2_Height/5;
			mode_aux_btn_vol_up.getLayoutParams().width = vWidth/5;
			
			mode_aux_btn_vol_down.getLayoutParams().height = layout1_2_Height/5;
			mode_aux_btn_vol_down.getLayoutParams().width = vWidth/5;
			
			mode_aux_btn_sec_up.getLayoutParams().height = layout1_2_Height/5;
			mode_aux_btn_sec_up.getLayoutParams().width = vWidth/5;
			
			mode_aux_btn_sec_down.getLayoutParams().height = layout1_2_Height/5;
			mode_aux_btn_sec_down.getLayoutParams().width = vWidth/5;
			
			mode_dvd_btn_num.getLayoutParams().height = layout1_2_Height/5;
			mode_dvd_btn_num.getLayoutParams().width = vWidth/4;
						
			// The panel's resting Y equals the upper row's height, 320 in the example.
			layout1_2_initY = params_1_1.height;
			
			FrameLayout.LayoutParams layout4_params = (FrameLayout.LayoutParams) mode_dvd_layout4.getLayoutParams();
			// Gives the same remainder as layout1_2_Height: (int)(1600-320-354) = 926.
			layout4_params.height = (int) (vHeight -layout1_2_initY-(vHeight/9)*2);
			mode_dvd_layout4.setLayoutParams(layout4_params);
					
			FrameLayout.LayoutParams params_4 = (FrameLayout.LayoutParams) mode_dvd_layout4.getLayoutParams();
			// Read back from the params just set, so it equals 926. The pad buttons become 185
			// tall and at least 150 (900/6) wide.
			layout4_Height_num = params_4.height;
			// 每個按鈕設定
			mode_dvd_layout4_1.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_1.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_2.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_2.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_3.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_3.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_4.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_4.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_5.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_5.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_6.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_6.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_7.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_7.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_8.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_8.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_9.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_9.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_0.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_0.getLayoutParams().height = layout4_Height_num/5;
			mode_dvd_layout4_enter.setMinimumWidth(vWidth/6);
			mode_dvd_layout4_enter.getLayoutParams().height = layout4_Height_num/5;
			if(debug) Log.d(debugTag, "===== adjustWindow() - aux end=====");
	}//adjustWindow()

	@Override
	protected void initOnWindowFocusChanged()	{
		if(debug) Log.d(debugTag, "===== onWindowFocusChanged - aux =====");
		// Sizing reruns each time this is called, so the layout tracks the current vWidth and
		// vHeight.
		adjustWindow();
		if(debug) Log.d(debugTag, "===== onWindowFocusChanged - aux End =====");
	}
	
	
}
