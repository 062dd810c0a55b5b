/*
 * Lets the user tick devices from the BLE service's device map and returns their MAC addresses to
 * AddClock. initData copies the map's values into bluelist, and each row's position there is its
 * key in checkedMap. Item clicks flip those flags, and MyAdapter draws each row's check from them.
 * Leaving by the back icon or the back key calls setIntentData, which gathers the ticked MACs into
 * the result.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddClockDevice extends Activity {
	ImageView iv_back;
	LinearLayout layout_days;
	String timeType;
	MyAdapter adapter = null;
	ListView listView_device;

	/**
	 * Maps row position to its ticked flag; initData puts a false entry for every row, so lookups
	 * during clicks never meet a missing key.
	 */
	private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	private List<BLE> bluelist = null;
	private ArrayList<String> chicklist = null;
	private BluetoothLeService mBluetoothLeService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_clock_devices);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		layout_days = (LinearLayout) findViewById(R.id.layout_days);
		listView_device = (ListView) findViewById(R.id.listView_device);
	}

	private void initData() {
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setIntentData();
				finish();
			}
		});
		
		mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;
		bluelist = new ArrayList<BLE>();
		chicklist = new ArrayList<String>();

		 // One row per map value, in the map's iteration order, which fixes the position that
		 // every later step uses.
		 for (Map.Entry<String,BLE> e : mBluetoothLeService.mBLEs
                 .entrySet()){
			 LogUtils.e("---bluelist-添加已连接的BLE");
			 bluelist.add(e.getValue());
		 }
			
		for (int i = 0; i < bluelist.size(); i++) {
			checkedMap.put(i, false);
		}
		adapter = new MyAdapter(AddClockDevice.this, bluelist);

		listView_device.setAdapter(adapter);

		listView_device.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Flips the row's flag and redraws the list so the checkmark follows.
				boolean checked = checkedMap.get(position);
				checkedMap.put(position, !checked);
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Returns the ticked MACs as RESULT_ADD_DEVICE, the code AddClock takes a device choice under.
	 */
	private void setIntentData() {
		// Keys come back boxed and are turned into row indexes. Only true entries add their
		// device's MAC, so the list follows the map's key order.
		Iterator iter = checkedMap.keySet().iterator();
		while (iter.hasNext()) {
			int key = Integer.parseInt(iter.next().toString());
			boolean val = checkedMap.get(key);
			if (val) {
				chicklist.add(bluelist.get(key).getBLEMAC());
			}
		}
		for (int i = 0; i < chicklist.size(); i++) {
			LogUtils.e("chicklist:" + chicklist.get(i));
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("chicklist", chicklist);
		setResult(AddClock.RESULT_ADD_DEVICE, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default back handling closes the screen, so the caller
		// receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setIntentData();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds bluelist to rows, showing each device's name and reading its tick from the activity's
	 * checkedMap.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<BLE> datalist;

		public MyAdapter(Context context, List<BLE> datalist) {
			inflater = LayoutInflater.from(context);
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the device.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is given, and caches its views in a
			// ViewHolder tag for reuse.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.list_devices_item, null);
				holder = new ViewHolder();
				holder.checktv_title = (CheckedTextView) convertView
						.findViewById(R.id.checktv_title);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.checktv_title.setText(datalist.get(position).getName());
			Boolean b = checkedMap.get(position);
			// A missing entry counts as unticked.
			if (b == null) {
				b = false;
			}
			holder.checktv_title.setChecked(b);
			return convertView;
		}

		/**
		 * Sets a row's flag directly without redrawing the list.
		 */
		public void select(int postion, boolean isChecked) {
			checkedMap.put(postion, isChecked);
		}

		class ViewHolder {
			CheckedTextView checktv_title;
			TextView tv_name;
		}
	}

}
