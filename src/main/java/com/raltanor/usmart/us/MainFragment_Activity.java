/*
 * Hosts the app's screens around a side menu and the lamp service. onCreate puts a MenuFragment
 * into menu_frame, starts the scan service and binds the lamp service. When the binding arrives,
 * the service goes into the static field and the menu opens the first screen. Picking a menu row
 * leads to switchContent, which swaps content_frame and hides the menu, while toggle shows or
 * hides the menu. onDestroy undoes the bind and stops the scan service.
 */
package com.raltanor.usmart.us;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.raltanor.usmart.us.fragment.DeviceFragment;
import com.raltanor.usmart.us.fragment.MenuFragment;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.raltanor.usmart.us.service.LeScanService;

/**
 * Main screen: content_frame holds the current screen, menu_frame the side menu over it. The
 * screens read the lamp service from mBluetoothLeService, so the first one opens only once the
 * service is bound.
 */
public class MainFragment_Activity extends FragmentActivity implements
		DeviceFragment.OnHeadlineSelectedListener {

	/**
	 * Static so the screens can read it without a reference to this activity; it stays null until
	 * onServiceConnected has run.
	 */
	public static BluetoothLeService mBluetoothLeService;

	private MenuFragment menu;
	private View menuFrame;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// menu was made in onCreate before bindService was called, so it exists when this
			// callback runs.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			// open the device screen
			menu.onListItemClick(3);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		menuFrame = findViewById(R.id.menu_frame);
		// The menu starts hidden; toggle and switchContent change it later.
		menuFrame.setVisibility(View.GONE);
		menu = new MenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu).commit();

		// Started as well as bound, so the scan service keeps running until onDestroy stops it.
		startService(new Intent(this, LeScanService.class));
		// BIND_AUTO_CREATE creates the lamp service if it is not running; the service arrives
		// through mServiceConnection.
		bindService(new Intent(this, BluetoothLeService.class), mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/** Shows or hides the side menu. */
	public void toggle() {
		if (menuFrame.getVisibility() == View.VISIBLE) {
			menuFrame.setVisibility(View.GONE);
		} else {
			menuFrame.setVisibility(View.VISIBLE);
		}
	}

	/** Puts the fragment in content_frame and hides the menu. */
	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.commit();
		// Hidden after the replace, so picking a screen from the menu also closes the menu.
		menuFrame.setVisibility(View.GONE);
	}

	/** Opens the menu row's screen, as a tap on that row does. */
	public void OnClickFragment(int position) {
		menu.onListItemClick(position);
	}

	@Override
	public void onArticleSelected() {
	}

	@Override
	protected void onDestroy() {
		// Undoes the bind made in onCreate.
		unbindService(mServiceConnection);
		stopService(new Intent(this, LeScanService.class));
		super.onDestroy();
	}

}
