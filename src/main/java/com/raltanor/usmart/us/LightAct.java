/*
 * Shows a full-screen TouchImageView built in code, with the title bar removed before the content
 * is set.
 */
package com.raltanor.usmart.us;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.raltanor.usmart.us.view.TouchImageView;

@SuppressLint("NewApi") public class LightAct extends Activity {

   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		TouchImageView img = new TouchImageView(this);

		setContentView(img);
	}

	private void initView() {
	}

	
	
}
