package com.raltanor.usmart.us.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.ble.BUUID;
import com.raltanor.usmart.us.uilt.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the lamps: the connected ones in mBLEs (by MAC) and the found but unconnected ones in
 * all_not_connected_ble. LeScanService finds them; this service connects them, writes to them and
 * runs the sleep countdown.
 */
public class BluetoothLeService extends Service {

	private final static String TAG = BluetoothLeService.class.getSimpleName();

	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	public final static String ACTION_UPDATA = "com.example.easymusic.count_zero.updata";
	public final static String ACTION_COUNT = "com.example.easymusic.count_zero";
	public final static String ACTION_COUNT_STOP = "com.example.easymusic.count_zero.stop";

	/** Connected lamps by MAC. */
	public HashMap<String, BLE> mBLEs = new HashMap<String, BLE>();
	/** Found lamps that are not connected. */
	public List<BLE> all_not_connected_ble = new ArrayList<BLE>();

	/** Lamps asked to connect, by MAC, until their services are found. */
	private HashMap<String, BLE> mConnecting = new HashMap<String, BLE>();

	private BluetoothAdapter mBluetoothAdapter;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int recLen = 0;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}
		for (int i = 0; i < LeScanService.Ble_list.size(); i++) {
			addFound(LeScanService.Ble_list.get(i));
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(LeScanService.ACTION_LESCAN);
		registerReceiver(mScanReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScanReceiver);
		mHandler.removeCallbacks(countRunnable);
		close();
		super.onDestroy();
	}

	// LeScanService sends each newly found lamp under the extra key "".
	private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BLE ble = (BLE) intent.getSerializableExtra("");
			if (ble != null && addFound(ble)) {
				sendBroadcast(new Intent(ACTION_UPDATA));
			}
		}
	};

	/** Adds a lamp to the unconnected list unless its MAC is already known. */
	private boolean addFound(BLE ble) {
		if (mBLEs.containsKey(ble.getBLEMAC()) || indexOf(ble.getBLEMAC()) >= 0) {
			return false;
		}
		all_not_connected_ble.add(ble);
		return true;
	}

	private int indexOf(String mac) {
		for (int i = 0; i < all_not_connected_ble.size(); i++) {
			if (all_not_connected_ble.get(i).getBLEMAC().equals(mac)) {
				return i;
			}
		}
		return -1;
	}

	/** Connects to the lamp; it moves into mBLEs once its fff0/fff6 characteristic is found. */
	public void next_connect(BLE ble) {
		if (mBluetoothAdapter == null) {
			return;
		}
		mConnecting.put(ble.getBLEMAC(), ble);
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(ble.getBLEMAC());
		device.connectGatt(this, false, mGattCallback);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String mac = gatt.getDevice().getAddress();
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "Connected to GATT server " + mac);
				sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected from GATT server " + mac);
				BLE ble = mBLEs.get(mac);
				if (ble == null) {
					ble = mConnecting.remove(mac);
				}
				gatt.close();
				if (ble != null) {
					lost(ble);
				}
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
				sendBroadcast(new Intent(ACTION_UPDATA));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				Log.w(TAG, "onServicesDiscovered received: " + status);
				return;
			}
			String mac = gatt.getDevice().getAddress();
			BLE ble = mConnecting.get(mac);
			BluetoothGattService service = gatt.getService(UUID.fromString(BUUID.BLESERVICE));
			if (ble == null || service == null) {
				return;
			}
			BluetoothGattCharacteristic characteristic = service
					.getCharacteristic(UUID.fromString(BUUID.BLESENDCHARACTERISTIC));
			if (characteristic == null) {
				return;
			}
			mConnecting.remove(mac);
			ble.setBluegatt(gatt);
			ble.setBleDevice(gatt.getDevice());
			ble.setmGattService(service);
			ble.setmGattCharacteristic(characteristic);
			ble.setOnline(true);
			int index = indexOf(mac);
			if (index >= 0) {
				all_not_connected_ble.remove(index);
			}
			mBLEs.put(mac, ble);
			sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			sendBroadcast(new Intent(ACTION_UPDATA));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				Intent intent = new Intent(ACTION_DATA_AVAILABLE);
				intent.putExtra(EXTRA_DATA, BluetoothUtils.byteArray2HexStr(data));
				sendBroadcast(intent);
			}
		}
	};

	/** Moves a lamp out of mBLEs back into the unconnected list, offline and without its gatt. */
	private void lost(BLE ble) {
		mBLEs.remove(ble.getBLEMAC());
		ble.setOnline(false);
		ble.setBluegatt(null);
		ble.setmGattService(null);
		ble.setmGattCharacteristic(null);
		addFound(ble);
	}

	/** Writes the bytes to the lamp's fff6 characteristic; false where it has none. */
	public synchronized boolean write_Characteristic(BLE ble, byte[] bytes) {
		BluetoothGatt gatt = ble.getBluegatt();
		BluetoothGattCharacteristic characteristic = ble.getmGattCharacteristic();
		if (gatt == null || characteristic == null) {
			return false;
		}
		characteristic.setValue(bytes);
		return gatt.writeCharacteristic(characteristic);
	}

	/** Disconnects every connected lamp. */
	public void disconnect() {
		List<BLE> bles = new ArrayList<BLE>(mBLEs.values());
		for (int i = 0; i < bles.size(); i++) {
			BluetoothGatt gatt = bles.get(i).getBluegatt();
			if (gatt != null) {
				gatt.disconnect();
			}
		}
	}

	/** Closes every connected lamp's gatt; the lamps go back to the unconnected list. */
	public void close() {
		List<BLE> bles = new ArrayList<BLE>(mBLEs.values());
		for (int i = 0; i < bles.size(); i++) {
			BluetoothGatt gatt = bles.get(i).getBluegatt();
			if (gatt != null) {
				gatt.close();
			}
			lost(bles.get(i));
		}
		if (bles.size() > 0) {
			sendBroadcast(new Intent(ACTION_UPDATA));
		}
	}

	// One tick a second: the seconds left go out in "data", down to -1, where the countdown ends.
	private final Runnable countRunnable = new Runnable() {
		@Override
		public void run() {
			recLen--;
			Intent intent = new Intent(ACTION_COUNT);
			intent.putExtra("data", recLen);
			sendBroadcast(intent);
			if (recLen >= 0) {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/** Starts the sleep countdown from the given seconds, replacing a running one. */
	public void setTime(int seconds) {
		mHandler.removeCallbacks(countRunnable);
		recLen = seconds;
		mHandler.postDelayed(countRunnable, 1000);
	}

	public void stopTime() {
		mHandler.removeCallbacks(countRunnable);
		sendBroadcast(new Intent(ACTION_COUNT_STOP));
	}

}
