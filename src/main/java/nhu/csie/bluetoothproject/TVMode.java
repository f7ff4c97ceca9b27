/*
 * Drives the TV remote screen by binding each command key to a tag string and sending that tag
 * through BluetoothService, either as a normal code or, while inLearning is set, as a learning
 * request. A row of toggle buttons swaps five pop-up panels in and out: favourites grid, menu and
 * arrows, number pad, colour keys and record keys. The panels are positioned from heights that
 * adjustWindow computes. Two SQLite tables back the screen: tv_mode holds the eight favourite
 * numbers, and tv_learning records which keys have been learned. The learned keys are mirrored in
 * the ListViewImgRid and ListViewImgTag lists and in each key's background style. The constructor
 * loads both tables before calling init(), which wires the views and restores the learned styles,
 * and volume and channel keys repeat through a main-thread Handler while held.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;
import java.util.HashMap;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

/**
 * Builds on Mode, which supplies context, mView, vWidth and vHeight used throughout; the fields
 * marked static are shared by every TVMode instance in the process.
 */
public class TVMode extends Mode {

	private static final boolean debug = true;
	private static final String debugTag = "BluetoothRemote - TVMode";
	//====Mode Training Variable Start====//
	private BluetoothService bluetoothService = null;
	/**
	 * Mode number passed with every Bluetooth send from this class; nothing here changes it from
	 * 0.
	 */
	private int whichMode = 0;
	/**
	 * Tag and view id of the last key released in learning mode (and of every key using
	 * btn_touch_event); afterGetRecevice and insertBtnToSetting read these, so they must describe
	 * the key whose learning reply is being handled.
	 */
	private static String nowTag;
	private static int nowVId;
	//====Mode Training Variable End====//

	// ===== Window Variable ===== //
	private static boolean favOpen = false;
	/**
	 * Open flags for the five pop-up panels. Every open path goes through setButtonSelectColor,
	 * whose initWindow call clears all five before one is set, so at most one is true at a time.
	 */
	private static boolean menuOpen = false;
	private static boolean numOpen = false;
	private static boolean funOpen = false;
	private static boolean recOpen = false;
	/**
	 * Geometry written by adjustWindow and read by the panel toggles; until adjustWindow runs,
	 * every value is 0 and panels would be placed at the top with no offset.
	 */
	private static float layout1_2_initY = 0;
	private static int layout1_1_Height = 0;
	private static int layout2_Height_fav = 0;
	private static int layout3_Height_menu = 0;
	private static int layout4_Height_num = 0;
	private static int layout5_Height_fun = 0;
	private static int layout6_Height_rec = 0;
	private static int layout1_2_Height = 0;
	// ===== Window Variable ===== //


	// ===== Layout 2 V ===== //
	private GridView mode_tv_layout2_gridview = null;
	/**
	 * Eight favourite numbers; slot i mirrors the FavValue of tv_mode row FavNo i+1 and is what
	 * the grid shows and sends.
	 */
	private static int[] gridview_text_ary = null;
	/**
	 * Slot being edited by the keypad dialog and the digits typed so far; gridviewLongClick resets
	 * sumString to empty each time the dialog opens.
	 */
	private static int whichItemClick = 0;
	private static String clickString = "";
	private static String sumString = "";
	// ===== Layout 2 ^ ===== //
	// ===== DB V ===== //
	MainActivity mainActivity = null;
	/**
	 * The database file lives under the app's data directory; tv_mode stores favourites and
	 * tv_learning stores learned keys as (DrawId, Tag) rows.
	 */
	private String databaseName = "BluetoothRemote";
	private SQLiteDatabase db = null;
	private String tableName = "tv_mode";
	private String tableLearning = "tv_learning";
	// ===== DB ^ ===== //

	// ===== Mode Training V ===== //
	private HashMap<String, Object> btnMap = null;
	public AlertDialog settingdialog = null;
	/**
	 * When non-empty, index 0 of ListViewImgRid is the deleteall drawable and index i (i ≥ 1)
	 * pairs with ListViewImgTag index i-1. For example, with Rid [deleteall, power, mute] and Tag
	 * ["Power_TV", "Mute_TV"], the Tag list is one shorter than the Rid list.
	 */
	private static ArrayList<Integer> ListViewImgRid = null;
	private static ArrayList<String> ListViewImgTag = null;
	/**
	 * While true, key releases send learning requests instead of codes, long-press repeating is
	 * not started, and favourites taps send nothing.
	 */
	public boolean inLearning = false;
	/**
	 * Set on each long-press start so the first runnable pass skips its send; the code is sent on
	 * release instead.
	 */
	private boolean isLongfirst = false;
	/**
	 * Bound to the main looper in init(), so the repeat runnable runs on the UI thread alongside
	 * the touch listeners that start and stop it.
	 */
	private Handler mhandler;
	// 長按中的按鈕 tag
	private String str;
	// ===== Mode Training ^ ===== //

	// ===== Button V ===== //
	private ImageButton mode_tv_btn_fav;
	private ImageButton mode_tv_btn_mute;
	private ImageButton mode_tv_btn_power;
	private ImageButton mode_tv_btn_menu;
	private ImageButton mode_tv_btn_num;
	private ImageButton mode_tv_btn_fun;
	private ImageButton mode_tv_btn_rec;
	private ImageButton mode_tv_btn_iput;
	private ImageButton mode_tv_btn_sub;
	private ImageButton mode_tv_btn_vol_up;
	private ImageButton mode_tv_btn_vol_down;
	private ImageButton mode_tv_btn_ch_up;
	private ImageButton mode_tv_btn_ch_down;
	// ===== Button ^ ===== //

	// ===== Text View V ===== //
	private TextView mode_tv_text_ch;
	private TextView mode_tv_text_vol;
	// ===== Text View ^ ===== //

	// ===== Layout V ===== //
	/*** Mode Layout ***/
	private RelativeLayout mode_tv_layout1_1;
	private RelativeLayout mode_tv_layout1_2;
	private RelativeLayout mode_tv_layout2;
	private RelativeLayout mode_tv_layout3;
	private RelativeLayout mode_tv_layout4;
	private RelativeLayout mode_tv_layout5;
	private RelativeLayout mode_tv_layout6;
	/*** Button Layout ***/
	// ===== Type A => Menu 有加號的那幾個鍵 =====
	private ImageButton mode_tv_layout3_menu;
	private ImageButton mode_tv_layout3_back;
	private ImageButton mode_tv_layout3_guide;
	private ImageButton mode_tv_layout3_info;
	// ===== Type B => 上下左右 =====
	private ImageButton mode_tv_layout3_up;
	private ImageButton mode_tv_layout3_down;
	private ImageButton mode_tv_layout3_left;
	private ImageButton mode_tv_layout3_right;
	private ImageButton mode_tv_layout3_ok;
	// ===== Type C => Num =====
	private ImageButton mode_tv_layout4_1;
	private ImageButton mode_tv_layout4_2;
	private ImageButton mode_tv_layout4_3;
	private ImageButton mode_tv_layout4_4;
	private ImageButton mode_tv_layout4_5;
	private ImageButton mode_tv_layout4_6;
	private ImageButton mode_tv_layout4_7;
	private ImageButton mode_tv_layout4_8;
	private ImageButton mode_tv_layout4_9;
	private ImageButton mode_tv_layout4_0;
	private ImageButton mode_tv_layout4_enter;
	private ImageButton mode_tv_layout4_cycle;
	// ===== Type D => Rgby =====
	private ImageButton mode_tv_layout5_r;
	private ImageButton mode_tv_layout5_g;
	private ImageButton mode_tv_layout5_b;
	private ImageButton mode_tv_layout5_y;
	// ===== Type E => Record =====
	private ImageButton mode_tv_layout6_show;
	private ImageButton mode_tv_layout6_catv;
	private ImageButton mode_tv_layout6_video;
	// ===== Layout ^ =====

	// ===== Mode Training Start===== //

	// cancleLearn
	public void cancelLearningMode() {
		// Tells the device to leave learning for this mode, then returns the key listeners to
		// sending normal codes.
		bluetoothService.sendLeaveLearning(whichMode);
		inLearning = false;
	}

	// noLearnTip
	public void noLearningTip(String msg) {
		// Shows a non-cancelable message whose only button just closes it.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setCancelable(false).show();
	}

	// 轉換、新增新的圖解SET
	private void insertBtnToSetting(int btnID) {

		if (debug) Log.d(debugTag, "into insertBtnToSetting");

		// Returns 0 for ids with no drawable mapping, in which case nothing is recorded.
		int dID = ridTransformToDrawableID(btnID);

		if (dID != 0) {
			if (debug) Log.d(debugTag, "into insertBtnToSetting - dID!=0");

			// Inserts the delete-all row first so the list keeps its sentinel-at-index-0 layout.
			if (ListViewImgRid.size() == 0)
				ListViewImgRid.add(R.drawable.deleteall);

			ListViewImgRid.add(dID);
			// The tag comes from nowTag rather than from btnID, so the caller must pass the id of
			// the same key that set nowTag.
			ListViewImgTag.add(nowTag);

			// Style 1 paints the key with its learned background.
			setBtnStyle(nowTag, 1);

			// Persists the pair so the constructor can rebuild both lists and the learned styles
			// on the next start.
			String dbStr = "insert into " + tableLearning + "(DrawId,Tag) values(" + dID + ",'" + nowTag + "')";
			db.execSQL(dbStr);

			if (debug) Log.d(debugTag, "into insertBtnToSetting - ListViewImgRid size:" + ListViewImgRid.size());
		}

	}

	// InsertBtnToSetting Sub function , 如果已經有相同的圖解，刪除
	public void judgeDeleteListViewItem(int btnID) {
		// Removes any existing entry for this key's drawable so that afterGetRecevice can re-add
		// it at the end without duplicating it.
		int dID = ridTransformToDrawableID(btnID);

		for (int i = 0; i < ListViewImgRid.size(); i++) {
			if (dID == ListViewImgRid.get(i)) {
				// The delete matches every tv_learning row with this DrawId, not only one.
				db.delete(tableLearning, "DrawId=?", new String[] { ListViewImgRid.get(i).toString() });

				if (debug) Log.d(debugTag, "!!!!:" + new String[] { ListViewImgRid.get(i).toString() });

				// The Tag entry for Rid index i sits at i-1 because of the delete-all sentinel at
				// Rid index 0.
				ListViewImgRid.remove(i);
				ListViewImgTag.remove(i -1);
			}
		}

	}


	public void onSettingTouch() {
		// With learned entries, the method lists them in an edit dialog. With none, it tells the
		// device to forget everything for this mode.
		if (ListViewImgRid.size() != 0) {
			View alert_view = LayoutInflater.from(context).inflate(R.layout.mode_others_setting_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle(context.getString(R.string.mode_others_key_edit));
			builder.setView(alert_view);

			ListView mListView = (ListView) alert_view.findViewById(R.id.mode_others_setting_listview);

			// Only the drawable ids go to the adapter; row 0 is the delete-all sentinel.
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < ListViewImgRid.size(); i++) {

				HashMap<String, Object> item = new HashMap<String, Object>();

				item.put("img", ListViewImgRid.get(i));

				list.add(item);
			}


			// The adapter gets this TVMode and the service, so row actions can call back into
			// deleteListViewItem.
			ListViewAdapter_2 adapter = new ListViewAdapter_2(context, list, this, bluetoothService);
			mListView.setAdapter(adapter);



			// The dialog is kept in settingdialog because deleteListViewItem dismisses it.
			settingdialog = builder.setPositiveButton(context.getString(R.string.mode_others_back), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false).create();

			settingdialog.show();
		} else {
			// cleanData here only restores styles and wipes the table, since the lists are already
			// empty.
			bluetoothService.sendDeleteAll(whichMode);
			cleanData();
			Toast.makeText(context, R.string.learn_deleteall, Toast.LENGTH_SHORT).show();
		}

	}

	public void deleteListViewItem(int which) {

		// Row 0 is the delete-all sentinel. It asks for confirmation, and the table and lists are
		// cleared only when OK is pressed.
		if (which == 0) {

			// Clears everything, restoring each learned key to style 2 before the tag list is
			// emptied, since the loop reads the tags.
			new AlertDialog.Builder(context).setMessage("該操作將刪除整組裝置學習記憶！").setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					db.execSQL("delete from " + tableLearning);

					for (int i = 0; i < ListViewImgTag.size(); i++)
						setBtnStyle(ListViewImgTag.get(i), 2);

					ListViewImgRid.clear();
					ListViewImgTag.clear();
				}
			}).setCancelable(false).show();

		} else {
			// A single row: its Rid entry is at which and its tag at which-1, so for which = 2 the
			// tag index is 1.
			db.delete(tableLearning, "DrawId=?", new String[] { ListViewImgRid.get(which).toString() });
			ListViewImgRid.remove(which);

			// The tag is read for the restyle before it is removed from the list.
			setBtnStyle(ListViewImgTag.get(which -1), 2);
			ListViewImgTag.remove(which -1);

			// If only the sentinel remains, it is dropped too, so the list is either empty or
			// sentinel plus entries.
			if (ListViewImgRid.size() == 1) {
				ListViewImgRid.remove(0);
			}
		}

		// These run straight after the branch, so for row 0 the edit dialog closes and learning
		// ends before the confirmation is answered.
		settingdialog.dismiss();
		mainActivity.closeLearning();
		inLearning = false;
	}

	// TV : 轉換 R 的 id 到 drawable 的 id
	private int ridTransformToDrawableID(int rid) {
		// Maps a key's view id to the drawable shown in the learned-keys list; any id not listed,
		// such as the panel toggles, yields 0.
		int ridT=0;

		switch (rid) {
		case R.id.mode_tv_layout3_menu:
			ridT = R.drawable.tv_layout3_menu;
			break;
		case R.id.mode_tv_layout3_back:
			ridT = R.drawable.tv_layout3_back;
			break;
		case R.id.mode_tv_layout3_guide:
			ridT = R.drawable.tv_layout3_guide;
			break;
		case R.id.mode_tv_layout3_info:
			ridT = R.drawable.tv_layout3_info;
			break;
		case R.id.mode_tv_layout3_up:
			ridT = R.drawable.tv_layout3_up;
			break;
		case R.id.mode_tv_layout3_down:
			ridT = R.drawable.tv_layout3_down;
			break;
		case R.id.mode_tv_layout3_left:
			ridT = R.drawable.tv_layout3_left;
			break;
		case R.id.mode_tv_layout3_right:
			ridT = R.drawable.tv_layout3_right;
			break;
		case R.id.mode_tv_layout3_ok:
			ridT = R.drawable.tv_layout3_ok;
			break;


		case R.id.mode_tv_layout4_1:
			ridT = R.drawable.tv_layout4_1;
			break;
		case R.id.mode_tv_layout4_2:
			ridT = R.drawable.tv_layout4_2;
			break;
		case R.id.mode_tv_layout4_3:
			ridT = R.drawable.tv_layout4_3;
			break;
		case R.id.mode_tv_layout4_4:
			ridT = R.drawable.tv_layout4_4;
			break;
		case R.id.mode_tv_layout4_5:
			ridT = R.drawable.tv_layout4_5;
			break;
		case R.id.mode_tv_layout4_6:
			ridT = R.drawable.tv_layout4_6;
			break;
		case R.id.mode_tv_layout4_7:
			ridT = R.drawable.tv_layout4_7;
			break;
		case R.id.mode_tv_layout4_8:
			ridT = R.drawable.tv_layout4_8;
			break;
		case R.id.mode_tv_layout4_9:
			ridT = R.drawable.tv_layout4_9;
			break;
		case R.id.mode_tv_layout4_0:
			ridT = R.drawable.tv_layout4_0;
			break;
		case R.id.mode_tv_layout4_enter:
			ridT = R.drawable.tv_layout4_enter;
			break;
		case R.id.mode_tv_layout4_cycle:
			ridT = R.drawable.tv_layout4_cycle;
			break;


		case R.id.mode_tv_layout5_r:
			ridT = R.drawable.tv_layout5_r;
			break;
		case R.id.mode_tv_layout5_g:
			ridT = R.drawable.tv_layout5_g;
			break;
		case R.id.mode_tv_layout5_b:
			ridT = R.drawable.tv_layout5_b;
			break;
		case R.id.mode_tv_layout5_y:
			ridT = R.drawable.tv_layout5_y;
			break;


		case R.id.mode_tv_layout6_show:
			ridT = R.drawable.tv_layout6_show;
			break;
		case R.id.mode_tv_layout6_catv:
			ridT = R.drawable.tvshow;
			break;
		case R.id.mode_tv_layout6_video:
			ridT = R.drawable.tv_layout6_video;
			break;


		case R.id.mode_tv_btn_power:
			ridT = R.drawable.tv_power;
			break;
		case R.id.mode_tv_btn_mute:
			ridT = R.drawable.tv_mute;
			break;
		case R.id.mode_tv_btn_input:
			ridT = R.drawable.tv_input;
			break;
		case R.id.mode_tv_btn_vol_up:
			ridT = R.drawable.up1;
			break;
		case R.id.mode_tv_btn_vol_down:
			ridT = R.drawable.down1;
			break;
		case R.id.mode_tv_btn_ch_up:
			ridT = R.drawable.up;
			break;
		case R.id.mode_tv_btn_ch_down:
			ridT = R.drawable.down;
			break;
		case R.id.mode_tv_btn_sub:
			ridT = R.drawable.tv_sub;
			break;
		}
		// 0 is the "no mapping" result that insertBtnToSetting checks for.
		return ridT;
	}

	// TV : 修改按鈕樣式
	private void setBtnStyle(String btnTag, int st) {
		// st 1 applies the learned background and st 2 the normal one, and any other value changes
		// nothing. Arrow and colour keys have their own shaped backgrounds, and every other key
		// uses the generic pair. The tag must be a btnMap key.
		if (debug) Log.d(debugTag, "In Tv_mode - " + btnTag);

		if (btnTag.equals("MainFun_Up_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_up_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_top_style);

		} else if (btnTag.equals("MainFun_Down_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_down_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_bottom_style);

		} else if (btnTag.equals("MainFun_Left_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_left_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_left_style);

		} else if (btnTag.equals("MainFun_Right_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_right_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_right_style);

		} else if (btnTag.equals("Subfun_R_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_r_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_r_style);

		} else if (btnTag.equals("Subfun_G_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_g_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_g_style);

		} else if (btnTag.equals("Subfun_B_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_b_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_b_style);

		} else if (btnTag.equals("Subfun_Y_TV")) {
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_y_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_y_style);

		} else {
			// Generic keys, for example "Power_TV" or "Num_5_TV", share one learned and one normal
			// background.
			if (st == 1)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_learn_style);
			if (st == 2)
				((ImageButton) btnMap.get(btnTag)).setBackgroundResource(R.drawable.button_style);
		}
	}

	// 收到訊號後的刪除&插入圖解
	public void afterGetRecevice() {
		// Uses the view id left in nowVId by the last learning touch: any earlier entry for that
		// key is removed, then it is appended again with the current nowTag.
		judgeDeleteListViewItem(nowVId);
		insertBtnToSetting(nowVId);
	}

	// 圖解的初始化
	public void cleanData() {
		// Wipes tv_learning, returns each learned key to its normal background and empties both
		// lists, including the sentinel.
		db.execSQL("delete from "+tableLearning);

		for (int i = 0; i < ListViewImgTag.size(); i++)
			setBtnStyle(ListViewImgTag.get(i), 2);

		ListViewImgRid.clear();
		ListViewImgTag.clear();
	}

	// 開始或停止 long 按鈕的重複送出
	public void postThread(boolean isPost) {

		// Starting enqueues the repeat runnable, and stopping removes any pending repeat, so a
		// released key stops at once.
		if (isPost) {
			mhandler.post(runnable_tv);
		} else {
			mhandler.removeCallbacks(runnable_tv);
		}
	}
	// ===== Mode Training End===== //


	/***** Constructor Start *****/
	TVMode(Context context, View mView,
			int vWidth, int vHeight,BluetoothService bluetoothService) {

		// Mode's constructor runs first; the field initializers for the listeners and runnable
		// below run right after it returns, before this body continues.
		super(context, mView, vWidth, vHeight);

		this.bluetoothService=bluetoothService;
		// Back-reference so the service can reach this mode.
		bluetoothService.tvMode=this;

		// ===== DB V =====//
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/" + context.getApplicationContext().getPackageName() + "/" + databaseName + ".db", null);
		// 建立資料表(如果資料表不存在的話)

		String dbStr = "CREATE TABLE IF NOT EXISTS " + tableName + "(FavNo integer primary key autoincrement,FavValue integer)";

		// Favourites table: eight rows whose FavNo values the update in gridviewLongClick assumes
		// are 1 to 8.
		db.execSQL(dbStr);

		// A new array on each construction, replacing the shared static one.
		gridview_text_ary = new int[8];

		String dbStr_get = "select * from " + tableName;
		Cursor mCursor = db.rawQuery(dbStr_get, null);

		// Column 1 is FavValue; rows are copied in cursor order into slots 0 upward, and the array
		// has room for eight.
		if (mCursor.moveToFirst() == true) {
			for (int j = 0; j < mCursor.getCount(); j++) {
				mCursor.moveToPosition(j);
				gridview_text_ary[j] = mCursor.getInt(1);
			}

		} else {

			// On an empty table, it seeds eight zero rows so later updates by FavNo 1 to 8 have
			// rows to change.
			for (int i = 0; i < 8; i++) {
				gridview_text_ary[i] = 0;

				String dbStr_d = "insert into " + tableName + "(FavValue) values(0)";
				db.execSQL(dbStr_d);
			}
		}
		mCursor.close();

		// ===== DB ^ ===== //

		// ===== Mode Training V ===== //
		ListViewImgRid = new ArrayList<Integer>();
		ListViewImgTag = new ArrayList<String>();

		// Process
		String dbStr1 = "CREATE TABLE IF NOT EXISTS " + tableLearning + "(DrawNo integer primary key autoincrement,DrawId integer,Tag text)";

		// Learning table: each row pairs a drawable id (column 1) with the key's tag (column 2).
		db.execSQL(dbStr1);


		String dbStr_get1 = "select * from " + tableLearning;
		Cursor mCursor1 = db.rawQuery(dbStr_get1, null);

		if (mCursor1.moveToFirst() == true) {

			// When any row exists, the sentinel goes in first, then each row's DrawId and Tag in
			// table order, matching the index offset that insertBtnToSetting keeps.
			ListViewImgRid.add(R.drawable.deleteall);
			ListViewImgRid.add(mCursor1.getInt(1));
			ListViewImgTag.add(mCursor1.getString(2));

			while (mCursor1.moveToNext()) {
				ListViewImgRid.add(mCursor1.getInt(1));
				ListViewImgTag.add(mCursor1.getString(2));
			}
		}
		mCursor1.close();

		// ===== Mode Training ^ ===== //
		

		init();
	}

	/***** Constructor End *****/




	/***** Init *****/
	@Override
	protected void init() {
		
		// Created before any listener is attached, so long-press repeats always have a handler.
		mhandler = new Handler(Looper.getMainLooper());
		if (debug) Log.d(debugTag, "In Tv_mode - init()");

		// ===== Layout V ===== //
		mode_tv_layout1_1 = (RelativeLayout) mView.findViewById(R.id.mode_tv_layout1_1);
		mode_tv_layout1_2 = (RelativeLayout) mView.findViewById(R.id.mode_tv_layout1_2);




		// ===== Button V =====/
		// ===== Mode_TV_LAYOUT1 V ===== //
		mode_tv_btn_power = (ImageButton) mView.findViewById(R.id.mode_tv_btn_power);
		// The power key has its own listener, unlike btn_touch_event: it sends a fixed tag and
		// updates nowVId and nowTag only in learning mode.
		mode_tv_btn_power.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:

					if (!inLearning) {
						bluetoothService.sendCode(whichMode, "Power_TV");
					} else {

						// Records which key is being learned so the later reply can be matched to
						// it.
						nowVId = v.getId();
						nowTag = v.getTag().toString();
						bluetoothService.sendLearningCode(whichMode, v.getTag().toString());
					}

					break;
				}
				// Returning false leaves the touch unconsumed, so the button's normal press
				// handling still runs.
				return false;
			}
		});

		mode_tv_btn_power.setTag("Power_TV");

		// Each of the five toggles closes its panel if open; otherwise it highlights itself
		// (closing any other panel) and shows its own panel.
		mode_tv_btn_fav = (ImageButton) mView.findViewById(R.id.mode_tv_btn_fav);
		mode_tv_btn_fav.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (favOpen) {
					initWindow();
					if (debug) Log.d(debugTag, "In Fav打開前  layout2_initY :" + layout1_2_initY);
					favOpen = false;
				} else {
					setButtonSelectColor(mode_tv_btn_fav);

					mode_tv_layout1_2.setVisibility(View.INVISIBLE);

					// Centres the favourites panel over the main key area. With adjustWindow's
					// 1600-pixel example (320, 660, 553), (660 - 553) / 2 = 53 in integer math, so
					// Y = 373.
					mode_tv_layout2.setY( layout1_2_initY + (layout1_2_Height - layout2_Height_fav) / 2 );

					if (debug) Log.d(debugTag, "In Fav打開後  layout2_initY :" + layout1_2_initY);
					if (debug) Log.d(debugTag, "In Fav打開後  layout1_2_StretchHeight_fav :" + layout2_Height_fav);
					favOpen = true;

					setVisibility(mode_tv_layout2);
				}
			}
		});

		mode_tv_btn_mute = (ImageButton) mView.findViewById(R.id.mode_tv_btn_mute);
		mode_tv_btn_mute.setOnTouchListener(btn_touch_event);
		mode_tv_btn_mute.setTag("Mute_TV");
		// ===== Mode_TV_LAYOUT1 ^ ===== //


		// ===== Mode_TV_LAYOUT2 V ===== //
		mode_tv_text_vol = (TextView) mView.findViewById(R.id.mode_tv_text_vol);
		mode_tv_text_ch = (TextView) mView.findViewById(R.id.mode_tv_text_ch);

		mode_tv_btn_vol_up = (ImageButton) mView.findViewById(R.id.mode_tv_btn_vol_up);
		// Volume and channel keys use the repeating listener; the other command keys send once per
		// release.
		mode_tv_btn_vol_up.setOnTouchListener(btn_touch_long);
		mode_tv_btn_vol_up.setTag("Volplus_TV");

		mode_tv_btn_vol_down = (ImageButton) mView.findViewById(R.id.mode_tv_btn_vol_down);
		mode_tv_btn_vol_down.setOnTouchListener(btn_touch_long);
		mode_tv_btn_vol_down.setTag("Volsub_TV");


		mode_tv_btn_iput= (ImageButton) mView.findViewById(R.id.mode_tv_btn_input);
		mode_tv_btn_iput.setOnTouchListener(btn_touch_event);
		mode_tv_btn_iput.setTag("Input_TV");

		mode_tv_btn_sub= (ImageButton) mView.findViewById(R.id.mode_tv_btn_sub);
		mode_tv_btn_sub.setOnTouchListener(btn_touch_event);
		mode_tv_btn_sub.setTag("Subtitle_TV");

		mode_tv_btn_ch_up = (ImageButton) mView.findViewById(R.id.mode_tv_btn_ch_up);
		mode_tv_btn_ch_up.setOnTouchListener(btn_touch_long);
		mode_tv_btn_ch_up.setTag("CHplus_TV");

		mode_tv_btn_ch_down = (ImageButton) mView.findViewById(R.id.mode_tv_btn_ch_down);
		mode_tv_btn_ch_down.setOnTouchListener(btn_touch_long);
		mode_tv_btn_ch_down.setTag("CHsub_TV");


		mode_tv_btn_menu = (ImageButton) mView.findViewById(R.id.mode_tv_btn_menu);
		mode_tv_btn_menu.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (menuOpen) {
					initWindow();

					if (debug) Log.d(debugTag, "In menu打開前  layout2_initY :" + layout1_2_initY);
					menuOpen = false;
				} else {
					setButtonSelectColor(mode_tv_btn_menu);

					mode_tv_layout1_2.setVisibility(View.INVISIBLE);

					// Same centring as favourites: 320 + (660 - 553) / 2 = 373 for a 1600-pixel
					// screen.
					mode_tv_layout3.setY(layout1_2_initY + (layout1_2_Height - layout3_Height_menu) / 2);

					if (debug) Log.d(debugTag, "In menu打開後 layout2_initY :" + layout1_2_initY);
					menuOpen = true;

					setVisibility(mode_tv_layout3);
				}
			}
		});

		mode_tv_btn_num = (ImageButton) mView.findViewById(R.id.mode_tv_btn_num);
		mode_tv_btn_num.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (numOpen) {
					initWindow();
					// Restores the main key area's position; numbers, colour and record panels
					// move it rather than hiding it.
					mode_tv_layout1_2.setY(layout1_2_initY);
					if (debug) Log.d(debugTag, "In num打開前 layout2_initY :" + layout1_2_initY);
					numOpen = false;
				} else {
					setButtonSelectColor(mode_tv_btn_num);
					// Pushes the main key area up by the pad height so the pad takes its place:
					// 320 - 946 = -626 in the 1600-pixel example.
					mode_tv_layout1_2.setY( (layout1_2_initY - layout4_Height_num)  );
					if (debug) Log.d(debugTag, "In num打開後 layout2_initY :" + layout1_2_initY);
					numOpen = true;

					setVisibility(mode_tv_layout4);
					// Bottom-aligns the pad with layout1_2's resting bottom: 320 + 660 - 946 = 34.
					mode_tv_layout4.setY( (layout1_2_initY + layout1_2_Height) - layout4_Height_num );
					// The top row is hidden because the pad starts above it (34 against its
					// 320-pixel height in the example).
					mode_tv_layout1_1.setVisibility(View.INVISIBLE);
				}
			}
		});
		mode_tv_btn_fun = (ImageButton) mView.findViewById(R.id.mode_tv_btn_fun);
		mode_tv_btn_fun.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (funOpen) {
					initWindow();
					mode_tv_layout1_2.setY(layout1_2_initY);
					if (debug) Log.d(debugTag, "In fun打開前  layout2_initY :" + layout1_2_initY);
					funOpen = false;
				} else {
					setButtonSelectColor(mode_tv_btn_fun);
					// For vHeight 1600, the main area moves to 320 - 320 = 0 and the colour panel
					// sits at 320 + 660 - 320 = 660, below it.
					mode_tv_layout1_2.setY((layout1_2_initY - layout5_Height_fun));
					if (debug) Log.d(debugTag, "In fun打開後 layout2_initY :" + layout1_2_initY);
					funOpen = true;

					mode_tv_layout5.setY( (layout1_2_initY + layout1_2_Height) - layout5_Height_fun );
					setVisibility(mode_tv_layout5);
				}
			}
		});
		mode_tv_btn_rec = (ImageButton) mView.findViewById(R.id.mode_tv_btn_rec);
		mode_tv_btn_rec.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (recOpen) {
					initWindow();
					mode_tv_layout1_2.setY(layout1_2_initY);
					if (debug) Log.d(debugTag, "In rec打開前  layout2_initY :" + layout1_2_initY);
					recOpen = false;
				} else {
					setButtonSelectColor(mode_tv_btn_rec);
					// Same placement as the colour panel, using the record panel's height.
					mode_tv_layout1_2.setY((layout1_2_initY - layout6_Height_rec));
					mode_tv_layout6.setY( (layout1_2_initY + layout1_2_Height) - layout6_Height_rec );

					recOpen = true;
					setVisibility(mode_tv_layout6);
				}
			}
		});
		// ===== Mode_TV_LAYOUT2 ^ ===== //


		// ===== Mode_TV_LAYOUT2[FAV] V ===== //
		mode_tv_layout2 = (RelativeLayout) mView.findViewById(R.id.mode_tv_layout2);
		mode_tv_layout2_gridview = (GridView) mView.findViewById(R.id.mode_tv_layout2_gridView);


		// 生成动态数组，并且转入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// One map per slot, each holding the number under "ItemText" for the grid item's text
		// view.
		for (int i = 0; i < gridview_text_ary.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("ItemText", gridview_text_ary[i]); // 文字
			lstImageItem.add(map);
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(context, lstImageItem, 
				R.layout.mode_tv_layout2_gridview_item,// ImageItem的XML实现

				new String[] { "ItemText" }, new int[] { R.id.mode_tv_layout2_gridview_textView });
		// 添加并且显示
		mode_tv_layout2_gridview.setAdapter(saImageItems);
		

		// A long press edits a slot, and a tap sends its number.
		mode_tv_layout2_gridview.setOnItemLongClickListener(new gridviewLongClick());
		mode_tv_layout2_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {

				if (!inLearning) {	 
					// For example, a slot holding 123 sends "123"; while learning, taps send
					// nothing.
					bluetoothService.sendFavViewNum(String.valueOf(gridview_text_ary[which])); 
				} 
			}
		});

		// ===== Mode_TV_LAYOUT2[FAV] end===== //

		// ===== Mode_TV_LAYOUT3 V ===== //
		//		* menu,back,guide,info*/
		mode_tv_layout3 = (RelativeLayout) mView.findViewById(R.id.mode_tv_layout3);

		// These keys and those below use the shared one-shot listener; their tags are also the
		// btnMap keys.
		mode_tv_layout3_menu = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_menu);
		mode_tv_layout3_menu.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_menu.setTag("MainFun_Menu_TV");

		mode_tv_layout3_back = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_back);
		mode_tv_layout3_back.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_back.setTag("MainFun_Back_TV");

		mode_tv_layout3_guide = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_guide);
		mode_tv_layout3_guide.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_guide.setTag("MainFun_Guide_TV");


		mode_tv_layout3_info = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_info);
		mode_tv_layout3_info.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_info.setTag("MainFun_Info_TV");

		mode_tv_layout3_ok = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_ok);
		mode_tv_layout3_ok.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_ok.setTag("MainFun_Ok_TV");

		mode_tv_layout3_up = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_up);
		mode_tv_layout3_up.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_up.setTag("MainFun_Up_TV");
		

		mode_tv_layout3_down = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_down);
		mode_tv_layout3_down.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_down.setTag("MainFun_Down_TV");

		mode_tv_layout3_left = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_left);
		mode_tv_layout3_left.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_left.setTag("MainFun_Left_TV");

		mode_tv_layout3_right = (ImageButton) mView.findViewById(R.id.mode_tv_layout3_right);
		mode_tv_layout3_right.setOnTouchListener(btn_touch_event);
		mode_tv_layout3_right.setTag("MainFun_Right_TV");

		// ===== Mode_TV_LAYOUT3 ^ ===== //


		// ===== Mode_TV_LAYOUT4 V ===== //

		mode_tv_layout4 = (RelativeLayout) mView.findViewById(R.id.mode_tv_layout4);

		mode_tv_layout4_1 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_1);
		mode_tv_layout4_1.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_1.setTag("Num_1_TV");

		mode_tv_layout4_2 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_2);
		mode_tv_layout4_2.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_2.setTag("Num_2_TV");

		mode_tv_layout4_3= (ImageButton) mView.findViewById(R.id.mode_tv_layout4_3);
		mode_tv_layout4_3.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_3.setTag("Num_3_TV");

		mode_tv_layout4_4 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_4);
		mode_tv_layout4_4.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_4.setTag("Num_4_TV");

		mode_tv_layout4_5 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_5);
		mode_tv_layout4_5.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_5.setTag("Num_5_TV");

		mode_tv_layout4_6 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_6);
		mode_tv_layout4_6.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_6.setTag("Num_6_TV");

		mode_tv_layout4_7 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_7);
		mode_tv_layout4_7.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_7.setTag("Num_7_TV");

		mode_tv_layout4_8 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_8);
		mode_tv_layout4_8.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_8.setTag("Num_8_TV");

		mode_tv_layout4_9 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_9);
		mode_tv_layout4_9.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_9.setTag("Num_9_TV");

		mode_tv_layout4_0 = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_0);
		mode_tv_layout4_0.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_0.setTag("Num_0_TV");

		mode_tv_layout4_enter = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_enter);
		mode_tv_layout4_enter.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_enter.setTag("Num_Enter_TV");

		mode_tv_layout4_cycle = (ImageButton) mView.findViewById(R.id.mode_tv_layout4_cycle);
		mode_tv_layout4_cycle.setOnTouchListener(btn_touch_event);
		mode_tv_layout4_cycle.setTag("Num_Retun_TV");
		// ===== Mode_TV_LAYOUT4 ^ ===== //


		// ===== Mode_TV_LAYOUT5[FUN] V ===== //
		/*r,g,b,y*/
		mode_tv_layout5 = (RelativeLayout) mView.findViewById(R.id.mode_tv_layout5);

		mode_tv_layout5_r= (ImageButton) mView.findViewById(R.id.mode_tv_layout5_r);
		mode_tv_layout5_r.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_r.setTag("Subfun_R_TV");

		mode_tv_layout5_g= (ImageButton) mView.findViewById(R.id.mode_tv_layout5_g);
		mode_tv_layout5_g.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_g.setTag("Subfun_G_TV");

		mode_tv_layout5_b= (ImageButton) mView.findViewById(R.id.mode_tv_layout5_b);
		mode_tv_layout5_b.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_b.setTag("Subfun_B_TV");

		mode_tv_layout5_y= (ImageButton) mView.findViewById(R.id.mode_tv_layout5_y);
		mode_tv_layout5_y.setOnTouchListener(btn_touch_event);
		mode_tv_layout5_y.setTag("Subfun_Y_TV");
		// ===== Mode_TV_LAYOUT5[FUN] ^ ===== //


		// ===== Mode_TV_LAYOUT6[REC] V ===== //
		/*show,catv,video*/
		mode_tv_layout6 = (RelativeLayout) mView.findViewById(R.id.mode_tv_layout6);

		mode_tv_layout6_show= (ImageButton) mView.findViewById(R.id.mode_tv_layout6_show);
		mode_tv_layout6_show.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_show.setTag("Record_Show_TV");

		mode_tv_layout6_catv= (ImageButton) mView.findViewById(R.id.mode_tv_layout6_catv);
		mode_tv_layout6_catv.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_catv.setTag("Record_CATV_TV");

		mode_tv_layout6_video= (ImageButton) mView.findViewById(R.id.mode_tv_layout6_video);
		mode_tv_layout6_video.setOnTouchListener(btn_touch_event);
		mode_tv_layout6_video.setTag("Record_Rec_TV");
		// ===== Mode_TV_LAYOUT6[REC] ^ ===== //
		// ===== Button ^ =====/

		// ===== Layout ^ ===== //

		// ===== Mode Training V ===== //
		btnMap = new HashMap<String, Object>();

		// Keys match the setTag values above, so setBtnStyle can find a button from a stored tag.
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
		btnMap.put("MainFun_Info_TV", mode_tv_layout3_info);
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

		btnMap.put("Record_Show_TV", mode_tv_layout6_show);
		btnMap.put("Record_CATV_TV", mode_tv_layout6_catv);
		btnMap.put("Record_Rec_TV", mode_tv_layout6_video);

		// Paints the keys loaded from tv_learning in the constructor, which is why the lists are
		// filled before init() runs and why btnMap must be complete first.
		for (int i = 0; i < ListViewImgTag.size(); i++) {	
			if (debug) Log.d(debugTag, ":" + ListViewImgTag.size());
			setBtnStyle(ListViewImgTag.get(i), 1);
		}
		// ===== Mode Training ^ ===== //

	}

	
	// 長按時重複送出：音量 200ms，其餘 600ms
	Runnable runnable_tv = new Runnable() {

		// Reschedules itself before sending, so the repeat continues until postThread(false)
		// removes it.
		@Override
		public void run() {

			// Volume repeats every 200 ms and other keys every 600 ms. Holding volume for one
			// second runs at 0 (skipped), 200, 400, 600, 800 and 1000 ms, giving five sends, plus
			// one more on release.
			if (str.equals("Volplus_TV")  || str.equals("Volsub_TV")) {
				mhandler.postDelayed(runnable_tv, 200);
			} else {
				mhandler.postDelayed(runnable_tv, 600);
			}

			// 第一次執行時不送，放開時才送
			if (isLongfirst)
				isLongfirst = false;
			else 
				bluetoothService.sendCode(whichMode, str);

		}

	};

	/***** Init Button Event *****/
	View.OnClickListener dialog_btn_click_clear = new View.OnClickListener(){
		// Clear empties the typed digits and sets the edited slot to 0, refreshing the grid at
		// once. tv_mode is written only when OK is pressed.
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.mode_tv_layout2_gridview_dialog_btn_clear:
				sumString = "";
				GridView mode_tv_layout2_gridview = (GridView) mView.findViewById(R.id.mode_tv_layout2_gridView);

				// The grid is rebuilt from the whole array with a new adapter each time, since the
				// adapter's list is not kept.
				gridview_text_ary[whichItemClick] =  0;

				ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < gridview_text_ary.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemText", gridview_text_ary[i]); // 文字
					lstImageItem.add(map);
				}
				// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
				SimpleAdapter saImageItems = new SimpleAdapter(context, lstImageItem, 
						R.layout.mode_tv_layout2_gridview_item,// ImageItem的XML实现

						new String[] { "ItemText" }, new int[] { R.id.mode_tv_layout2_gridview_textView });
				// 添加并且显示
				mode_tv_layout2_gridview.setAdapter(saImageItems);
				break;
			}
		}
	};

	View.OnClickListener dialog_btn_click = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Maps the pressed keypad button to its digit; an id not listed keeps the previous
			// digit in clickString.
			GridView mode_tv_layout2_gridview = (GridView) mView.findViewById(R.id.mode_tv_layout2_gridView);

			switch(v.getId()){
			case R.id.mode_tv_layout2_gridview_dialog_btn1:
				clickString = "1"; 
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn2:
				clickString = "2";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn3:
				clickString = "3";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn6:
				clickString = "6";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn5:
				clickString = "5";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn4:
				clickString = "4";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn0:
				clickString = "0";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn7:
				clickString = "7";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn8:
				clickString = "8";
				break;
			case R.id.mode_tv_layout2_gridview_dialog_btn9:
				clickString = "9";
				break;
			}
			// 最多三位數（開頭為 0 時可到四位）
			if(sumString.length()<3||(sumString.length() < 4 && String.valueOf(sumString.charAt(0)).equals("0"))){
				// Accepts up to three digits, or four when the first is "0". For example, "12"+"3"
				// gives "123", a fourth press shows the toast, and "0123" parses to 123. With
				// sumString empty, the length test is true, so charAt(0) is never reached.
				sumString += clickString;
				Log.d(debugTag, "In dialog_btn_click sumString:" + sumString );

				// The slot updates live as digits are typed; tv_mode is written only when OK is
				// pressed.
				gridview_text_ary[whichItemClick] =  Integer.parseInt(sumString);

				// 生成动态数组，并且转入数据
				ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < gridview_text_ary.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemText", gridview_text_ary[i]); // 文字
					lstImageItem.add(map);
				}
				// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
				SimpleAdapter saImageItems = new SimpleAdapter(context, lstImageItem, 
						R.layout.mode_tv_layout2_gridview_item,// ImageItem的XML实现

						new String[] { "ItemText" }, new int[] { R.id.mode_tv_layout2_gridview_textView });
				// 添加并且显示
				mode_tv_layout2_gridview.setAdapter(saImageItems);
			}else{
				// Reached once the digit limit is hit; the slot keeps its current number.
				Toast.makeText(context, "Not exceed three figures", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * One-shot listener: on release it records the key as the current one, then sends either its
	 * code or a learning request for its tag.
	 */
	View.OnTouchListener btn_touch_event = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:

				// Recorded on every release, not only in learning mode.
				nowVId = v.getId();
				nowTag = v.getTag().toString();

				if (!inLearning) {
					bluetoothService.sendCode(whichMode, v.getTag().toString());
				} else {
					bluetoothService.sendLearningCode(whichMode, v.getTag().toString());
				}

				break;
			}
			return false;
		}
	};

	
	// 長按按鈕：按住時重複送出
 	View.OnTouchListener btn_touch_long = new View.OnTouchListener() {
		// Repeating listener for volume and channel keys: press starts the repeat, release stops
		// it and sends once, and learning mode sends a single learning request instead.
		@Override
		public boolean onTouch(View v, MotionEvent event) {  switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (!inLearning) {
				str = v.getTag().toString();
				// post only enqueues, and touch events arrive on the main thread, so isLongfirst
				// is already true when the first run happens despite being set after this call.
				postThread(true);

				isLongfirst = true;
			}
			break;

		case MotionEvent.ACTION_UP:

			if (!inLearning) {
				postThread(false);

				// Sends the final code from str, the tag captured on press; a quick tap therefore
				// produces exactly this one send.
				bluetoothService.sendCode(whichMode, str);

			} else {
				// In learning mode, a press does not start repeating, and the release records the
				// key and asks to learn it.
				nowVId = v.getId();
				nowTag = v.getTag().toString();
				bluetoothService.sendLearningCode(whichMode, v.getTag().toString());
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

	/***** Init Button Event ^*****/
	
	class gridviewLongClick implements
	AdapterView.OnItemLongClickListener {
		/**
		 * Opens a keypad dialog to edit the long-pressed favourites slot. Digit and clear buttons
		 * update the slot in memory, and OK persists all eight slots.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int which, long id) { // which是目前點選到第幾個
			Log.d(debugTag, "In gridviewLongClick which:" + which );

			// Remembered for the dialog's listeners, which edit gridview_text_ary at this index.
			whichItemClick =  which;
			sumString = "";
			AlertDialog dlg = new AlertDialog.Builder(context)
			.create();
			LayoutInflater flater = LayoutInflater.from(context);
			View view_a = flater.inflate(R.layout.mode_tv_layout2_gridview_dialog,
					null);

			//btn
			ImageButton btn1 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn1);
			// Keypad keys are sized from the screen width: for vWidth 1080, (1080 - 25) / 5 = 211
			// wide and 1055 / 8 = 131 high.
			btn1.getLayoutParams().width = (vWidth - 25) / 5;
			btn1.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn2 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn2);
			btn2.getLayoutParams().width = (vWidth - 25) / 5;
			btn2.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn3 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn3);
			btn3.getLayoutParams().width = (vWidth - 25) / 5;
			btn3.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn4 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn4);
			btn4.getLayoutParams().width = (vWidth - 25) / 5;
			btn4.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn5 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn5);
			btn5.getLayoutParams().width = (vWidth - 25) / 5;
			btn5.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn6 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn6);
			btn6.getLayoutParams().width = (vWidth - 25) / 5;
			btn6.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn7 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn7);
			btn7.getLayoutParams().width = (vWidth - 25) / 5;
			btn7.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn8 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn8);
			btn8.getLayoutParams().width = (vWidth - 25) / 5;
			btn8.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn9 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn9);
			btn9.getLayoutParams().width = (vWidth - 25) / 5;
			btn9.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn0 = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn0);
			btn0.getLayoutParams().width = (vWidth - 25) / 5;
			btn0.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn_clear = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn_clear);
			btn_clear.getLayoutParams().width = (vWidth - 25) / 5;
			btn_clear.getLayoutParams().height = (vWidth - 25) / 8;

			ImageButton btn_ok = (ImageButton)view_a.findViewById(R.id.mode_tv_layout2_gridview_dialog_btn_ok);
			btn_ok.getLayoutParams().width = (vWidth - 25) / 5;
			btn_ok.getLayoutParams().height = (vWidth - 25) / 8;

			btn1.setOnClickListener(dialog_btn_click);
			btn2.setOnClickListener(dialog_btn_click);
			btn3.setOnClickListener(dialog_btn_click);
			btn4.setOnClickListener(dialog_btn_click);
			btn5.setOnClickListener(dialog_btn_click);
			btn6.setOnClickListener(dialog_btn_click);
			btn7.setOnClickListener(dialog_btn_click);
			btn8.setOnClickListener(dialog_btn_click);
			btn9.setOnClickListener(dialog_btn_click);
			btn0.setOnClickListener(dialog_btn_click);
			btn_clear.setOnClickListener(dialog_btn_click_clear);

			// The dialog is not cancelable, and OK is the only one of its buttons that dismisses
			// it.
			btn_ok.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					mode_tv_layout2_gridview = (GridView) mView.findViewById(R.id.mode_tv_layout2_gridView);
					// An empty sumString means no digits since opening or since Clear, and the
					// slot keeps what it holds.
					if(!sumString.equals("")){
						gridview_text_ary[whichItemClick] =  Integer.parseInt(sumString);
					}else{
						gridview_text_ary[whichItemClick] = gridview_text_ary[whichItemClick];
					}
					
					Log.d(debugTag, "In btn_ok.setOnClickListener sumString:" + sumString );

					// 生成动态数组，并且转入数据
					ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < gridview_text_ary.length; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ItemText", gridview_text_ary[i]); // 文字
						lstImageItem.add(map);
					}
					// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
					SimpleAdapter saImageItems = new SimpleAdapter(context, lstImageItem, 
							R.layout.mode_tv_layout2_gridview_item,// ImageItem的XML实现

							new String[] { "ItemText" }, new int[] { R.id.mode_tv_layout2_gridview_textView });
					// 添加并且显示
					mode_tv_layout2_gridview.setAdapter(saImageItems);

					dlg.dismiss();

					//DB update
					
					for(int k = 0; k < gridview_text_ary.length; k++){
						// Every slot is written back, slot k to FavNo k+1, so the table always
						// ends matching the array.
						String dbStr = "update " + tableName  + " set FavValue = " + gridview_text_ary[k] + " where FavNo = " + (k + 1);
						db.execSQL(dbStr);
					}
					
				}	
			});

			dlg.setView(view_a);
			dlg.setCancelable(false);

			dlg.show();
			// Window attributes are changed after show(): the dialog sits at the bottom of the
			// screen at 80% opacity.
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.BOTTOM);
			lp.alpha = 0.8f;
			window.setAttributes(lp);

			// Returning false leaves the long press unconsumed by this listener.
			return false;
		}
	}

	/**
	 * Resets every panel and toggle first, then marks only this toggle as selected.
	 */
	private void setButtonSelectColor(ImageButton clickBtn) {
		initWindow();
		clickBtn.setBackgroundResource(R.drawable.btn_back_click);
	}

	
	// 設定介面顯示，只會顯示一層
	private void setVisibility(RelativeLayout rLayout){
		// Hides all five panels before showing the requested one.
		mode_tv_layout2.setVisibility(View.GONE);
		mode_tv_layout3.setVisibility(View.GONE);
		mode_tv_layout4.setVisibility(View.GONE);
		mode_tv_layout5.setVisibility(View.GONE);
		mode_tv_layout6.setVisibility(View.GONE);

		rLayout.setVisibility(View.VISIBLE);

	}
	
	/***** Init Window *****/
	@SuppressLint("NewApi")
	@Override
	protected void initWindow() {

		//判斷開跟未懲設高度的設定

		if ( favOpen || menuOpen || numOpen || funOpen || recOpen ) {
			// Moves the main key area back only when some panel was open, then clears every open
			// flag.
			mode_tv_layout1_2.setY( layout1_2_initY );
			favOpen = false;
			menuOpen = false;
			numOpen = false;
			funOpen = false;
			recOpen = false;

		}


		//===== Mode => Layout V =====//
		mode_tv_layout1_1.setVisibility(View.VISIBLE);
		// Undoes the hiding done by the favourites, menu and number panels.
		mode_tv_layout1_2.setVisibility(View.VISIBLE);

		// All five toggles return to the unselected background.
		mode_tv_btn_fav.setBackgroundResource(R.drawable.btn_back);
		mode_tv_btn_menu.setBackgroundResource(R.drawable.btn_back);
		mode_tv_btn_num.setBackgroundResource(R.drawable.btn_back);
		mode_tv_btn_fun.setBackgroundResource(R.drawable.btn_back);
		mode_tv_btn_rec.setBackgroundResource(R.drawable.btn_back);

		mode_tv_layout2.setVisibility(View.GONE);
		mode_tv_layout3.setVisibility(View.GONE);
		mode_tv_layout4.setVisibility(View.GONE);
		mode_tv_layout5.setVisibility(View.GONE);
		mode_tv_layout6.setVisibility(View.GONE);
		//===== Mode => Layout ^ =====//
	}

	/**
	 * Sizes the screen from vWidth and vHeight and stores the heights the panel toggles use to
	 * position panels.
	 */
	@Override
	protected void adjustWindow() {

		if (debug) Log.d(debugTag, "===== adjustWindow() - tv =====");

		LinearLayout.LayoutParams params_1_1 = (LinearLayout.LayoutParams) mode_tv_layout1_1.getLayoutParams();
		// vHeight / 40 is taken first in integer math, then multiplied by 8: for vHeight 1600, 40
		// × 8 = 320.
		layout1_1_Height = params_1_1.height = (vHeight / 40 * 8) ;

		mode_tv_layout1_1.setLayoutParams(params_1_1);

		// The top-row keys are a quarter of the width wide and a fifth of it tall, e.g. 270 by 216
		// for vWidth 1080.
		mode_tv_btn_power.setMinimumWidth(vWidth / 4);
		mode_tv_btn_power.setMaxWidth(vWidth / 4);

		mode_tv_btn_power.setMinimumHeight(vWidth / 5);

		mode_tv_btn_fav.setMinimumWidth(vWidth / 4);
		mode_tv_btn_fav.setMaxWidth(vWidth / 4);
		mode_tv_btn_fav.setMinimumHeight(vWidth / 5);

		mode_tv_btn_mute.setMinimumWidth(vWidth / 4);
		mode_tv_btn_mute.setMaxWidth(vWidth / 4);

		mode_tv_btn_mute.setMinimumHeight(vWidth / 5);


		// 父視窗的設定-----------------------------------------------------------------------------------------------------------------------


		layout1_2_Height = vHeight - (vHeight / 9 * 2 )-layout1_1_Height-(vHeight / 6 );
		// For vHeight 1600: 1600 / 9 × 2 = 354 and 1600 / 6 = 266, so 1600 - 354 - 320 - 266 =
		// 660.
		mode_tv_layout1_2.getLayoutParams().height = layout1_2_Height;

		//layout1_2
		mode_tv_btn_vol_up.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_vol_up.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_iput.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_iput.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_ch_up.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_ch_up.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_vol_down.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_vol_down.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_ch_down.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_ch_down.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_sub.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_sub.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_menu.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_menu.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_num.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_num.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_fun.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_fun.getLayoutParams().width = vWidth / 4;

		mode_tv_btn_rec.getLayoutParams().height = vWidth / 5;
		mode_tv_btn_rec.getLayoutParams().width = vWidth / 4;



		// 子視窗的設定-----------------------------------------------------------------------------------------------------------------------
		FrameLayout.LayoutParams layout2_params = (FrameLayout.LayoutParams) mode_tv_layout2.getLayoutParams();
		// The favourites panel starts just below the top row; its height is vHeight / 3 + 20, or
		// 553 for 1600.
		layout2_params.topMargin = layout1_1_Height; //top外邊距
		layout2_params.height = (vHeight / 3)+20;
		mode_tv_layout2.setLayoutParams(layout2_params);

		/*layout2_fav*/
		FrameLayout.LayoutParams params_2 = (FrameLayout.LayoutParams) mode_tv_layout2.getLayoutParams();
		layout2_Height_fav = params_2.height ;
		// The main key area's resting Y is the top row's height, 320 in the example, read from
		// params_1_1 after it was set above.
		layout1_2_initY = params_1_1.height ;

		/*layout3_menu*/
		FrameLayout.LayoutParams layout3_params = (FrameLayout.LayoutParams) mode_tv_layout3.getLayoutParams();
		layout3_params.height = (vHeight / 3);
		FrameLayout.LayoutParams params_3 = (FrameLayout.LayoutParams) mode_tv_layout3.getLayoutParams();
		// The stored menu height is 20 more than the layout's: 533 + 20 = 553 for 1600. The arrow
		// keys take half of it, 276, as their long side.
		layout3_Height_menu = params_3.height + 20;

		mode_tv_layout3_menu.getLayoutParams().width = vWidth / 5;
		mode_tv_layout3_menu.getLayoutParams().height = vWidth / 5;

		mode_tv_layout3_back.getLayoutParams().width = vWidth / 5;
		mode_tv_layout3_back.getLayoutParams().height = vWidth / 5;

		mode_tv_layout3_guide.getLayoutParams().width = vWidth / 5;
		mode_tv_layout3_guide.getLayoutParams().height = vWidth / 5;

		mode_tv_layout3_info.getLayoutParams().width = vWidth / 5;
		mode_tv_layout3_info.getLayoutParams().height = vWidth / 5;

		mode_tv_layout3_ok.getLayoutParams().width = vWidth / 7;
		mode_tv_layout3_ok.getLayoutParams().height = vWidth / 7;

		mode_tv_layout3_up.getLayoutParams().width = layout3_Height_menu/2;
		mode_tv_layout3_up.getLayoutParams().height = vWidth / 9;

		mode_tv_layout3_down.getLayoutParams().width = layout3_Height_menu/2;
		mode_tv_layout3_down.getLayoutParams().height = vWidth / 9;

		mode_tv_layout3_right.getLayoutParams().width = vWidth / 9;
		mode_tv_layout3_right.getLayoutParams().height = layout3_Height_menu/2;

		mode_tv_layout3_left.getLayoutParams().width = vWidth / 9;
		mode_tv_layout3_left.getLayoutParams().height = layout3_Height_menu/2;

		/*layout4_num*/
		FrameLayout.LayoutParams layout4_params
		= (FrameLayout.LayoutParams) mode_tv_layout4.getLayoutParams();
		// (int)(1600 - 320 - 354) = 926; the stored height adds 20, giving 946, and each pad key
		// is 946 / 5 = 189 high.
		layout4_params.height = (int) (vHeight - layout1_2_initY - (vHeight / 9 * 2) );
		mode_tv_layout4.setLayoutParams(layout4_params);
		FrameLayout.LayoutParams params_4 = (FrameLayout.LayoutParams) mode_tv_layout4.getLayoutParams();
		layout4_Height_num = params_4.height + 20;

		mode_tv_layout4_1.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_1.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_2.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_2.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_3.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_3.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_4.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_4.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_5.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_5.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_6.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_6.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_7.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_7.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_8.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_8.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_9.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_9.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_0.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_0.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_enter.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_enter.getLayoutParams().height = layout4_Height_num/5;

		mode_tv_layout4_cycle.setMinimumWidth(vWidth / 6);
		mode_tv_layout4_cycle.getLayoutParams().height = layout4_Height_num/5;

		/*layout5_rgby*/
		FrameLayout.LayoutParams layout5_params = (FrameLayout.LayoutParams) mode_tv_layout5.getLayoutParams();
		layout5_params.height = (vHeight / 5);
		FrameLayout.LayoutParams params_5 = (FrameLayout.LayoutParams) mode_tv_layout5.getLayoutParams();
		// vHeight / 5 is 320 for 1600, and each colour key is half of that, 160.
		layout5_Height_fun = params_5.height ;

		mode_tv_layout5_r.getLayoutParams().height= layout5_Height_fun /2 ;
		mode_tv_layout5_g.getLayoutParams().height= layout5_Height_fun /2 ;
		mode_tv_layout5_b.getLayoutParams().height= layout5_Height_fun /2 ;
		mode_tv_layout5_y.getLayoutParams().height= layout5_Height_fun /2 ;


		/*layout6_rec*/
		FrameLayout.LayoutParams layout6_params = (FrameLayout.LayoutParams) mode_tv_layout6.getLayoutParams();
		layout6_params.height = (vHeight / 5);
		FrameLayout.LayoutParams params_6 = (FrameLayout.LayoutParams) mode_tv_layout6.getLayoutParams();
		// The record panel uses the same vHeight / 5 height as the colour panel.
		layout6_Height_rec = params_6.height ;


		mode_tv_layout6_video.getLayoutParams().width = vWidth / 5;
		mode_tv_layout6_video.getLayoutParams().height = vWidth / 5;

		mode_tv_layout6_show.getLayoutParams().width = vWidth / 5;
		mode_tv_layout6_show.getLayoutParams().height = vWidth / 5;

		mode_tv_layout6_catv.getLayoutParams().width = vWidth / 5;
		mode_tv_layout6_catv.getLayoutParams().height = vWidth / 5;

		if (debug) Log.d(debugTag, "===== adjustWindow() - tv end=====");

	}

	/**
	 * Closes the database that the favourites and learning code write to; calls after this that
	 * touch db would operate on a closed database.
	 */
	public void closeDB(){
		db.close();
	}

	// 呼叫adjustWindow()
	@Override
	protected void initOnWindowFocusChanged() {
		// Recomputes sizes and panel heights; the remaining lines only log the values.
		adjustWindow();

		if (debug) Log.d(debugTag, "===== onWindowFocusChanged - tv =====");
		if (debug) Log.d(debugTag, "onWindowFocusChanged , layout1_2_initY : " + layout1_2_initY);
		if (debug) Log.d(debugTag, "onWindowFocusChanged , layout1_2_StretchHeight_fav :" + layout2_Height_fav);
		if (debug) Log.d(debugTag, "onWindowFocusChanged , vHeight :" + vHeight);
		if (debug) Log.d(debugTag, "onWindowFocusChanged , layout1_2_StretchHeight_menu :" + layout3_Height_menu);

		if (debug) Log.d(debugTag, "onWindowFocusChanged , mode_tv_layout3.getHeight() :" + mode_tv_layout3.getHeight());

		if (debug) Log.d(debugTag, "onWindowFocusChanged , vHeight :" + vHeight);
		if (debug) Log.d(debugTag, "onWindowFocusChanged , layout1_2_StretchHeight_num :" + layout4_Height_num);
		if (debug) Log.d(debugTag, "===== onWindowFocusChanged - tv End =====");
	}

}
