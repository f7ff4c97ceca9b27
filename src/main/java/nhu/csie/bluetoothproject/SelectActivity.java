/*
 * Lets the user pick a code from a bundled device list and hand it back to the screen that started
 * it. The "WhichMode" extra (1 to 5) chooses which asset list is read. The whole asset is read
 * into one string and split into parallel name and code lists. Names are shown in a list with an
 * alphabetic scroll bar. Tapping a name opens a dialog of that entry's comma-separated codes, and
 * picking one returns it with result code 4321 and finishes the activity.
 */
package nhu.csie.bluetoothproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.BRARARA.S_REMOTE_T.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class SelectActivity extends Activity {

	private QuickAlphabeticBar alpha;
	private ListView listView;
	private ContactHomeAdapter adapter;
	
	private AlertDialog addDialog;
	
	/**
	 * Parallel to code: entry i of code holds the comma-separated codes for name i.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> code = new ArrayList<String>();
	
	private InputStream file;
	private String res;
	
	private int whichMode;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_activity);	
		
		getActionBar().hide();
		listView = (ListView)findViewById(R.id.listView);
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		// The mode number decides which asset list is opened just below.
		whichMode = getIntent().getExtras().getInt("WhichMode");

		if(whichMode == 1)	{
			try {
				//讀取檔案
				file = getAssets().open("tv_list");  
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		if(whichMode == 2)	{
			try {
				file = getAssets().open("tvbox_list");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		if(whichMode == 3)	{
			try {
				file = getAssets().open("dvd_list");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		if(whichMode == 4)	{
			try {
				file = getAssets().open("aux_list");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		if(whichMode == 5)	{
			try {
				file = getAssets().open("ac_list");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		try {
			// The buffer is sized from available() and filled with a single read call, then
			// decoded as UTF-8.
			int len = file.available();
			Log.d("leng",String.valueOf(len));
			// 建立byte陣列
			byte[] buffer = new byte[len];
			// 讀取檔案內容
			file.read(buffer);

			file.close();

			// byte 陣列轉換成字串
			res = EncodingUtils.getString(buffer, "UTF-8");
			 
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		
		// entries alternate between a name and its comma-separated codes
		String[] s = res.split("[:;]");		
		// Example: "A:1,2;B:3;" splits into ["A","1,2","B","3"] (split drops the trailing empty
		// string), so even indexes go to nameList and odd ones to code. Only names are trimmed
		// here; each code is trimmed when it is picked.
		for(int i=0;i<s.length;i++)
		{
			if(i%2 == 0)	nameList.add(s[i].trim());
			else code.add(s[i]);
		}
		
		setAdapter(nameList);
		
	}
	private void setAdapter(List<String> list) {
		// The adapter is given the alphabetic bar, and the bar is given the list view so the two
		// can work together.
		adapter = new ContactHomeAdapter(this, list,alpha);
		listView.setAdapter(adapter);
		alpha.init(SelectActivity.this);
		alpha.setListView(listView);
		alpha.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new OnItemClickListener()
		{
		   @Override
		   public void onItemClick(AdapterView<?>parent,View view,
		           int position, long id)
		   {
			   View childView = LayoutInflater.from(SelectActivity.this).inflate(R.layout.mode_others_setting_dialog, null);
		       AlertDialog.Builder builder = new AlertDialog.Builder(SelectActivity.this);
			   builder.setTitle("請選擇代碼");
		       builder.setView(childView);
		       ListView listView = (ListView) childView.findViewById(R.id.mode_others_setting_listview);
		       
		      
		       // The tapped position is used directly as an index into code, so this relies on the
		       // list showing names in nameList order.
		       final String[] code_list =code.get(position).split(",");

		       for(String a:code_list) Log.d("code",a);

		       ArrayAdapter<String> adpt= new ArrayAdapter<String>(SelectActivity.this,android.R.layout.simple_list_item_1,code_list);
		       listView.setAdapter(adpt);
		       listView.setOnItemClickListener(new OnItemClickListener()
		       {
		    	   @Override
		           public void onItemClick(AdapterView<?>codeParent,View codeView,int codePosition,long codeId) 
		           {
		        	   // addDialog is the dialog built and shown below; it already exists by the
		        	   // time a code can be tapped.
		        	   addDialog.dismiss();
		        	   Intent i = new Intent(SelectActivity.this,SettingActivity.class);
						i.putExtra("setting_code",code_list[codePosition].trim());
						// 4321 is the result code that SettingActivity.onActivityResult checks
						// before reading "setting_code".
						setResult(4321, i);
						finish();
		           }
		       });
			   // The only button is the cancel button, with an empty listener.
			   // setCancelable(false) means back or an outside touch will not close the dialog, so
			   // only that button or picking a code does.
			   addDialog = builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
			   {
					@Override
				public void onClick(DialogInterface dialog, int which) {
						
				}
			   }).setCancelable(false).create();
			   addDialog.show();
		   }
		});
		
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		Log.d("getHeight",String.valueOf(alpha.getHeight()));
		// The bar's height is passed on here rather than in onCreate because views have not been
		// laid out yet in onCreate, so getHeight() returns 0 there.
		alpha.setHight(alpha.getHeight());
		
		super.onWindowFocusChanged(hasFocus);
	}

}
