/*
 * Keypad screen for setting the code of one of five device kinds, chosen by the "WhichMode" extra
 * (1 to 5). The field starts with the code saved for that mode in SharedPreferences. The user can
 * type up to four digits, pick a code from SelectActivity, or long-press test to start an auto
 * search through the shared BluetoothService. During a search the title blinks until setEditText
 * receives the result. OK sends the shown code when the service is connected and saves it only if
 * the send succeeds. The back button returns the field's text to the caller with result code 1234,
 * and the hardware back key is swallowed.
 */
package nhu.csie.bluetoothproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.BRARARA.S_REMOTE_T.R;

import java.util.ArrayList;

import nhu.csie.bluetoothproject.bluetooth.BluetoothService;

public class SettingActivity extends Activity  {

	/**
	 * Taken from MainActivity's static field in init. This activity registers itself on the
	 * service so the service can reach setEditText.
	 */
	private BluetoothService bluetoothService = null;
	/**
	 * Used both as the request code when starting SelectActivity and as the result code sent back
	 * to MainActivity.
	 */
	private final int ResultCode_setting = 1234;
	private EditText editText = null;
	private TextView textView = null;
	/**
	 * Digits typed on the keypad, at most four characters. This is separate from the field, which
	 * prefs, a list pick or a search can also fill.
	 */
	private String sum = "";
	private int whichMode = 0;
	private	String deviceAddress = null;
	private ArrayList<String> titleArray = null;
	/**
	 * Each flag is true between ACTION_DOWN and ACTION_UP on its button.
	 */
	private boolean clear_click = false ,ok_click = false ;
	private boolean searchModeOpen = false;
	/**
	 * True from a test long-press until setEditText or OK ends the search. While it is true the
	 * back button does nothing and OK cancels the search.
	 */
	private boolean searchModeIng = false;
	private int vWidth,vHeight;
	private Handler textView_handler = null;
	/**
	 * Tracks which colour the blinking title shows next.
	 */
	private boolean textWrite = false;
	private ImageButton btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn0,btn_select;
	private ImageButton btnClear;
	private ImageButton btnOk;
	private Button btn_test;
	private Button setting_button_back;
	/**
	 * Name of the preferences file; the keys below hold one code per mode, from 1 (tv) to 5 (ac).
	 */
	public static final String PREF = "BlueTooth_Setting";
	public static final String PREF_tv = "SettingCode_tv";
	public static final String PREF_box = "SettingCode_box";
	public static final String PREF_dvd = "SettingCode_dvd";	
	public static final String PREF_aux = "SettingCode_aux";
	public static final String PREF_ac = "SettingCode_ac";	
	
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActionBar().hide();
		setContentView(R.layout.setting);
	
		// init must run first because it reads whichMode and binds editText, and both are used
		// below.
		init();
		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		String pref_t = "";
		// Falls back to "Code" when nothing is saved yet; for example, whichMode 3 reads PREF_dvd.
		// A mode outside 1 to 5 leaves the field empty.
		switch(whichMode)
		{
			case 1:
				pref_t = settings.getString(PREF_tv, "Code");
				break;
			case 2:
				pref_t = settings.getString(PREF_box, "Code");
				break;
			case 3:
				pref_t = settings.getString(PREF_dvd, "Code");
				break;
			case 4:
				pref_t = settings.getString(PREF_aux, "Code");
				break;
			case 5:
				pref_t = settings.getString(PREF_ac, "Code");
				break;
		}
		editText.setText(pref_t);


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Consuming the back key means the only way to leave is the back button, which returns the
	    // code.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	        return true;

	    return super.onKeyDown(keyCode, event);
	}
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is kept for adjustWindow, which sizes the buttons from it.
		vWidth = dm.widthPixels;
		vHeight = dm.heightPixels;
		// Indexed by whichMode-1, so modes 1 to 5 map to title_page1 to title_page5.
		titleArray = new ArrayList<String>();
		titleArray.add(getString(R.string.title_page1));
		titleArray.add(getString(R.string.title_page2));
		titleArray.add(getString(R.string.title_page3));
		titleArray.add(getString(R.string.title_page4));
		titleArray.add(getString(R.string.title_page5));
		
		whichMode = getIntent().getExtras().getInt("WhichMode");
		
		bluetoothService = MainActivity.bluetoothService;
		bluetoothService.settingActivity = this;

		editText = (EditText) this.findViewById(R.id.setting_editText);
		textView = (TextView) this.findViewById(R.id.setting_textView);
		textView.setText("輸入 "+titleArray.get(whichMode-1)+" 代碼");
		
		setting_button_back = (Button)findViewById(R.id.setting_button_back);
		setting_button_back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Leaving is blocked while an auto search is running.
				if(!searchModeIng){
					Intent i = new Intent(SettingActivity.this,MainActivity.class);
					// Returns the field's text, not sum, so a picked or searched code is passed
					// back too.
					i.putExtra("setting_code",editText.getText().toString());
					setResult(ResultCode_setting, i);
					finish();
				}
			}
			
		});
		
		btn1 = (ImageButton)findViewById(R.id.setting_btn1);
		btn1.setOnClickListener(setting_btn_click);

		btn2 = (ImageButton)findViewById(R.id.setting_btn2);
		btn2.setOnClickListener(setting_btn_click);

		btn3 = (ImageButton)findViewById(R.id.setting_btn3);
		btn3.setOnClickListener(setting_btn_click);

		btn4 = (ImageButton)findViewById(R.id.setting_btn4);
		btn4.setOnClickListener(setting_btn_click);

		btn5 = (ImageButton)findViewById(R.id.setting_btn5);
		btn5.setOnClickListener(setting_btn_click);

		btn6 = (ImageButton)findViewById(R.id.setting_btn6);
		btn6.setOnClickListener(setting_btn_click);

		btn7 = (ImageButton)findViewById(R.id.setting_btn7);
		btn7.setOnClickListener(setting_btn_click);

		btn8 = (ImageButton)findViewById(R.id.setting_btn8);
		btn8.setOnClickListener(setting_btn_click);

		btn9 = (ImageButton)findViewById(R.id.setting_btn9);
		btn9.setOnClickListener(setting_btn_click);

		btn0 = (ImageButton)findViewById(R.id.setting_btn0);
		btn0.setOnClickListener(setting_btn_click);
		
		btnClear = (ImageButton)findViewById(R.id.setting_btn_clear);
		btnClear.setOnClickListener(setting_btn_click_clear_ok);
		btnClear.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returns false so the click listener still receives the click.
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						clear_click = true;
						break;
					case MotionEvent.ACTION_UP:
						clear_click = false;
						break;
				}
				return false;
			}

			
		});
		
		btnOk = (ImageButton)findViewById(R.id.setting_btn_ok);
		btnOk.setOnClickListener(setting_btn_click_clear_ok);
		btnOk.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						ok_click = true;
						break;
					case MotionEvent.ACTION_UP:
						ok_click = false;
						break;
				}
				return false;
			}

			
		});

		btnOk.setOnLongClickListener(new OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				
				// Returning false leaves the long press unconsumed, so releasing the button still
				// delivers the normal click.
				return false;
			}
			
		});
		
		btn_test = (Button)findViewById(R.id.setting_button_test);
		btn_test.setOnLongClickListener(new OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				searchModeIng = true;
				// The service takes a zero-based mode index, hence whichMode-1.
				bluetoothService.sendAutoSearch(whichMode-1);
				textView.setText("Searching");
				// Starts the title blink, which runs until postThread(false) is called.
				postThread(true);
				// The long press is consumed only if clear is being held at the same moment.
				return clear_click;
			}
			
		});

		btn_select = (ImageButton)findViewById(R.id.btn_select);
		btn_select.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(SettingActivity.this,SelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("WhichMode", whichMode);
				i.putExtras(bundle);
				// The chosen code comes back through onActivityResult with result code 4321.
				startActivityForResult(i,ResultCode_setting);
				
			}

			
		});
		
		// The test button is hidden for mode 5. setEditText also has no case for index 4, so a
		// search result for that mode would not be saved.
		if(whichMode ==5)
			btn_test.setVisibility(View.INVISIBLE);
		adjustWindow();
		// Bound to the main looper so the blink runnable changes the view on the UI thread.
		textView_handler = new Handler(Looper.getMainLooper());
	}
	
	// blinks the title text while an auto search is running
	Runnable runnable_update_text = new Runnable(){
		@Override
		public void run() {		
			if(textWrite)
			{
				textView.setTextColor(Color.BLACK);
				textWrite = false;
			}
			else
			{
				textView.setTextColor(Color.WHITE);
				textWrite = true;
			}
			
			// Reposts itself, so the colour flips every 500 ms (one full black-white cycle per
			// second) until removeCallbacks cancels it.
			textView_handler.postDelayed(runnable_update_text, 500);
		}	
	};

	private void postThread(boolean ispost)
	{
		// removeCallbacks drops every pending post of this runnable, which ends the blink loop.
		if(ispost)
			textView_handler.post(runnable_update_text);
		else
			textView_handler.removeCallbacks(runnable_update_text);
	}
	/**
	 * Receives an auto-search result. It shows the code, restores the title, clears the search
	 * flag, stops the blink and saves the code under the key for modes 1 to 4.
	 */
	public void setEditText(String autoSearchCode)
	{
		editText.setText(autoSearchCode);
		textView.setText("輸入 "+titleArray.get(whichMode-1)+" 代碼");
		searchModeIng = false;
		postThread(false);
		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		switch(whichMode-1)
		{
			case 0:
				settings.edit().putString(PREF_tv, autoSearchCode).commit();
				break;
			case 1:
				settings.edit().putString(PREF_box, autoSearchCode).commit();
				break;
			case 2:
				settings.edit().putString(PREF_dvd, autoSearchCode).commit();
				break;
			case 3:
				settings.edit().putString(PREF_aux, autoSearchCode).commit();
				break;
				
		}
	}
	View.OnClickListener setting_btn_click_clear_ok = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.setting_btn_clear:
					// Clearing resets both the typed digits and the field.
					sum = "";
					editText.setText(sum);
					break;
				case R.id.setting_btn_ok:
					// Pressing OK during a search cancels it: the title is restored, the blink
					// stops and the service's preStop flag is set.
					if(searchModeIng)
					{
						textView.setText("輸入 "+titleArray.get(whichMode-1)+" 代碼");
						searchModeIng = false;
						postThread(false);
						bluetoothService.preStop = true;

					}
					else
					{	
						// If nothing was typed, sum takes the field's text. For example, with a
						// saved "1234" shown and sum empty, pressing OK makes sum "1234", and
						// later digit presses are then ignored until clear is pressed.
						if(sum.equals("")) sum = editText.getText().toString();
						if(bluetoothService.getState() == BluetoothService.STATE_CONNECTED)
						{
							// The code shown is sent, and saved only when the service is connected
							// and the send succeeds. Otherwise nothing changes.
							String code = editText.getText().toString();
							// The field's text is saved under the current mode's key only when
							// sendCodeSetting returns true.
							if(bluetoothService.sendCodeSetting(whichMode-1,code))
							{
								SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
								switch(whichMode-1)
								{
									case 0:
										settings.edit().putString(PREF_tv, code).commit();
										break;
									case 1:
										settings.edit().putString(PREF_box, code).commit();
										break;
									case 2:
										settings.edit().putString(PREF_dvd, code).commit();
										break;
									case 3:
										settings.edit().putString(PREF_aux, code).commit();
										break;
									case 4:
										settings.edit().putString(PREF_ac, code).commit();
										break;
								}
							}
						}
						else
							Toast.makeText(SettingActivity.this,getString(R.string.setting_no_connect),Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
	
	View.OnClickListener setting_btn_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			
			// Caps input at four digits. For example, "123" plus 4 gives "1234", and further
			// presses are ignored until clear is pressed.
			if(sum.length()<4)
			{
				switch(v.getId())
				{
					case R.id.setting_btn1:
						sum = sum + "1";
						break;
					case R.id.setting_btn2:
						sum = sum + "2";
						break;
					case R.id.setting_btn3:
						sum = sum + "3";
						break;
					case R.id.setting_btn4:
						sum = sum + "4";
						break;
					case R.id.setting_btn5:
						sum = sum + "5";
						break;
					case R.id.setting_btn6:
						sum = sum + "6";
						break;
					case R.id.setting_btn7:
						sum = sum + "7";
						break;
					case R.id.setting_btn8:
						sum = sum + "8";
						break;
					case R.id.setting_btn9:
						sum = sum + "9";
						break;
					case R.id.setting_btn0:
						sum = sum + "0";
						break;	
				}
				// Replaces whatever the field showed. For example, with a picked "0567" shown and
				// sum empty, pressing 1 shows "1".
				editText.setText(sum);
			}
		}
	};
	
	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{  
	   // Only the code picked in SelectActivity is handled here. It is shown but not saved until
	   // OK succeeds, and sum is left unchanged.
	   if(resultCode == 4321)
	   {
		   String result = data.getExtras().getString("setting_code");
		   editText.setText(result);
	      	  
	   }
	}
	private void adjustWindow()
	{

		// Each keypad button is at least a square one fifth of the screen width; on a 1080 px wide
		// screen that is 216 by 216 px.
		btn1.setMinimumWidth(vWidth/5);
		btn1.setMinimumHeight(vWidth/5);
		btn2.setMinimumWidth(vWidth/5);
		btn2.setMinimumHeight(vWidth/5);
		btn3.setMinimumWidth(vWidth/5);
		btn3.setMinimumHeight(vWidth/5);
		btn4.setMinimumWidth(vWidth/5);
		btn4.setMinimumHeight(vWidth/5);
		btn5.setMinimumWidth(vWidth/5);
		btn5.setMinimumHeight(vWidth/5);
		btn6.setMinimumWidth(vWidth/5);
		btn6.setMinimumHeight(vWidth/5);
		btn7.setMinimumWidth(vWidth/5);
		btn7.setMinimumHeight(vWidth/5);
		btn8.setMinimumWidth(vWidth/5);
		btn8.setMinimumHeight(vWidth/5);
		btn9.setMinimumWidth(vWidth/5);
		btn9.setMinimumHeight(vWidth/5);
		btn0.setMinimumWidth(vWidth/5);
		btn0.setMinimumHeight(vWidth/5);
		btnClear.setMinimumWidth(vWidth/5);
		btnClear.setMinimumHeight(vWidth/5);
		btnOk.setMinimumWidth(vWidth/5);
		btnOk.setMinimumHeight(vWidth/5);

		// The select button is at least a third of the width wide and a sixth of it tall; on a
		// 1080 px wide screen that is 360 by 180 px.
		btn_select.setMinimumHeight(vWidth/6);
		btn_select.setMinimumWidth(vWidth/3);
	}
}
