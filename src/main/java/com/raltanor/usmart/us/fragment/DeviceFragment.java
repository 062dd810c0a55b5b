/*
 * Shows the Bluetooth LE lights in two views: a flat grid of every device the BluetoothLeService
 * holds, with connected devices first, and an expandable list of device groups read from the
 * database. Tapping a connected device leaves it alone in the application's shared BLE list and
 * then either switches the host activity to fragment 0 or opens FloodLightAct, chosen by model
 * number; tapping an unconnected one marks it, saves it and asks the service to connect. The
 * fragment needs MainFragment_Activity's static service set before onCreateView, since init and
 * updateview read it. Two receivers feed Handlers on the main thread: mReceiver, registered in
 * init and removed in onDestroyView, and a ConnectReceiver, registered in onResume and removed in
 * onPause.
 */
package com.raltanor.usmart.us.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.raltanor.usmart.us.Device_Group;
import com.raltanor.usmart.us.FloodLightAct;
import com.raltanor.usmart.us.MainFragment_Activity;
import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.SmartApplication;
import com.raltanor.usmart.us.adapter.ExpandableAdapter;
import com.raltanor.usmart.us.adapter.ListAdapter;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.base.DeviceGroup;
import com.raltanor.usmart.us.ble.BLEListening;
import com.raltanor.usmart.us.ble.ConnectReceiver;
import com.raltanor.usmart.us.com.u.smart.common.CommonM;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.raltanor.usmart.us.uilt.BroadCastManager;
import com.raltanor.usmart.us.uilt.GToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class DeviceFragment extends Fragment {

	View view;
	@ViewInject(R.id.device_listview)
	public ExpandableListView scanlistview;
	@ViewInject(R.id.everyone)
	public Button everyone;
	@ViewInject(R.id.grouping)
	public Button grouping;
	@ViewInject(R.id.device_gridview)
	public GridView scanlist;
	@ViewInject(R.id.btn_add_group)
	public ImageButton btn_add_group;

	// Copied in init from the static field of MainFragment_Activity; its mBLEs map, keyed by MAC,
	// and its all_not_connected_ble list are the only sources for the grid.
	public BluetoothLeService mBluetoothLeService;

	// **************存储Adapter相关
	private ListAdapter _adpater;

	public static final int REQUEST_ENABLE_BT = 1;

	private int mColorRes = -1;

	private BluetoothManager bluetoothManager = null;
	private BluetoothAdapter btAdapter = null;

	// Backing list of the grid adapter; it is cleared and refilled in place, never replaced, so
	// _adpater keeps seeing it and a grid position is always an index here.
	private List<BLE> bluelist = null;

	private BluetoothDevice devices = null;
	BLEListening bleListening = null;

	@ViewInject(R.id.btn_refesh)
	public ImageButton btn_refesh;
	@ViewInject(R.id.btn_menu)
	public ImageButton btn_menu;

	private static final int DEFAULTSTATE = 112;
	private static final int NO = 0, YES = 1;

	int State = NO;

	private int positions = 0; // 当前点击的Item ID索引

	// 设置监听器类型,当前Activity需要使用此对象
	OnHeadlineSelectedListener selectedListener;

	List<HashMap<String, Object>> connectDevice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {

			mColorRes = savedInstanceState.getInt("mColorRes");
		}
		view = inflater.inflate(R.layout.fargment_devices, null);
		// Fills every @ViewInject field and binds onClick, so it must run before info touches
		// scanlist; init must run before info because info reads btAdapter.
		ViewUtils.inject(this, view);
		init();
		info();
		return view;
	}

	// Marks the "everyone" tab as selected; the grouping case in onClick swaps the same two
	// backgrounds the other way.
	public void defaultbtn() {
		grouping.setBackgroundResource(R.drawable.device_btn_s);
		everyone.setBackgroundResource(R.drawable.device_btn);
	}

	// The LE feature check only shows a toast and setup continues. mReceiver is registered only
	// when getAdapter returns non-null, which is the condition onDestroyView tests before
	// unregistering.
	public void init() {
		mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;
		bleListening = new BLEListening(mBluetoothLeService);
		if (!getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {

			Toast.makeText(getActivity(), "Turn on Bluetooth",
					Toast.LENGTH_SHORT).show();

		}

		bluetoothManager = (BluetoothManager) getActivity().getSystemService(
				Context.BLUETOOTH_SERVICE);

		btAdapter = bluetoothManager.getAdapter();

		if (btAdapter == null) {
			Toast.makeText(getActivity(), "Turn on Bluetooth",
					Toast.LENGTH_SHORT).show();
		} else {
			addBroadcastReceiver();
		}

	}

	public void info() {

		// The enable request returns through onActivityResult, which switches on the result code
		// only, so this request is not told apart from the Device_Group one.
		if (btAdapter != null && !btAdapter.isEnabled()) {

			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

		}
		// Keeps an existing list when the view is recreated, so the new adapter wraps the same
		// object.
		if (bluelist == null) {
			bluelist = new ArrayList<BLE>();
		}

		_adpater = new ListAdapter(bluelist, getActivity());

		// A transparent ColorDrawable hides the grid's press highlight.
		scanlist.setSelector(new ColorDrawable(0));
		scanlist.setAdapter(_adpater);
		scanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final BLE ble = bluelist.get(position);
				positions = position;
				LogUtils.e("点击" + positions + "----名称" + ble.getName());
				MainConnect(ble);

			}
		});
		// Returning true consumes the long press, so the item click does not also fire.
		scanlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Dialog(position);
				return true;
			}
		});

		updateview();

	}

	@OnClick({ R.id.btn_menu, R.id.btn_refesh, R.id.btn_add_group,
			R.id.everyone, R.id.grouping })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			((MainFragment_Activity) getActivity()).toggle();// 打开菜单
			break;
		case R.id.btn_add_group:
			// The shared application list receives a copy of every grid entry before Device_Group
			// opens with request code 200.
			Intent intent = new Intent(getActivity(), Device_Group.class);
			SmartApplication.getInstance().clear_ble_list();
			for (int i = 0; i < bluelist.size(); i++) {
				SmartApplication.getInstance().add_ble_list(bluelist.get(i));
			}
			this.startActivityForResult(intent, 200);
			break;
		// Shows the grid, hides the group list and its add button, then reloads the grid from the
		// service.
		case R.id.everyone:
			defaultbtn();
			scanlistview.setVisibility(View.GONE);
			scanlist.setVisibility(View.VISIBLE);
			btn_add_group.setVisibility(View.GONE);
			updateview();
			break;
		// Shows the group list and add button, hides the grid and rebuilds the groups from the
		// database.
		case R.id.grouping:
			grouping.setBackgroundResource(R.drawable.device_btn);
			everyone.setBackgroundResource(R.drawable.device_btn_s);
			scanlistview.setVisibility(View.VISIBLE);
			btn_add_group.setVisibility(View.VISIBLE);
			scanlist.setVisibility(View.GONE);
			setlistview();
			break;

		default:
			break;
		}

	}

	// Renames the device at grid index index. Blank names and an empty bluelist are ignored.
	public void Dialog(final int index) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View layout = inflater.inflate(R.layout.deivce_long,
				(ViewGroup) view.findViewById(R.id.dialog));
		final EditText text = (EditText) layout.findViewById(R.id.GroupName);

		new AlertDialog.Builder(getActivity())
				.setView(layout)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final String strtext = text.getText()
										.toString().trim();
								if (!strtext.equals("")&&bluelist.size()>0) {
									BLE ble = bluelist.get(index);
									// Only an online device is sent the "AT#NU" command with the
									// name and CRLF; the log records write_Characteristic's return
									// value. An offline device is renamed in local storage only.
									if (ble.isOnline()) {
										LogUtils.e(ble.getBLEMAC()
												+ "-----发送关状态---"
												+ mBluetoothLeService.write_Characteristic(
														ble,
														("AT#NU"
																+ strtext + "\r\n")
																.getBytes()));
									}
									// The name is applied through CommonM, set on the object and
									// saved, then the grid is rebuilt; a DbException is only
									// printed and the refresh still happens.
									CommonM.UpdateBLEData(getActivity(), ble,
											strtext);
									ble.setDeviceName(strtext);
									try {
										SmartApplication.getDbUtils()
												.saveOrUpdate(ble);
									} catch (DbException e) {
										e.printStackTrace();
									}
									updateview();
								}
							}
						}).setNegativeButton(getString(R.string.no), null)
				.show();
	}

	// Rebuilds bluelist from the service: entries of mBLEs in map iteration order, then
	// all_not_connected_ble in list order. With two connected and one unconnected device, grid
	// indexes 0 and 1 are connected and 2 is not. mBluetoothLeService must be non-null here.
	public void updateview() {
		// Re-fetches the manager and adapter only while the manager is still null.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getActivity()
					.getSystemService(Context.BLUETOOTH_SERVICE);
			btAdapter = bluetoothManager.getAdapter();
		}
		bluelist.clear();
		for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs
				.entrySet()) {
			LogUtils.e("---bluelist-添加已连接的BLE:" + e.getValue().getName());
			bluelist.add(e.getValue());
		}

		for (int i = 0; i < mBluetoothLeService.all_not_connected_ble
				.size(); i++) {
			LogUtils.e("-*bluelist**添加未连接的BLE："
					+ mBluetoothLeService.all_not_connected_ble.get(i)
							.getName());
			bluelist.add(mBluetoothLeService.all_not_connected_ble.get(i));
		}
		_adpater.notifyDataSetChanged();
	}

	public interface OnHeadlineSelectedListener {
		public void onArticleSelected();
	}

	public void setOnHeadlineSelectedListener(OnHeadlineSelectedListener listener) {
		selectedListener = listener;
	}

	// Does nothing when the service is null. A device counts as connected when its MAC is a key of
	// mBLEs.
	public void MainConnect(BLE ble) {
		if (mBluetoothLeService != null) {
			if (mBluetoothLeService.mBLEs.containsKey(ble.getBLEMAC())) {
				SmartApplication.getInstance().clear_ble_list();
				SmartApplication.getInstance().add_ble_list(ble);
				// Models 903, 926, 910, 921, 927, 928 and 929 go to fragment 0 of the host
				// activity; any other model opens FloodLightAct with no extras, unlike the child
				// click in setlistview, which passes the BLE.
				if (ble.getModelNum() == 903 || ble.getModelNum() == 926
						|| ble.getModelNum() == 910 || ble.getModelNum() == 921
						|| ble.getModelNum() == 927 || ble.getModelNum() == 928
						|| ble.getModelNum() == 929) {
					((MainFragment_Activity) getActivity()).OnClickFragment(0);
				} else {
					Intent intent = new Intent(getActivity(), FloodLightAct.class);
					getActivity().startActivity(intent);
				}
			} else {
				// The flag is saved before next_connect is called; a DbException is only printed
				// and the connection is still requested.
				ble.setOnClick(true);
				try {
					SmartApplication.getDbUtils().saveOrUpdate(ble);
				} catch (DbException e) {
					e.printStackTrace();
				}
				mBluetoothLeService.next_connect(ble);
			}
		}
	}

	// The four actions the ConnectReceiver listens for; they must match the strings the
	// broadcasting side sends.
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}

	// True when no entry in bluelist has this MAC, and also when bluelist is null or empty; the
	// loop does not stop at the first match.
	public boolean CheckBLE(String Address) {
		boolean notListed = true;
		if (bluelist != null) {
			for (int i = 0; i < bluelist.size(); i++) {
				if (bluelist.get(i).getBLEMAC().equals(Address)) {
					notListed = false;
				}
			}
		}
		return notListed;
	}

	// The hex string starts with a space, so split yields an empty first element and indexes 7 and
	// 6 are bytes 6 and 5. The model is read little-endian: byte 5 = 0x87 and byte 6 = 0x03 give
	// 3*256+135 = 903. Fewer than seven bytes throw ArrayIndexOutOfBoundsException.
	private int byte2hex(byte[] buffer) {

		String h = "";
		for (int i = 0; i < buffer.length; i++) {
			String temp = Integer.toHexString(buffer[i] & 0xFF);
			if (temp.length() == 1) {
				temp = "0" + temp;
			}

			h = h + " " + temp;
		}

		String xinghao[] = h.split(" ");
		String highStr = xinghao[7];
		String lowStr = xinghao[6];
		int High = Integer.parseInt(highStr, 16);
		int Low = Integer.parseInt(lowStr, 16);
		int modelNum = High * 256 + Low;
		Log.e("", "\ufffd\u037a\u0163\ufffd" + modelNum);

		return modelNum;

	}

	// Same decoding as byte2hex; true only for 903, 910, 921 and 923 through 929. That set is
	// wider than the one MainConnect routes to fragment 0, so 923, 924 and 925 would open
	// FloodLightAct.
	private boolean isMyDevices(byte[] buffer) {

		String h = "";
		for (int i = 0; i < buffer.length; i++) {
			String temp = Integer.toHexString(buffer[i] & 0xFF);
			if (temp.length() == 1) {
				temp = "0" + temp;
			}

			h = h + " " + temp;
		}

		String xinghao[] = h.split(" ");
		String highStr = xinghao[7];
		String lowStr = xinghao[6];
		int High = Integer.parseInt(highStr, 16);
		int Low = Integer.parseInt(lowStr, 16);
		int modelNum = High * 256 + Low;
		boolean isMine = true;
		switch (modelNum) {
		case 903:
			isMine=true;
			break;
		case 921:
			isMine=true;
			break;
		case 923:
			isMine=true;
			break;
		case 927:
			isMine=true;
			break;
		case 924:
			isMine=true;
			break;
		case 926:
			isMine=true;
			break;
		case 925:
			isMine=true;
			break;
		case 928:
			isMine=true;
			break;
		case 929:
			isMine=true;
			break;
		case 910:
			isMine=true;
			break;
		default:
			isMine=false;
			break;
		}
		return isMine;
	}

	// Any message rebuilds the grid on the thread whose looper created the handler.
	Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			updateview();
		}

	};

	// what 1 switches the host to fragment 0. what 2 refreshes the grid and the group list, then
	// runs on into default, which does nothing.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				((MainFragment_Activity) getActivity()).OnClickFragment(0);
				break;
			case 2:
				updateview();
				setlistview();
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// init registers mReceiver only when there is an adapter.
		if (btAdapter != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	// Removes the receiver created in onResume, so each resume registers a fresh ConnectReceiver.
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// The grid is refreshed before the receiver is registered. The "white.white" intent goes
	// through BroadCastManager, not through the activity's sendBroadcast.
	@Override
	public void onResume() {
		super.onResume();
		Log.e("", "resume");
		updateview();
		receiver = new ConnectReceiver(ConnectHandler);
		getActivity().registerReceiver(receiver, makeGattUpdateIntentFilter());
		Intent intent = new Intent("white.white");
		BroadCastManager.getInstance().sendBroadCast(getActivity(), intent);
	}
	

	ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	
	boolean sw = true;
	int next_no = 0;
	// Switches on arg1, not what. Codes 60 and 61 only log.
	private Handler ConnectHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 60:
				try {
					LogUtils.e("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u053a\ufffd");
				} catch (Exception e) {
				}
				break;
			case 61:
				try {
					LogUtils.e("\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\ufffd");
				} catch (Exception e) {
				}
				
				break;
			case 64:
				try {
					LogUtils.e("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				} catch (Exception e) {
				}
				try {
					// Any exception, including a null getActivity() after detach, is swallowed, so
					// blestate may be set while the broadcast is never sent.
					SmartApplication.blestate = true;
					bleListening
							.ChangeListening(
									"0000fff0-0000-1000-8000-00805f9b34fb",
									"0000fff6-0000-1000-8000-00805f9b34fb");
					getActivity().sendBroadcast(new Intent("com.u.smart.led"));
				} catch (Exception e) {
				}
				break;
			// msg.obj must be non-null for this log line.
			case 110:
				Log.e("", "\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa" + msg.obj.toString());
				break;
			}

		}
	};

	private BroadcastReceiver receiver;

	// Loads every group and every stored device, deletes groups that no device names, reloads the
	// groups, then queries each group's devices by groupName. The early returns leave the previous
	// adapter on scanlistview. A DbException is only printed, and the adapter is built from
	// whatever was loaded.
	public void setlistview() {

		childs = new ArrayList<List<BLE>>();
		List<DeviceGroup> deviceGroups = null;
		try {
			deviceGroups = SmartApplication.getDbUtils().findAll(
					DeviceGroup.class);
			List<BLE> all_BLE = SmartApplication.getDbUtils().findAll(
					BLE.class);
			if (all_BLE == null || deviceGroups == null
					|| deviceGroups.size() == 0) {

				return;
			}
			LogUtils.e("deviceGroup.getName():" + deviceGroups.get(0).getName());
			// 删除没有设备的组
			for (DeviceGroup deviceGroup : deviceGroups) {
				LogUtils.e("****deviceGroup.getName():"
						+ deviceGroup.getName());
				boolean hasDevice = false;
				for (BLE ble : all_BLE) {
					LogUtils.e("---" + ble.getGroupName());
					// Each stored BLE needs a non-null group name, or this comparison throws.
					if (ble.getGroupName().equals(deviceGroup.getName())) {
						hasDevice = true;
					}
				}
				if (!hasDevice) {
					LogUtils.e(deviceGroup.getName() + "---删掉没有设备的组--Delete---");
					SmartApplication.getDbUtils().delete(deviceGroup);
				}

			}
			deviceGroups = SmartApplication.getDbUtils().findAll(
					DeviceGroup.class);
			if (deviceGroups == null || deviceGroups.size() == 0) {
				return;
			}

			for (int i = 0; i < deviceGroups.size(); i++) {
				LogUtils.e("-i:" + i + "---***deviceGroup.getName():"
						+ deviceGroups.get(i).getName());

				List<BLE> mBLEs = SmartApplication.getDbUtils().findAll(
						Selector.from(BLE.class).where("groupName", "=",
								deviceGroups.get(i).getName()));
				// After pruning, each remaining group matched at least one stored device, so
				// childs normally lines up index for index with deviceGroups; the adapter and the
				// child click both rely on that.
				if (mBLEs != null && mBLEs.size() > 0) {
					childs.add(mBLEs);
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		ExpandableAdapter expandableAdapter = new ExpandableAdapter(
				getActivity(), deviceGroups, childs, bleListening,
				mBluetoothLeService);
		scanlistview.setAdapter(expandableAdapter);
		scanlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("", "点击第几个:" + position);
			}
		});
		scanlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Log.e("", "groupPosition:" + groupPosition + "--childPosition:"+ childPosition);
				boolean have_connet = false;
				BLE ble = null;
				// The stored row comes from the database, so the live connected object is fetched
				// from mBLEs by MAC and used instead.
				BLE mble = childs.get(groupPosition).get(childPosition);
				if (mBluetoothLeService.mBLEs.containsKey(mble.getBLEMAC())) {
					ble = mBluetoothLeService.mBLEs.get(mble.getBLEMAC());
					have_connet = true;
				}

				if (have_connet) {

					SmartApplication.getInstance().clear_ble_list();
					SmartApplication.getInstance().add_ble_list(ble);
					if (ble.getModelNum() == 903 || ble.getModelNum() == 926
							|| ble.getModelNum() == 910
							|| ble.getModelNum() == 921
							|| ble.getModelNum() == 927
							|| ble.getModelNum() == 928
							|| ble.getModelNum() == 929) {
						((MainFragment_Activity) getActivity())
								.OnClickFragment(0);
					} else {
						// Same model routing as MainConnect, but FloodLightAct receives the device
						// as the serializable extra "ble".
						Intent intent = new Intent(getActivity(),
								FloodLightAct.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("ble", ble);
						intent.putExtras(mBundle);
						getActivity().startActivity(intent);
					}
				} else {
					GToast.show(getActivity(), getString(R.string.device_text_2));
				}
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
	}

	// Per-group device lists, parallel to the deviceGroups passed to ExpandableAdapter.
	List<List<BLE>> childs;

	// 接收count_zero广播
	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The scene action becomes handler message 1 and the updata action message 2, so the
			// work runs on the main thread.
			if (intent.getAction()
					.equals("com.example.easymusic.count_zero.scene")) {

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			} else if (intent.getAction().equals(
					"com.example.easymusic.count_zero.updata")) {
				handler.sendEmptyMessage(2);
			}

		}
	};

	/* 接收的广播命名为count_zero */
	public void addBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.easymusic.count_zero.scene");
		filter.addAction("com.example.easymusic.count_zero.updata");
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches on resultCode, not requestCode. RESULT_ADD_OK rebuilds the grouped view;
		// any other result only empties bluelist, which onResume refills through updateview, since
		// the result arrives before resume.
		switch (resultCode) {
		case Device_Group.RESULT_ADD_OK:
			LogUtils.e("添加组返回");
			if (bluelist != null) {
				bluelist.clear();
			}
			setlistview();
			break;

		default:
			if (bluelist != null) {
				bluelist.clear();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
