/*
 * Hosts the remote's main screen, an eight-page ViewPager whose pages 1 to 6 are driven by mode
 * controllers that all share one BluetoothService. The current page index, held in whichMode_int,
 * is the single piece of state that the list, settings and learning buttons read to decide which
 * controller to act on. Pages 0 and 7 repeat the layouts and titles of pages 6 and 1, and when
 * scrolling settles on either one the pager jumps to its twin without animation, so swiping seems
 * endless. Startup opens the device picker, and onActivityResult hands the chosen device to the
 * service. On destroy it closes the controllers' databases and stops the service.
 */
package nhu.csie.bluetoothproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;
import nhu.csie.bluetoothproject.bluetooth.LinkBluetoothDevice;

public class MainActivity extends Activity {
	private static final String debugTag = "BluetoothRemote";
	private static final boolean debug = true;

	// Intent request codes
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;

	/**
	 * Screen size in pixels. init() fills it before the controllers are built, because their
	 * constructors receive it and adjustWindow sizes the bars from it.
	 */
	private static int vHeight = 0;
	private static int vWidth = 0;

	// Layout view
	private Button btn_setting;
	private Button btn_back;
	private Button btn_info;
	private Button btn_bluetooth;
	private TextView text_page_name;
	private TextView text_page;
	private RelativeLayout layout_top;
	private RelativeLayout layout_bottom;
	private ImageView main_image_learning;
	private ImageView main_image_list;

	private ArrayList<String> titleArray = null;
	private ArrayList<View> arrayView = null;

	/**
	 * Public, and handed to LearningMode_1 so that controller can work with the pager directly.
	 */
	public ViewPager viewPager;

	private TVMode tvMode = null;
	private DVDMode dvdMode = null;
	private AUXMode auxMode = null;
	private ACMode acMode = null;
	private TVboxMode boxMode = null;

	private LearningMode_1 learningMode_1 = null;

	private LearningMode_2 learningMode_2 = null;

	/**
	 * Activity-level learning flag. The info dialog's OK sets it and closeLearning clears it. Each
	 * controller keeps its own inLearning flag as well.
	 */
	public boolean inLearning = false;

	// Address of the connected device
	private static String deviceAddress = "xx:xx:xx:xx:xx:xx";//藍芽 MAC 初始值
	// bluetooth service
	public static BluetoothService bluetoothService = null;
	// 選擇設定模式
	private final int ResultCode_setting = 1234;

	/**
	 * whichMode holds the current page title and whichMode_int its index, 0 to 7. Index 1 is TV, 2
	 * set-top box, 3 DVD, 4 AUX, 5 AC and 6 one-key learning.
	 */
	private String whichMode = "TV";
	private int whichMode_int = 0;
	private PagerAdapter pageApdter = null;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().hide();

		setContentView(R.layout.activity_main);

		// get bluetooth service
		bluetoothService = new BluetoothService(this);
		// Gives the service a back-reference to this activity.
		bluetoothService.mainActivity = this;
		// init windows
		init();
		// init() must run first, since it creates arrayView and measures the screen these
		// constructors use. Each controller is bound to the page view at its mode's index.
		tvMode = new TVMode(this, arrayView.get(1), vWidth, vHeight,
				bluetoothService);
		dvdMode = new DVDMode(this, arrayView.get(3), vWidth, vHeight,
				bluetoothService);
		auxMode = new AUXMode(this, arrayView.get(4), vWidth, vHeight,
				bluetoothService);
		boxMode = new TVboxMode(this, arrayView.get(2), vWidth, vHeight,
				bluetoothService);
		acMode = new ACMode(this, arrayView.get(5), vWidth, vHeight,
				bluetoothService);
		learningMode_1 = new LearningMode_1(this, arrayView.get(6), vWidth, vHeight,
				bluetoothService, viewPager);

		// Only these four controllers get the activity reference here.
		tvMode.mainActivity = this;
		boxMode.mainActivity = this;
		auxMode.mainActivity = this;
		dvdMode.mainActivity = this;

		// 學習模式
		main_image_learning = (ImageView) findViewById(R.id.main_image_learning);
		// 列表
		main_image_list = (ImageView) findViewById(R.id.main_image_list);
		// The list button works only while connected. On pages 1 to 4 it opens that controller's
		// delete list, unless the controller is learning. On page 6 it deletes every one-key entry
		// (device 4) and clears the page. Every other case, including a mode that is learning,
		// shows the can't-delete dialog.
		main_image_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bluetoothService.getState() != BluetoothService.STATE_CONNECTED) {// 連線後才能刪除
					Toast.makeText(MainActivity.this, "連線後才能查看學習列表", Toast.LENGTH_LONG).show();
				} else {
					if (whichMode_int == 1 && tvMode.inLearning == false) {
						// TV模式
						tvMode.onSettingTouch();
					} else if (whichMode_int == 2 && boxMode.inLearning == false) {
						// 機上盒模式
						boxMode.onSettingTouch();
					} else if (whichMode_int == 3 && dvdMode.inLearning == false) {
						// DVD模式
						dvdMode.onSettingTouch();
					} else if (whichMode_int == 4 && auxMode.inLearning == false) {
						// AUX模式
						auxMode.onSettingTouch();
					} else if(whichMode_int == 6&&learningMode_1.inLearning == false)
					{
						//一鍵學習模式
						bluetoothService.sendDeleteAll(4);
						Toast.makeText(getBaseContext(), R.string.learn_deleteall, Toast.LENGTH_SHORT).show();
						learningMode_1.clear();
					}
					else {// 在學習模式不能刪除
						new AlertDialog.Builder(MainActivity.this)
								.setMessage("在學習模式下不能刪除！")
								.setPositiveButton(
										MainActivity.this
												.getString(R.string.ok),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}

										}).setCancelable(false).show();
					}
				}
			}
		});
		// Pick a bluetooth device to connect to
		Intent intent = new Intent(this, LinkBluetoothDevice.class);// 跳轉藍牙
		// The picker opens on every creation, and its result comes back through onActivityResult.
		startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
	}

	private void init() {
		Log.d(debugTag, "In MainActivity - init()");

		// Initialize ViewPager for viewPager
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		vWidth = dm.widthPixels;
		vHeight = dm.heightPixels;

		LayoutInflater li = LayoutInflater.from(this);

		// The order of these adds sets the page indices. Index 0 and index 7 reuse the layouts of
		// pages 6 and 1, but as separate view instances that no controller is bound to.
		arrayView = new ArrayList<View>();
		arrayView.add(li.inflate(R.layout.mode_others1, null));
		arrayView.add(li.inflate(R.layout.mode_tv, null));// tv
		arrayView.add(li.inflate(R.layout.mode_topbox, null));// stb
		arrayView.add(li.inflate(R.layout.mode_dvd, null));// dvd
		arrayView.add(li.inflate(R.layout.mode_aux, null));// aux
		arrayView.add(li.inflate(R.layout.mode_ac, null));// ac
		arrayView.add(li.inflate(R.layout.mode_others1, null));// 一鍵設定
		arrayView.add(li.inflate(R.layout.mode_tv, null));

		//仿造無限輪播
		titleArray = new ArrayList<String>();
		titleArray.add(getString(R.string.title_page6));
		titleArray.add(getString(R.string.title_page1));
		titleArray.add(getString(R.string.title_page2));
		titleArray.add(getString(R.string.title_page3));
		titleArray.add(getString(R.string.title_page4));
		titleArray.add(getString(R.string.title_page5));
		titleArray.add(getString(R.string.title_page6));
		titleArray.add(getString(R.string.title_page1));

		// adapter初始化
		pageApdter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return arrayView.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(arrayView.get(position));
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titleArray.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(arrayView.get(position));
				return arrayView.get(position);
			}
		};

		viewPager.setAdapter(pageApdter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
			}

			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
				// The pager calls this repeatedly during a drag, with the index of the leftmost
				// visible page. Each call rewrites the mode, page labels and whichMode_int, and
				// calls postThread(false) on three controllers.
				Log.d(debugTag, "onPageScrolled -  : " + index);
				whichMode = titleArray.get(index);
				whichMode_int = index;
				text_page_name.setText(whichMode);
				text_page.setText(String.valueOf(index));
				tvMode.postThread(false);
				dvdMode.postThread(false);
				boxMode.postThread(false);

				// The list icon is hidden only on the AC page, index 5.
				if (whichMode_int != 5) {
					main_image_list.setVisibility(View.VISIBLE);
				} else {
					main_image_list.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// This runs only once scrolling has stopped. For example, swiping right from TV
				// page 1 settles on index 0, which shows page 6's title, and the pager then jumps
				// to 6 with no animation. Settling on 7 jumps to 1 the same way. State and labels
				// are set directly for the target page.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (whichMode_int == 0) {
						viewPager.setCurrentItem(6, false);
						int tempIndex = 6;
						whichMode = titleArray.get(tempIndex);
						whichMode_int = tempIndex;
						text_page_name.setText(whichMode);
						text_page.setText(String.valueOf(tempIndex));

					} else if (whichMode_int == (titleArray.size() - 1)) {
						viewPager.setCurrentItem(1, false);
						int tempIndex = 1;
						whichMode = titleArray.get(tempIndex);
						whichMode_int = tempIndex;
						text_page_name.setText(whichMode);
						text_page.setText(String.valueOf(tempIndex));
					}

				}
			}
		});

		// set ViewPagercurrent
		viewPager.setCurrentItem(1, false);
		// Start on the TV page. whichMode_int is set here by hand rather than read back from the
		// listener.
		whichMode_int = 1;
		// 頁碼
		text_page = (TextView) findViewById(R.id.main_textView_page);
		text_page.setText("1");
		// 頁面名稱
		text_page_name = (TextView) findViewById(R.id.main_textView_page_name);
		text_page_name.setText(titleArray.get(1));

		// 設定
		btn_setting = (Button) findViewById(R.id.main_button_setting);
		// On page 6, the settings button opens the one-key controller's settings. On pages 1 to 5
		// it starts SettingActivity with the page index and device address, and the result returns
		// under ResultCode_setting. Pages 0 and 7 do nothing.
		btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(whichMode_int == 6){
					learningMode_1.onSettingTouch();
				}
				else if (whichMode_int >= 1 && whichMode_int < 6) {
					Intent i = new Intent(MainActivity.this,
							SettingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("WhichMode", whichMode_int);
					bundle.putString("deviceAddress", deviceAddress);
					i.putExtras(bundle);
					startActivityForResult(i, ResultCode_setting);
				}

			}
		});

		// 返回按鈕
		btn_back = (Button) findViewById(R.id.main_button_back);
		// Back resets the windows of all five controllers, then cancels learning in each of them
		// except AC, then clears the activity flag and the indicator.
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tvMode.initWindow();
				dvdMode.initWindow();
				auxMode.initWindow();
				boxMode.initWindow();
				acMode.initWindow();

				tvMode.cancelLearningMode();
				boxMode.cancelLearningMode();
				auxMode.cancelLearningMode();
				dvdMode.cancelLearningMode();
				
				learningMode_1.cancelLearningMode();

				// learning flag off
				closeLearning();
			}
		});
		// 學習模式
		btn_info = (Button) findViewById(R.id.main_button_info);
		btn_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(MainActivity.this)
						.setMessage(
								"該裝置將進入學習模式！（冷氣不能學習）" + "\n注意：電視等裝置內按鍵學習後將覆蓋原先功能，之後請透過右上角的「列表」刪除來恢復按鍵功能")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}

								})
						.setPositiveButton(
								MainActivity.this.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The device index is the page index minus one: TV page 1
										// sends 0 and one-key page 6 sends 5. The AC page (5)
										// cannot learn, so OK does nothing there. A per-mode flag
										// is set only for 1 to 4 and 6, while inLearning below is
										// set in every other case.
										if (whichMode_int == 5)// 冷氣不能學習
											return;
										bluetoothService
												.sendLearning(whichMode_int - 1);// 始能該裝置內的學習模式
										if (whichMode_int == 1) {// tv 學習模式
											tvMode.inLearning = true;
											main_image_learning
													.setVisibility(View.VISIBLE);
										}

										if (whichMode_int == 2) {// boxmode 學習模式
											boxMode.inLearning = true;
											main_image_learning
													.setVisibility(View.VISIBLE);
										}

										if (whichMode_int == 3) {// dvd 學習模式
											dvdMode.inLearning = true;
											main_image_learning
													.setVisibility(View.VISIBLE);
										}

										if (whichMode_int == 4) {// auxmode 學習模式
											auxMode.inLearning = true;
											main_image_learning
													.setVisibility(View.VISIBLE);
										}
										if (whichMode_int == 6) {// 首頁 學習模式
											learningMode_1.inLearning = true;
											main_image_learning
											.setVisibility(View.VISIBLE);
										}	
										inLearning = true;
									}
								}).setCancelable(false).show();
			}
		});

		// Set the layout top and bottom height
		layout_top = (RelativeLayout) findViewById(R.id.main_top_layout);
		layout_bottom = (RelativeLayout) findViewById(R.id.main_bottom_layout);

		// Must come after layout_top and layout_bottom are assigned above.
		adjustWindow();
	}

	/**
	 * Clears only the activity-level flag and the indicator. The controllers' own flags are reset
	 * by their cancelLearningMode.
	 */
	public void closeLearning() {
		main_image_learning.setVisibility(View.INVISIBLE);// set invisible for
															// false alarm
		inLearning = false;
	}

	private void adjustWindow() {
		RelativeLayout.LayoutParams params_top = (RelativeLayout.LayoutParams) layout_top
				.getLayoutParams();
		// Each bar takes a ninth of the screen height, rounded down by integer division; a 1920 px
		// screen gives 213 px.
		params_top.height = vHeight / 9;
		layout_top.setLayoutParams(params_top);

		RelativeLayout.LayoutParams params_bottom = (RelativeLayout.LayoutParams) layout_bottom
				.getLayoutParams();
		params_bottom.height = vHeight / 9;
		layout_bottom.setLayoutParams(params_bottom);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The confirm dialog is shown and the key is consumed, so only its OK leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			new AlertDialog.Builder(this).setMessage(
					getString(R.string.on_destroy_msg))
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MainActivity.this.finish();
									if (debug)
										Log.d(debugTag, "ok click");
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (debug)
										Log.d(debugTag, "cancel click");
								}
							}).show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The null checks cover a destroy that happens before onCreate has built every controller.
		// The service is stopped after the databases are closed and before super.onDestroy.
		if (tvMode != null) {
			tvMode.closeDB();
			Log.d(debugTag, "tvMode.closeDB()");
		}

		if (boxMode != null) {
			boxMode.closeDB();
			Log.d(debugTag, "tvMode.closeDB()");
		}

		if (dvdMode != null) {
			dvdMode.closeDB();
			Log.d(debugTag, "tvMode.closeDB()");
		}

		if (auxMode != null) {
			auxMode.closeDB();
			Log.d(debugTag, "tvMode.closeDB()");
		}
		
		if (learningMode_1!= null) {
			learningMode_1.closeDB();
			Log.d(debugTag, "learningMode_1.closeDB()");
		}

		if (bluetoothService != null)
			bluetoothService.stop();

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d(debugTag, "In MainActivity onWindowFocusChanged()");

		// Runs only on gaining focus, which includes returning from the picker, from
		// SettingActivity or from a dialog, so every controller redoes its focus-time setup each
		// time.
		if (hasFocus) {
			tvMode.initOnWindowFocusChanged();
			dvdMode.initOnWindowFocusChanged();
			auxMode.initOnWindowFocusChanged();
			boxMode.initOnWindowFocusChanged();
			acMode.initOnWindowFocusChanged();
			
			learningMode_1.initOnWindowFocusChanged();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by resultCode. For example, a returned code of 1 takes the first
		// case, which reads the address extra and calls connectDevice.
		switch (resultCode) {

		case REQUEST_CONNECT_DEVICE:
			// Needs a non-null data with extras. The saved address is later passed to
			// SettingActivity.
			deviceAddress = data.getExtras().getString(LinkBluetoothDevice.EXTRA_DEVICE_ADDRESS);
			bluetoothService.connectDevice(data);
			break;

		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode != Activity.RESULT_OK) {
				if (debug)
					Log.d("BluetoothTest", "BT not enabled");
				Toast.makeText(this, "Bluetooth not enabled", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			break;

		case ResultCode_setting:
			Bundle myKey = data.getExtras();
			String settingCode = myKey.getString("setting_code");
			// Clears the service's reference to the settings screen once it returns.
			bluetoothService.settingActivity = null;
			break;

		default:
			break;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Search opens the picker again under the same code as at startup. Info shows a toast. Any
		// other item returns false so the framework handles it.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_bluetooth_search:
			Intent intent = new Intent(this, LinkBluetoothDevice.class);
			startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
			break;

		case R.id.action_info:
			Toast.makeText(MainActivity.this,
					getString(R.string.actionbar_info), Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			result = false;
			break;
		}

		return result;
	}
}
