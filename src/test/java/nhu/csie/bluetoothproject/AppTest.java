package nhu.csie.bluetoothproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.BRARARA.S_REMOTE_T.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import irremote.Host;
import irremote.IrRemoteDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts each test on a new database, with the IR remote stand-in paired. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String DB = "/data/data/com.BRARARA.S_REMOTE_T/BluetoothRemote.db";

	IrRemoteDevice device;
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void newDatabase() throws Exception {
		new File(DB).delete();
		new File(DB + "-journal").delete();
		device = IrRemoteDevice.install();
	}

	@After
	public void close() {
		if (controller != null && !main.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** MainActivity started and connected to the stand-in, on the TV page. */
	void start() {
		controller = Host.launch();
		main = controller.get();
	}

	/** MainActivity started with its device picker left open, so nothing is connected. */
	void startUnconnected() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** Leaves the app and starts it again on a new link, as after a restart of the phone's app. */
	void restart() throws Exception {
		controller.pause().stop().destroy();
		ShadowBluetoothDevice.reset();
		device = IrRemoteDevice.install();
		start();
	}

	/** Turns learning on for the current page through the info button's dialog. */
	void enterLearning() {
		view(R.id.main_button_info).performClick();
		ok();
	}

	/** The resource a view's background was made from. */
	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The learned tags of a mode's table. */
	static List<String> learned(String table) {
		List<String> tags = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select Tag from " + table, null);
		while (c.moveToNext())
			tags.add(c.getString(0));
		c.close();
		db.close();
		return tags;
	}

	View view(int id) {
		return main.findViewById(id);
	}

	/** A view of the page that holds the view with the given id (pages share ids). */
	View in(int pageId, int id) {
		View v = main.findViewById(pageId);
		while (v.getParent() != main.viewPager)
			v = (View) v.getParent();
		return v.findViewById(id);
	}

	View tv(int id) {
		return in(R.id.mode_tv_layout2, id);
	}

	/** A finger down and up on the view. */
	static void press(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		idle();
	}

	/** A press that the system cancels, as when a parent takes the gesture, then 1.5 s of waiting. */
	static void cancelled(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_CANCEL);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the stand-in has received the line. */
	void sent(String line) {
		Host.idleUntil(() -> device.lines().contains(line));
	}

	long count(String line) {
		return device.lines().stream().filter(line::equals).count();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Answers the latest dialog with its positive button. */
	static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Goes to a page as a swipe does: the pager settles there frame by frame. */
	void page(int index) {
		main.viewPager.setCurrentItem(index, true);
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			main.viewPager.computeScroll();
		}
		idle();
	}
}
