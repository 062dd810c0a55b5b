/*
 * Shows a flat list of BLE records, one row per device. Each row has a background chosen by online
 * state, a type label taken from the model number, and a line joining the device's name and group,
 * each with a fallback text when empty. Views are looked up again with findViewById on every bind,
 * and the list can be replaced by a copy or emptied, each followed by a redraw.
 */
package com.raltanor.usmart.us.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.base.BLE;

import java.util.ArrayList;
import java.util.List;

/** ListAdapter
 * listView 数据适配器 */
public class ListAdapter extends BaseAdapter {

	/**
	 * Public, and when set through the constructor it is the caller's own list: clearDeviceList
	 * empties it in place for the caller too. setDeviceList swaps in a shallow copy whose BLE
	 * objects are still shared.
	 */
	public List<BLE> bluelist = null;
	private Context context;

	/**
	 * Scratch references reassigned on every getView call; they only ever point into the row bound
	 * last.
	 */
	private View view;
	private TextView ble_Address;
	private TextView ble_Name;
	private LinearLayout layout;

	public ListAdapter(List<BLE> list, Context c) {
		this.context = c;
		bluelist = list;
	}

	/**
	 * A null list is ignored, and the current contents and display stay as they are.
	 */
	public void setDeviceList(ArrayList<BLE> list) {
		if (list != null) {
			this.bluelist = (ArrayList<BLE>) list.clone();
			notifyDataSetChanged();
		}
	}

	public void clearDeviceList() {
		if (bluelist != null) {
			bluelist.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bluelist.size();
	}

	@Override
	public Object getItem(int position) {
		return bluelist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.ble_item, null);
		} else {
			view = convertView;
		}
		ble_Address = (TextView) view.findViewById(R.id.ble_Address); //标签
		ble_Name = (TextView) view.findViewById(R.id.ble_Name); //设备名称
		layout = (LinearLayout) view.findViewById(R.id.layout); //整个item布件
		
		BLE device = bluelist.get(position);
		if (device.isOnline()) {
			layout.setBackground(context.getResources().getDrawable(R.drawable.cell_blu));
		}else{
			layout.setBackground(context.getResources().getDrawable(R.drawable.cell_blu_s));
		}
		
		String deviceName = getName(device.getModelNum());
		Log.e("", "Device name:" + deviceName);

		// getName returns an empty string for unlisted models, and that case is shown as NULL
		// NAME.
		if (deviceName != null && deviceName.length() > 0) {
			ble_Name.setText(deviceName);
		} else {
			ble_Name.setText("NULL NAME");
		}

		String myDeviceName = device.getDeviceName();
		
		if (myDeviceName.equals("")) {
			myDeviceName = context.getString(R.string.device_text_5);
		}
		
		
		String groupname = device.getGroupName();
		
		if (groupname.equals("")) {
			groupname = context.getString(R.string.device_text_6);
		}

		
		// For example, a device named "Lamp" with an empty group shows "Lamp," followed by the
		// device_text_6 text.
		ble_Address.setText(myDeviceName + "," + groupname);
		
		
		return view;
	}
	
	
	
	//根据上传的蓝牙广播包设备类型 获取对应的设备名称
	public String getName(int modelnum ){
		
		String name="";
		
		switch (modelnum) {
		
		case 903:
			name=context.getString(R.string.device_name_1);
			break;
		case 910:
			name=context.getString(R.string.device_name_2);
			break;
		case 921:
			name=context.getString(R.string.device_name_3);
			break;
		case 923:
			name=context.getString(R.string.device_name_4);
			break;
		case 924:
			name=context.getString(R.string.device_name_6);
			break;
		case 925:
			name=context.getString(R.string.device_name_7);
			break;
		case 926:
			name=context.getString(R.string.device_name_8);
			break;
		case 927:
			name=context.getString(R.string.device_name_5);
			break;
		case 928:
			name=context.getString(R.string.device_name_9);
			break;
		case 929:
			name=context.getString(R.string.device_name_10);
			break;
		case 942:
			name=context.getString(R.string.device_name_11);
			break;
		case 943:
			name=context.getString(R.string.device_name_12);
			break;
		case 944:
			name=context.getString(R.string.device_name_13);
			break;

		default:
			
			break;
		}
		
		
		return name;
	}

}
