/*
 * Drives the DVD page of a Bluetooth remote: it gives each on-screen button a code tag, sends that
 * tag through BluetoothService on touch, repeats it every 500 ms while the button is held, and
 * switches the page between normal sending and a learning mode. In learning mode a released
 * button's id and tag are remembered; when afterGetRecevice is later called, any older entry for
 * that button is replaced, the pairing is stored in a SQLite table and the button is restyled as
 * learned. The stored entries feed a settings dialog from which one entry or all of them can be
 * removed. Three toggle buttons slide the lower layout up to reveal a menu, number or function
 * panel, using heights that adjustWindow computes from the view size.
 */
package nhu.csie.bluetoothproject;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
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
 * Mode subclass for the DVD page; the constructor loads learned entries before calling init, so
 * init can restyle the buttons that were learned earlier.
 */
public class DVDMode extends Mode {
private BluetoothService bluetoothService=null; 
/**
 * Mode number passed to the service by the touch handler, the repeat runnable and the learning
 * calls.
 */
private int whichMode=2;
private String databaseName="BluetoothRemote";
private SQLiteDatabase db = null;
private String tableName="dvd_mode";
private static final String debugTag = "BluetoothRemote - DVDMode";
private static final boolean debug = true;  
/**
 * The panel flags are static, so every DVDMode instance shares them; at most one is true at a
 * time, because each opening click first runs initWindow, which clears all of them.
 */
private static boolean menuOpen=false;
private static boolean numOpen=false;
private static boolean funOpen=false;
private static boolean recOpen=false;
/**
 * These sizes are written by adjustWindow and read by the panel toggles; until adjustWindow runs
 * they stay 0, so opening a panel would not move the lower layout.
 */
private static float layout1_2_initY=0;
private static int layout1_1_Height=0;
private static int layout1_2_Height=0;
private static int layout3_Height_menu=0;
private static int layout4_Height_num=0;
private static int layout5_Height_fun=0;
private static int layout6_Height_rec=0;
/**
 * When non-empty, index 0 of ListViewImgRid holds the delete-all drawable and each index i from 1
 * pairs with ListViewImgTag index i-1. Example: Rid [deleteall, power drawable] with Tag
 * [Power_DVD]. Both lists are static and are replaced by each constructor.
 */
private static ArrayList<Integer> ListViewImgRid=null;
private static ArrayList<String> ListViewImgTag=null;
public AlertDialog settingdialog=null;
/**
 * Set on a learning-mode release and read later by afterGetRecevice, so they always describe the
 * last button released while learning.
 */
private static String nowTag;
private static int nowVId;
/**
 * Maps each send tag to its button, so setBtnStyle can restyle a button from a tag read back from
 * the table.
 */
private HashMap<String, Object> btnMap=null;
/**
 * While true, a release sends a learning request instead of a code, and nothing repeats.
 */
public boolean inLearning=false;
MainActivity mainActivity=null;
//-----------------
private Handler mhandler;
/**
 * Tag of the button pressed in normal mode; both the repeat runnable and the release send it.
 */
private String pressedTag;
/**
 * Makes the runnable's first run a no-op, so repeats start one delay after the press instead of at
 * once.
 */
private boolean isLongfirst = false;
private ImageButton mode_dvd_btn_power,mode_dvd_btn_quit,mode_dvd_btn_mute,mode_dvd_btn_vol_up,
mode_dvd_btn_vol_down,mode_dvd_btn_sec_up,mode_dvd_btn_sec_down,mode_dvd_btn_ok,mode_dvd_btn_play,
mode_dvd_btn_stop,mode_dvd_btn_ff,mode_dvd_btn_rew,mode_dvd_btn_menu,mode_dvd_btn_num,mode_dvd_btn_fun,
mode_dvd_btn_rec,mode_dvd_layout3_menu,mode_dvd_layout3_back,mode_dvd_layout3_input,mode_dvd_layout6_sleep,
mode_dvd_layout6_back,mode_dvd_layout6_fast;
private RelativeLayout mode_dvd_layout1_1,mode_dvd_layout1_2,mode_dvd_layout3,mode_dvd_layout4,mode_dvd_layout5,mode_dvd_layout6;

private TextView mode_dvd_text_vol,mode_dvd_text_sec;

private ImageButton mode_dvd_layout4_0,mode_dvd_layout4_1,mode_dvd_layout4_2,
mode_dvd_layout4_3,mode_dvd_layout4_4,mode_dvd_layout4_5,mode_dvd_layout4_6,mode_dvd_layout4_7,
mode_dvd_layout4_8,mode_dvd_layout4_9,mode_dvd_layout4_enter,mode_dvd_layout6_video,mode_dvd_layout6_stop,mode_dvd_layout6_play,
mode_dvd_layout6_ff,mode_dvd_layout6_rew,mode_dvd_layout6_pause,mode_dvd_layout6_save;

/**
 * Shared by every sending button. Returning false leaves the event unconsumed, so the button's own
 * touch handling still runs.
 */
View.OnTouchListener btn_touch_event = new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				 if(!inLearning){
					pressedTag = v.getTag().toString();
					// The post is queued on the main looper and runs only after this handler
					// returns, so isLongfirst is already true when the runnable first runs.
					postThread(true);
					isLongfirst = true;
			     }
		break;
			case MotionEvent.ACTION_UP:
			    if(!inLearning){//不是學習模式
				 postThread(false);
				 // Pending repeats are removed before this send, so the release adds exactly one
				 // send after the last repeat.
				 bluetoothService.sendCode(whichMode, pressedTag);
				}else{//是學習模式
				 // In learning mode a press does nothing; the release records the view id and tag
				 // for afterGetRecevice and then asks the service to learn that tag.
				 nowVId=v.getId();
				 nowTag=v.getTag().toString();
				 bluetoothService.sendLearningCode(whichMode,v.getTag().toString());
				}
			break;
			case MotionEvent.ACTION_CANCEL:
				 // A cancelled touch stops the repeats and sends nothing.
				 postThread(false);
			break;
					}
		return false;
		}
	};

	//------------------------------------------
	Runnable runnable_dvd = new Runnable() {
	@Override
	public void run() {
	// The runnable reposts itself every 500 ms until ACTION_UP or ACTION_CANCEL removes it. Its
	// first run only clears isLongfirst, so repeats start about 500 ms after the press. Example: a
	// 1.2 s hold sends at 500 and 1000 ms, and ACTION_UP sends once more, for 3 sends in all.
	mhandler.postDelayed(runnable_dvd, 500); 
	if (isLongfirst) {
	isLongfirst = false;
	} else {
	bluetoothService.sendCode(whichMode, pressedTag);
	}
	}
	};

     /**
      * Registers this object as bluetoothService.dvdMode, opens or creates BluetoothRemote.db
      * under the app's data directory, and makes sure the table exists with DrawNo as key, DrawId
      * for the drawable and Tag for the send tag.
      */
     DVDMode(Context context, View mView, int vWidth, int vHeight,BluetoothService bluetoothService) {
	super(context, mView, vWidth, vHeight);
	this.bluetoothService = bluetoothService;
    this.bluetoothService.dvdMode = this;
    ListViewImgRid=new ArrayList<Integer>();
    ListViewImgTag=new ArrayList<String>();
    db = SQLiteDatabase.openOrCreateDatabase(("/data/data/" + context.getApplicationContext().getPackageName() + "/" + databaseName + ".db"), null);
    String dbStr="CREATE TABLE IF NOT EXISTS " + tableName + "(DrawNo integer primary key autoincrement,DrawId integer,Tag text)";
  	db.execSQL(dbStr);
  	String dbStr_get="select * from "+tableName;
  	// Columns are read by position, 1 being DrawId and 2 Tag, as created above. The delete-all
  	// marker is added only when at least one row exists, so an empty table leaves both lists
  	// empty.
  	Cursor c_temp=db.rawQuery(dbStr_get, null);
  	if(c_temp.moveToFirst()){//DB就不會是空的
  	    //先將deleteall加入ListViewImgRid
  	    ListViewImgRid.add(R.drawable.deleteall);
  	    ListViewImgRid.add(c_temp.getInt(1));
 		ListViewImgTag.add(c_temp.getString(2));
 		while(c_temp.moveToNext()){
 	        ListViewImgRid.add(c_temp.getInt(1));
 			ListViewImgTag.add(c_temp.getString(2));
 		}
  	}
  	c_temp.close();
  	// init must come after the lists are filled, because it restyles every tag already in
  	// ListViewImgTag.
  	init();
    }

	@Override
	protected void init() {//dvd
		// Bound to the main looper, so runnable_dvd runs on the same thread as the touch handler
		// and both see pressedTag and isLongfirst without interleaving.
		mhandler = new Handler(Looper.getMainLooper());
		if (debug)
		    Log.d(debugTag, "In DVD_mode - init()");
		    // Each sending button gets btn_touch_event and a tag; the tag is the code name sent to
		    // the service and also the key used in btnMap.
		    mode_dvd_layout1_1 = (RelativeLayout) mView.findViewById(R.id.mode_dvd_layout1_1);
		    mode_dvd_layout1_2 = (RelativeLayout) mView.findViewById(R.id.mode_dvd_layout1_2);
		    mode_dvd_btn_power = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_power);
	        mode_dvd_btn_power.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_power.setTag("Power_DVD");
			mode_dvd_btn_quit = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_quit);
			mode_dvd_btn_quit.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_quit.setTag("Quit_DVD");
			mode_dvd_btn_mute = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_mute);
			mode_dvd_btn_mute.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_mute.setTag("Mute_DVD");
	       
	        mode_dvd_text_vol=(TextView) mView.findViewById(R.id.mode_dvd_text_vol);
	        mode_dvd_text_sec=(TextView) mView.findViewById(R.id.mode_dvd_text_sec);
			
			mode_dvd_btn_vol_up = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_vol_up);
			mode_dvd_btn_vol_up.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_vol_up.setTag("Volplus_DVD");
			mode_dvd_btn_vol_down = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_vol_down);
			mode_dvd_btn_vol_down.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_vol_down.setTag("Volsub_DVD");

			// The OK button is the view with id mode_dvd_btn_play, and the Play button is the view
			// with id mode_dvd_btn_pause; ridTransformToDrawableID maps those two ids the same
			// way.
			mode_dvd_btn_ok=(ImageButton) mView.findViewById(R.id.mode_dvd_btn_play);
			mode_dvd_btn_ok.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_ok.setTag("Ok_DVD");
			
			mode_dvd_btn_play=(ImageButton) mView.findViewById(R.id.mode_dvd_btn_pause);
			mode_dvd_btn_play.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_play.setTag("Play_DVD");

			mode_dvd_btn_stop = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_stop);
			mode_dvd_btn_stop.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_stop.setTag("Stop_DVD");

			mode_dvd_btn_ff= (ImageButton) mView.findViewById(R.id.mode_dvd_btn_ff);
			mode_dvd_btn_ff.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_ff.setTag("FastForward_DVD");

			mode_dvd_btn_rew= (ImageButton) mView.findViewById(R.id.mode_dvd_btn_rew);
			mode_dvd_btn_rew.setOnTouchListener(btn_touch_event);
			mode_dvd_btn_rew.setTag("Rewind_DVD");
			
		    mode_dvd_btn_sec_up = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_sec_up);
		    mode_dvd_btn_sec_up.setOnTouchListener(btn_touch_event);
		    mode_dvd_btn_sec_up.setTag("SECplus_DVD");
		    
		    mode_dvd_btn_sec_down = (ImageButton) mView.findViewById(R.id.mode_dvd_btn_sec_down);
		    mode_dvd_btn_sec_down.setOnTouchListener(btn_touch_event);
		    mode_dvd_btn_sec_down.setTag("SECsub_DVD");
		    
			mode_dvd_btn_menu = (ImageButton)mView.findViewById(R.id.mode_dvd_btn_menu);
			// Closing runs initWindow and puts the lower layout back at its resting Y. Opening
			// calls setButtonSelectColor first, which runs initWindow and clears every panel flag,
			// and only then sets menuOpen, so that order must stay. Example with vHeight 1800: the
			// menu panel is 360 tall and the resting Y is 360, so the layout moves to Y 0.
			mode_dvd_btn_menu.setOnClickListener(new View.OnClickListener() {               
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
			         if(menuOpen==true){//原本page有打開，要關掉
			        	  initWindow();//重畫，解決menu時單純點menu功能鍵時沒反應，例如menu window 還在dvd_num沒被關掉	
				          mode_dvd_layout1_2.setY(layout1_2_initY);
				          if (debug)
				           Log.d(debugTag, "In menu打開前 layout2_initY :"+layout1_2_initY);
				          menuOpen=false;
			         } else {//原本page沒有打開，要開啟
			        	  setButtonSelectColor(mode_dvd_btn_menu);
					      mode_dvd_layout1_2.setY(layout1_2_initY-layout3_Height_menu); 
					      if (debug)
					      Log.d(debugTag, "In menu打開後layout2_initY :"+layout1_2_initY);
					      menuOpen=true;
					      setVisibility(mode_dvd_layout3);
			         }
			      }
			});
			
			mode_dvd_btn_num = (ImageButton)mView.findViewById(R.id.mode_dvd_btn_num);
			// Same toggle for the number panel, which also hides the top layout. With vHeight 1800
			// the panel is 1800-360-400=1040 tall, so the lower layout moves from 360 to
			// 360-1040=-680.
			mode_dvd_btn_num.setOnClickListener(new View.OnClickListener() {   
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
			         if(numOpen==true){//原本page有打開，要關掉
			        	  initWindow();
				          mode_dvd_layout1_2.setY(layout1_2_initY);
				          if (debug)
				           Log.d(debugTag, "In num打開前 layout2_initY :"+layout1_2_initY);
				          numOpen=false;
			         } else {//原本page沒有打開，要開啟
			        	  setButtonSelectColor(mode_dvd_btn_num);
					      mode_dvd_layout1_2.setY(layout1_2_initY-layout4_Height_num); 
					      if (debug)
					       Log.d(debugTag, "In num打開後 layout2_initY :"+layout1_2_initY);
					      numOpen=true; 
					      setVisibility(mode_dvd_layout4);
					      mode_dvd_layout1_1.setVisibility(View.INVISIBLE);
			         }
			      }
			});
			
			mode_dvd_btn_fun = (ImageButton)mView.findViewById(R.id.mode_dvd_btn_fun);
			// Same toggle pattern for the function panel, whose height is vHeight/5.
			mode_dvd_btn_fun.setOnClickListener(new View.OnClickListener() {   
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
			         if(funOpen==true){//原本page有打開，要關掉
			        	  initWindow();
				          mode_dvd_layout1_2.setY(layout1_2_initY);
				          if (debug)
				           Log.d(debugTag, "In fun打開前 layout2_initY :"+layout1_2_initY);
				          funOpen=false;
			         } else {
			        	 setButtonSelectColor(mode_dvd_btn_fun);
					     mode_dvd_layout1_2.setY(layout1_2_initY-layout5_Height_fun); 
					     if (debug)
					      Log.d(debugTag, "In fun打開後 layout2_initY :"+layout1_2_initY);
					     funOpen=true; 
					     setVisibility(mode_dvd_layout5);
			         }
			      }});
			
			mode_dvd_btn_rec = (ImageButton)mView.findViewById(R.id.mode_dvd_btn_rec);
			mode_dvd_btn_rec.setTag("Record_Rec_DVD");
			// Uses a click listener instead of the touch handler, so this button never repeats and
			// never enters learning; it sends its tag with mode number 1.
			mode_dvd_btn_rec.setOnClickListener(new View.OnClickListener() {   
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					 bluetoothService.sendCode(1, v.getTag().toString());
			      }
			});

			mode_dvd_layout3=(RelativeLayout) mView.findViewById(R.id.mode_dvd_layout3);
			mode_dvd_layout3_menu=(ImageButton) mView.findViewById(R.id.mode_dvd_layout3_menu);
			mode_dvd_layout3_menu.setOnTouchListener(btn_touch_event);
			mode_dvd_layout3_menu.setTag("MainFun_Menu_DVD");
			mode_dvd_layout3_back=(ImageButton) mView.findViewById(R.id.mode_dvd_layout3_back);
			mode_dvd_layout3_back.setOnTouchListener(btn_touch_event);
			mode_dvd_layout3_back.setTag("MainFun_Back_DVD");
			mode_dvd_layout3_input=(ImageButton) mView.findViewById(R.id.mode_dvd_layout3_input);
			mode_dvd_layout3_input.setOnTouchListener(btn_touch_event);
			mode_dvd_layout3_input.setTag("MainFun_Input_DVD");
			
			mode_dvd_layout4=(RelativeLayout) mView.findViewById(R.id.mode_dvd_layout4);

			mode_dvd_layout4_1=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_1);
		    mode_dvd_layout4_1.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_1.setTag("Num_1_DVD");	
		    mode_dvd_layout4_2=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_2);
		    mode_dvd_layout4_2.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_2.setTag("Num_2_DVD");	
		    mode_dvd_layout4_3=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_3);
		    mode_dvd_layout4_3.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_3.setTag("Num_3_DVD");	
		    mode_dvd_layout4_4=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_4);
		    mode_dvd_layout4_4.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_4.setTag("Num_4_DVD");	
		    mode_dvd_layout4_5=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_5);
		    mode_dvd_layout4_5.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_5.setTag("Num_5_DVD");	
		    mode_dvd_layout4_6=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_6);
		    mode_dvd_layout4_6.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_6.setTag("Num_6_DVD");	
		    mode_dvd_layout4_7=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_7);
		    mode_dvd_layout4_7.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_7.setTag("Num_7_DVD");	
		    mode_dvd_layout4_8=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_8);
		    mode_dvd_layout4_8.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_8.setTag("Num_8_DVD");	
		    mode_dvd_layout4_9=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_9);
		    mode_dvd_layout4_9.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_9.setTag("Num_9_DVD");	
		    mode_dvd_layout4_0=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_0);
		    mode_dvd_layout4_0.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_0.setTag("Num_0_DVD");	
		    mode_dvd_layout4_enter=(ImageButton) mView.findViewById(R.id.mode_dvd_layout4_enter);
		    mode_dvd_layout4_enter.setOnTouchListener(btn_touch_event);
		    mode_dvd_layout4_enter.setTag("Num_Enter_DVD");	
			
			mode_dvd_layout5=(RelativeLayout) mView.findViewById(R.id.mode_dvd_layout5);
			
			mode_dvd_layout6_sleep=(ImageButton) mView.findViewById(R.id.mode_dvd_layout6_sleep);
			mode_dvd_layout6_sleep.setOnTouchListener(btn_touch_event);
			mode_dvd_layout6_sleep.setTag("Subfun_Sleep_DVD");	
			mode_dvd_layout6_back=(ImageButton) mView.findViewById(R.id.mode_dvd_layout6_back);
			mode_dvd_layout6_back.setOnTouchListener(btn_touch_event);
			mode_dvd_layout6_back.setTag("Subfun_Return_DVD");	
			mode_dvd_layout6_fast=(ImageButton) mView.findViewById(R.id.mode_dvd_layout6_fast);
			mode_dvd_layout6_fast.setOnTouchListener(btn_touch_event);
			mode_dvd_layout6_fast.setTag("Subfun_Fast_DVD");
			
			
			// Holds every tag set on a touch button above; the record tag is not a key here.
			btnMap=new HashMap<String, Object>();
			btnMap.put("Power_DVD",mode_dvd_btn_power);
			btnMap.put("Quit_DVD", mode_dvd_btn_quit);
			btnMap.put("Mute_DVD", mode_dvd_btn_mute);
			btnMap.put("Volplus_DVD", mode_dvd_btn_vol_up);
			btnMap.put("Volsub_DVD", mode_dvd_btn_vol_down);
			btnMap.put("Ok_DVD", mode_dvd_btn_ok);
			btnMap.put("Play_DVD", mode_dvd_btn_play);
			btnMap.put("Stop_DVD", mode_dvd_btn_stop);
			btnMap.put("FastForward_DVD", mode_dvd_btn_ff);
			btnMap.put("Rewind_DVD", mode_dvd_btn_rew);
			btnMap.put("SECplus_DVD", mode_dvd_btn_sec_up);
			btnMap.put("SECsub_DVD", mode_dvd_btn_sec_down);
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
			btnMap.put("MainFun_Menu_DVD", mode_dvd_layout3_menu);
			btnMap.put("MainFun_Back_DVD", mode_dvd_layout3_back);
			btnMap.put("MainFun_Input_DVD", mode_dvd_layout3_input);
			btnMap.put("Subfun_Sleep_DVD", mode_dvd_layout6_sleep);
			btnMap.put("Subfun_Return_DVD", mode_dvd_layout6_back);
			btnMap.put("Subfun_Fast_DVD", mode_dvd_layout6_fast);
			

			//把DB中所有學習過的按鈕樣式改變
		    for(int i=0;i<ListViewImgTag.size();i++){
		    	setBtnStyle(ListViewImgTag.get(i),1);
		    }
	}


	/** 當切出或離開這mode時必須被呼叫 */
	public void cancelLearningMode() {
		bluetoothService.sendLeaveLearning(this.whichMode);
		inLearning = false;
	}

	/**
	 * Shows msg in a dialog that can only be closed with its OK button, because it is not
	 * cancelable.
	 */
	public void noLearningTip(String msg) {
		// 因為未進入學習模式，故沒反應
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton(context.getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						}).setCancelable(false).show();
	}
	
	
	
	//----------setting用
	private void insertBtnToSetting(int btnID){
		//將ImageButton ID 對應至 drawable ID(必須將學習後的tag也加進去) 
		if(debug)	
			Log.d(debugTag, "into insertBtnToSetting");
		// A view id without a drawable gives 0, and then nothing is stored. Otherwise the
		// delete-all marker is added first when the list is empty, the drawable and nowTag are
		// appended at matching positions, the button is styled as learned and a row is inserted.
		// Example: with empty lists, learning Mute gives Rid [deleteall, mute drawable] and Tag
		// [Mute_DVD].
		int dID=ridTransformToDrawableID(btnID);
		if(dID!=0){//有對到
			if(debug)	
			Log.d(debugTag, "into insertBtnToSetting - dID!=0");
			if(ListViewImgRid.size()==0){//ListView裡面沒有東西時
			ListViewImgRid.add(R.drawable.deleteall);
			}
			ListViewImgRid.add(dID);
			ListViewImgTag.add(nowTag);
			setBtnStyle(nowTag,1);//把學習過的按鈕樣式改變
			String dbStr="insert into "+tableName+"(DrawId,Tag) values("+dID+",'"+nowTag+"')";
			db.execSQL(dbStr);
			if(debug)	
			Log.d(debugTag, "into insertBtnToSetting - ListViewImgRid size:"+ListViewImgRid.size());
		}
	}
 
	/**
	 * Finds the entry whose drawable matches the button, deletes every table row with that DrawId
	 * and drops it from both lists. Example: Rid [deleteall, power, mute] and Tag [Power_DVD,
	 * Mute_DVD]; relearning Mute matches at i 2, so Rid[2] and Tag[1] are removed.
	 */
	public void judgeDeleteListViewItem(int btnID){
		//根據btn id 找出是DB中哪一個DrawId，之後用DrawId來刪除(前提是會被呼叫～再次學習時)
		int dID=ridTransformToDrawableID(btnID);
			for(int i=0;i<ListViewImgRid.size();i++){
				if(dID==ListViewImgRid.get(i)){
					db.delete(tableName, "DrawId=?", new String[] { ListViewImgRid.get(i).toString() });
					if(debug)	
					Log.d(debugTag, "!!!!:"+new String[] { ListViewImgRid.get(i).toString() });
					ListViewImgRid.remove(i);
					// The tag is removed at i-1 because ListViewImgRid starts with the
					// delete-all entry and ListViewImgTag does not.
					ListViewImgTag.remove(i-1);
					}
			}
	}

	/**
	 * With no entries it asks the service to delete all learned codes for this mode, clears local
	 * data and shows a toast. Otherwise it lists one row per drawable, the delete-all row at
	 * position 0, through ListViewAdapter_4, and keeps the dialog in settingdialog so
	 * deleteListViewItem can dismiss it.
	 */
	public void onSettingTouch(){
		if(ListViewImgRid.size()==0){
			bluetoothService.sendDeleteAll(whichMode);
			cleanData();
			Toast.makeText(context, R.string.learn_deleteall, Toast.LENGTH_SHORT).show();
		}else{
				View alert_view=LayoutInflater.from(context).inflate(R.layout.mode_others_setting_dialog, null);
				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.mode_others_key_edit));
				builder.setView(alert_view);
				ListView mListView=(ListView)alert_view.findViewById(R.id.mode_others_setting_listview);
				ArrayList<HashMap<String, Object>> list= new ArrayList<HashMap<String, Object>>();
				for(int i=0;i<ListViewImgRid.size();i++){
					HashMap<String, Object> item=new HashMap<String, Object>(); 
					item.put("img",ListViewImgRid.get(i));
					list.add(item);
					}
				ListViewAdapter_4 adapter=new ListViewAdapter_4(context, list, this,bluetoothService);
				mListView.setAdapter(adapter);
				settingdialog=builder.setPositiveButton(context.getString(R.string.mode_others_back), new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface arg0, int arg1) {}}).setCancelable(false).create();
				settingdialog.show();
			}
	}	
	
	/**
	 * which indexes ListViewImgRid, and 0 is the delete-all row. For 0 a confirmation dialog opens
	 * and the table and lists are cleared only when OK is pressed, while the settings dialog is
	 * dismissed and learning closed straight away. For any other row the matching tag sits at
	 * which-1.
	 */
	public void deleteListViewItem(int which){//從setting接收子項索引值
		if(which==0){//按到全部刪除
			new AlertDialog.Builder(context).setMessage("該操作將刪除整組裝置學習記憶！")
			.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {							
				@Override
				public void onClick(DialogInterface dialog, int which) {
					db.execSQL("delete from "+tableName);
					for(int i=0;i<ListViewImgTag.size();i++){
						    setBtnStyle(ListViewImgTag.get(i),2);
					}
					ListViewImgRid.clear();
					ListViewImgTag.clear();
					}}).setCancelable(false).show();			
		}else{//按到某一個紐
			// Example: Rid [deleteall, power] and Tag [Power_DVD] with which 1 leave Rid
			// [deleteall]; the marker is then removed too, so the next onSettingTouch takes the
			// empty path.
			db.delete(tableName, "DrawId=?", new String[] { ListViewImgRid.get(which).toString() });
			ListViewImgRid.remove(which);
			setBtnStyle(ListViewImgTag.get(which-1),2);
			ListViewImgTag.remove(which-1);
			if(ListViewImgRid.size()==1)
				ListViewImgRid.remove(0);
			}
		settingdialog.dismiss();
		mainActivity.closeLearning();
		inLearning=false;
	}
	
	
	

	
	//--------------
	private int ridTransformToDrawableID(int rid){
		//根據rid找出相對應的DVD drawable id
		int dID=0;
		// Maps a button view id to the drawable shown for it in the settings list; an id not
		// listed gives 0, which insertBtnToSetting treats as no match.
		switch (rid) {
		case R.id.mode_dvd_layout4_0: dID=R.drawable.tv_layout4_0; break;
		case R.id.mode_dvd_layout4_7: dID=R.drawable.tv_layout4_7; break;
		case R.id.mode_dvd_layout4_8: dID=R.drawable.tv_layout4_8; break;
		case R.id.mode_dvd_layout4_enter: dID=R.drawable.tv_layout4_enter; break;
		case R.id.mode_dvd_layout4_3: dID=R.drawable.tv_layout4_3; break;
		case R.id.mode_dvd_layout4_1: dID=R.drawable.tv_layout4_1; break;
		case R.id.mode_dvd_layout4_9: dID=R.drawable.tv_layout4_9; break;
		case R.id.mode_dvd_layout4_5: dID=R.drawable.tv_layout4_5; break;
		case R.id.mode_dvd_layout4_4: dID=R.drawable.tv_layout4_4; break;
		case R.id.mode_dvd_layout4_6: dID=R.drawable.tv_layout4_6; break;
		case R.id.mode_dvd_layout4_2: dID=R.drawable.tv_layout4_2; break;
		
		case R.id.mode_dvd_layout6_back: dID=R.drawable.tv_layout4_cycle; break;
		case R.id.mode_dvd_layout6_fast: dID=R.drawable.dvd_fast; break;
		case R.id.mode_dvd_layout6_sleep: dID=R.drawable.tv_layout3_info; break;
		case R.id.mode_dvd_layout3_menu: dID=R.drawable.tv_layout3_menu; break;
		case R.id.mode_dvd_layout3_input: dID=R.drawable.tv_input; break;
		case R.id.mode_dvd_layout3_back: dID=R.drawable.dvd_layout3_exit; break;
		
		
		case R.id.mode_dvd_btn_power: dID=R.drawable.tv_power; break;
		case R.id.mode_dvd_btn_quit: dID=R.drawable.tv_layout6_show; break;
		case R.id.mode_dvd_btn_mute: dID=R.drawable.tv_mute; break;
		case R.id.mode_dvd_btn_sec_up: dID=R.drawable.up1; break;
		case R.id.mode_dvd_btn_vol_up: dID=R.drawable.up; break;
		case R.id.mode_dvd_btn_sec_down: dID=R.drawable.down1; break;
		case R.id.mode_dvd_btn_vol_down: dID=R.drawable.down; break;
		case R.id.mode_dvd_btn_play: dID=R.drawable.tv_layout3_ok; break;
		case R.id.mode_dvd_btn_stop: dID=R.drawable.dvd_layout6_stop; break;
         case R.id.mode_dvd_btn_pause: dID=R.drawable.dvd_layout6_play; break;
		case R.id.mode_dvd_btn_ff: dID=R.drawable.dvd_layout6_ff; break;
		case R.id.mode_dvd_btn_rew: dID=R.drawable.dvd_layout6_rew; break;
		case R.id.mode_dvd_btn_rec: dID=R.drawable.dvd_rec; break;
		}
		return dID;}
	
	/**
	 * Buttons are restyled before the lists are cleared, because the loop reads the tags from
	 * ListViewImgTag.
	 */
	public void cleanData(){
		db.execSQL("delete from "+tableName);
		for(int i=0;i<ListViewImgTag.size();i++){
		    setBtnStyle(ListViewImgTag.get(i),2);
		}
		ListViewImgRid.clear();
		ListViewImgTag.clear();	
	}
	//----------learn用
	public void afterGetRecevice(){
		judgeDeleteListViewItem(nowVId);
		insertBtnToSetting(nowVId);
	}
	
	/**
	 * Every insert and delete in this class goes through db, so this should run only once the mode
	 * is finished with.
	 */
	public void closeDB(){
		db.close();
	}
	
	/**
	 * st 1 gives the learned look and st 2 the default look; any other value leaves the button
	 * unchanged. Play, Stop, Rewind and FastForward get backgrounds shaped for top, bottom, left
	 * and right; every other tag gets the plain pair. The tag must be a key of btnMap.
	 */
	private void setBtnStyle(String btnTag,int st){
		if(debug){
		Log.d(debugTag,"In Tvbox_mode - "+btnTag);
		}
		if(btnTag.equals("Play_DVD")){
		    if(st==1){
		       ((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_up_style);  
		    }
		    if(st==2){
		    	((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_top_style); 
		       }
		}else if(btnTag.equals("Stop_DVD")){
			if(st==1){
			   	((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_down_style);  
			}
			if(st==2){
			   	((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_bottom_style);
			}
		}else if(btnTag.equals("Rewind_DVD")){
			if(st==1){
			   	((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_left_style);  
			}
			if(st==2){
			   	((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_left_style); 
			   }
		}else if(btnTag.equals("FastForward_DVD")){
			if(st==1){
			   	((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_right_style);  
			}
			if(st==2){
			   	((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_right_style);
			   }
		}else{
			if(st==1){
				((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_style);  
			}
			if(st==2){
                ((ImageButton)btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_style); 
               }
		}
	}
	
	//----------long click事件
	public void postThread(boolean isPost) {
		if (isPost)
			mhandler.post(runnable_dvd);
		else
			mhandler.removeCallbacks(runnable_dvd);
	}
	
	/**
	 * Resets every panel and button background first, so only the clicked toggle ends up
	 * highlighted.
	 */
	private void setButtonSelectColor(ImageButton clickBtn){
		initWindow();
		clickBtn.setBackgroundResource(R.drawable.btn_back_click);
	}
	
	/**
	 * Hides the three panels and then shows only the chosen one.
	 */
	private void setVisibility(RelativeLayout rLayout){
		mode_dvd_layout3.setVisibility(View.GONE);
		mode_dvd_layout4.setVisibility(View.GONE);
		mode_dvd_layout5.setVisibility(View.GONE);
		rLayout.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	@SuppressLint("NewApi")
	protected void initWindow(){
		if(menuOpen||numOpen||funOpen||recOpen){
		 mode_dvd_layout1_2.setY(layout1_2_initY);
		 menuOpen=false;
		 numOpen=false;
		 funOpen=false;
		 recOpen=false;
		}
		mode_dvd_layout1_1.setVisibility(View.VISIBLE);
		mode_dvd_btn_menu.setBackgroundResource(R.drawable.btn_back);
		mode_dvd_btn_num.setBackgroundResource(R.drawable.btn_back);
		mode_dvd_btn_fun.setBackgroundResource(R.drawable.btn_back);
		mode_dvd_layout3.setVisibility(View.INVISIBLE);//下面的都要消失
		mode_dvd_layout4.setVisibility(View.INVISIBLE);
		mode_dvd_layout5.setVisibility(View.INVISIBLE);
		}

	@Override
	protected void adjustWindow() {
		if(debug)
		Log.d(debugTag, "===== adjustWindow() - dvd =====");
		
		// Layout1
		LinearLayout.LayoutParams params_1_1 = (LinearLayout.LayoutParams) mode_dvd_layout1_1.getLayoutParams();
		// Integer division runs before the multiply: vHeight 1800 gives 1800/40=45, times 8 is
		// 360, and vHeight 1819 also gives 360.
		layout1_1_Height=params_1_1.height=vHeight/40*8;
		mode_dvd_layout1_1.setLayoutParams(params_1_1);
		
		mode_dvd_btn_power.setMinimumWidth(vWidth/4);
		mode_dvd_btn_power.setMaxWidth(vWidth/4);
		mode_dvd_btn_power.setMinimumHeight(vWidth/5); 
		
		mode_dvd_btn_quit.setMinimumWidth(vWidth/4);
		mode_dvd_btn_quit.setMaxWidth(vWidth/4);
		mode_dvd_btn_quit.setMinimumHeight(vWidth/5);
		
		mode_dvd_btn_mute.setMinimumWidth(vWidth/4);
		mode_dvd_btn_mute.setMaxWidth(vWidth/4);
		mode_dvd_btn_mute.setMinimumHeight(vWidth/5);
		
		// Space left under the top layout after reserving vHeight/9*2: for vHeight 1800 that is
		// 1800-400-360=1040, so each arrow and toggle button is 1040/5=208 tall.
		layout1_2_Height=vHeight-(vHeight/9*2)-layout1_1_Height;
		mode_dvd_btn_vol_up.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_vol_up.getLayoutParams().width=vWidth/5;
		mode_dvd_btn_sec_up.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_sec_up.getLayoutParams().width=vWidth/5;
		mode_dvd_btn_vol_down.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_vol_down.getLayoutParams().width=vWidth/5;
		mode_dvd_btn_sec_down.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_sec_down.getLayoutParams().width=vWidth/5;

		mode_dvd_btn_menu.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_menu.getLayoutParams().width=vWidth/4;
		mode_dvd_btn_num.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_num.getLayoutParams().width=vWidth/4;
		mode_dvd_btn_fun.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_fun.getLayoutParams().width=vWidth/4;
		mode_dvd_btn_rec.getLayoutParams().height=layout1_2_Height/5;
		mode_dvd_btn_rec.getLayoutParams().width=vWidth/4;
		
		mode_dvd_btn_ok.getLayoutParams().width=vWidth/5;
		mode_dvd_btn_ok.getLayoutParams().height=vWidth/5;
		mode_dvd_btn_play.getLayoutParams().width=vWidth/5*2;
		mode_dvd_btn_play.getLayoutParams().height=vWidth/7;
		mode_dvd_btn_stop.getLayoutParams().width=vWidth/5*2;
		mode_dvd_btn_stop.getLayoutParams().height=vWidth/7;
		mode_dvd_btn_ff.getLayoutParams().width=vWidth/7;
		mode_dvd_btn_ff.getLayoutParams().height=vWidth/5*2;
		mode_dvd_btn_rew.getLayoutParams().width=vWidth/7;
		mode_dvd_btn_rew.getLayoutParams().height=vWidth/5*2;
			
		// The lower layout rests just under the top layout; each panel toggle subtracts its panel
		// height from this Y.
		layout1_2_initY=layout1_1_Height; //調整下面window用者
		
		// Layout3
		FrameLayout.LayoutParams layout3_params = (FrameLayout.LayoutParams) mode_dvd_layout3.getLayoutParams();
		// The menu panel height is vHeight/5, read back from the same params to record
		// layout3_Height_menu.
		layout3_params.height = vHeight/5;
		
		FrameLayout.LayoutParams params_3 = (FrameLayout.LayoutParams) mode_dvd_layout3.getLayoutParams();
		layout3_Height_menu=params_3.height;
		mode_dvd_layout3_menu.getLayoutParams().width=vWidth/5;
		mode_dvd_layout3_menu.getLayoutParams().height=vWidth/5;
		mode_dvd_layout3_back.getLayoutParams().width=vWidth/5;
		mode_dvd_layout3_back.getLayoutParams().height=vWidth/5;
		mode_dvd_layout3_input.getLayoutParams().width=vWidth/5;
		mode_dvd_layout3_input.getLayoutParams().height=vWidth/5;
		
		RelativeLayout.LayoutParams mode_dvd_btn_rew_params = (RelativeLayout.LayoutParams)  mode_dvd_btn_rew.getLayoutParams(); 
		mode_dvd_btn_rew_params.topMargin=vWidth/21;
		mode_dvd_btn_rew.setLayoutParams(mode_dvd_btn_rew_params);
		
		RelativeLayout.LayoutParams mode_dvd_btn_ff_params = (RelativeLayout.LayoutParams)  mode_dvd_btn_ff.getLayoutParams(); 
		mode_dvd_btn_ff_params.topMargin=vWidth/21;
		mode_dvd_btn_ff.setLayoutParams(mode_dvd_btn_ff_params);
		
		
		// Layout4
		FrameLayout.LayoutParams layout4_params = (FrameLayout.LayoutParams) mode_dvd_layout4.getLayoutParams();
		// The number panel gets the same space as layout1_2_Height, the area under the top layout
		// minus vHeight/9*2.
		layout4_params.height = (int) (vHeight-layout1_2_initY-(vHeight/9*2));
		mode_dvd_layout4.setLayoutParams(layout4_params);
		
		FrameLayout.LayoutParams params_4 = (FrameLayout.LayoutParams) mode_dvd_layout4.getLayoutParams();
		layout4_Height_num=params_4.height;
		mode_dvd_layout4_1.setMinimumWidth(vWidth/6);
		// Each number key is a fifth of the panel height, for example 1040/5=208.
		mode_dvd_layout4_1.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_2.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_2.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_3.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_3.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_4.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_4.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_5.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_5.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_6.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_6.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_7.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_7.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_8.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_8.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_9.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_9.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_0.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_0.getLayoutParams().height=layout4_Height_num/5;
		mode_dvd_layout4_enter.setMinimumWidth(vWidth/6);
		mode_dvd_layout4_enter.getLayoutParams().height=layout4_Height_num/5;
		
		// Layout5
		FrameLayout.LayoutParams layout5_params = (FrameLayout.LayoutParams) mode_dvd_layout5.getLayoutParams();
		// The function panel uses vHeight/5, like the menu panel.
		layout5_params.height = vHeight/5;
		FrameLayout.LayoutParams params_5 = (FrameLayout.LayoutParams) mode_dvd_layout5.getLayoutParams();
		layout5_Height_fun=params_5.height;
		
		mode_dvd_layout6_sleep.getLayoutParams().height=vWidth/5;
		mode_dvd_layout6_sleep.getLayoutParams().width=vWidth/5;
		mode_dvd_layout6_back.getLayoutParams().height=vWidth/5;
		mode_dvd_layout6_back.getLayoutParams().width=vWidth/5;
		mode_dvd_layout6_fast.getLayoutParams().height=vWidth/5;
		mode_dvd_layout6_fast.getLayoutParams().width=vWidth/5;
		

		
		if(debug)
		Log.d(debugTag, "===== adjustWindow() - dvd end=====");
		
		
	}

	@Override
	protected void initOnWindowFocusChanged() {
		// 用來在螢幕寬高傳進來後，手機端解析度偵測到後，有所偵測做出些調整
		if(debug)
		Log.d(debugTag, "===== onWindowFocusChanged - dvd =====");
		
		// adjustWindow is called from here, so the panel heights the toggles use stay 0 until the
		// window first gains focus.
		adjustWindow();
		if(debug)
		Log.d(debugTag, "===== onWindowFocusChanged - dvd End =====");
	}

}
