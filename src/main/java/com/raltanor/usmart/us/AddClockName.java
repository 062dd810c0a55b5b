/*
 * Shows the alarm name passed in as the "name" extra in an editable field and, when the user
 * leaves by the back icon or the back key, returns the trimmed text as "name" with result code
 * AddClock.RESULT_ADD_NAME.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Screen for editing an alarm name, returned with result code AddClock.RESULT_ADD_NAME.
 */
public class AddClockName extends Activity {

	ImageView iv_back;
	EditText et_name;

	String name;
	String music;
	String timeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_clock_name);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_name = (EditText) findViewById(R.id.et_name);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			name = intent.getStringExtra("name");
			et_name.setText(name);
		}
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setIntentData();
				finish();
			}
		});

	}

	private void setIntentData() {

		// Trimming makes a name of only spaces count as empty; then no result is set and the
		// caller receives RESULT_CANCELED.
		String name = et_name.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			Intent intent = new Intent();
			intent.putExtra("name", name);
			setResult(AddClock.RESULT_ADD_NAME, intent);
		}

	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Sets the result before super processes the back key and finishes the activity, so the
		// caller still gets it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setIntentData();
		}
		return super.onKeyDown(keyCode, event);
	}
}
