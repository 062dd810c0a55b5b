package com.raltanor.usmart.us.uilt;

import android.content.Context;
import android.widget.Toast;

public class GToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
