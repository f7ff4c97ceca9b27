/*
 * Runs the TV key screen: it binds each key button to a tag, sends that tag as a code through
 * BluetoothService, and slides key panels in and out. A key press normally sends its code once on
 * release and repeats it every 500 ms while held. When inLearning is set, a release instead sends
 * a learning request, and afterGetRecevice later records that key as learned. Learned keys are
 * kept in an SQLite table and in two static lists in the same order, and each learned button gets
 * a learn-style background. The constructor loads the table and then calls init; adjustWindow
 * stores the sizes that the panel toggles use to place panels.
 */
package nhu.csie.bluetoothproject;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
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
 * A Mode for the TV keys; every BluetoothService request made here carries whichMode.
 */
public class TVboxMode extends Mode {

	private static final String debugTag = "BluetoothRemote - TVboxMode";
	/**
	 * Gates only the adjustWindow and focus-change logs; the other Log.d calls in this class run
	 * regardless.
	 */
	private static final boolean debug = true;

	private BluetoothService bluetoothService = null;
	/**
	 * Mode number passed as the first argument to every BluetoothService call in this class.
	 */
	private int whichMode = 1;

	/**
	 * Tag and view id of the last key released while learning; afterGetRecevice reads both, so a
	 * learning ACTION_UP must have set them first.
	 */
	private static String nowTag;
	private static int nowVId;
	/**
	 * Open flags for the slide-in panels. Every open path calls setButtonSelectColor, whose
	 * initWindow clears all of them, so at most one is true. They are static, so every instance
	 * shares them.
	 */
	private static boolean favOpen = false;
	private static boolean menuOpen = false;
	private static boolean numOpen = false;
	private static boolean funOpen = false;
	private static boolean recOpen = false;
	/**
	 * Measures written by adjustWindow and read by the panel toggles; all are 0 until adjustWindow
	 * has run.
	 */
	private static float layout1_2_initY = 0;
	private static int layout1_1_Height = 0;
	private static int layout1_2_Height = 0;
	private static int layout2_Height_fav = 0;
	private static int layout3_Height_menu = 0;
	private static int layout4_Height_num = 0;
	private static int layout5_Height_fun = 0;
	private static int layout6_Height_rec = 0;
	// ListViewImages
	private static int[] gridview_text_ary = null;
	private static int whichItemClick = 0;
	private static String clickString = "";
	private static String sumString = "";
	/**
	 * Drawable ids of learned keys. Whenever the constructor or insertBtnToSetting fills it, index
	 * 0 holds R.drawable.deleteall as a delete-all row, so entry i (i >= 1) pairs with
	 * ListViewImgTag entry i - 1.
	 */
	private static ArrayList<Integer> ListViewImgRid = null;
	/**
	 * Tags of learned keys in the same order as ListViewImgRid but without the delete-all row.
	 */
	private static ArrayList<String> ListViewImgTag = null;

	// layout1 - 1
	private ImageButton mode_tv_btn_menu, mode_tv_btn_fav, mode_tv_btn_num,
	mode_tv_btn_fun, mode_tv_btn_power, mode_tv_btn_rec, mode_tv_btn_mute,
	mode_tv_btn_vol_up, mode_tv_btn_vol_down, mode_tv_btn_ch_up,
	mode_tv_btn_ch_down, mode_tv_btn_iput, mode_tv_btn_sub;

	// ============================layout1
	private RelativeLayout mode_tv_layout1_1, mode_tv_layout1_2;

	// ============================layout2

	private RelativeLayout mode_tv_layout2;
	private GridView mode_tv_layout2_gridview = null;

	// ============================layout3
	private RelativeLayout mode_tv_layout3;
	private ImageButton mode_tv_layout3_back, mode_tv_layout3_menu,
	mode_tv_layout3_guide, mode_tv_layout3_ok, mode_tv_layout3_up,
	mode_tv_layout3_down, mode_tv_layout3_left, mode_tv_layout3_right;

	// ============================layout4
	private RelativeLayout mode_tv_layout4;
	private ImageButton mode_tv_layout4_1, mode_tv_layout4_2,
	mode_tv_layout4_3, mode_tv_layout4_4, mode_tv_layout4_5,
	mode_tv_layout4_6, mode_tv_layout4_7, mode_tv_layout4_8,
	mode_tv_layout4_9, mode_tv_layout4_0, mode_tv_layout4_enter,
	mode_tv_layout4_cycle;

	// ============================layout5
	private RelativeLayout mode_tv_layout5;
	private ImageButton mode_tv_layout5_r, mode_tv_layout5_g,
	mode_tv_layout5_b, mode_tv_layout5_y;

	// ============================layout6
	private RelativeLayout mode_tv_layout6;
	private ImageButton mode_tv_layout6_play, mode_tv_layout6_stop,
	mode_tv_layout6_rew, mode_tv_layout6_ff, mode_tv_layout6_ok;

	/**
	 * Builds the mode: registers with the service, loads learned keys from the database into the
	 * static lists, then binds the views through init.
	 */
	TVboxMode(Context context, View mView, int vWidth, int vHeight,
			BluetoothService bluetoothService) {
		super(context, mView, vWidth, vHeight);
		this.bluetoothService = bluetoothService;
		// Gives the service a reference to this mode object.
		bluetoothService.boxMode = this;

		// ListViewImages
		ListViewImgRid = new ArrayList<Integer>();
		ListViewImgTag = new ArrayList<String>();

		// Open/Create db
		db = SQLiteDatabase.openOrCreateDatabase(
				"/data/data/" + context.getApplicationContext().getPackageName()
				+ "/" + databaseName + ".db", null);
		// Create table
		String dbStr = "CREATE TABLE IF NOT EXISTS " + tableName
				+ "(DrawNo integer primary key autoincrement,DrawId integer,Tag text)";
		db.execSQL(dbStr);

		// Drawing Data
		String dbStr_get = "select * from " + tableName;
		// With select * and this table layout, column 1 is DrawId and column 2 is Tag, which is
		// what the loop reads by index.
		Cursor c_temp = db.rawQuery(dbStr_get, null);

		// put db data into ArrayList
		if (c_temp.moveToFirst()) {
			ListViewImgRid.add(R.drawable.deleteall);
			ListViewImgRid.add(c_temp.getInt(1));
			ListViewImgTag.add(c_temp.getString(2));
			while (c_temp.moveToNext()) {
				ListViewImgRid.add(c_temp.getInt(1));
				ListViewImgTag.add(c_temp.getString(2));
			}
		}
		// The cursor is closed once both lists are filled; only the lists are used after this.
		c_temp.close();
		// init must run after the lists are filled because its last loop restyles every loaded
		// tag.
		init();
	}

	private String databaseName = "BluetoothRemote";
	private SQLiteDatabase db = null;
	private String tableName = "box_mode";
	/**
	 * Created by onSettingTouch and dismissed by deleteListViewItem, so deleteListViewItem needs
	 * onSettingTouch to have run first.
	 */
	public AlertDialog settingdialog;
	/**
	 * Maps each key tag to the button that setBtnStyle restyles.
	 */
	private HashMap<String, Object> btnMap;

	/**
	 * Switches btn_touch_event from sending codes to sending learning requests; cancelLearningMode
	 * and deleteListViewItem clear it.
	 */
	public boolean inLearning = false;
	
	/**
	 * Looks up every view, gives each key the shared touch listener and its tag, wires the four
	 * panel toggles, fills btnMap and marks learned keys.
	 */
	protected void init() {
		// A no-argument Handler binds to the looper of the thread running init, and runnable_tv
		// runs on that looper.
		mhandler = new Handler();

		Log.d(debugTag, "In Tvbox_mode - init()");
		// layout1 - 1
		mode_tv_layout1_1 = (RelativeLayout) mView
				.findViewById(R.id.mode_tv_layout1_1);
		mode_tv_layout1_2 = (RelativeLayout) mView
				.findViewById(R.id.mode_tv_layout1_2);

		// The tag set on each key is both the code name sent to the device and the btnMap key used
		// for restyling.
		mode_tv_btn_power = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_power);
		mode_tv_btn_power.setOnTouchListener(btn_touch_event);
		mode_tv_btn_power.setTag("Power_TV");

		mode_tv_btn_fav = (ImageButton) mView.findViewById(R.id.mode_tv_btn_fav);
		mode_tv_btn_fav.setOnTouchListener(btn_touch_event);
		// The fav button sends Record_Show_TV; ridTransformToDrawableID shows it with the
		// tv_layout6_show image.
		mode_tv_btn_fav.setTag("Record_Show_TV");

		mode_tv_btn_mute = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_mute);
		mode_tv_btn_mute.setOnTouchListener(btn_touch_event);
		mode_tv_btn_mute.setTag("Mute_TV");

		mode_tv_text_vol = (TextView) mView.findViewById(R.id.mode_tv_text_vol);
		mode_tv_text_ch = (TextView) mView.findViewById(R.id.mode_tv_text_ch);

		mode_tv_btn_vol_up = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_vol_up);
		mode_tv_btn_vol_up.setOnTouchListener(btn_touch_event);
		mode_tv_btn_vol_up.setTag("Volplus_TV");

		mode_tv_btn_vol_down = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_vol_down);
		mode_tv_btn_vol_down.setOnTouchListener(btn_touch_event);
		mode_tv_btn_vol_down.setTag("Volsub_TV");

		mode_tv_btn_iput = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_input);
		mode_tv_btn_iput.setOnTouchListener(btn_touch_event);
		mode_tv_btn_iput.setTag("Input_TV");

		mode_tv_btn_sub = (ImageButton) mView.findViewById(R.id.mode_tv_btn_sub);
		mode_tv_btn_sub.setOnTouchListener(btn_touch_event);
		mode_tv_btn_sub.setTag("Subtitle_TV");

		mode_tv_btn_ch_up = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_ch_up);
		mode_tv_btn_ch_up.setOnTouchListener(btn_touch_event);
		mode_tv_btn_ch_up.setTag("CHplus_TV");

		mode_tv_btn_ch_down = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_ch_down);
		mode_tv_btn_ch_down.setOnTouchListener(btn_touch_event);
		mode_tv_btn_ch_down.setTag("CHsub_TV");

		mode_tv_btn_menu = (ImageButton) mView
				.findViewById(R.id.mode_tv_btn_menu);
		// Toggles the direction panel (layout3). This listener uses mode_tv_layout3, which is
		// looked up further down in init, so that lookup must stay in init.
		mode_tv_btn_menu.setOnClickListener(new ImageButton.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// A second press closes the panel; initWindow restores layout1_2 and clears
				// menuOpen itself.
				if (menuOpen) {
					initWindow();
					Log.d(debugTag, "In menu打開前  layout2_initY :" + layout1_2_initY);
					menuOpen = false;
				} else {
					// setButtonSelectColor runs initWindow first, which closes any other open
					// panel and clears its flag before this one opens.
					setButtonSelectColor(mode_tv_btn_menu);
					mode_tv_layout1_2.setVisibility(View.INVISIBLE);
					// Centres layout3 over layout1_2's area. With vHeight 1600 the stored sizes
					// are initY 320, layout1_2 660 and layout3 553, so Y = 320 + (660 - 553) / 2 =
					// 320 + 53 = 373.
					mode_tv_layout3.setY((layout1_2_initY)
							+ (layout1_2_Height - layout3_Height_menu)
							/ 2);
					Log.d(debugTag, "In menu打開後 layout2_initY :" + layout1_2_initY);

					menuOpen = true;
					setVisibility(mode_tv_layout3);

				}

			}
		});

		mode_tv_btn_num = (ImageButton) mView.findViewById(R.id.mode_tv_btn_num);
		// Toggles the number pad (layout4), which moves layout1_2 up and hides layout1_1 instead
		// of hiding layout1_2.
		mode_tv_btn_num.setOnClickListener(new ImageButton.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (numOpen) {
					initWindow();
					// Sets the resting Y again after initWindow, which already does so whenever a
					// flag was set.
					mode_tv_layout1_2.setY(layout1_2_initY);
					Log.d(debugTag, "In num打開前 layout2_initY :" + layout1_2_initY);
					numOpen = false;
				} else {

					setButtonSelectColor(mode_tv_btn_num);
					// Lifts layout1_2 by the pad height. With vHeight 1600 the pad is 926, so Y =
					// 320 - 926 = -606.
					mode_tv_layout1_2
							.setY(layout1_2_initY - layout4_Height_num);
					Log.d(debugTag, "In num打開後 layout2_initY :" + layout1_2_initY);
					numOpen = true;
					setVisibility(mode_tv_layout4);

					// Puts the pad's bottom edge at layout1_2's original bottom edge: 320 + 660 -
					// 926 = 54 for vHeight 1600.
					mode_tv_layout4.setY((layout1_2_initY)
							+ layout1_2_Height
							- layout4_Height_num);
					mode_tv_layout1_1.setVisibility(View.INVISIBLE);

				}

			}
		});

		mode_tv_btn_fun = (ImageButton) mView.findViewById(R.id.mode_tv_btn_fun);
		// Toggles the colour-key panel (layout5). layout1_2 slides up by that panel's height while
		// layout1_1 stays visible.
		mode_tv_btn_fun.setOnClickListener(new ImageButton.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (funOpen) {
					initWindow();
					mode_tv_layout1_2.setY(layout1_2_initY);
					Log.d(debugTag, "In fun打開前  layout2_initY :" + layout1_2_initY);
					funOpen = false;
				} else {
					setButtonSelectColor(mode_tv_btn_fun);
					// With vHeight 1600 the panel is 1600 / 5 = 320, so layout1_2 moves to 320 -
					// 320 = 0 and layout5 is placed at 320 + 660 - 320 = 660.
					mode_tv_layout1_2
							.setY(layout1_2_initY - layout5_Height_fun);
					Log.d(debugTag, "In fun打開後 layout2_initY :" + layout1_2_initY);
					funOpen = true;
					mode_tv_layout5.setY((layout1_2_initY)
							+ layout1_2_Height
							- layout5_Height_fun);
					setVisibility(mode_tv_layout5);
				}

			}
		});
		mode_tv_btn_rec = (ImageButton) mView.findViewById(R.id.mode_tv_btn_rec);
		// Toggles the playback panel (layout6), which is centred like the menu panel with
		// layout1_2 hidden.
		mode_tv_btn_rec.setOnClickListener(new ImageButton.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (recOpen) {
					initWindow();
					Log.d(debugTag, "In rec打開前  layout2_initY :" + layout1_2_initY);
					recOpen = false;
				} else {
					setButtonSelectColor(mode_tv_btn_rec);
					mode_tv_layout1_2.setVisibility(View.INVISIBLE);
					// With vHeight 1600 the sizes are layout1_2 660 and layout6 533, so Y = 320 +
					// (660 - 533) / 2 = 320 + 63 = 383.
					mode_tv_layout6
					.setY((layout1_2_initY)
							+ (layout1_2_Height - layout6_Height_rec)
							/ 2);
					Log.d(debugTag, "In rec打開後 layout2_initY :" + layout1_2_initY);

					recOpen = true;
					setVisibility(mode_tv_layout6);
				}

			}
		});

		// layout3 ~ layout6
		mode_tv_layout3 = (RelativeLayout) mView
				.findViewById(R.id.mode_tv_layout3);
		// The layout3 keys carry the MainFun tags that the layout6 keys below reuse.
		mode_tv_layout3_menu = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_menu);
		mode_tv_layout3_menu.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_menu.setTag("MainFun_Menu_TV");

		mode_tv_layout3_back = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_back);
		mode_tv_layout3_back.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_back.setTag("MainFun_Back_TV");

		mode_tv_layout3_guide = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_guide);
		mode_tv_layout3_guide.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_guide.setTag("MainFun_Guide_TV");

		mode_tv_layout3_ok = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_ok);
		mode_tv_layout3_ok.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_ok.setTag("MainFun_Ok_TV");

		mode_tv_layout3_up = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_up);
		mode_tv_layout3_up.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_up.setTag("MainFun_Up_TV");

		mode_tv_layout3_down = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_down);
		mode_tv_layout3_down.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_down.setTag("MainFun_Down_TV");

		mode_tv_layout3_left = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_left);
		mode_tv_layout3_left.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_left.setTag("MainFun_Left_TV");

		mode_tv_layout3_right = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout3_right);
		mode_tv_layout3_right.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_right.setTag("MainFun_Right_TV");

		mode_tv_layout4 = (RelativeLayout) mView
				.findViewById(R.id.mode_tv_layout4);
		mode_tv_layout4_1 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_1);
		mode_tv_layout4_1.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_1.setTag("Num_1_TV");

		mode_tv_layout4_2 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_2);
		mode_tv_layout4_2.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_2.setTag("Num_2_TV");

		mode_tv_layout4_3 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_3);
		mode_tv_layout4_3.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_3.setTag("Num_3_TV");

		mode_tv_layout4_4 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_4);
		mode_tv_layout4_4.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_4.setTag("Num_4_TV");
		
		mode_tv_layout4_5 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_5);
		mode_tv_layout4_5.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_5.setTag("Num_5_TV");
		
		mode_tv_layout4_6 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_6);
		mode_tv_layout4_6.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_6.setTag("Num_6_TV");
		
		mode_tv_layout4_7 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_7);
		mode_tv_layout4_7.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_7.setTag("Num_7_TV");
		
		mode_tv_layout4_8 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_8);
		mode_tv_layout4_8.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_8.setTag("Num_8_TV");
		
		mode_tv_layout4_9 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_9);
		mode_tv_layout4_9.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_9.setTag("Num_9_TV");
		
		mode_tv_layout4_0 = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_0);
		mode_tv_layout4_0.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_0.setTag("Num_0_TV");
		
		mode_tv_layout4_enter = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_enter);
		mode_tv_layout4_enter.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_enter.setTag("Num_Enter_TV");
		
		mode_tv_layout4_cycle = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout4_cycle);
		mode_tv_layout4_cycle.setOnTouchListener(btn_touch_event);
		// The cycle key's tag is spelled Num_Retun_TV, and btnMap uses the same spelling, so both
		// must change together.
		mode_tv_layout4_cycle.setTag("Num_Retun_TV");

		mode_tv_layout5 = (RelativeLayout) mView
				.findViewById(R.id.mode_tv_layout5);
		mode_tv_layout5_r = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout5_r);
		mode_tv_layout5_r.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_r.setTag("Subfun_R_TV");

		mode_tv_layout5_g = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout5_g);
		mode_tv_layout5_g.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_g.setTag("Subfun_G_TV");

		mode_tv_layout5_b = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout5_b);
		mode_tv_layout5_b.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_b.setTag("Subfun_B_TV");

		mode_tv_layout5_y = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout5_y);
		mode_tv_layout5_y.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_y.setTag("Subfun_Y_TV");

		mode_tv_layout6 = (RelativeLayout) mView
				.findViewById(R.id.mode_tv_layout6);
		// The layout6 keys reuse layout3 tags, so they send the same codes, and btnMap resolves
		// their tags to the layout3 buttons.
		mode_tv_layout6_ok = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout6_ok);
		mode_tv_layout6_ok.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_ok.setTag("MainFun_Ok_TV");

		// The play field is bound to the view with id mode_tv_layout6_pause and sends
		// MainFun_Up_TV.
		mode_tv_layout6_play = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout6_pause);
		mode_tv_layout6_play.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_play.setTag("MainFun_Up_TV");

		mode_tv_layout6_rew = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout6_rew);
		mode_tv_layout6_rew.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_rew.setTag("MainFun_Left_TV");

		mode_tv_layout6_ff = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout6_ff);
		mode_tv_layout6_ff.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_ff.setTag("MainFun_Right_TV");

		mode_tv_layout6_stop = (ImageButton) mView
				.findViewById(R.id.mode_tv_layout6_stop);
		mode_tv_layout6_stop.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_stop.setTag("MainFun_Down_TV");

		// Every tag assigned above is a key here, so setBtnStyle finds a button for any tag that
		// came from a touch in this mode.
		btnMap = new HashMap<String, Object>();

		btnMap.put("Record_Show_TV", mode_tv_btn_fav);
		btnMap.put("Power_TV", mode_tv_btn_power);
		btnMap.put("Mute_TV", mode_tv_btn_mute);
		btnMap.put("Input_TV", mode_tv_btn_iput);
		btnMap.put("Volplus_TV", mode_tv_btn_vol_up);
		btnMap.put("Volsub_TV", mode_tv_btn_vol_down);
		btnMap.put("CHplus_TV", mode_tv_btn_ch_up);
		btnMap.put("CHsub_TV", mode_tv_btn_ch_down);
		btnMap.put("Subtitle_TV", mode_tv_btn_sub);

		btnMap.put("MainFun_Menu_TV", mode_tv_layout3_menu);
		btnMap.put("MainFun_Back_TV", mode_tv_layout3_back);
		btnMap.put("MainFun_Guide_TV", mode_tv_layout3_guide);
		btnMap.put("MainFun_Up_TV", mode_tv_layout3_up);
		btnMap.put("MainFun_Down_TV", mode_tv_layout3_down);
		btnMap.put("MainFun_Left_TV", mode_tv_layout3_left);
		btnMap.put("MainFun_Right_TV", mode_tv_layout3_right);
		btnMap.put("MainFun_Ok_TV", mode_tv_layout3_ok);

		btnMap.put("Num_1_TV", mode_tv_layout4_1);
		btnMap.put("Num_2_TV", mode_tv_layout4_2);
		btnMap.put("Num_3_TV", mode_tv_layout4_3);
		btnMap.put("Num_4_TV", mode_tv_layout4_4);
		btnMap.put("Num_5_TV", mode_tv_layout4_5);
		btnMap.put("Num_6_TV", mode_tv_layout4_6);
		btnMap.put("Num_7_TV", mode_tv_layout4_7);
		btnMap.put("Num_8_TV", mode_tv_layout4_8);
		btnMap.put("Num_9_TV", mode_tv_layout4_9);
		btnMap.put("Num_0_TV", mode_tv_layout4_0);
		btnMap.put("Num_Enter_TV", mode_tv_layout4_enter);
		btnMap.put("Num_Retun_TV", mode_tv_layout4_cycle);

		btnMap.put("Subfun_R_TV", mode_tv_layout5_r);
		btnMap.put("Subfun_G_TV", mode_tv_layout5_g);
		btnMap.put("Subfun_B_TV", mode_tv_layout5_b);
		btnMap.put("Subfun_Y_TV", mode_tv_layout5_y);

		// Marks each key loaded from the database with its learned style (st 1).
		for (int i = 0; i < ListViewImgTag.size(); i++) {
			setBtnStyle(ListViewImgTag.get(i), 1);
		}

	}

	/**
	 * Asks the device to leave learning for this mode and clears inLearning.
	 */
	public void cancelLearningMode() {
		bluetoothService.sendLeaveLearning(whichMode);
		inLearning = false;
	}

	/**
	 * Shows msg in a dialog that cannot be cancelled; its OK button only dismisses it.
	 */
	public void noLearningTip(String msg) {
		new AlertDialog.Builder(context).setMessage(msg)
		.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		}).setCancelable(false).show();
	}

	/**
	 * Starts null; deleteListViewItem calls closeLearning on it, so a caller must assign it before
	 * that method runs.
	 */
	MainActivity mainActivity = null;

	/**
	 * Records the key just learned, both in the lists and as a new table row. dID is 0 for a view
	 * id that ridTransformToDrawableID does not list, and then nothing is stored.
	 */
	private void insertBtnToSetting(int btnID) {
		Log.d(debugTag, "into insertBtnToSetting");
		int dID = ridTransformToDrawableID(btnID);
		if (dID != 0) {
			Log.d(debugTag, "into insertBtnToSetting - dID!=0");
			// Re-creates the delete-all row when the list is empty, so the new entry sits at index
			// 1 or later and keeps the i / i - 1 pairing.
			if (ListViewImgRid.size() == 0)
				ListViewImgRid.add(R.drawable.deleteall);
			ListViewImgRid.add(dID);
			ListViewImgTag.add(nowTag);
			// Gives the key its learned background at once, without waiting for a reload.
			setBtnStyle(nowTag, 1);
			String dbStr = "insert into " + tableName
					+ "(DrawId,Tag) values(?,?)";
			// The values are bound as parameters, and the row mirrors the entry just appended to
			// the lists.
			db.execSQL(dbStr, new Object[] { dID, nowTag });
			Log.d(debugTag, "into insertBtnToSetting - ListViewImgRid size:" + ListViewImgRid.size());
		}
	}

	/**
	 * Drops any existing entry for this button before it is relearned. ridTransformToDrawableID
	 * never returns R.drawable.deleteall, so index 0 never matches and i - 1 stays at least 0.
	 */
	public void judgeDeleteListViewItem(int btnID) {
		int dID = ridTransformToDrawableID(btnID);
		for (int i = 0; i < ListViewImgRid.size(); i++) {
			if (dID == ListViewImgRid.get(i)) {
				// Removes every table row with this DrawId, not only the row that matches index i.
				db.delete(tableName, "DrawId=?",
						new String[] { ListViewImgRid.get(i)
						.toString() });
				Log.d(debugTag, "!!!!:" + new String[] { ListViewImgRid.get(i).toString() });
				// Removing at i from the drawable list and at i - 1 from the tag list keeps the
				// two lists paired.
				ListViewImgRid.remove(i);
				ListViewImgTag.remove(i - 1);
			}
		}
	}

	/**
	 * Opens the key-edit dialog when anything is learned; otherwise it asks the device to forget
	 * every key of this mode.
	 */
	public void onSettingTouch() {
		if (ListViewImgRid.size() != 0) {
			View alert_view = LayoutInflater.from(context).inflate(
					R.layout.mode_others_setting_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.mode_others_key_edit));
			builder.setView(alert_view);

			ListView mListView = (ListView) alert_view
					.findViewById(R.id.mode_others_setting_listview);

			// One row per ListViewImgRid entry, with the delete-all row first, so a list position
			// equals the index that deleteListViewItem expects.
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < ListViewImgRid.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("img", ListViewImgRid.get(i));
				list.add(item);
			}

			// The adapter receives this mode and the service.
			ListViewAdapter_3 adapter = new ListViewAdapter_3(context, list,
					this, bluetoothService);
			mListView.setAdapter(adapter);

			// The back button only closes the dialog. setCancelable(false) blocks dismissal by the
			// back key or an outside touch.
			settingdialog = builder.setPositiveButton(
					context.getString(R.string.mode_others_back),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).setCancelable(false).create();
			settingdialog.show();

		}
		else{
			// With nothing recorded locally, this clears the device side and the empty table, then
			// reports it in a toast.
			bluetoothService.sendDeleteAll(whichMode);
			cleanData();
			Toast.makeText(context, R.string.learn_deleteall,
					Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * Deletes one learned key by list position, or all keys after a confirmation when which is 0
	 * (the delete-all row).
	 */
	public void deleteListViewItem(int which) {
		if (which == 0) {
			// show() returns without waiting, so the lists and table are cleared only if OK is
			// pressed. The settings dialog is dismissed and learning is closed below either way.
			new AlertDialog.Builder(context).setMessage("該操作將刪除整組裝置學習記憶！")
			.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					db.execSQL("delete from " + tableName);

					// Restyling must read the tags before the clear below empties the list.
					for (int i = 0; i < ListViewImgTag.size(); i++) {
						setBtnStyle(ListViewImgTag.get(i), 2);
					}

					ListViewImgRid.clear();
					ListViewImgTag.clear();

				}
			}).setCancelable(false).show();

		} else {
			// Example with ListViewImgRid [deleteall, A, B] and ListViewImgTag [tA, tB]. When
			// which is 2, the rows for B are deleted, the drawable list becomes [deleteall, A], tB
			// gets the plain style, and the tag list becomes [tA].
			db.delete(tableName, "DrawId=?",
					new String[] { ListViewImgRid.get(which)
					.toString() });
			ListViewImgRid.remove(which);
			setBtnStyle(ListViewImgTag.get(which - 1), 2);
			ListViewImgTag.remove(which - 1);
			// Once only the delete-all row remains it is dropped, so an empty store has size 0.
			// For example, after removing A from [deleteall, A] the list becomes [].
			if (ListViewImgRid.size() == 1)
				ListViewImgRid.remove(0);
		}
		settingdialog.dismiss();
		// Needs mainActivity to be set; it is not assigned in this class.
		mainActivity.closeLearning();
		inLearning = false;
	}

	/**
	 * Maps a key's view id to the drawable shown for it in the edit list, or 0 for any id not
	 * listed, such as the panel toggles.
	 */
	private int ridTransformToDrawableID(int rid) {
		int result = 0;
		switch (rid) {
		// Both OK keys map to one drawable, so learning either one replaces the stored entry of
		// the other.
		case R.id.mode_tv_layout6_ok:
		case R.id.mode_tv_layout3_ok:
			result = R.drawable.tv_layout3_ok;
			break;
		case R.id.mode_tv_layout6_pause:
			result = R.drawable.dvd_layout6_pause;
			break;
		case R.id.mode_tv_layout6_stop:
			result = R.drawable.dvd_layout6_stop;
			break;
		case R.id.mode_tv_layout6_rew:
			result = R.drawable.dvd_layout6_rew;
			break;
		case R.id.mode_tv_layout6_ff:
			result = R.drawable.dvd_layout6_ff;
			break;
		case R.id.mode_tv_layout5_r:
			result = R.drawable.tv_layout5_r;
			break;
		case R.id.mode_tv_layout5_g:
			result = R.drawable.tv_layout5_g;
			break;
		case R.id.mode_tv_layout5_b:
			result = R.drawable.tv_layout5_b;
			break;
		case R.id.mode_tv_layout5_y:
			result = R.drawable.tv_layout5_y;
			break;
		case R.id.mode_tv_layout4_0:
			result = R.drawable.tv_layout4_0;
			break;
		case R.id.mode_tv_layout4_cycle:
			result = R.drawable.tv_layout4_cycle;
			break;
		case R.id.mode_tv_layout4_1:
			result = R.drawable.tv_layout4_1;
			break;
		case R.id.mode_tv_layout4_enter:
			result = R.drawable.tv_layout4_enter;
			break;
		case R.id.mode_tv_layout4_3:
			result = R.drawable.tv_layout4_3;
			break;
		case R.id.mode_tv_layout4_8:
			result = R.drawable.tv_layout4_8;
			break;
		case R.id.mode_tv_layout4_7:
			result = R.drawable.tv_layout4_7;
			break;
		case R.id.mode_tv_layout4_9:
			result = R.drawable.tv_layout4_9;
			break;
		case R.id.mode_tv_layout4_5:
			result = R.drawable.tv_layout4_5;
			break;
		case R.id.mode_tv_layout4_4:
			result = R.drawable.tv_layout4_4;
			break;
		case R.id.mode_tv_layout4_6:
			result = R.drawable.tv_layout4_6;
			break;
		case R.id.mode_tv_layout4_2:
			result = R.drawable.tv_layout4_2;
			break;
		case R.id.mode_tv_layout3_back:
			result = R.drawable.tv_layout3_back;
			break;
		case R.id.mode_tv_layout3_menu:
			result = R.drawable.tv_layout3_menu;
			break;
		case R.id.mode_tv_layout3_guide:
			result = R.drawable.tv_layout3_guide;
			break;
		case R.id.mode_tv_layout3_up:
			result = R.drawable.tv_layout3_up;
			break;
		case R.id.mode_tv_layout3_down:
			result = R.drawable.tv_layout3_down;
			break;
		case R.id.mode_tv_layout3_left:
			result = R.drawable.tv_layout3_left;
			break;
		case R.id.mode_tv_layout3_right:
			result = R.drawable.tv_layout3_right;
			break;
		case R.id.mode_tv_btn_power:
			result = R.drawable.tv_power;
			break;
		case R.id.mode_tv_btn_fav:
			result = R.drawable.tv_layout6_show;
			break;
		case R.id.mode_tv_btn_mute:
			result = R.drawable.tv_mute;
			break;
		case R.id.mode_tv_btn_input:
			result = R.drawable.tv_input;
			break;
		case R.id.mode_tv_btn_vol_up:
			result = R.drawable.up1;
			break;
		case R.id.mode_tv_btn_sub:
			result = R.drawable.tv_sub;
			break;
		case R.id.mode_tv_btn_vol_down:
			result = R.drawable.down1;
			break;
		case R.id.mode_tv_btn_ch_up:
			result = R.drawable.up;
			break;
		case R.id.mode_tv_btn_ch_down:
			result = R.drawable.down;
			break;

		}
		return result;
	}

	/**
	 * Clears the table and both lists and returns every listed key to its plain style, with no
	 * confirmation and no device request.
	 */
	public void cleanData() {
		db.execSQL("delete from " + tableName);

		// The restyle must run before the clears because it reads the tags.
		for (int i = 0; i < ListViewImgTag.size(); i++) {
			setBtnStyle(ListViewImgTag.get(i), 2);
		}

		ListViewImgRid.clear();
		ListViewImgTag.clear();
	}

	/**
	 * Called once a learned code is back. It deletes any old entry for the key before inserting,
	 * so each key is listed once, and it uses nowVId and nowTag from the last learning touch.
	 */
	public void afterGetRecevice() {
		judgeDeleteListViewItem(nowVId);
		insertBtnToSetting(nowVId);
	}

	// 設置按鈕為學習模式 1:需要學習按鍵 -> 設為學習模式 2:需要重新學習按鍵 -> 設為非學習模式
	private void setBtnStyle(String btnTag, int st) {
		Log.d(debugTag, "In Tvbox_mode - " + btnTag);
		// The directional keys and the colour keys have shaped backgrounds, so each gets its own
		// pair of styles. st 1 sets the learn style and st 2 the plain style; any other value
		// changes nothing.
		if (btnTag.equals("MainFun_Up_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_up_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_top_style);
		} else if (btnTag.equals("MainFun_Down_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_down_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_bottom_style);
		} else if (btnTag.equals("MainFun_Left_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_left_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_left_style);
		} else if (btnTag.equals("MainFun_Right_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_right_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_right_style);
		} else if (btnTag.equals("Subfun_R_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_r_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_r_style);
		} else if (btnTag.equals("Subfun_G_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_g_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_g_style);
		} else if (btnTag.equals("Subfun_B_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_b_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_b_style);
		} else if (btnTag.equals("Subfun_Y_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_y_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_y_style);
		} else {
			// All other tags share the generic learn and plain styles, and a tag missing from
			// btnMap would give a null button here.
			if (st == 1)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_learn_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag))
				.setBackgroundResource(R.drawable.button_style);
		}
	}



	/**
	 * Shared touch listener for every key. It sends codes with repeat in normal use and learning
	 * requests when inLearning is true.
	 */
	View.OnTouchListener btn_touch_event = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// In learning mode a press does nothing; only the release acts.
				if (!inLearning) {
					pressedTag = v.getTag().toString();
					postThread(true);
					// post only queues runnable_tv, so this flag is set before the first run when
					// touches arrive on the handler's thread, and that first run then sends
					// nothing.
					isLongfirst = true;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (!inLearning) {
					postThread(false);
					// The release always sends once more after stopping the repeat. A quick tap
					// therefore sends exactly one code, and holding for 1.2 s sends at 500 ms, at
					// 1000 ms and on release, three codes in all.
					bluetoothService.sendCode(whichMode,
							pressedTag);
				} else {
					// Stores the key for afterGetRecevice before the learning request goes out.
					nowVId = v.getId();
					nowTag = v.getTag().toString();
					bluetoothService.sendLearningCode(whichMode, v
							.getTag().toString());
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// A cancelled touch stops the repeats and sends nothing.
				postThread(false);
				break;
			}
			// Returning false leaves the event to the button's own touch handling, so its pressed
			// state still updates.
			return false;
		}
	};

	/**
	 * Tag captured on ACTION_DOWN and reused by the repeats and by the send on release.
	 */
	private String pressedTag;
	private Handler mhandler;
	/**
	 * True until the first run of runnable_tv, which swallows that run so a tap does not send
	 * twice.
	 */
	private boolean isLongfirst = false;

	// Repeats the pressed key every 500 ms while held, skipping the first tick
	Runnable runnable_tv = new Runnable() {
		public void run() {
			// Re-posts itself before sending, so the chain continues until postThread(false)
			// removes the pending post.
			mhandler.postDelayed(runnable_tv, 500);
			if (isLongfirst) {
				isLongfirst = false;
			}
			else {
				bluetoothService.sendCode(whichMode, pressedTag);
			}
		}
	};

	/**
	 * true starts the repeat chain at once through a plain post; false removes any pending
	 * runnable_tv and so stops it.
	 */
	public void postThread(boolean isPost) {
		if (isPost)
			mhandler.post(runnable_tv);
		else
			mhandler.removeCallbacks(runnable_tv);
	}

	/**
	 * Closes any open panel, then highlights the toggle just pressed; the caller sets its flag
	 * afterwards.
	 */
	private void setButtonSelectColor(ImageButton clickBtn) {
		initWindow();
		clickBtn.setBackgroundResource(R.drawable.btn_back_click);
	}

	private TextView mode_tv_text_vol, mode_tv_text_ch;

	/**
	 * Hides the four panels, then shows only the one given, so panels never stack.
	 */
	private void setVisibility(RelativeLayout rLayout) {
		mode_tv_layout3.setVisibility(View.GONE);
		mode_tv_layout4.setVisibility(View.GONE);
		mode_tv_layout5.setVisibility(View.GONE);
		mode_tv_layout6.setVisibility(View.GONE);

		rLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes any panel. layout1_2 is moved back only when a flag was set, but visibility, toggle
	 * backgrounds and panel hiding are reset on every call.
	 */
	@SuppressLint("NewApi")
	protected void initWindow() {
		if (favOpen || menuOpen || numOpen || funOpen || recOpen) {
			mode_tv_layout1_2.setY(layout1_2_initY);
			favOpen = false;
			menuOpen = false;
			numOpen = false;
			funOpen = false;
			recOpen = false;
		}
		mode_tv_layout1_1.setVisibility(View.VISIBLE);
		mode_tv_layout1_2.setVisibility(View.VISIBLE);

		mode_tv_btn_menu.setBackgroundResource(R.drawable.btn_back);
		mode_tv_btn_num.setBackgroundResource(R.drawable.btn_back);
		mode_tv_btn_fun.setBackgroundResource(R.drawable.btn_back);
		mode_tv_btn_rec.setBackgroundResource(R.drawable.btn_back);

		mode_tv_layout3.setVisibility(View.GONE);
		mode_tv_layout4.setVisibility(View.GONE);
		mode_tv_layout5.setVisibility(View.GONE);
		mode_tv_layout6.setVisibility(View.GONE);
	}

	/**
	 * Sizes every view from vWidth and vHeight and stores the measures that the toggles use for
	 * placement. The order of steps matters because later sizes use earlier ones.
	 */
	protected void adjustWindow() {
		if (debug) {
			Log.d(debugTag, "===== adjustWindow() - tv =====");
		} // --- end if (debug) ---

		LinearLayout.LayoutParams params_1_1 = (LinearLayout.LayoutParams) mode_tv_layout1_1
				.getLayoutParams();
		// Divides before multiplying, so the remainder is dropped. For vHeight 1600 the result is
		// 40 * 8 = 320, and for vHeight 1610 it is also 320.
		layout1_1_Height = params_1_1.height = vHeight / 40 * 8;
		mode_tv_layout1_1.setLayoutParams(params_1_1);

		// Top-row keys are a quarter of the width wide and a fifth of it tall; for vWidth 900 that
		// is 225 by 180.
		mode_tv_btn_power.setMinimumWidth(vWidth/4);
		mode_tv_btn_power.setMaxWidth(vWidth/4);
		mode_tv_btn_power.setMinimumHeight(vWidth/5);
		
		mode_tv_btn_fav.setMinimumWidth(vWidth/4);
		mode_tv_btn_fav.setMaxWidth(vWidth/4);
		mode_tv_btn_fav.setMinimumHeight(vWidth/5);
		
		mode_tv_btn_mute.setMinimumWidth(vWidth/4);
		mode_tv_btn_mute.setMaxWidth(vWidth/4);
		mode_tv_btn_mute.setMinimumHeight(vWidth/5);

		// The height left after two ninths, layout1_1 and one sixth of the screen: for vHeight
		// 1600 that is 1600 - 354 - 320 - 266 = 660.
		layout1_2_Height = vHeight - vHeight / 9 * 2
				- layout1_1_Height - vHeight / 6;
		mode_tv_layout1_2.getLayoutParams().height = layout1_2_Height;

		mode_tv_btn_vol_up.getLayoutParams().height = vWidth/5;
		mode_tv_btn_vol_up.getLayoutParams().width = vWidth/4;
		mode_tv_btn_iput.getLayoutParams().height = vWidth/5;
		mode_tv_btn_iput.getLayoutParams().width = vWidth/4;
		mode_tv_btn_ch_up.getLayoutParams().height = vWidth/5;
		mode_tv_btn_ch_up.getLayoutParams().width = vWidth/4;

		mode_tv_btn_vol_down.getLayoutParams().height = vWidth/5;
		mode_tv_btn_vol_down.getLayoutParams().width = vWidth/4;
		mode_tv_btn_ch_down.getLayoutParams().height = vWidth/5;
		mode_tv_btn_ch_down.getLayoutParams().width = vWidth/4;
		mode_tv_btn_sub.getLayoutParams().height = vWidth/5;
		mode_tv_btn_sub.getLayoutParams().width = vWidth/4;

		mode_tv_btn_menu.getLayoutParams().height = vWidth/5;
		mode_tv_btn_menu.getLayoutParams().width = vWidth/4;
		mode_tv_btn_num.getLayoutParams().height = vWidth/5;
		mode_tv_btn_num.getLayoutParams().width = vWidth/4;
		mode_tv_btn_fun.getLayoutParams().height = vWidth/5;
		mode_tv_btn_fun.getLayoutParams().width = vWidth/4;
		mode_tv_btn_rec.getLayoutParams().height = vWidth/5;
		mode_tv_btn_rec.getLayoutParams().width = vWidth/4;

		layout1_2_initY = mode_tv_layout1_2.getTop();
		// The resting Y of layout1_2 is taken as layout1_1's height, so layout1_1_Height must be
		// set first; it is 320 for vHeight 1600.
		layout1_2_initY = layout1_1_Height;

		FrameLayout.LayoutParams layout3_params = (FrameLayout.LayoutParams) mode_tv_layout3
				.getLayoutParams();
		// The same params object is read again below, so layout3_Height_menu sees this new height.
		layout3_params.height = vHeight / 3;

		FrameLayout.LayoutParams params_3 = (FrameLayout.LayoutParams) mode_tv_layout3
				.getLayoutParams();
		// Adds 20 to the panel height (533 + 20 = 553 for vHeight 1600), and the centring in the
		// menu toggle uses this value.
		layout3_Height_menu = params_3.height + 20;

		mode_tv_layout3_menu.getLayoutParams().width = vWidth/5;
		mode_tv_layout3_menu.getLayoutParams().height = vWidth/5;
		mode_tv_layout3_back.getLayoutParams().width = vWidth/5;
		mode_tv_layout3_back.getLayoutParams().height = vWidth/5;
		mode_tv_layout3_guide.getLayoutParams().width = vWidth/5;
		mode_tv_layout3_guide.getLayoutParams().height = vWidth/5;
		mode_tv_layout3_ok.getLayoutParams().width = vWidth/7;
		mode_tv_layout3_ok.getLayoutParams().height = vWidth/7;

		// Up and down keys are wide and short, left and right are tall and narrow. For vHeight
		// 1600 and vWidth 900 that is 276 by 100 and 100 by 276.
		mode_tv_layout3_up.getLayoutParams().width = layout3_Height_menu / 2;
		mode_tv_layout3_up.getLayoutParams().height = vWidth/9;
		mode_tv_layout3_down.getLayoutParams().width = layout3_Height_menu / 2;
		mode_tv_layout3_down.getLayoutParams().height = vWidth/9;
		mode_tv_layout3_right.getLayoutParams().width = vWidth/9;
		mode_tv_layout3_right.getLayoutParams().height = layout3_Height_menu / 2;
		mode_tv_layout3_left.getLayoutParams().width = vWidth/9;
		mode_tv_layout3_left.getLayoutParams().height = layout3_Height_menu / 2;

		FrameLayout.LayoutParams layout4_params = (FrameLayout.LayoutParams) mode_tv_layout4
				.getLayoutParams();
		// Needs layout1_2_initY from above. For vHeight 1600 the float sum is 1600 - 320.0 - 354 =
		// 926.0, cast to 926.
		layout4_params.height = (int) (vHeight - layout1_2_initY - vHeight / 9 * 2);
		mode_tv_layout4.setLayoutParams(layout4_params);

		FrameLayout.LayoutParams params_4 = (FrameLayout.LayoutParams) mode_tv_layout4
				.getLayoutParams();
		layout4_Height_num = params_4.height;

		mode_tv_layout4_1.setMinimumWidth(vWidth/6);
		// Five rows of keys fill the pad, 926 / 5 = 185 each for vHeight 1600, with a minimum
		// width of a sixth of the screen width.
		mode_tv_layout4_1.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_2.setMinimumWidth(vWidth/6);
		mode_tv_layout4_2.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_3.setMinimumWidth(vWidth/6);
		mode_tv_layout4_3.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_4.setMinimumWidth(vWidth/6);
		mode_tv_layout4_4.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_5.setMinimumWidth(vWidth/6);
		mode_tv_layout4_5.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_6.setMinimumWidth(vWidth/6);
		mode_tv_layout4_6.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_7.setMinimumWidth(vWidth/6);
		mode_tv_layout4_7.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_8.setMinimumWidth(vWidth/6);
		mode_tv_layout4_8.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_9.setMinimumWidth(vWidth/6);
		mode_tv_layout4_9.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_0.setMinimumWidth(vWidth/6);
		mode_tv_layout4_0.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_enter.setMinimumWidth(vWidth/6);
		mode_tv_layout4_enter.getLayoutParams().height = layout4_Height_num / 5;
		mode_tv_layout4_cycle.setMinimumWidth(vWidth/6);
		mode_tv_layout4_cycle.getLayoutParams().height = layout4_Height_num / 5;

		FrameLayout.LayoutParams layout5_params = (FrameLayout.LayoutParams) mode_tv_layout5
				.getLayoutParams();
		// One fifth of the height (320 for vHeight 1600), which is also how far the fun toggle
		// lifts layout1_2.
		layout5_params.height = vHeight / 5;

		FrameLayout.LayoutParams params_5 = (FrameLayout.LayoutParams) mode_tv_layout5
				.getLayoutParams();
		layout5_Height_fun = params_5.height;

		// The colour keys sit in two rows of half the panel height each, 160 for vHeight 1600.
		mode_tv_layout5_r.getLayoutParams().height = layout5_Height_fun / 2;
		mode_tv_layout5_g.getLayoutParams().height = layout5_Height_fun / 2;
		mode_tv_layout5_b.getLayoutParams().height = layout5_Height_fun / 2;
		mode_tv_layout5_y.getLayoutParams().height = layout5_Height_fun / 2;

		FrameLayout.LayoutParams layout6_params = (FrameLayout.LayoutParams) mode_tv_layout6
				.getLayoutParams();
		// Same height as layout3 but without the extra 20, so the rec toggle centres a slightly
		// shorter panel.
		layout6_params.height = vHeight / 3;

		FrameLayout.LayoutParams params_6 = (FrameLayout.LayoutParams) mode_tv_layout6
				.getLayoutParams();
		layout6_Height_rec = params_6.height;

		// The playback direction keys reuse layout3_Height_menu, so that value must be computed
		// before this step.
		mode_tv_layout6_play.getLayoutParams().width = layout3_Height_menu / 2;
		mode_tv_layout6_play.getLayoutParams().height = vWidth/9;
		mode_tv_layout6_stop.getLayoutParams().width = layout3_Height_menu / 2;
		mode_tv_layout6_stop.getLayoutParams().height = vWidth/9;
		mode_tv_layout6_ff.getLayoutParams().width = vWidth/9;
		mode_tv_layout6_ff.getLayoutParams().height = layout3_Height_menu / 2;
		mode_tv_layout6_rew.getLayoutParams().width = vWidth/9;
		mode_tv_layout6_rew.getLayoutParams().height = layout3_Height_menu / 2;


		if (debug) {
			Log.d(debugTag, "===== adjustWindow() - tv end=====");
		} // --- end if (debug) ---
	}

	/**
	 * After this call every method that touches db fails, so it must be the last database use.
	 */
	public void closeDB() {
		db.close();
	}

	/**
	 * Runs adjustWindow so that sizes and panel positions follow the current vWidth and vHeight,
	 * then logs the results when debug is on.
	 */
	protected void initOnWindowFocusChanged() {
		adjustWindow();
		if (debug) {
			Log.d(debugTag, "===== onWindowFocusChanged - tv =====");
			Log.d(debugTag, "onWindowFocusChanged , layout1_2_initY : "+ layout1_2_initY);
			Log.d(debugTag, "onWindowFocusChanged , layout1_2_StretchHeight_fav :"+ layout2_Height_fav);
			Log.d(debugTag, "onWindowFocusChanged , vHeight :" + vHeight);
			Log.d(debugTag, "onWindowFocusChanged , layout1_2_StretchHeight_menu :"+ layout3_Height_menu);
			Log.d(debugTag,"onWindowFocusChanged , mode_tv_layout3.getHeight() :" + mode_tv_layout3.getHeight());
			Log.d(debugTag, "onWindowFocusChanged , vHeight :" + vHeight);
			Log.d(debugTag, "onWindowFocusChanged , layout1_2_StretchHeight_num :" + layout4_Height_num);
			Log.d(debugTag, "===== onWindowFocusChanged - tv End =====");

		} // --- end if (debug) ---

	}// ----------- end onWindowFocusChanged() -----------

}
