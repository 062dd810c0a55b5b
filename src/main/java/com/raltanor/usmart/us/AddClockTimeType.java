/*
 * Shows seven day toggles, ticks them from the caller's "days" extra, and rebuilds both the comma
 * list timeType and the boolean array select each time a box is tapped. Leaving by the back icon
 * or the back key returns both through setIntentData, which sets a result only when timeType is
 * non-empty. Position i in timeType and select refers to field tv_time_i, which initView wires to
 * a layout id one place over.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.util.LogUtils;

/**
 * Screen for picking repeat days. Returns the chosen days as result code
 * AddClock.RESULT_ADD_TIMETYPE, both as a comma list and as a boolean array.
 */
public class AddClockTimeType extends Activity {

	LinearLayout layout_days;

	CheckedTextView tv_time_0, tv_time_1, tv_time_2, tv_time_3, tv_time_4,
			tv_time_5, tv_time_6;

	ImageView iv_back;
	String timeType;
	/**
	 * Index i mirrors the checked state of field tv_time_i, written only by setTime_Data.
	 */
	boolean[] select = new boolean[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_clock_timetype);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		layout_days = (LinearLayout) findViewById(R.id.layout_days);
		// Fields are shifted one place from the layout ids: tv_time_0 to tv_time_5 take ids
		// tv_time_1 to tv_time_6, and tv_time_6 takes id tv_time_0, so the index used in the
		// result differs from the id's number.
		tv_time_0 = (CheckedTextView) findViewById(R.id.tv_time_1);
		tv_time_1 = (CheckedTextView) findViewById(R.id.tv_time_2);
		tv_time_2 = (CheckedTextView) findViewById(R.id.tv_time_3);
		tv_time_3 = (CheckedTextView) findViewById(R.id.tv_time_4);
		tv_time_4 = (CheckedTextView) findViewById(R.id.tv_time_5);
		tv_time_5 = (CheckedTextView) findViewById(R.id.tv_time_6);
		tv_time_6 = (CheckedTextView) findViewById(R.id.tv_time_0);

		// This only checks the box (initData ticks an alarm's saved days instead). timeType and
		// select stay unchanged until some day is tapped.
		tv_time_0.setChecked(true);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// May be null; if the user leaves without tapping, this incoming value, not the boxes,
			// decides whether a result is sent.
			timeType = intent.getStringExtra("timeType");
			// An alarm's saved repeat days, when it has any, are ticked in place of the first box.
			boolean[] days = intent.getBooleanArrayExtra("days");
			boolean repeats = false;
			// repeats ends true only if at least one entry of days is true; an absent or all-false
			// array leaves the first box's default tick in place.
			for (int i = 0; days != null && i < days.length; i++) {
				repeats |= days[i];
			}
			CheckedTextView[] boxes = { tv_time_0, tv_time_1, tv_time_2, tv_time_3, tv_time_4, tv_time_5, tv_time_6 };
			// Index i of days ticks field tv_time_i, the same index setTime_Data later writes to
			// select.
			for (int i = 0; repeats && i < boxes.length; i++) {
				boxes[i].setChecked(days[i]);
			}
		}
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setIntentData();
				finish();
			}
		});

		setCheck(tv_time_0);
		setCheck(tv_time_1);
		setCheck(tv_time_2);
		setCheck(tv_time_3);
		setCheck(tv_time_4);
		setCheck(tv_time_5);
		setCheck(tv_time_6);

	}

	/**
	 * Each tap flips the box first and then rebuilds timeType and select from all seven boxes, so
	 * after a tap both match what is shown.
	 */
	private void setCheck(final CheckedTextView tv_time) {
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("", "");
				tv_time.toggle();
				timeType = setTime_Data();
			}
		});
	}

	/**
	 * Checks the boxes in index order and appends each ticked index, adding a comma only when text
	 * is already present. Example: with fields 0, 2 and 6 ticked the result is "0,2,6" and select
	 * becomes {true,false,true,false,false,false,true}; with none ticked it is "".
	 */
	private String setTime_Data() {
		StringBuilder sb = new StringBuilder();
		if (tv_time_0.isChecked()) {
			sb.append("0");
		}
		
		select[0] = tv_time_0.isChecked();
		
		if (tv_time_1.isChecked()) {
			if (sb != null && sb.length() > 0) {
				sb.append(",");
			}
			sb.append("1");
		}
		
		select[1] = tv_time_1.isChecked();

		if (tv_time_2.isChecked()) {
			if (sb != null && sb.length() > 0) {
				sb.append(",");
			}
			sb.append("2");
		}
		
		select[2] = tv_time_2.isChecked();

		if (tv_time_3.isChecked()) {
			if (sb != null && sb.length() > 0) {
				sb.append(",");
			}
			sb.append("3");
		}
		
		select[3] = tv_time_3.isChecked();

		if (tv_time_4.isChecked()) {
			if (sb != null && sb.length() > 0) {
				sb.append(",");
			}
			sb.append("4");
		}
		
		select[4] = tv_time_4.isChecked();

		if (tv_time_5.isChecked()) {
			if (sb != null && sb.length() > 0) {
				sb.append(",");
			}
			sb.append("5");
		}
		
		select[5] = tv_time_5.isChecked();

		if (tv_time_6.isChecked()) {
			if (sb != null && sb.length() > 0) {
				sb.append(",");
			}
			sb.append("6");
		}
		select[6] = tv_time_6.isChecked();

		return sb.toString();
	}

	private void setIntentData() {

		// Unticking every box yields an empty timeType, so no result is set and the caller
		// receives RESULT_CANCELED.
		if (!TextUtils.isEmpty(timeType)) {
			for (int i = 0; i < select.length; i++) {
				LogUtils.e("select:"+select[i]);
			}
			Intent intent = new Intent();

			intent.putExtra("timeType", timeType);
			intent.putExtra("days", select);
			setResult(AddClock.RESULT_ADD_TIMETYPE, intent);
		}

	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The result must be set before super handles the back key and finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setIntentData();
		}
		return super.onKeyDown(keyCode, event);
	}

}
