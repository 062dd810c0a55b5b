/*
 * A side menu for the main activity, with four fixed rows and one button that switches every
 * connected BLE device on or off together. Tapping a row builds a new content fragment and passes
 * it to the host MainFragment_Activity through switchContent; the scene and clock rows first copy
 * the connected devices into the application-wide list. The BLE service is read from the
 * activity's static field when a click happens, so the button does nothing while it is still null.
 * The on_off flag decides which command the next button press sends.
 */
package com.raltanor.usmart.us.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.raltanor.usmart.us.MainFragment_Activity;
import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.SmartApplication;
import com.raltanor.usmart.us.adapter.MenuAdapter;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.base.Menu_Item;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.raltanor.usmart.us.uilt.GToast;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

@SuppressLint("NewApi")
public class MenuFragment extends ListFragment {

	Button button1;
	/**
	 * Refreshed from MainFragment_Activity by setlist; the click listener keeps its own copy.
	 */
	private BluetoothLeService mBluetoothLeService = null;
	/**
	 * True means the next press sends AT#OF0 and shows the ds background; false means it sends
	 * AT#ON0 and shows ds_s.
	 */
	boolean on_off = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.menu_list, null);
		button1 = (Button) view.findViewById(R.id.button1);
		button1.setOnClickListener(new OnClickListener() {
			// Shadows the fragment's field, so the button handler does not change what setlist
			// sees.
			private BluetoothLeService mBluetoothLeService;

			@Override
			public void onClick(View v) {

				mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;
            	if(mBluetoothLeService!=null)
            	{
            		// With no connected device a toast is shown and on_off stays as it was, so the
            		// next press tries the same command again.
            		if(mBluetoothLeService.mBLEs.size()>0)
        			{
	            		if(on_off)
	            		{
	            			button1.setBackground(getResources().getDrawable(R.drawable.ds));
	            			// Writes run off the UI thread because each device is followed by a 30
	            			// ms sleep; five devices take about 150 ms plus the write time.
	            			new Thread(new Runnable() {
								@Override
								public void run() {
									// send the off command to every connected device
									Iterator<Entry<String, BLE>> iter = mBluetoothLeService.mBLEs.entrySet().iterator(); 
    								while (iter.hasNext()) { 
	    							Entry<String, BLE> entry = iter.next(); 
	    							try {
	    				    		// Logs the device MAC together with the result of
	    				    		// write_Characteristic; the loop goes on whatever the result.
	    				    		LogUtils.e(entry.getValue().getBLEMAC()+"-----发送关状态---"+mBluetoothLeService.write_Characteristic(entry.getValue(),("AT#OF0\r\n").getBytes()));
										Thread.sleep(30);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
    								}
								}
	            			
	            			}).start();
	            			// The flag flips as soon as the thread starts, not once the writes
	            			// finish, so a quick second press can overlap the first batch.
	            			on_off = false;
	            		}
	            		else
	            		{
	            			button1.setBackground(getResources().getDrawable(R.drawable.ds_s));
	            			new Thread(new Runnable() {
								@Override
								public void run() {
									// send the on command to every connected device
				    				Iterator<Entry<String, BLE>> iter = mBluetoothLeService.mBLEs.entrySet().iterator(); 
		    						while (iter.hasNext()) { 
		    							Entry<String, BLE> entry = iter.next(); 
			    						try {
				    						LogUtils.e(entry.getValue().getBLEMAC()+"-----发送关状态---"+mBluetoothLeService.write_Characteristic(entry.getValue(),("AT#ON0\r\n").getBytes()));
											Thread.sleep(30);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
		    						}
								}
	            			
	            			}).start();
	            			on_off = true;
	            		}
        			}
        			else
        			{
        				GToast.show(getActivity(), getString(R.string.No_connection_device));
        			}
            	}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is built here rather than in onCreateView; row order from getData must match
		// the position switch in onListItemClick.
		MenuAdapter adapter = new MenuAdapter(getActivity(), getData());
	    setListAdapter(adapter);
	}

    /**
     * Returns four items in a fixed order: scene (0), music (1), clock (2), device (3). Each takes
     * a label plus a normal and a selected icon.
     */
    private List<Menu_Item> getData() {
        List<Menu_Item> list = new ArrayList<Menu_Item>();
        LogUtils.e("**********************************");
        
        // The scene row uses the same drawable for both icon states.
        Menu_Item sceneItem = new Menu_Item(getString(R.string.menu_text_1), R.drawable.leds, R.drawable.leds);
        Menu_Item musicItem = new Menu_Item(getString(R.string.menu_text_2), R.drawable.music,R.drawable.music_s);
        Menu_Item clockItem = new Menu_Item(getString(R.string.menu_text_3), R.drawable.naozhong,R.drawable.naozhong_s);
        Menu_Item deviceItem = new Menu_Item(getString(R.string.menu_text_4), R.drawable.ble,R.drawable.ble_s);
        list.add(sceneItem);
        list.add(musicItem);
        list.add(clockItem);
        list.add(deviceItem);
        return list;
    }
   
    @Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		Fragment newContent = null;
		// Only scene and clock call setlist before switching, so those screens see a fresh device
		// list.
		switch (position) {
		case 0:
			newContent = new SceneFragment();
			setlist();
			break;
		case 1:
			newContent = new MusicFragment();
			break;
		case 2:
			newContent = new ClockFragment();
			setlist();
			break;
		case 3:
			newContent = new DeviceFragment();
			((DeviceFragment) newContent).setOnHeadlineSelectedListener((MainFragment_Activity) getActivity());
			break;
		}
		MenuAdapter adapter = ( MenuAdapter )lv.getAdapter();
		// The row is marked as selected even when no fragment was made for its position.
		adapter.setClick(position);
		if (newContent != null)
			switchFragment(newContent);
	}
	
	/**
	 * Swaps the application's BLE list for the service's current devices by clearing it and adding
	 * every value. When the service is null or has no devices, the old list is left in place.
	 */
	private void setlist()
	{
		
    	mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;
    	if(mBluetoothLeService!=null)
    	{
    		if(mBluetoothLeService.mBLEs.size()!=0)
			{
    			SmartApplication.getInstance().clear_ble_list();
    			Iterator<Entry<String, BLE>> iter = mBluetoothLeService.mBLEs.entrySet().iterator(); 
				while (iter.hasNext()) {
					Entry<String, BLE> entry = iter.next(); 
    			SmartApplication.getInstance().add_ble_list(entry.getValue());
				}
    		}
    	}
		
	}
	
	/**
	 * The same as the tap handler, for calls made in code: it takes the adapter from
	 * getListAdapter and does not call setlist.
	 */
	public void onListItemClick(int position) {
		Fragment newContent = null;
		switch (position) {
		case 0:
			newContent = new SceneFragment();
			break;
		case 1:
			newContent = new MusicFragment();
			break;
		case 2:
			newContent = new ClockFragment();
			break;
		case 3:
			newContent = new DeviceFragment();
			((DeviceFragment) newContent).setOnHeadlineSelectedListener((MainFragment_Activity)getActivity());
			break;
		}
		MenuAdapter adapter = ( MenuAdapter )getListAdapter();
		adapter.setClick(position);
		if (newContent != null)
			switchFragment(newContent);

	}

	private void switchFragment(Fragment fragment) {
		// Returns quietly once the fragment is detached, and any host other than
		// MainFragment_Activity is ignored.
		if (getActivity() == null)  return;

		if (getActivity() instanceof MainFragment_Activity) {
			MainFragment_Activity fca = (MainFragment_Activity) getActivity();
			fca.switchContent(fragment);
		}
	}

}
