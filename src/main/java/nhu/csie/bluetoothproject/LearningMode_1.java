/*
 * Drives the fifth remote page (mode 5): twenty image buttons whose chosen icons and learned state
 * are kept in two SQLite tables and mirrored in memory. The constructor loads both tables into tag
 * lists and a tag-to-drawable map, and init() then binds the buttons and restores their images and
 * backgrounds. A touch either opens an icon picker (icon-setting mode), sends a learning code to
 * BluetoothService (learning mode), or sends a stored code for an already learned button.
 * afterGetRecevice() records the last touched tag as learned, so it depends on nowTag having been
 * set by an earlier touch.
 */
package nhu.csie.bluetoothproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;
import java.util.HashMap;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

public class LearningMode_1 extends Mode 
{
	private static final boolean debug = true;
	private static final String debugTag = "BluetoothRemote-LearningMode_1";
	
	private BluetoothService bluetoothService = null;
	/**
	 * Mode number passed with every BluetoothService call made here, so the service can tell which
	 * page a request came from.
	 */
	private int whichMode = 5;
	/**
	 * When true, a touch sends sendLearningCode instead of a normal code; cancelLearningMode()
	 * resets it, and nothing in this class sets it true.
	 */
	public boolean inLearning = false;

  	private ViewPager viewPager = null;
	
	private String databaseName = "BluetoothRemote";
	private SQLiteDatabase db=null;
	private String tableName = "LearningMode_1";
	private String tableName2 = "LearningMode_1_d";
	/**
	 * Button tags that have an icon stored in table LearningMode_1; static, so a new instance
	 * replaces the list for all instances.
	 */
	private static ArrayList<String> ListViewImgTag = null;
	/**
	 * Button tags that are marked as learned in table LearningMode_1_d; only these send codes
	 * outside learning mode.
	 */
	private static ArrayList<String> ListViewImgTag2 = null;
	private String nowTag; //現在選擇的Tag
	private static int nowVId; 	//現在選擇的VId
	/**
	 * Maps a button tag to the drawable resource id shown on it; kept in step with ListViewImgTag
	 * and the DrawId column.
	 */
	private static HashMap<String,Integer> mapView = null;
	/**
	 * Lookup from a tag string such as "Btn3_OTHER" to its ImageButton, filled in init(); all list
	 * and dialog code finds buttons through it.
	 */
	private HashMap<String,Object> btnMap = null;
  
	private static final String PREF_FirstLearning = "JudgeFirstLearning_1";
	private static final String PREF = "BlueTooth_Learning";
	
	/*畫面佈局*/
	private RelativeLayout mode_others_layout1_1;
	private RelativeLayout mode_others_layout1_2;
	private LinearLayout mode_others_layout1;
	private LinearLayout mode_others_layout2;
	private LinearLayout mode_others_layout3;
	private LinearLayout mode_others_layout4;
	
	/*所有按鈕*/	
	private ImageButton mode_others_btn1;
	private ImageButton mode_others_btn2;
	private ImageButton mode_others_btn3;
	private ImageButton mode_others_btn4;
	private ImageButton mode_others_btn5;
	private ImageButton mode_others_btn6;
	private ImageButton mode_others_btn7;
	private ImageButton mode_others_btn8;
	private ImageButton mode_others_btn9;
	private ImageButton mode_others_btn10;
	private ImageButton mode_others_btn11;
	private ImageButton mode_others_btn12;
	private ImageButton mode_others_btn13;
	private ImageButton mode_others_btn14;
	private ImageButton mode_others_btn15;
	private ImageButton mode_others_btn16;
	private ImageButton mode_others_btn17;
	private ImageButton mode_others_btn18;
	private ImageButton mode_others_btn19;
	private ImageButton mode_others_btn20;
	
	 private AlertDialog adddialog;
	 /**
	  * True while icon-setting mode is on; toggled only through the confirmation dialogs in
	  * onSettingTouch().
	  */
	 private boolean isOndraw = false;
	 
  /**
   * Registers this page on the service so the service can reach it, then loads stored state before
   * init() needs it.
   */
  LearningMode_1(Context context,View mView,
      int vWidth,int vHeight,BluetoothService bluetoothService,ViewPager viewPager)
  {
    super(context,mView,vWidth,vHeight);
    this.bluetoothService = bluetoothService;
    bluetoothService.learningActivity_1 = this;
    this.viewPager = viewPager;
    ListViewImgTag = new ArrayList<String>();
    ListViewImgTag2 = new ArrayList<String>();
    mapView = new HashMap<String,Integer>();
    // The database file sits directly in the app's data directory under the package name, and is
    // shared by every table this page uses.
    db = SQLiteDatabase.openOrCreateDatabase("/data/data/" + 
        context.getApplicationContext().getPackageName() + "/" + databaseName + ".db", null);
    String dbStr = "CREATE TABLE IF NOT EXISTS " + tableName + 
        "(DrawNo integer primary key autoincrement,Tag text,DrawId integer)";
    db.execSQL(dbStr);
    String dbStr_get = "select * from " + tableName;
    Cursor c_temp = db.rawQuery(dbStr_get,null);
    // Each row adds its tag to the icon list and its DrawId to the map; column 1 is Tag and column
    // 2 is DrawId, following the CREATE order.
    if(c_temp.moveToFirst())
    {
      ListViewImgTag.add(c_temp.getString(1));
      mapView.put(c_temp.getString(1),c_temp.getInt(2));
      while(c_temp.moveToNext())
      {
        ListViewImgTag.add(c_temp.getString(1));
        mapView.put(c_temp.getString(1),c_temp.getInt(2));
      }
      // Having any stored icon row marks the first-learning preference as false.
      SharedPreferences settings = context.getSharedPreferences(PREF,Context.MODE_PRIVATE);
      settings.edit().putBoolean(PREF_FirstLearning, false).commit();
    }
    c_temp.close();

    String dbStr2 = "CREATE TABLE IF NOT EXISTS " + tableName2 + 
        "(DrawNo integer primary key autoincrement,Tag text)";
    db.execSQL(dbStr2);
    String dbStr_get2 = "select * from " + tableName2;
    Cursor c_temp2 = db.rawQuery(dbStr_get2,null);
    // The learned table has only a Tag column, so only the learned list is filled here.
    if(c_temp2.moveToFirst())
    {
      ListViewImgTag2.add(c_temp2.getString(1));
      while(c_temp2.moveToNext())
      {
        ListViewImgTag2.add(c_temp2.getString(1));
      }
    }
    c_temp2.close();
	
    
  	// Runs last because init() reads ListViewImgTag, ListViewImgTag2 and mapView to restore the
  	// buttons.
  	init();
  }
  
  /**
   * Tells the device to leave learning for this mode, then drops the local flag so touches send
   * normal codes again.
   */
  public void cancelLearningMode()
  {
    bluetoothService.sendLeaveLearning(whichMode);
    inLearning = false;
  }

  @Override
  protected void initWindow() 
  {
  }

  /**
   * Binds the four row layouts and twenty buttons from mView; each button gets the shared touch
   * and long-click listeners and a tag "BtnN_OTHER" that is also its key in btnMap, the DB tables
   * and the lists.
   */
  @Override
  protected void init() 
  {
    if(debug)
      Log.d(debugTag, "In LearningMode_1 - init()");
    
    mode_others_layout1_1 = (RelativeLayout)mView.findViewById(R.id.mode_others_layout1_1);
    mode_others_layout1_2 = (RelativeLayout)mView.findViewById(R.id.mode_others_layout1_2);
    mode_others_layout1 = (LinearLayout)mView.findViewById(R.id.mode_others_layout_1);
    mode_others_layout2 = (LinearLayout)mView.findViewById(R.id.mode_others_layout_2);
    mode_others_layout3 = (LinearLayout)mView.findViewById(R.id.mode_others_layout_3);
    mode_others_layout4 = (LinearLayout)mView.findViewById(R.id.mode_others_layout_4);
    
  	/*設置按鈕*/
  	mode_others_btn1 = (ImageButton)mView.findViewById(R.id.mode_others_btn1);
    mode_others_btn1.setOnTouchListener(btn_touch_event);
    mode_others_btn1.setOnLongClickListener(btn_longclick_event);
    // The tag is the key used everywhere else; renaming it would orphan rows already saved under
    // the old name.
    mode_others_btn1.setTag("Btn1_OTHER");
    
  	mode_others_btn2 = (ImageButton)mView.findViewById(R.id.mode_others_btn2);
    mode_others_btn2.setOnTouchListener(btn_touch_event);
    mode_others_btn2.setOnLongClickListener(btn_longclick_event);
    mode_others_btn2.setTag("Btn2_OTHER");
    
  	mode_others_btn3 = (ImageButton)mView.findViewById(R.id.mode_others_btn3);
    mode_others_btn3.setOnTouchListener(btn_touch_event);
    mode_others_btn3.setOnLongClickListener(btn_longclick_event);
    mode_others_btn3.setTag("Btn3_OTHER");
    
  	mode_others_btn4 = (ImageButton)mView.findViewById(R.id.mode_others_btn4);
    mode_others_btn4.setOnTouchListener(btn_touch_event);
    mode_others_btn4.setOnLongClickListener(btn_longclick_event);
    mode_others_btn4.setTag("Btn4_OTHER");
    
  	mode_others_btn5 = (ImageButton)mView.findViewById(R.id.mode_others_btn5);
  	mode_others_btn5.setOnTouchListener(btn_touch_event);
    mode_others_btn5.setOnLongClickListener(btn_longclick_event);
    mode_others_btn5.setTag("Btn5_OTHER");
    
  	mode_others_btn6 = (ImageButton)mView.findViewById(R.id.mode_others_btn6);
    mode_others_btn6.setOnTouchListener(btn_touch_event);
    mode_others_btn6.setOnLongClickListener(btn_longclick_event);
    mode_others_btn6.setTag("Btn6_OTHER");
    
  	mode_others_btn7 = (ImageButton)mView.findViewById(R.id.mode_others_btn7);
    mode_others_btn7.setOnTouchListener(btn_touch_event);
    mode_others_btn7.setOnLongClickListener(btn_longclick_event);
    mode_others_btn7.setTag("Btn7_OTHER");
    
  	mode_others_btn8 = (ImageButton)mView.findViewById(R.id.mode_others_btn8);
    mode_others_btn8.setOnTouchListener(btn_touch_event);
    mode_others_btn8.setOnLongClickListener(btn_longclick_event);
    mode_others_btn8.setTag("Btn8_OTHER");
    
  	mode_others_btn9 = (ImageButton)mView.findViewById(R.id.mode_others_btn9);
    mode_others_btn9.setOnTouchListener(btn_touch_event);
    mode_others_btn9.setOnLongClickListener(btn_longclick_event);
    mode_others_btn9.setTag("Btn9_OTHER");
    
  	mode_others_btn10 = (ImageButton)mView.findViewById(R.id.mode_others_btn10);
    mode_others_btn10.setOnTouchListener(btn_touch_event);
    mode_others_btn10.setOnLongClickListener(btn_longclick_event);
    mode_others_btn10.setTag("Btn10_OTHER");
    
  	mode_others_btn11 = (ImageButton)mView.findViewById(R.id.mode_others_btn11);
    mode_others_btn11.setOnTouchListener(btn_touch_event);
    mode_others_btn11.setOnLongClickListener(btn_longclick_event);
    mode_others_btn11.setTag("Btn11_OTHER");
    mode_others_btn12 = (ImageButton)mView.findViewById(R.id.mode_others_btn12);
    mode_others_btn12.setOnTouchListener(btn_touch_event);
    mode_others_btn12.setOnLongClickListener(btn_longclick_event);
    mode_others_btn12.setTag("Btn12_OTHER");
    mode_others_btn13 = (ImageButton)mView.findViewById(R.id.mode_others_btn13);
    mode_others_btn13.setOnTouchListener(btn_touch_event);
    mode_others_btn13.setOnLongClickListener(btn_longclick_event);
    mode_others_btn13.setTag("Btn13_OTHER");
    mode_others_btn14 = (ImageButton)mView.findViewById(R.id.mode_others_btn14);
    mode_others_btn14.setOnTouchListener(btn_touch_event);
    mode_others_btn14.setOnLongClickListener(btn_longclick_event);
    mode_others_btn14.setTag("Btn14_OTHER");
    mode_others_btn15 = (ImageButton)mView.findViewById(R.id.mode_others_btn15);
    mode_others_btn15.setOnTouchListener(btn_touch_event);
    mode_others_btn15.setOnLongClickListener(btn_longclick_event);
    mode_others_btn15.setTag("Btn15_OTHER");
    mode_others_btn16 = (ImageButton)mView.findViewById(R.id.mode_others_btn16);
    mode_others_btn16.setOnTouchListener(btn_touch_event);
    mode_others_btn16.setOnLongClickListener(btn_longclick_event);
    mode_others_btn16.setTag("Btn16_OTHER");
    mode_others_btn17 = (ImageButton)mView.findViewById(R.id.mode_others_btn17);
    mode_others_btn17.setOnTouchListener(btn_touch_event);
    mode_others_btn17.setOnLongClickListener(btn_longclick_event);
    mode_others_btn17.setTag("Btn17_OTHER");
    mode_others_btn18 = (ImageButton)mView.findViewById(R.id.mode_others_btn18);
    mode_others_btn18.setOnTouchListener(btn_touch_event);
    mode_others_btn18.setOnLongClickListener(btn_longclick_event);
    mode_others_btn18.setTag("Btn18_OTHER");
    mode_others_btn19 = (ImageButton)mView.findViewById(R.id.mode_others_btn19);
    mode_others_btn19.setOnTouchListener(btn_touch_event);
    mode_others_btn19.setOnLongClickListener(btn_longclick_event);
    mode_others_btn19.setTag("Btn19_OTHER");
    mode_others_btn20 = (ImageButton)mView.findViewById(R.id.mode_others_btn20);
    mode_others_btn20.setOnTouchListener(btn_touch_event);
    mode_others_btn20.setOnLongClickListener(btn_longclick_event);
    mode_others_btn20.setTag("Btn20_OTHER");


    /*將按鈕放進HashMap*/
    btnMap = new HashMap<String,Object>();
    // Keys must match the tags set above exactly, since the restore loops cast btnMap.get(tag) to
    // ImageButton and a stored tag with no entry here would throw.
    btnMap.put("Btn1_OTHER",mode_others_btn1);
    btnMap.put("Btn2_OTHER",mode_others_btn2);
    btnMap.put("Btn3_OTHER",mode_others_btn3);
    btnMap.put("Btn4_OTHER",mode_others_btn4);
    btnMap.put("Btn5_OTHER",mode_others_btn5);
    btnMap.put("Btn6_OTHER",mode_others_btn6);
    btnMap.put("Btn7_OTHER",mode_others_btn7);
    btnMap.put("Btn8_OTHER",mode_others_btn8);
    btnMap.put("Btn9_OTHER",mode_others_btn9);
    btnMap.put("Btn10_OTHER",mode_others_btn10);
    btnMap.put("Btn11_OTHER",mode_others_btn11);
    btnMap.put("Btn12_OTHER",mode_others_btn12);
    btnMap.put("Btn13_OTHER",mode_others_btn13);
    btnMap.put("Btn14_OTHER",mode_others_btn14);
    btnMap.put("Btn15_OTHER",mode_others_btn15);
    btnMap.put("Btn16_OTHER",mode_others_btn16);
    btnMap.put("Btn17_OTHER",mode_others_btn17);
    btnMap.put("Btn18_OTHER",mode_others_btn18);
    btnMap.put("Btn19_OTHER",mode_others_btn19);
    btnMap.put("Btn20_OTHER",mode_others_btn20);
    
    /*設置按鈕圖片*/
    for(int i=0;i<ListViewImgTag.size();i++)
    		((ImageButton)btnMap.get(ListViewImgTag.get(i))).setImageResource(
            mapView.get(ListViewImgTag.get(i)));
    
    // After the icon loop restores each stored image from mapView, this loop gives every learned
    // button the learn-style background.
    for(int i=0;i<ListViewImgTag2.size();i++)
      ((ImageButton)btnMap.get(ListViewImgTag2.get(i))).setBackgroundResource(R.drawable.button_learn_style);
  }
  
  
  /**
   * Shared by all twenty buttons; acts only on ACTION_UP, so press and move events pass through
   * untouched.
   */
  View.OnTouchListener btn_touch_event = new View.OnTouchListener()
  {
    @Override
    public boolean onTouch(View v,MotionEvent event) 
    {
      switch(event.getAction()) 
      {
        //==========放開==========
        case MotionEvent.ACTION_UP: 
        { 
        	// Remembered in a field because the dialog callback and afterGetRecevice() both act on
        	// the last released button.
        	nowTag = v.getTag().toString();
        	// In icon-setting mode a release opens the picker instead of sending anything.
        	if(isOndraw) { //判斷是否可做設置
        		
        		// Picker choices by position; entry 0 is treated below as "no image" rather than
        		// as an icon to store.
        		final Integer[] listImg = {R.drawable.btn_back,R.drawable.tv_power,R.drawable.tv_mute,R.drawable.plus,
           				R.drawable.sub,R.drawable.up,R.drawable.down,R.drawable.learn_img5,
           				R.drawable.learn_img6,R.drawable.learn_img7,R.drawable.learn_img8,
           				R.drawable.tv_input,R.drawable.tv_sub,R.drawable.tv_layout3_back,
           				R.drawable.tv_layout3_menu,R.drawable.tv_layout3_info,R.drawable.tv_layout3_ok,R.drawable.tv_layout4_0,
           				R.drawable.tv_layout4_1,R.drawable.tv_layout4_2,R.drawable.tv_layout4_3,R.drawable.tv_layout4_4,
           				R.drawable.tv_layout4_5,R.drawable.tv_layout4_6,R.drawable.tv_layout4_7,R.drawable.tv_layout4_8,
           				R.drawable.tv_layout4_9,R.drawable.tv_layout4_cycle,R.drawable.tv_layout4_enter};
           		final ArrayList<Integer> list = new ArrayList<Integer>();
        		for(int i=0;i<listImg.length;i++)
        			list.add(listImg[i]);

        		// The picker is a GridView inflated into an AlertDialog and filled by ImgAdapter
        		// with the resource ids in list.
        		View view = LayoutInflater.from(context).inflate(R.layout.mode_others_gridview,null);
        		
           	 	AlertDialog.Builder builder = new AlertDialog.Builder(context);
           	 
           	 	builder.setTitle("select a image！");
           	 	builder.setView(view); 
           	 	GridView gridView = (GridView) view.findViewById(R.id.gridView1);
           	 	
           	 	ImgAdapter listadpt = new ImgAdapter(context,list);
           	 	gridView.setAdapter(listadpt);           	 	
           	 	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
           	 	{  
           	 		@Override
           	 		public void onItemClick(AdapterView<?> parent, View v,  int position, long id) 
           	 		{
           	 			// Position 0 clears everything for the button: its icon row and map entry,
           	 			// its learned row and background, and the device's learned code through
           	 			// sendDeleteLearning.
           	 			if (position == 0) //無圖片
           	 			{   
           	 				mapView.remove(nowTag); //從HashMap移除
           	 				db.delete(tableName,"Tag=?",new String[]{nowTag});
           	 				((ImageButton)btnMap.get(nowTag)).setImageResource(0);
                      //將圖片從陣列移除
                      ListViewImgTag.remove(nowTag);
           	 				((ImageButton)btnMap.get(nowTag)).setBackgroundResource(R.drawable.button_style);
                      ListViewImgTag2.remove(nowTag);
           	 				db.delete(tableName2,"Tag=?",new String[]{nowTag});
                      bluetoothService.sendDeleteLearning(whichMode,nowTag);
           	 			}
           	 			else 
           	 			{
           	 				// Any other position stores that drawable; an existing row is deleted
           	 				// first so the tag ends up with one row in the table and one entry in
           	 				// the list.
           	 				mapView.put(nowTag, listImg[position]); //更新HashMap
	           	 			if(ListViewImgTag.contains(nowTag)) 
	           	 			{
		           	 			db.delete(tableName,"Tag=?",new String[]{nowTag});
		           	 			ListViewImgTag.remove(nowTag);
	           	 			}
	           	 			// Re-adding moves the tag to the end of the list, which is the order
	           	 			// in which the next load will read it back.
	           	 			ListViewImgTag.add(nowTag);          	 			
	           	 			// Builds the SQL by concatenation; for example, picking position 3 on
	           	 			// button 5 inserts Tag 'Btn5_OTHER' with the integer id of
	           	 			// R.drawable.plus.
	           	 			String dbStr = "insert into " + tableName + "(Tag,DrawId) values('"
 		           	 			+ nowTag + "'," + String.valueOf(listImg[position]) + ")";
	           	 			db.execSQL(dbStr);
	           	 			((ImageButton)btnMap.get(nowTag)).setImageResource(listImg[position]); 
           	 			}
           	 			// adddialog is a field so this inner callback can close the dialog it
           	 			// belongs to.
           	 			adddialog.dismiss(); //關閉對話框
           	 		}
           	 	});
        		adddialog = builder.create();  
        		adddialog.show();	//顯示對話框
        	} 
        	else { 
        		
        		// Outside learning mode only learned buttons send anything; the loop sends once
        		// for each list entry equal to the tag.
        		if(inLearning == false)
        		{
		        	for(int i=0;i<ListViewImgTag2.size();i++) 
	              {
	                if(debug)
	                  Log.d(debugTag,"ListViewImgRid2.get(" + i + "):" + ListViewImgTag2.get(i));
	
	                if( v.getTag().toString().equals(ListViewImgTag2.get(i)) )
	                {
	                	bluetoothService.sendCode(whichMode,v.getTag().toString());
	                  Log.d(debugTag,"btn_touch_event(NOTLearning) - 送出編碼:" + v.getTag().toString());
	                }
	              }
        		}
        		else
        		{
        			// In learning mode any button sends its tag for learning, whether or not it is
        			// already learned.
        			bluetoothService.sendLearningCode(whichMode,v.getTag().toString());
        		}
        	}
        }
      }
      // Returning false leaves the event unconsumed, so the button's normal press handling and the
      // long-click listener still run.
      return false;
    }
  };


	//長按按鈕去功能
	View.OnLongClickListener btn_longclick_event = new View.OnLongClickListener() { 		
		// Returns false, so a long press is not consumed and does nothing here.
		@Override
		public boolean onLongClick(View v) { 		
		return false; 
		} 
	};


	/**
	 * Removes nowTag from the learned list and its table, so a following insert does not leave a
	 * second copy.
	 */
	public void judgeDeleteListViewItem() {  
      	/*將目前的Tag從已學習清單及資料庫移除*/  
  		for (int i = 0; i < ListViewImgTag2.size(); i++) {
  			if (nowTag.equals(ListViewImgTag2.get(i))) {
                db.delete(tableName2, "Tag=?", new String[]{ListViewImgTag2.get(i)});
    				Log.d(debugTag,"!!!!:" + ListViewImgTag2.get(i));
    				// Removing by index shifts the next entry down into slot i before the loop
    				// moves on.
    				ListViewImgTag2.remove(i);
    			}
           }
	}
	
	/**
	 * Marks nowTag as learned in the list, the button background and table LearningMode_1_d; it
	 * has no duplicate check, which is why afterGetRecevice() deletes first.
	 */
	private void insertBtnToSetting() {  
		Log.d(debugTag,"into insertBtnToSetting");
		ListViewImgTag2.add(nowTag);
		((ImageButton)btnMap.get(nowTag)).setBackgroundResource(R.drawable.button_learn_style);
        String dbStr = "insert into " + tableName2 + "(Tag) values('" + nowTag+"')";
  		db.execSQL(dbStr);
  		Log.d(debugTag,"into insertBtnToSetting - ListViewImgTag2 size:" + ListViewImgTag2.size());
	}
	
	
	/**
	 * Empties both tables and all in-memory state, then resets the twenty buttons to no image and
	 * the plain style.
	 */
	public void clear() { 
		db.execSQL("delete from " + tableName);
		db.execSQL("delete from "+ tableName2);
		ListViewImgTag.clear();       
		ListViewImgTag2.clear();       
		mapView.clear();   
		
		// Builds each key as "Btn" + (i+1) + "_OTHER", so i = 0..19 covers Btn1_OTHER through
		// Btn20_OTHER.
		for (int i=0; i<20; i++) {  
			((ImageButton)btnMap.get( ("Btn" + (i+1) + "_OTHER") )).setImageResource(0);
			((ImageButton)btnMap.get( ("Btn" + (i+1) + "_OTHER") )).setBackgroundResource(R.drawable.button_style);
        } 
	}
	
	/**
	 * Closes the shared database; the touch callbacks, clear() and the learning helpers all use
	 * db, so they must not run after this.
	 */
	public void closeDB() {  
        db.close();
    }

	/**
	 * Asks for confirmation before switching icon-setting mode; the message asks whether to leave
	 * it when it is on and whether to enter it when it is off.
	 */
	public void onSettingTouch() { 
      if(isOndraw) { 
		 new AlertDialog.Builder(context).setMessage("離開設置按鍵圖標模式？")
     		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
     			public void onClick(DialogInterface dialog, int which) {
     			}
        }).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
           	// Only the OK button changes the flag; Cancel leaves it as it was, and
           	// setCancelable(false) rules out dismissing the dialog any other way.
           	isOndraw = false;		
           }
        }).setCancelable(false).show();  
      } else {
		 new AlertDialog.Builder(context).setMessage("進入設置按鍵圖標模式？")
		 	.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
        }).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
           	isOndraw = true;		
           }
        }).setCancelable(false).show();  
	  }
	}


	/**
	 * Delete-then-insert on nowTag, so the last touched button is recorded as learned, normally
	 * with one entry.
	 */
	public void afterGetRecevice()
	{
	    judgeDeleteListViewItem();
	    insertBtnToSetting();
	}
	
	@Override
	protected void adjustWindow() 
	{
	    Log.d(debugTag,"===== adjustWindow() - LearningMode_1 =====");
	    LinearLayout.LayoutParams params_1_1 = 
	      (LinearLayout.LayoutParams)mode_others_layout1_1.getLayoutParams();
	    // Integer division comes first: with vHeight = 800, 800/40 = 20, and 20*6 gives 120 px.
	    params_1_1.height = vHeight/40*6;
	    mode_others_layout1_1.setLayoutParams(params_1_1);
	
	    // Gives the middle area what is left: with vHeight = 800, 800/9 = 88, so 800 - 176 - 120 =
	    // 504 px.
	    mode_others_layout1_2.getLayoutParams().height = vHeight-vHeight/9*2-vHeight/40*6;
	    mode_others_layout1.getLayoutParams().height = vHeight/40*6;
	    mode_others_layout2.getLayoutParams().height = vHeight/40*6;
	    mode_others_layout3.getLayoutParams().height = vHeight/40*6;
	    mode_others_layout4.getLayoutParams().height = vHeight/40*6;
	    Log.d(debugTag,"===== adjustWindow() - LearningMode_1 end=====");
	}
	
	/**
	 * Recomputes the layout heights once the window has focus.
	 */
	@Override
	protected void initOnWindowFocusChanged() 
	{
	  Log.d(debugTag,"===== onWindowFocusChanged - LearningMode_1 =====");
	  adjustWindow();
	  Log.d(debugTag,"===== onWindowFocusChanged - LearningMode_1 End =====");
	}
}
