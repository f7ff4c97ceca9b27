/*
 * Drives the air-conditioner remote screen: it finds the views in the supplied layout, wires each
 * button to send a named command through the Bluetooth service, and redraws the status area from
 * lists of integers passed to receiveData. While no connection is up, the mode button and the
 * turbo, sleep and fresh buttons also change the status icons locally. Otherwise those icons
 * change only when receiveData runs. The function panel is shown by moving the lower button block
 * down by the panel's height, using the sizes that adjustWindow stores. So adjustWindow has to run
 * before the panel is opened, and initWindow puts the block back.
 */
package nhu.csie.bluetoothproject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

/**
 * Layout measurements and the panel flags are static, so every ACMode instance reads and writes
 * the same copies.
 */
public class ACMode extends Mode {
	private static final boolean debug = true ;
	private static final boolean test = false ;
	private static final String debugTag = "BluetoothRemote - ACMode" ;
	
	// ===== private variable =====
	private BluetoothService bluetoothService = null ;
	/**
	 * Cleared together with funOpen in initWindow, and either flag being true makes initWindow
	 * move the lower block back to its start position.
	 */
	private static boolean timeOpen = false ;
	private static boolean funOpen=false ;		// 功能鍵的layout有沒有開啟
	/**
	 * Stays 0 until adjustWindow runs. Before that, opening or closing the panel would place the
	 * lower block at Y 0.
	 */
	private static float layout1_2_initY = 0 ;			// layout1_2的初始Y位置
	/**
	 * Height of the status area computed in adjustWindow. The function panel is placed at this Y
	 * when it opens.
	 */
	private static int layout1_1_Height = 0 ;
	private static int layout1_2_Height = 0 ;				// layout1_2的高度
	private static int layout2_Height_time = 0; 		// layout2的高度
	/**
	 * Copied from the panel's layout height in adjustWindow. It is how far the lower block moves
	 * down when the panel opens.
	 */
	private static int layout3_Height_fun=0 ;
	
	// mode_ac 的mode 選擇(fan, AC, cool, heat, hum)
	private int whichStatus1Mode = 0; // 0:cool 1:hum 2:heat 3:fan 4:AC
	private int whichFanMode = 3; // 1,2,3:high,middle,low 0:auto
	/**
	 * Only a starting value. receiveData overwrites it from list entry 2 before it is drawn.
	 */
	private int temp_value = 26;
	/**
	 * Filled from list entry 8 in receiveData. Zero means the timer digits are hidden.
	 */
	private int time_hour = 0;
	
	// ===== items in renote =====
	// ------- layout_1_1 -------
		// ----- layout_1_1-1 ------
		// layout_1_1-1-1-1
	private RelativeLayout mode_ac_layout1_1 ;
	private RelativeLayout mode_ac_layout1_2 ;
	private RelativeLayout mode_ac_layout_status,mode_ac_layout_status_2,mode_ac_layout_status_big,mode_ac_layout_status_wind ;
	private ImageView mode_ac_layout1_mode1 ;
	private ImageView mode_ac_layout1_mode2 ;
	private ImageView mode_ac_layout1_mode3 ;
	private ImageView mode_ac_layout1_mode4 ;
	private ImageView mode_ac_layout1_mode5 ;
	private LinearLayout mode_ac_layout_status_mode, mode_ac_layout_status_temp ;
	private ImageView mode_ac_layout1_status2_temp_left, mode_ac_layout1_status2_temp_center, mode_ac_layout1_status2_temp_right ;
	private ImageView mode_ac_layout1_status3_fan,mode_ac_layout1_status5_time_hour_1, mode_ac_layout1_status5_time_hour_2 ;
	private ImageView mode_ac_layout1_status6_time_status, mode_ac_layout1_status5_time_hour ;
	// ----- layout_1_2-1 ------
	private ImageButton mode_ac_btn_power, mode_ac_btn_time ;
	// ----- layout_1_2-2 ------
	private ImageButton ac_btn_ud, ac_btn_temp_plus, ac_btn_mode ;
	private ImageButton ac_btn_fun, ac_btn_fan, ac_btn_temp_minus ;
	// ----- layout_1_2-3 ------
	private ImageView mode_ac_layout1_sub_ud, mode_ac_layout1_sub_lr, mode_ac_layout1_sub_sleep, mode_ac_layout1_sub_turbo, mode_ac_layout1_sub_fresh ;
	private ImageView mode_ac_layout1_sub_exchange, mode_ac_layout1_sub_frugal, mode_ac_layout1_sub_health ;
	//ac的功能
	private RelativeLayout mode_ac_layout3 ;
	private ImageButton mode_ac_layout3_turbo,mode_ac_layout3_sleep,mode_ac_layout3_fresh,mode_ac_layout3_health,mode_ac_layout3_frugal,mode_ac_layout3_exchange ;
	private RelativeLayout mode_ac_layout2 ;
	private ImageButton	mode_ac_layout2_turn_on, 	// 時間上方 轉number
			mode_ac_layout2_hourp, 				// 時間下方 轉number
			mode_ac_layout2_hours,				// 改變時間鍵
			mode_ac_layout2_turn_off ;			// 時間下方 轉number
	private ImageView mode_ac_layout1_status3_fantext ;
	/**
	 * Starts true. It gates the swing, temperature, mode and fan buttons and all of receiveData,
	 * but not the power, timer, function or turbo/sleep/fresh buttons.
	 */
	boolean isOpen=true ;
	// database
	private String databaseName = "BluetoothRemote" ;
	private SQLiteDatabase db = null ;
	private String tableName = "AC_mode" ;
	// ============================
	public void closeDB(){
		// The null check makes repeated calls harmless when no database was opened.
		if (db != null)
			db.close() ;
	}
	/**
	 * constructor，先建立參數內容，再init()
	 * @param context
	 * @param mView 找物件的View
	 */
	ACMode(Context context, View mView, int vWidth, int vHeight, BluetoothService bluetoothService){
		// mView and the view sizes are handed to the base class first, because init() looks up
		// every widget through mView.
		super(context, mView, vWidth, vHeight) ;
		this.bluetoothService = bluetoothService ;
		// Stores this screen in the service's acMode field before any listener exists, so the
		// service can reach this object as soon as the widgets are live.
		bluetoothService.acMode = this ;
		init() ;
	}	
	/**
	 * 用來初始化各element，並建立listener
	 */
	protected void init(){
		Log.d(debugTag, "In AC_mode - init()") ;
		// ----- layout_1_1 -----
		// layout_1_1-1-1-1
		mode_ac_layout1_1 = (RelativeLayout)mView.findViewById(R.id.mode_ac_layout1_1) ;
		mode_ac_layout1_2 = (RelativeLayout)mView.findViewById(R.id.mode_ac_layout1_2) ;
		mode_ac_layout_status = (RelativeLayout)mView.findViewById(R.id.mode_ac_layout_status) ;
		mode_ac_layout1_mode1 = (ImageView)mView.findViewById(R.id.mode_ac_layout1_mode1) ;
		mode_ac_layout1_mode2 = (ImageView)mView.findViewById(R.id.mode_ac_layout1_mode2) ;
		mode_ac_layout1_mode3 = (ImageView)mView.findViewById(R.id.mode_ac_layout1_mode3) ;
		mode_ac_layout1_mode4 = (ImageView)mView.findViewById(R.id.mode_ac_layout1_mode4) ;
		mode_ac_layout1_mode5 = (ImageView)mView.findViewById(R.id.mode_ac_layout1_mode5) ;
		mode_ac_layout1_status2_temp_left = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status2_temp_left) ;
		mode_ac_layout1_status2_temp_center = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status2_temp_center) ;
		mode_ac_layout1_status2_temp_right = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status2_temp_right) ;
		mode_ac_layout1_status3_fan = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status3_fan) ;
		mode_ac_layout1_status3_fantext = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status3_fantext) ;
		mode_ac_layout1_sub_ud = (ImageView)mView.findViewById(R.id.mode_ac_layout1_sub_ud) ;
		mode_ac_layout1_sub_lr = (ImageView)mView.findViewById(R.id.mode_ac_layout1_sub_lr) ;
		mode_ac_layout1_sub_sleep = (ImageView)mView.findViewById(R.id.mode_ac_layout1_sub_sleep) ;
		mode_ac_layout1_status5_time_hour_1 = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status5_time_hour_1) ;
		mode_ac_layout1_status5_time_hour_2 = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status5_time_hour_2) ;
		mode_ac_layout1_status5_time_hour = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status5_time_hour) ;
		mode_ac_layout1_status6_time_status = (ImageView)mView.findViewById(R.id.mode_ac_layout1_status6_time_status) ;
		
		mode_ac_layout_status_mode = (LinearLayout)mView.findViewById(R.id.mode_ac_layout_status_mode) ;
		mode_ac_layout_status_2 = (RelativeLayout)mView.findViewById(R.id.mode_ac_layout_status_2) ;
		mode_ac_layout_status_temp = (LinearLayout)mView.findViewById(R.id.mode_ac_layout_status_temp) ;
		mode_ac_layout_status_wind = (RelativeLayout)mView.findViewById(R.id.mode_ac_layout_status_wind) ;
		mode_ac_layout_status_big = (RelativeLayout)mView.findViewById(R.id.mode_ac_layout_status_big) ;
		mode_ac_layout1_sub_turbo = (ImageView)mView.findViewById(R.id.mode_ac_layout1_sub_turbo) ;
		mode_ac_layout1_sub_fresh = (ImageView)mView.findViewById(R.id.mode_ac_layout1_sub_fresh) ;
		// ----- layout_1_2 -----
		// layout_1_2-1
		mode_ac_btn_power = (ImageButton)mView.findViewById(R.id.mode_ac_btn_power) ;
		// Power only sends its command. No icon is changed here, so the status area reflects power
		// only through later receiveData calls.
		mode_ac_btn_power.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
                bluetoothService.sendCode(4, "Power_AC");
			}
			
		}) ;
		// The tag string is the same command name the listener sends, so a handler that reads
		// tags, such as btn_click_event, would send the same name.
		mode_ac_btn_power.setTag("Power_AC") ;
		
		mode_ac_btn_time = (ImageButton)mView.findViewById(R.id.mode_ac_btn_time) ;
		// Sends its command without checking isOpen and leaves the timer icons to receiveData.
		mode_ac_btn_time.setOnClickListener(new View.OnClickListener(){
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v){
                bluetoothService.sendCode(4, "Clear_RTC_AC");
			}
			
		}) ;
		// layout_1_2-2
		ac_btn_ud = (ImageButton)mView.findViewById(R.id.ac_btn_ud) ;
		ac_btn_ud.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// When isOpen is false the press is ignored and nothing is sent.
				if(isOpen) {
                    bluetoothService.sendCode(4, "WindDirection_Up_Down_AC");
				}
			}
		}) ;
		
		ac_btn_temp_plus = (ImageButton)mView.findViewById(R.id.ac_btn_temp_plus) ;
		ac_btn_temp_plus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(isOpen) {
                    bluetoothService.sendCode(4, "Tempplus_AC");
				}
			}
		}) ;
		
		ac_btn_mode = (ImageButton)mView.findViewById(R.id.ac_btn_mode) ;
		ac_btn_mode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){	// 切換模式，未連線時自行更新顯示
				if(isOpen) {
                    // The code is sent first. The icon is advanced here only while unconnected;
                    // once connected it is left for receiveData to redraw.
                    bluetoothService.sendCode(4, "Mode_AC");
                    // Cycles 0,1,2,3,4 and back to 0. For example, from 4 the next press gives 0
                    // and shows the mode2 icon. All five icons are hidden first, so exactly one
                    // stays visible.
                    if (bluetoothService.getState() != BluetoothService.STATE_CONNECTED) {
                        if (whichStatus1Mode == 4)
                            whichStatus1Mode = 0;
                        else
                            whichStatus1Mode++;
                        mode_ac_layout1_mode1.setVisibility(View.INVISIBLE);
                        mode_ac_layout1_mode2.setVisibility(View.INVISIBLE);
                        mode_ac_layout1_mode3.setVisibility(View.INVISIBLE);
                        mode_ac_layout1_mode4.setVisibility(View.INVISIBLE);
                        mode_ac_layout1_mode5.setVisibility(View.INVISIBLE);
                        // The index-to-icon mapping here must match receiveData: 0→mode2, 1→mode4,
                        // 2→mode5, 3→mode3, 4→mode1.
                        switch (whichStatus1Mode) {
                            case 0:
                                mode_ac_layout1_mode2.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                mode_ac_layout1_mode4.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                mode_ac_layout1_mode5.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                mode_ac_layout1_mode3.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                mode_ac_layout1_mode1.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
				}
			}
		}) ;
		
		ac_btn_fun = (ImageButton)mView.findViewById(R.id.ac_btn_fun) ;
		ac_btn_fun.setOnClickListener(new View.OnClickListener(){
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Works as a toggle with no command sent. Opening calls setButtonSelectColor,
				// which runs initWindow and so hides the panel, and only after that shows the
				// panel again. Reversing these steps would leave the panel hidden and the button
				// unhighlighted.
				if (funOpen) {
					// 如果layout是開啟的，則要先關閉後才能開下個layout
					initWindow() ;
					// 把按鈕構裝還原
					mode_ac_layout1_2.setY(layout1_2_initY) ;
					// initWindow has already cleared this flag and reset the Y when funOpen was
					// true. The two lines repeat that reset.
					funOpen = false ;
				} else {
					// 設置選單的背景
					setButtonSelectColor(ac_btn_fun) ;
                    // 選單背景 往负轴移動
					mode_ac_layout1_2.setY(layout1_2_initY+layout3_Height_fun) ;
                    //移動 背景顏色用到的layout
                    mode_ac_layout3.setY(layout1_1_Height);
					// Marks the panel as open, so the next press of the same button takes the
					// closing branch and initWindow restores the block.
					funOpen = true ;
                //變色的GUI
                    setVisibility(mode_ac_layout3);
				}
			}
		}) ;
		
		ac_btn_fan = (ImageButton)mView.findViewById(R.id.ac_btn_fan) ;
		ac_btn_fan.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(isOpen) {
                    bluetoothService.sendCode(4, "WindVelocity_AC");
				}
			}
		}) ;
		
		ac_btn_temp_minus = (ImageButton)mView.findViewById(R.id.ac_btn_temp_minus) ;
		ac_btn_temp_minus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(isOpen) {
                    bluetoothService.sendCode(4, "Tempsub_AC");
				}
			}
		}) ;
		
		// ===== layout3 fun , mode_ac_layout3, 點圖就變背景=====
		mode_ac_layout3 = (RelativeLayout)mView.findViewById(R.id.mode_ac_layout3) ;
		mode_ac_layout3_turbo = (ImageButton)mView.findViewById(R.id.mode_ac_layout3_turbo) ;
		// Turbo, sleep and fresh all send their command first. The flip of the matching status
		// icon runs only while the service state is not STATE_CONNECTED, because a connected
		// device's report replaces it in receiveData.
		mode_ac_layout3_turbo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
                bluetoothService.sendCode(4, "Turbo_AC");
                // The sub icon is flipped locally only while unconnected. Otherwise it waits for
                // the next receiveData.
                if (bluetoothService.getState() != BluetoothService.STATE_CONNECTED) {
                    if (mode_ac_layout1_sub_turbo.getVisibility() == View.VISIBLE)
                        mode_ac_layout1_sub_turbo.setVisibility(View.INVISIBLE);
                    else
                        mode_ac_layout1_sub_turbo.setVisibility(View.VISIBLE);
                }
			}
		}) ;
		
		mode_ac_layout3_sleep = (ImageButton)mView.findViewById(R.id.mode_ac_layout3_sleep) ;
		mode_ac_layout3_sleep.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
                bluetoothService.sendCode(4, "Sleep_AC");
                // The sleep icon follows the same rule as turbo: a local toggle only while
                // unconnected.
                if (bluetoothService.getState() != BluetoothService.STATE_CONNECTED) {
                    if (mode_ac_layout1_sub_sleep.getVisibility() == View.VISIBLE)
                        mode_ac_layout1_sub_sleep.setVisibility(View.INVISIBLE);
                    else
                        mode_ac_layout1_sub_sleep.setVisibility(View.VISIBLE);
                }
			}
		}) ;
		
		
		mode_ac_layout3_fresh = (ImageButton)mView.findViewById(R.id.mode_ac_layout3_fresh) ;
		mode_ac_layout3_fresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
                bluetoothService.sendCode(4, "Fresh_AC");
                // The fresh icon follows the same rule as turbo: a local toggle only while
                // unconnected.
                if (bluetoothService.getState() != BluetoothService.STATE_CONNECTED) {
                    if (mode_ac_layout1_sub_fresh.getVisibility() == View.VISIBLE)
                        mode_ac_layout1_sub_fresh.setVisibility(View.INVISIBLE);
                    else
                        mode_ac_layout1_sub_fresh.setVisibility(View.VISIBLE);
                }
			}
		}) ;
	}

    /*
    ArrayList arrList : status info. from bluetoothService
     */
	public void receiveData(ArrayList<Integer> arrList) {
		// select mode
        if(isOpen) {
		// Expects at least ten entries, read by index 0 to 9. A shorter list throws
		// IndexOutOfBoundsException on the first missing index. The whole redraw is skipped while
		// isOpen is false.
		Log.d("ac data","receiveData:"+arrList);
		// All mode icons are cleared first, so a code outside 1 to 5 leaves none visible and keeps
		// whichStatus1Mode unchanged.
		mode_ac_layout1_mode1.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode2.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode3.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode4.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode5.setVisibility(View.INVISIBLE);
        // -------------------------------------------------第一步 取出現在模式-----------------------------------
		switch(arrList.get(0)){
		// Device codes map to local indexes this way: 1→3, 2→1, 3→0, 4→4, 5→2. Each also shows the
		// icon that the offline mode cycle uses for that index.
		case 1:
			mode_ac_layout1_mode3.setVisibility(View.VISIBLE);
			whichStatus1Mode = 3 ;
            Log.d("mode","送風wind");
			break ;
		case 2:
			mode_ac_layout1_mode4.setVisibility(View.VISIBLE);
			whichStatus1Mode = 1 ;
			break ;
		case 3:
			mode_ac_layout1_mode2.setVisibility(View.VISIBLE);
			whichStatus1Mode = 0 ;
			break ;
		case 4:
			mode_ac_layout1_mode1.setVisibility(View.VISIBLE);
			whichStatus1Mode = 4 ;
			break ;
		case 5:
			mode_ac_layout1_mode5.setVisibility(View.VISIBLE);
			whichStatus1Mode = 2 ;
			break ;
		}
            // centigrade,
            // 可見 mode 2,3
		mode_ac_layout1_status2_temp_left.setVisibility(View.VISIBLE);
		mode_ac_layout1_status2_temp_center.setVisibility(View.VISIBLE);
		mode_ac_layout1_status2_temp_right.setVisibility(View.VISIBLE);
		mode_ac_layout1_status3_fan.setVisibility(View.VISIBLE);
		mode_ac_layout1_status3_fantext.setVisibility(View.VISIBLE);



        //---------------------------------------------------------第二步 取出風扇狀態---------------------------------------------

		switch(arrList.get(1)){
		// Codes 1 to 3 map straight to whichFanMode 1 to 3, and code 4 (auto) maps to 0.
		case 1:
			mode_ac_layout1_status3_fan.setImageResource(R.drawable.ac_status3_fanspeed_high) ;
			whichFanMode = 1 ;
			break ;
		case 2:
			mode_ac_layout1_status3_fan.setImageResource(R.drawable.ac_status3_fanspeed_middle) ;
			whichFanMode = 2 ;
			break ;
		case 3:
			mode_ac_layout1_status3_fan.setImageResource(R.drawable.ac_status3_fanspeed_low) ;
			whichFanMode = 3 ;
			break ;
		case 4:
			mode_ac_layout1_status3_fan.setImageResource(R.drawable.ac_status3_fanspeed_auto) ;
			whichFanMode = 0 ;
			break ;
		// Any other fan code hides both fan images and leaves whichFanMode at its previous value.
		default:
			mode_ac_layout1_status3_fan.setVisibility(View.INVISIBLE);
			mode_ac_layout1_status3_fantext.setVisibility(View.INVISIBLE);
			break ;
		}



        //----------------------------------------第三步 取出溫度狀態
		temp_value = arrList.get(2);
		if(temp_value != 0) {
			// The first two characters of the number become the left and center digits. For
			// example, 26 gives "26", so the left shows 2 and the center shows 6. The right image
			// is shown but not redrawn here.
			setStatus2_temp_Drawable(mode_ac_layout1_status2_temp_left, Integer.parseInt(String.valueOf(String.valueOf(temp_value).charAt(0))));
			setStatus2_temp_Drawable(mode_ac_layout1_status2_temp_center, Integer.parseInt(String.valueOf(String.valueOf(temp_value).charAt(1))));
		} else {
			mode_ac_layout1_status2_temp_left.setVisibility(View.INVISIBLE);
			mode_ac_layout1_status2_temp_center.setVisibility(View.INVISIBLE);
			mode_ac_layout1_status2_temp_right.setVisibility(View.INVISIBLE);
		}


        // ----------------------------------------第四步 取出上移下移 之圖形狀態

		mode_ac_layout1_sub_lr.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_ud.setVisibility(View.INVISIBLE);
		if(arrList.get(3) == 1) {
			mode_ac_layout1_sub_lr.setVisibility(View.VISIBLE);
		}
		if(arrList.get(4) == 1) {
			mode_ac_layout1_sub_ud.setVisibility(View.VISIBLE);
		}

        //----------------------------------------第五步 取出各個 功能之圖形狀態
		mode_ac_layout1_sub_sleep.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_fresh.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_turbo.setVisibility(View.INVISIBLE);
		if(arrList.get(5) == 1) {
			mode_ac_layout1_sub_sleep.setVisibility(View.VISIBLE);
		}
		if(arrList.get(6) == 1) {
			mode_ac_layout1_sub_fresh.setVisibility(View.VISIBLE);
		}
		if(arrList.get(7) == 1) {
			mode_ac_layout1_sub_turbo.setVisibility(View.VISIBLE);
		}

        //----------------------------------------第六步 取出時間 之圖形狀態
		time_hour = arrList.get(8);
		if(time_hour != 0) {
			mode_ac_layout1_status5_time_hour_1.setVisibility(View.VISIBLE);
			mode_ac_layout1_status5_time_hour_2.setVisibility(View.VISIBLE);
			mode_ac_layout1_status5_time_hour.setVisibility(View.VISIBLE);
			mode_ac_layout1_status6_time_status.setVisibility(View.VISIBLE);
			// Hours below 10 get a leading zero. For example, 7 is drawn as 0 then 7.
			if(time_hour < 10) {
				setStatus5_time_hourDrawable( mode_ac_layout1_status5_time_hour_1 , 0 ) ;
				setStatus5_time_hourDrawable( mode_ac_layout1_status5_time_hour_2 , time_hour ) ;
			} else {
				// Two-digit hours are split by their decimal text. For example, 12 gives "12",
				// drawn as 1 then 2.
				setStatus5_time_hourDrawable(mode_ac_layout1_status5_time_hour_1, Integer.parseInt(String.valueOf(String.valueOf(time_hour).charAt(0))));
				setStatus5_time_hourDrawable(mode_ac_layout1_status5_time_hour_2, Integer.parseInt(String.valueOf(String.valueOf(time_hour).charAt(1))));
			}
		} else {
			mode_ac_layout1_status5_time_hour_1.setVisibility(View.INVISIBLE);
			mode_ac_layout1_status5_time_hour_2.setVisibility(View.INVISIBLE);
			mode_ac_layout1_status5_time_hour.setVisibility(View.INVISIBLE);
			mode_ac_layout1_status6_time_status.setVisibility(View.INVISIBLE);
		}
		//　是否切換時間
		if (arrList.get(9) == 1) {
			// Entry 9 picks the timer image: 1 gives the on image and 2 the off image. Any other
			// value keeps the image already set.
			mode_ac_layout1_status6_time_status.setImageResource(R.drawable.ac_status5_time_on);
		} else if (arrList.get(9) == 2) {
			mode_ac_layout1_status6_time_status.setImageResource(R.drawable.ac_status5_time_off);
		}
        }
	}




    //將所有的物件設定為不可見
	public void setViseble(){
		// Hides every icon that receiveData can show, including all five mode icons and the three
		// function icons. The next receiveData call decides visibility again.
		mode_ac_layout1_mode1.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode2.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode3.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode4.setVisibility(View.INVISIBLE);
		mode_ac_layout1_mode5.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status2_temp_left.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status2_temp_center.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_ud.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_lr.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status2_temp_right.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status3_fan.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status3_fantext.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status5_time_hour_1.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status5_time_hour_2.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status5_time_hour.setVisibility(View.INVISIBLE);
		mode_ac_layout1_status6_time_status.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_sleep.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_turbo.setVisibility(View.INVISIBLE);
		mode_ac_layout1_sub_fresh.setVisibility(View.INVISIBLE);
	}

	//為了設定時間顯示圖片
	private void setStatus5_time_hourDrawable(ImageView temp_which, int temp) {
		// Uses the same digit images as the temperature. Values outside 0 to 9 match no case and
		// leave the image unchanged.
		switch(temp) {
		case 0:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_0) ;
			break ;
		case 1:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_1) ;
			break ;
		case 2:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_2) ;
			break ;
		case 3:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_3) ;
			break ;
		case 4:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_4) ;
			break ;
		case 5:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_5) ;
			break ;
		case 6:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_6) ;
			break ;
		case 7:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_7) ;
			break ;
		case 8:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_8) ;
			break ;
		case 9:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_9) ;
			break ;
		}
	}
	
	// 設定狀態2的文字
	private void setStatus2_temp_Drawable(ImageView temp_which, int temp) {
		
		
		// Digits 0 to 9 each select their image. Any other value leaves the previous image in
		// place.
		switch(temp) {
		case 0:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_0) ;
			break ;
		case 1:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_1) ;
			break ;
		case 2:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_2) ;
			break ;
		case 3:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_3) ;
			break ;
		case 4:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_4) ;
			break ;
		case 5:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_5) ;
			break ;
		case 6:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_6) ;
			break ;
		case 7:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_7) ;
			break ;
		case 8:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_8) ;
			break ;
		case 9:
			
			temp_which.setImageResource(R.drawable.ac_status2_temp_9) ;
			break ;
		}
	}
	
	/**
	 * Shared handler that sends the clicked view's tag as the command, with 3 as the first
	 * argument instead of 4.
	 */
	View.OnClickListener btn_click_event =  new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			
            // The view must carry a tag, because toString on a missing tag throws
            // NullPointerException.
            bluetoothService.sendCode(3, v.getTag().toString());
		}
	} ;
	
	/**
	 * 設定按關時的背景
	 * @param clickBtn 
	 */
	private void setButtonSelectColor(ImageButton clickBtn) {
		// initWindow runs first because it resets the function button's background. Setting the
		// clicked background afterwards is what lets the highlight remain.
		initWindow() ;
		clickBtn.setBackgroundResource(R.drawable.btn_back_click) ;
	}
	/**
	 * Hides the function panel and then shows the given layout. Called with the panel itself, it
	 * ends visible.
	 */
	private void setVisibility(RelativeLayout layoutShow ) {
        // 把所有layout 設定為不看見
        mode_ac_layout3.setVisibility(View.GONE);
        // 設定 指定的layout可見
        layoutShow.setVisibility(View.VISIBLE);
	}	/**
	 * 全部初始化(只有兩個layout還原構裝，可合併)
	 */
	@SuppressLint("NewApi")
	protected void initWindow(){
		// 把layout_1_2恢復主選單構裝
		if (timeOpen || funOpen) {
			// The Y reset and the flag clearing happen only when a panel was marked open. The
			// visibility and background resets below run on every call.
			mode_ac_layout1_2.setY(layout1_2_initY) ;
			funOpen = false ;
			timeOpen = false ;
		}
		// initWindow also makes the status area visible, puts the normal background back on the
		// function button and hides the panel, whatever the flags were.
		mode_ac_layout1_1.setVisibility(View.VISIBLE);
		ac_btn_fun.setBackgroundResource(R.drawable.btn_back);
		// 把下方功能layout關閉
		mode_ac_layout3.setVisibility(View.GONE) ;
	}

	/**
	 * 設定元件的長寬，這一定要在onWindoeFocusChanged被呼叫後
	 */
	protected void adjustWindow(){
		// All sizes come from vWidth and vHeight, using integer division. It also stores the
		// static heights and the start Y that the function button relies on.
		if(debug)
			Log.d(debugTag , "=====" + " adjustWindow() - ac " + "=====") ;
		LinearLayout.LayoutParams params_1_1 ;
        RelativeLayout.LayoutParams params_status ;


		
		// 設定 layout1_1 的長寬
		params_1_1 = (LinearLayout.LayoutParams)mode_ac_layout1_1.getLayoutParams() ;
		// A ninth of the height, doubled, is removed and the rest is split in three. For example,
		// vHeight 1800 gives 1800/9 = 200, then 1800 − 400 = 1400, and 1400/3 = 466.
		layout1_1_Height = params_1_1.height = (vHeight - (vHeight/9 * 2)) / 3;
		mode_ac_layout1_1.setLayoutParams(params_1_1);
		params_status = (RelativeLayout.LayoutParams)mode_ac_layout_status.getLayoutParams() ;
		params_status.height = vWidth /8 ;
		// The width and height here are written straight into the view's existing layout params,
		// without calling setLayoutParams.
		mode_ac_layout_status.getLayoutParams().width = vWidth *5/6 ;
		mode_ac_layout_status.getLayoutParams().height = layout1_1_Height - 10 ;
		mode_ac_layout_status_mode.getLayoutParams().height = layout1_1_Height/5 ;
		mode_ac_layout_status_2.getLayoutParams().height= layout1_1_Height * 4/5 ;
		mode_ac_layout_status_temp.getLayoutParams().width = vWidth/2 ;
		mode_ac_layout_status_wind.getLayoutParams().height = layout1_1_Height/5 ;
		mode_ac_layout_status_big.getLayoutParams().height = layout1_1_Height/4 ;

		mode_ac_layout1_status2_temp_left.getLayoutParams().height = layout1_1_Height *3/4 ;
		mode_ac_layout1_status2_temp_right.getLayoutParams().height = layout1_1_Height *3/4 ;
		mode_ac_layout1_status2_temp_center.getLayoutParams().height = layout1_1_Height *3/4 ;

		mode_ac_layout1_status5_time_hour_1.getLayoutParams().width = vWidth/22 ;
		mode_ac_layout1_status5_time_hour_1.getLayoutParams().height = layout1_1_Height*3/25 ;
		mode_ac_layout1_status5_time_hour_2.getLayoutParams().width = vWidth/22;
		mode_ac_layout1_status5_time_hour_2.getLayoutParams().height = layout1_1_Height*3/25 ;

		mode_ac_btn_power.getLayoutParams().width = vWidth/5 ;
		mode_ac_btn_power.getLayoutParams().height = vWidth/5 ;

        mode_ac_btn_time.getLayoutParams().width = vWidth/5 ;
        mode_ac_btn_time.getLayoutParams().height = vWidth/5 ;
		// 設定layout1_2的長高
		layout1_2_Height = vHeight - (vHeight/9 * 2 ) - layout1_1_Height ;
		// The lower block starts right under the status area. With vHeight 1800 the start Y is 466
		// and layout1_2_Height is 1800 − 400 − 466 = 934.
		layout1_2_initY = params_1_1.height ;
		ac_btn_ud.getLayoutParams().height = vWidth / 5 ;
		ac_btn_ud.getLayoutParams().width = vWidth / 5 ;
		ac_btn_temp_plus.getLayoutParams().height = vWidth / 6 ;
		ac_btn_temp_plus.getLayoutParams().width = vWidth / 5 ;
		ac_btn_mode.getLayoutParams().height = vWidth / 5 ;
		ac_btn_mode.getLayoutParams().width = vWidth / 5 ;
		ac_btn_fun.getLayoutParams().height = vWidth / 5 ;
		ac_btn_fun.getLayoutParams().width = vWidth/5 ;
		ac_btn_fan.getLayoutParams().height = vWidth / 5 ;
		ac_btn_fan.getLayoutParams().width = vWidth/5 ;
		ac_btn_temp_minus.getLayoutParams().height = vWidth / 6 ;
		ac_btn_temp_minus.getLayoutParams().width = vWidth/5 ;
		
		
		// ======== 設定layout3 的長高 ==========
		FrameLayout.LayoutParams params_3 = (FrameLayout.LayoutParams)mode_ac_layout3.getLayoutParams() ;
		// The panel is a fifth of the view height, 360 for vHeight 1800. Opening it then moves the
		// lower block to 466 + 360 = 826.
		params_3.height = vHeight/5  ;
			
		// ac layout3
		params_3 = (FrameLayout.LayoutParams)mode_ac_layout3.getLayoutParams() ;
		// Reads back the height just set, so layout3_Height_fun always equals vHeight/5.
		layout3_Height_fun= params_3.height;

		mode_ac_layout3_turbo.getLayoutParams().height = vWidth / 5 ;
		mode_ac_layout3_sleep.getLayoutParams().height =  vWidth / 5 ;
		mode_ac_layout3_fresh.getLayoutParams().height =  vWidth / 5 ;
		
		if(debug)
			Log.d(debugTag , "=====" + " adjustWindow() - ac end" + "=====") ;
	}

	@Override
	protected void initOnWindowFocusChanged() {
		// Sizing waits for the window focus callback, which is where the measurements and start
		// positions get filled in.
		adjustWindow() ;
	}
	
}
