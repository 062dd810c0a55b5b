/*
 * Constants for the GATT service and characteristic UUID strings that CommonM writes commands to,
 * plus an int code.
 */
package com.raltanor.usmart.us.ble;

import android.util.Log;

public class BUUID {

	public static final String BLESERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static final String BLESENDCHARACTERISTIC = "0000fff6-0000-1000-8000-00805f9b34fb";
	public static final int BLESENDCODEID = 110;
	private static final String Tag="BUUID";
	
	public BUUID(){
		Log.i("Tag", "BUUID");
	}
	
}
