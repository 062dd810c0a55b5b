/*
 * Creates or edits one alarm. The 12-hour time picker starts from a passed-in Alarm, or from the
 * current time when none is passed. Sub-screens supply the repeat days, a name, devices and a
 * sound. initData wires every control. onActivityResult folds each sub-screen's reply into the
 * shared Alarm model and the labels. onSaveClick stamps the picked time on the model, stores it
 * through Alarms and hands it back with RESULT_OK. The picked time lives in mHour and mMinute, and
 * the picker listener keeps them current until save.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.raltanor.usmart.us.alarm.Alarm;
import com.raltanor.usmart.us.alarm.Alarms;
import com.raltanor.usmart.us.alarm.DaysOfWeek;
import com.raltanor.usmart.us.base.AlarmClock;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.raltanor.usmart.us.uilt.TimeTool;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class AddClock extends Activity {
	ImageView iv_back;
	Button btn_save;
	TimePicker timePicker;
	TextView tv_timeType;
	TextView tv_name;
	TextView  tv_music;
	LinearLayout layout_timeType;
	LinearLayout layout_name;
	LinearLayout layout_device;

	/**
	 * RESULT_ADD is the request code sent to every sub-screen; the next three are the result codes
	 * that onActivityResult switches on.
	 */
	public final static int RESULT_ADD = 1000;
	public final static int RESULT_ADD_NAME = 1001;
	public final static int RESULT_ADD_TIMETYPE = 1002;
	public final static int RESULT_ADD_DEVICE = 1003;
	public final static int RESULT_ADD_OK = 1004;

	String name;
	String timeType;
	String timeName;
	String type;
	String time;
	String music;
	String musicPath;
	ArrayList<String> chicklist;
	Alarm mAlarmClockModel;
	public BluetoothLeService mBluetoothLeService;

	/**
	 * Hour (0–23) and minute that the picker shows and onSaveClick saves; -1 marks a value not yet
	 * chosen, and initData replaces it before the picker is set.
	 */
	private  int mHour = -1;
    private  int mMinute = -1;

	AlarmClock alarmClock = null;
	ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_clock);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_save = (Button) findViewById(R.id.btn_save);

		timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setIs24HourView(false);
		tv_timeType = (TextView) findViewById(R.id.tv_timeType);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_music=(TextView) findViewById(R.id.tv_music);
		
		layout_timeType = (LinearLayout) findViewById(R.id.layout_timeType);
		layout_name = (LinearLayout) findViewById(R.id.layout_name);
		layout_device = (LinearLayout) findViewById(R.id.layout_device);
	}

	int alarmHour = -1;
	int alarmMinute = -1;
	private void initData() {
		// An alarm passed under this key puts the screen in edit mode; without one a fresh Alarm
		// is built.
		mAlarmClockModel = getIntent().getParcelableExtra(
				"intent.extra.alarm");
		// The BLE service is borrowed from a static field of MainFragment_Activity rather than
		// bound here.
		mBluetoothLeService=MainFragment_Activity.mBluetoothLeService;
		
		if (mAlarmClockModel == null) {
			mAlarmClockModel = new Alarm();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			alarmHour = c.get(Calendar.HOUR_OF_DAY);
			alarmMinute = c.get(Calendar.MINUTE);
		} else {
			alarmHour = mAlarmClockModel.getHour();
			alarmMinute = mAlarmClockModel.getMinute();
			// The picker starts at the alarm's own time, so the sentinels below stay untouched.
			mHour = alarmHour;
			mMinute = alarmMinute;
			
			// In edit mode the repeat-days and name labels are filled from the alarm.
			tv_timeType.setText(mAlarmClockModel.daysOfWeek.toString(getApplicationContext(),
					true));
			tv_name.setText(mAlarmClockModel.getAlarmtitle());

			Log.e("", "hour_index：" + alarmHour + " minute_index:" + alarmMinute);
		}

		 // For a new alarm, fills the -1 sentinels with the current hour and minute in the fixed
		 // GMT+8 zone, not the device zone.
		 if (mHour == -1 || mMinute == -1) {
		        Calendar calendar = Calendar.getInstance();
		        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		        if (mHour == -1 || mMinute == -1) {
		            mHour = calendar.get(Calendar.HOUR_OF_DAY);
		            mMinute = calendar.get(Calendar.MINUTE);
		        }
		    }
		    timePicker.setCurrentHour(mHour);
		    timePicker.setCurrentMinute(mMinute);
		    // Every turn of the picker overwrites mHour and mMinute, so save uses whatever the
		    // picker last showed; the hour arrives as 0–23 even in 12-hour view.
		    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
		        @Override
		        public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
		        	Log.e("",mHour+"-------111----"+hour);
		        	mHour = hour;
		        	mMinute=minute;
		        }
		    });

		// All four sub-screens share request code RESULT_ADD. Their replies are told apart only
		// by result code.
		layout_timeType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the model's current day flags under "days".
				startActivityForResult(new Intent(AddClock.this,
						AddClockTimeType.class).putExtra("days", mAlarmClockModel.getMydays()), RESULT_ADD);
			}
		});
		layout_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddClock.this,
						AddClockName.class), RESULT_ADD);

			}
		});
		layout_device.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddClock.this,
						AddClockDevice.class), RESULT_ADD);
			}
		});
		tv_music.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddClock.this,
						AddClockMusic.class), RESULT_ADD);
			}
		});

		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without setResult gives the caller RESULT_CANCELED, so nothing is saved.
				finish();

			}
		});
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onSaveClick();

			}
		});

	}

	private void onSaveClick() {
		// Formatting to two digits and parsing back leaves the number unchanged, e.g. mHour 7
		// gives "07" and then 7 again.
		String hourText = String.format("%02d", mHour);
        String minuteText = String.format("%02d", mMinute);
		
		
		mAlarmClockModel.setHour(Integer.valueOf(hourText));
		mAlarmClockModel.setMinute(Integer.valueOf(minuteText));
		mAlarmClockModel.setCreatetime(TimeTool.getStringTime());
		String clockName="";
		// An empty name label falls back to a generated ID from Alarm.nextID.
		if (TextUtils.isEmpty(tv_name.getText().toString())) {
			clockName = Alarm.nextID();
		} else {
			clockName = tv_name.getText().toString();
		}
		mAlarmClockModel.label = clockName;
		long timeMilles;
		// An alarm ID of -1 means the alarm is unsaved, so it is added; any other ID updates the
		// stored alarm. Both calls return a time in milliseconds, which is set on the model before
		// it goes back.
		if (mAlarmClockModel.getAlarmid() == -1) {
			timeMilles = Alarms.addAlarm(getApplicationContext(),
					mAlarmClockModel);
		} else {
			timeMilles = Alarms.setAlarm(getApplicationContext(),
					mAlarmClockModel);
		}
		mAlarmClockModel.setTime(timeMilles);
		// The launching intent is reused as the reply, so its own extras, including the incoming
		// alarm, travel back with the updated clockinfo, clockhour and clockminute.
		Intent intent=getIntent();
		intent.putExtra("clockinfo", mAlarmClockModel);
		intent.putExtra("clockhour", Integer.valueOf(hourText));
		intent.putExtra("clockminute",Integer.valueOf(minuteText));
		
		for(int i=0 ;i < mAlarmClockModel.getMydays().length;i++){
			LogUtils.e("mAlarmClockModel.getMydays():"+mAlarmClockModel.getMydays()[i]);
		}
		
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code picks the branch, since all sub-screens share one request code. A
		// reply with any other code, such as a cancel, falls to default and is ignored.
		switch (resultCode) {
		case RESULT_ADD_NAME:
			name = data.getStringExtra("name");
			tv_name.setText(name);
			break;
		case RESULT_ADD_TIMETYPE:
			timeType = data.getStringExtra("timeType");
			boolean[] days=data.getBooleanArrayExtra("days");
			DaysOfWeek daysOfWeek=mAlarmClockModel.getDaysOfWeek();
			// Each flag is copied by index into the model's DaysOfWeek. Then the raw array and its
			// coded form are both stored so the two agree, and the label is redrawn from the same
			// object.
			for(int i=0 ;i<days.length;i++){
				daysOfWeek.set(i, days[i]);
				LogUtils.e("days:"+days[i]);
			}
			
			mAlarmClockModel.setMydays(days);
			mAlarmClockModel.setDays(daysOfWeek.getCoded());
			tv_timeType.setText(daysOfWeek.toString(getApplicationContext(),
					true));
			break;
		case RESULT_ADD_DEVICE:
			// AddClockDevice answers under this code too, with the ticked lamps.
			if (data.hasExtra("chicklist")) {
				chicklist = data.getStringArrayListExtra("chicklist");
				break;
			}
			// Without the list extra, the reply is read as a sound choice with a display name and
			// a file path.
			music = data.getStringExtra("music");
			musicPath = data.getStringExtra("musicPath");
			tv_music.setText(music);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @param timeType
	 *            传过来的key值
	 * @return 输出文字1、2、3
	 */
	public String getTimeType(String timeType) {
		// Turns a comma list of day numbers into display text. "0" gives a fixed string, exactly
		// seven entries give the every-day text, and any other count maps each entry through
		// getZhou and joins them. For example, "1,3" becomes getZhou(1) + "," + getZhou(3). Null
		// input returns null, and a non-numeric entry makes parseInt throw.
		String timeName = null;
		if (timeType != null) {
			if (timeType.equals("0")) {
				timeName = "\u04bb\ufffd\ufffd";
			} else {
				String[] str = timeType.split(",");
				StringBuilder time = new StringBuilder();
				if (str.length != 7) {
					for (String string : str) {
						time.append(getZhou(Integer.parseInt(string))).append(
								",");
					}
					// Drops the comma appended after the last day.
					timeName = time.substring(0, time.length() - 1);
				} else {
					timeName = getString(R.string.tv_time_7);
				}
			}
		}
		return timeName;
	}

	public String getZhou(int time) {
		// Day 7 maps to tv_time_0, and days 1 to 6 map to tv_time_1 to tv_time_6; any other number
		// yields null.
		return (time == 7) ? getString(R.string.tv_time_0)
				: (time == 1) ? getString(R.string.tv_time_1)
						: (time == 2) ? getString(R.string.tv_time_2)
								: (time == 3) ? getString(R.string.tv_time_3)
										: (time == 4) ? getString(R.string.tv_time_4)
												: (time == 5) ? getString(R.string.tv_time_5)
														: (time == 6) ? getString(R.string.tv_time_6)
																: null;
	}

	/**
	 * Walks the tree depth first and appends each .mp3 file, matched case-insensitively, to the
	 * shared listData field. The recursive call's return value is dropped because it fills the
	 * same list, and calling this twice adds every file twice.
	 */
	private ArrayList<HashMap<String, String>> getFileName(File[] files) {
		if (files != null) {// 先判断目录是否为空，否则会报空指针
			for (File file : files) {
				if (file.isDirectory()) {
					getFileName(file.listFiles());
				} else {
					String fileName = file.getName();
					if (fileName.toLowerCase().endsWith(".mp3")) {
						HashMap<String, String> map = new HashMap<String, String>();
						// Cuts at the last dot, so "track.mp3" becomes "track".
						String s = fileName.substring(0,
								fileName.lastIndexOf(".")); // Name
						map.put("Name", s);
						map.put("FilePath", file.getAbsolutePath());
						Log.e("文件名字", "fileName============" + s);
						listData.add(map);
					}
				}
			}
		}
		return listData;
	}

}
