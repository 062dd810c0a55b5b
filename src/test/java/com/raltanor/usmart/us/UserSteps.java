package com.raltanor.usmart.us;

import android.widget.GridView;

import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.host.StandInLamp;
import com.raltanor.usmart.us.host.StandInPhone;
import com.raltanor.usmart.us.service.BluetoothLeService;

/**
 * The steps a user takes before each test: a phone, the app opened from its launcher, a lamp
 * tapped in the device grid.
 */
public final class UserSteps {

	private UserSteps() {
	}

	/** The stand-in phone, answering the app's bind of BluetoothLeService. */
	public static StandInPhone phone() {
		return StandInPhone.setUp().answerBinds(BluetoothLeService.class);
	}

	/** Opens the app from the launcher and waits through the splash and the first scan. */
	public static MainFragment_Activity openApp(StandInPhone phone) {
		phone.launch(LauncherActivity.class);
		phone.advance(5000);
		// A null top screen passes this cast and comes back as null; any activity other than
		// MainFragment_Activity throws ClassCastException.
		return (MainFragment_Activity) phone.current();
	}

	/** Opens the app and taps each lamp once in the device grid, which connects it. */
	public static MainFragment_Activity openAndConnect(StandInPhone phone, StandInLamp... lamps) {
		MainFragment_Activity main = openApp(phone);
		for (StandInLamp lamp : lamps) {
			tapLamp(phone, main, lamp);
		}
		return main;
	}

	/** Taps the lamp's cell in the device grid. */
	public static void tapLamp(StandInPhone phone, MainFragment_Activity main, StandInLamp lamp) {
		GridView grid = (GridView) main.findViewById(R.id.device_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The match uses equals, so the grid item's MAC must have the same letter case as the
			// lamp's.
			if (((BLE) grid.getAdapter().getItem(i)).getBLEMAC().equals(lamp.mac())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				phone.advance(500);
				return;
			}
		}
		throw new AssertionError("lamp " + lamp.mac() + " is not in the device grid");
	}
}
