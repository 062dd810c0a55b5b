/*
 * Lists every .mp3 file found by walking external storage, lets the user tap one, and hands its
 * name and absolute path back to the caller when the screen is left. initData reads the current
 * choice from the "music" extra, scans storage into listData and binds that list to the ListView,
 * and a tap overwrites music and musicPath. Both exits, the back icon and the hardware back key,
 * go through setIntentData, so the result is set before the activity finishes.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for picking an alarm sound from the .mp3 files found on external storage. The choice goes
 * back as result code AddClock.RESULT_ADD_DEVICE.
 */
public class AddClockMusic extends Activity {

	ImageView iv_back;

	String name;
	String music;
	String timeType;
	ListView mListView;
	/**
	 * Filled by the scan and read by the adapter: each entry holds "Name" (file name without
	 * extension, shown in the row) and "FilePath" (absolute path).
	 */
	ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	/**
	 * Stays null until a row is tapped, since the incoming intent carries only a name.
	 */
	String musicPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView, as Android rejects window
		// features once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_clock_music);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.mListView);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Seeds the current choice, so leaving without tapping still returns this name, with a
			// null musicPath.
			music = intent.getStringExtra("music");
		}
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setIntentData();
				finish();
			}
		});

		/* 获取SDCard状态 */
		String state = android.os.Environment.getExternalStorageState();
		/* 判断SDCard是否存在 */
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File path = android.os.Environment.getExternalStorageDirectory();
			File[] files = path.listFiles();
			getFileName(files);
		}

		Log.e("listData", listData.size() + "==========" + listData.toString());
		final SimpleAdapter adapter = new SimpleAdapter(this, listData,
				R.layout.list_music_item, new String[] { "Name" },
				new int[] { R.id.tv_Music });
		mListView.setAdapter(adapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckedTextView checktv = (CheckedTextView) view
						.findViewById(R.id.tv_Music);
				// Flips the tapped row's check mark; notifyDataSetChanged then redraws the rows.
				if (checktv.isChecked()) {
					checktv.setChecked(false);
				} else {
					checktv.setChecked(true);
				}
				adapter.notifyDataSetChanged();
				// The position indexes listData directly because the adapter was built over that
				// same list.
				music = listData.get(position).get("Name");
				musicPath = listData.get(position).get("FilePath");
			}
		});

	}

	private void setIntentData() {
		// With no name known nothing is set, so the caller receives RESULT_CANCELED with no data.
		if (!TextUtils.isEmpty(music)) {
			Intent intent = new Intent();
			intent.putExtra("music", music);
			intent.putExtra("musicPath", musicPath);
			setResult(AddClock.RESULT_ADD_DEVICE, intent);
		}

	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The result is set here, before super handles the back key and finishes the activity, so
		// it reaches the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setIntentData();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Walks the array depth first, descending into every directory, and appends each .mp3 match to
	 * the listData field, so results pile up across the recursive calls. Example: "Ring.MP3"
	 * matches because the test lowercases the name, and it is stored with Name "Ring".
	 */
	private ArrayList<HashMap<String, String>> getFileName(File[] files) {
		if (files != null) {// 先判断目录是否为空，否则会报空指针
			for (File file : files) {
				if (file.isDirectory()) {

					getFileName(file.listFiles());// 递归扫描文件夹
				} else {
					String fileName = file.getName();
					if (fileName.toLowerCase().endsWith(".mp3")) {
						HashMap<String, String> map = new HashMap<String, String>();
						// Cuts at the last dot, so "a.b.mp3" becomes "a.b"; a dot is always
						// present because the name ends in ".mp3".
						fileName =  fileName.substring(0, fileName.lastIndexOf("."));
						map.put("Name", fileName);
						map.put("FilePath", file.getAbsolutePath());
						Log.e("文件名字", "fileName============" + fileName);
						listData.add(map);
					}

				}

			}
		}
		return listData;
	}
}
