/*
 * Drives one learning-remote page. Each on-screen key either sends its stored code over Bluetooth
 * or, in learning mode, asks the device to learn a code for it. The constructor registers the
 * object with BluetoothService and loads the learned keys from the SQLite table learningMode_2
 * into ListViewImgRid, keyed by each key's drawable id. A long click confirms and sets inLearning;
 * the next key release records the key in nowVId and sends its learning code; afterGetRecevice
 * then replaces that key's stored entry and clears inLearning. init must run before initWindow or
 * adjustWindow, which use the views it looks up.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

public class LearningMode_2 extends Mode {

	private static final String debugTag = "BluetoothRemote - LearningMode_2";
	private static final boolean debug = true;
	private BluetoothService bluetoothService = null;
	/**
	 * Mode number passed with every BluetoothService call made by this class.
	 */
	private int whichMode = 5;
	/** 是否在學習狀態 */
	public boolean inLearning = false;
	private ViewPager viewPager = null;
	private String databaseName = "BluetoothRemote";
	private SQLiteDatabase db = null;
	private String tableName = "learningMode_2";
	private static final String PREF = "BlueTooth_Learning";
	/**
	 * Preference key that the constructor sets to false once the table holds at least one learned
	 * key.
	 */
	private static final String PREF_FirstLearning = "JudgeFirstLearning_2";
	private AlertDialog settingdialog = null;
	/**
	 * In-memory copy of the DrawId column. A key counts as learned when its drawable id appears
	 * here; rows loaded at start keep query order and later inserts are appended.
	 */
	private ArrayList<Integer> ListViewImgRid = null;
	/**
	 * Id of the view last released while inLearning was true, read back by afterGetRecevice. It is
	 * static, so every instance shares it.
	 */
	private static int nowVId;

	private RelativeLayout mode_others2_layout1_1;
	private RelativeLayout mode_others2_layout1_2;
	private ImageButton mode_others2_btn_power;
	private ImageButton mode_others2_btn_mode;
	private ImageButton mode_others2_btn_pro;
	private ImageButton mode_others2_btn_select1_sub;
	private ImageButton mode_others2_btn_select1_plus;
	private ImageButton mode_others2_btn_select2_sub;
	private ImageButton mode_others2_btn_select2_plus;
	private ImageButton mode_others2_ok;

	LearningMode_2(Context context, View mView, int vWidth, int vHeight, BluetoothService bluetoothService, ViewPager viewPager) {
		super(context, mView, vWidth, vHeight);

		this.bluetoothService = bluetoothService;
		// Any later construction assigns its own instance here in turn, replacing this one on the
		// service.
		this.bluetoothService.learningActivity_2 = this;
		this.viewPager = viewPager;
		ListViewImgRid = new ArrayList<Integer>();

		// 開啟資料庫
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/" + context.getApplicationContext().getPackageName() + "/" + databaseName + ".db", null);
		// 建立一個table
		String dbStr = "CREATE TABLE IF NOT EXISTS " + tableName + "(DrawNo integer primary key autoincrement," + "DrawId integer)";
		db.execSQL(dbStr);

		// 取出資料庫資料
		String dbStr_get = "select * from " + tableName;
		Cursor c_temp = db.rawQuery(dbStr_get, null);

		// 將資料庫資料與陣列聯接
		if (c_temp.moveToFirst()) {
			// Column 1 is DrawId (column 0 is the DrawNo key), so only drawable ids are copied
			// into the list.
			ListViewImgRid.add(c_temp.getInt(1));
			while (c_temp.moveToNext()) {
				ListViewImgRid.add(c_temp.getInt(1));
			}
			// Runs only when at least one row was loaded; an empty table leaves the preference
			// untouched.
			SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
			settings.edit().putBoolean(PREF_FirstLearning, false).commit();
		}
		c_temp.close();
	}

	public void cancelLearningMode() {
		// Only notifies the device; inLearning is left as it is.
		bluetoothService.sendLeaveLearning(whichMode);
	}

	@Override
	protected void init() {
		Log.d(debugTag, "In LearningMode_2 - init()");
		// 解析度調整視窗設定
		mode_others2_layout1_1 = (RelativeLayout) mView.findViewById(R.id.mode_others2_layout1_1);
		mode_others2_layout1_2 = (RelativeLayout) mView.findViewById(R.id.mode_others2_layout1_2);
		// Every key gets the same touch and long-click handlers. Its tag string is what the touch
		// handler maps to a drawable id and sends as the code name, so a tag must match one branch
		// of tagTransformToDrawableID or the key never sends.
		mode_others2_btn_power = (ImageButton) mView.findViewById(R.id.mode_others2_btn_power);
		mode_others2_btn_power.setOnTouchListener(btn_touch_event);
		mode_others2_btn_power.setOnLongClickListener(btn_longclick_event);
		mode_others2_btn_power.setTag("Power_OTHER");
		mode_others2_btn_mode = (ImageButton) mView.findViewById(R.id.mode_others2_btn_mode);
		mode_others2_btn_mode.setOnTouchListener(btn_touch_event);
		mode_others2_btn_mode.setOnLongClickListener(btn_longclick_event);
		mode_others2_btn_mode.setTag("Mode_OTHER");
		mode_others2_btn_pro = (ImageButton) mView.findViewById(R.id.mode_others2_btn_pro);
		mode_others2_btn_pro.setOnTouchListener(btn_touch_event);
		mode_others2_btn_pro.setOnLongClickListener(btn_longclick_event);
		mode_others2_btn_pro.setTag("Pro_OTHER");
		mode_others2_btn_select1_sub = (ImageButton) mView.findViewById(R.id.mode_others2_select1_sub);
		mode_others2_btn_select1_sub.setOnTouchListener(btn_touch_event);
		mode_others2_btn_select1_sub.setOnLongClickListener(btn_longclick_event);
		mode_others2_btn_select1_sub.setTag("Select1sub_OTHER");
		mode_others2_btn_select1_plus = (ImageButton) mView.findViewById(R.id.mode_others2_select1_plus);
		mode_others2_btn_select1_plus.setOnTouchListener(btn_touch_event);
		mode_others2_btn_select1_plus.setOnLongClickListener(btn_longclick_event);
		mode_others2_btn_select1_plus.setTag("Select1plus_OTHER");
		mode_others2_btn_select2_sub = (ImageButton) mView.findViewById(R.id.mode_others2_select2_sub);
		mode_others2_btn_select2_sub.setOnTouchListener(btn_touch_event);
		mode_others2_btn_select2_sub.setOnLongClickListener(btn_longclick_event);
		mode_others2_btn_select2_sub.setTag("Select2sub_OTHER");
		mode_others2_btn_select2_plus = (ImageButton) mView.findViewById(R.id.mode_others2_select2_plus);
		mode_others2_btn_select2_plus.setOnTouchListener(btn_touch_event);
		mode_others2_btn_select2_plus.setOnLongClickListener(btn_longclick_event);
		mode_others2_btn_select2_plus.setTag("Select2plus_OTHER");
		mode_others2_ok = (ImageButton) mView.findViewById(R.id.mode_others2_ok);
		mode_others2_ok.setOnTouchListener(btn_touch_event);
		mode_others2_ok.setOnLongClickListener(btn_longclick_event);
		mode_others2_ok.setTag("Ok_OTHER");

	}

	/**
	 * Shows msg in a dialog that back or outside taps cannot dismiss; its OK button only closes
	 * it.
	 */
	public void noLearningTip(String msg) {
		// 警告，先學習
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {}
		}).setCancelable(false).show();
	}

	// =========== Interface事件 ============
	View.OnTouchListener btn_touch_event = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on ACTION_UP. Returning false leaves the event unconsumed, so the button's
			// own long-click detection still runs.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				if (debug) {
					Log.d(debugTag, "ListViewImgRid.size():" + ListViewImgRid.size());
				}
				// Normal use: the key's tag is mapped to its drawable id, and the code is sent
				// only if that id is among the learned ones; an unlearned key does nothing. The
				// loop stops at the first match, so a duplicated id still sends once.
				if (inLearning == false) {

					for (int i = 0; i < ListViewImgRid.size(); i++) {
						if (debug) {
							Log.d(debugTag, "ListViewImgRid.get(" + i + "):" + ListViewImgRid.get(i));
							Log.d(debugTag, "tagTransformToDrawableID(v.getTag().toString():" + tagTransformToDrawableID(v.getTag().toString()));
						}
						if (tagTransformToDrawableID(v.getTag().toString()) == ListViewImgRid.get(i)) {
							bluetoothService.sendCode(whichMode, v.getTag().toString());

							if (debug) {
								Log.d(debugTag, "btn_touch_event(NOTLearning) - 送出編碼:" + v.getTag().toString());
							}
							break;
						}
					}
				}
				else {
					// Learning use: remembers which key was pressed so afterGetRecevice can store
					// it, then asks the device to learn a code under that key's name. A view id
					// outside these cases is still recorded but sends nothing.
					nowVId = v.getId();
					switch (v.getId()) {
					case R.id.mode_others2_btn_power:
						bluetoothService.sendLearningCode(whichMode, "Power_OTHER");
						break;
					case R.id.mode_others2_btn_mode:
						bluetoothService.sendLearningCode(whichMode, "Mode_OTHER");
						break;
					case R.id.mode_others2_btn_pro:
						bluetoothService.sendLearningCode(whichMode, "Pro_OTHER");
						break;
					case R.id.mode_others2_select1_sub:
						bluetoothService.sendLearningCode(whichMode, "Select1sub_OTHER");
						break;
					case R.id.mode_others2_select1_plus:
						bluetoothService.sendLearningCode(whichMode, "Select1plus_OTHER");
						break;
					case R.id.mode_others2_select2_sub:
						bluetoothService.sendLearningCode(whichMode, "Select2sub_OTHER");
						break;
					case R.id.mode_others2_select2_plus:
						bluetoothService.sendLearningCode(whichMode, "Select2plus_OTHER");
						break;
					case R.id.mode_others2_ok:
						bluetoothService.sendLearningCode(whichMode, "Ok_OTHER");
						break;
					}

				}
				break;
			}
			return false;
		}
	};

	View.OnLongClickListener btn_longclick_event = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Asks for confirmation. Only OK calls sendLearning and sets inLearning, so the next
			// key release goes to the learning branch of the touch handler; cancel changes
			// nothing.
			new AlertDialog.Builder(context).setMessage("Start learning?").setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {}
			}).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					bluetoothService.sendLearning(whichMode);
					inLearning = true;
				}
			}).setCancelable(false).show();
			return false;
		}
	};

	/**
	 * Maps the view id to a drawable id and appends it to both the list and the table. An id
	 * unknown to ridTransformToDrawableID gives 0 and is not stored.
	 */
	private void insertBtnToSetting(int btnID) {
		int dID = ridTransformToDrawableID(btnID);
		if (dID != 0) {
			ListViewImgRid.add(dID);
			String dbStr = "insert into " + tableName + "(DrawId) values(" + dID + ")";
			db.execSQL(dbStr);
		}
	}



	/**
	 * Clears the key's earlier entry before a new insert. The table delete uses a DrawId=? match,
	 * so one call removes every row with that id, while matching list entries are removed inside
	 * the loop.
	 */
	public void judgeDeleteListViewItem(int btnID) {
		int dID = ridTransformToDrawableID(btnID);
		for (int i = 0; i < ListViewImgRid.size(); i++) {
			if (dID == ListViewImgRid.get(i)) {
				db.delete(tableName, "DrawId=?", new String[]{ListViewImgRid.get(i).toString()});
				ListViewImgRid.remove(i);
			}
		}

	}

	/**
	 * Closes the database opened in the constructor; the insert and delete methods use db and
	 * cannot work after this.
	 */
	public void closeDB() {
		db.close();
	}

	public void deleteListViewItem(int which) {
		// Removes every table row with that position's DrawId, then that one list entry, then
		// dismisses settingdialog if one was opened.
		db.delete(tableName, "DrawId=?", new String[]{ListViewImgRid.get(which).toString()});
		ListViewImgRid.remove(which);
		if (settingdialog != null)
			settingdialog.dismiss();
	}

	public void closeDialog() {
	}

	/**
	 * Returns 0 for any view id not listed, which insertBtnToSetting treats as no key. Must agree
	 * with tagTransformToDrawableID, because stored ids come from this mapping while touch lookups
	 * come from the tag mapping.
	 */
	private int ridTransformToDrawableID(int rid) {
		int drawableID = 0;
		switch (rid) {
		case R.id.mode_others2_btn_power:
			drawableID = R.drawable.tv_power;
			break;
		case R.id.mode_others2_btn_mode:
			drawableID = R.drawable.others_mode;
			break;
		case R.id.mode_others2_btn_pro:
			drawableID = R.drawable.others_pro;
			break;

		case R.id.mode_others2_select1_sub:
			drawableID = R.drawable.sub;
			break;
		case R.id.mode_others2_select1_plus:
			drawableID = R.drawable.plus;
			break;
		case R.id.mode_others2_select2_sub:
			drawableID = R.drawable.sub2;
			break;
		case R.id.mode_others2_select2_plus:
			drawableID = R.drawable.plus2;
			break;
		case R.id.mode_others2_ok:
			drawableID = R.drawable.tv_layout3_ok;
			break;

		}
		return drawableID;
	}

	/**
	 * Tag-based twin of ridTransformToDrawableID. For example, tag Select2plus_OTHER and view
	 * mode_others2_select2_plus both give R.drawable.plus2, which is how a key stored after
	 * learning is recognised on a later touch. Unknown tags give 0.
	 */
	private int tagTransformToDrawableID(String tag) {
		int drawableID = 0;
		if (debug) {
			Log.d(debugTag, "tagTransformToDrawableID- tag :" + tag);
		}
		if (tag.equals("Power_OTHER")) {
			drawableID = R.drawable.tv_power;
		}
		else if (tag.equals("Mode_OTHER")) {
			drawableID = R.drawable.others_mode;
		}
		else if (tag.equals("Pro_OTHER")) {
			drawableID = R.drawable.others_pro;
		}
		else if (tag.equals("Select1sub_OTHER")) {
			drawableID = R.drawable.sub;
		}
		else if (tag.equals("Select1plus_OTHER")) {
			drawableID = R.drawable.plus;
		}
		else if (tag.equals("Select2sub_OTHER")) {
			drawableID = R.drawable.sub2;
		}
		else if (tag.equals("Select2plus_OTHER")) {
			drawableID = R.drawable.plus2;
		}
		else if (tag.equals("Ok_OTHER")) {
			drawableID = R.drawable.tv_layout3_ok;
		}
		else {
			drawableID = 0;
		}
		return drawableID;
	}

	private void backToLastMode() {
		viewPager.setCurrentItem(4);
	}

	/**
	 * Stores the key held in nowVId as learned. Deleting before inserting keeps one entry per key
	 * when it is relearned; then learning mode ends.
	 */
	public void afterGetRecevice() {
		judgeDeleteListViewItem(nowVId);
		insertBtnToSetting(nowVId);
		inLearning = false;
	}

	/**
	 * Needs init to have run first, since these button fields are null before it.
	 */
	@Override
	protected void initWindow() {

		mode_others2_btn_power.setBackgroundResource(R.drawable.btn_back);
		mode_others2_btn_mode.setBackgroundResource(R.drawable.btn_back);
		mode_others2_btn_pro.setBackgroundResource(R.drawable.btn_back);

	}

	@Override
	protected void adjustWindow() {
		if (debug) {
			Log.d(debugTag, "===== adjustWindow() - LearningMode_2 =====");
		}

		// Integer division runs first: vHeight 1920 gives 1920/40*8 = 384, while vHeight 1919
		// gives 47*8 = 376, rounding down to a multiple of 8.
		LinearLayout.LayoutParams params_1_1 = (LinearLayout.LayoutParams) mode_others2_layout1_1.getLayoutParams();
		// 內容大小為整體螢幕的1/5
		params_1_1.height = vHeight / 40 * 8;
		mode_others2_layout1_1.setLayoutParams(params_1_1);

		// Each top key is held at a quarter of the view width and at least a fifth of it high; for
		// example, vWidth 1080 gives 270 wide and at least 216 high.
		mode_others2_btn_power.setMinimumWidth(vWidth / 4);
		mode_others2_btn_power.setMaxWidth(vWidth / 4);
		mode_others2_btn_power.setMinimumHeight(vWidth / 5);

		mode_others2_btn_mode.setMinimumWidth(vWidth / 4);
		mode_others2_btn_mode.setMaxWidth(vWidth / 4);
		mode_others2_btn_mode.setMinimumHeight(vWidth / 5);

		mode_others2_btn_pro.setMinimumWidth(vWidth / 4);
		mode_others2_btn_pro.setMaxWidth(vWidth / 4);
		mode_others2_btn_pro.setMinimumHeight(vWidth / 5);

		// Changes the width on the existing params object without calling setLayoutParams; with
		// vWidth 1080 the OK key becomes 540 wide.
		mode_others2_ok.getLayoutParams().width = vWidth / 2;

		if (debug) {
			Log.d(debugTag, "===== adjustWindow() - LearningMode_2 end=====");
		}
	}

	@Override
	protected void initOnWindowFocusChanged() {
		if (debug) {
			Log.d(debugTag, "===== onWindowFocusChanged - LearningMode_2 =====");
		}
		// init must come before adjustWindow, which reads the layout and button fields that init
		// fills. Each call reruns both, looking the views up and attaching the handlers again.
		init();
		adjustWindow();
		if (debug) {
			Log.d(debugTag, "===== onWindowFocusChanged - LearningMode_2 End =====");
		}
	}

}
