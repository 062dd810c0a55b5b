/*
 * Runs a Bluetooth LE scan while the service exists and handles each advertisement through the
 * scan callback. The callback checks the model number read from the advertisement bytes and skips
 * MACs already in the static device list. It then loads or creates a BLE record in the database,
 * broadcasts it and appends it to that list. Clients bind through LocalBinder to call scanLeDevice
 * directly, or send a local broadcast with ACTION_LESCAN to restart scanning. The mScanning flag
 * makes repeated start requests harmless.
 */
package com.raltanor.usmart.us.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.SmartApplication;
import com.raltanor.usmart.us.base.BLE;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that scans for supported Bluetooth LE devices, stores them in the
 * database and broadcasts each newly found device.
 */
public class LeScanService extends Service {

    private final static String TAG = LeScanService.class.getSimpleName();
    /**
     * The same action string is used for incoming restart requests and for the outgoing per-device
     * broadcasts.
     */
    public static final String ACTION_LESCAN = "com.example.bluetooth.LeScanService.devices";
    private Context mContext;

    /**
     * Static, so it outlives a single service instance; this class only appends to it, and
     * CheckBLE reads it so each MAC is reported once per process.
     */
    public static List<BLE> Ble_list = new ArrayList<>();

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Registered through LocalBroadcastManager, so only local broadcasts with ACTION_LESCAN reach
     * it; each one asks scanLeDevice to start, which does nothing if a scan is already running.
     */
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_LESCAN)) {
                scanLeDevice(LeScanService.this, true);
            }
        }
    };

    /**
     * Hands same-process clients the running service instance so they can call its public methods
     * without intents.
     */
    public class LocalBinder extends Binder {
        public LeScanService getService() {
            return LeScanService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before scanLeDevice, which returns at once while mBluetoothAdapter is null; the
        // result is ignored, so without an adapter the service stays alive but never scans.
        initialize();
        scanLeDevice(this, true);
        LogUtils.e("NotificationService---start**");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter
        // through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        Log.e(TAG, "mBluetoothAdapter = mBluetoothManager.getAdapter()");
        // Assigned on every call even when the manager was cached, so calling initialize again
        // refreshes the adapter reference.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LESCAN);
        return intentFilter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The scan is stopped before the receiver is removed, so a late restart request cannot
        // leave the adapter scanning after the service is gone.
        scanLeDevice(this, false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
        LogUtils.e("---NotificationService---onDestroy**");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * True between a start and a stop request; it lets scanLeDevice skip startLeScan when a scan
     * is already running.
     */
    private boolean mScanning = false;

    /**
     * Scan device
     */
    public void scanLeDevice(Context context, final boolean enable) {
        mContext = context;
        if (mBluetoothAdapter == null) {
            return;
        }
        LogUtils.e("-scanLeDevice : -" + mScanning);
        if (enable) { // 是否扫描，是就开始啊
            // Guards against registering the same callback twice when onCreate and the receiver
            // both ask to start.
            if (mScanning == false) {
                mScanning = true;
                // 开始扫描,这个跟扫描的结果息息相关
                mBluetoothAdapter.startLeScan(callback);//发现 BLE 设备时的回调函数

                LogUtils.e("Start Scan");
            }
        } else {
            // Stopping is not guarded, so a stop request always reaches the adapter and resets the
            // flag.
            mScanning = false;
            // 停止扫描
            mBluetoothAdapter.stopLeScan(callback);
            LogUtils.e("Stop Scan");
        }
        LogUtils.e("-scanLeDevice end-" + mScanning);
    }

    /**
     * The adapter calls this once per advertisement, so the same device arrives many times; the
     * filters below decide which call produces a record and a broadcast.
     */
    BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        // device 代表远程设备BluetoothDevice，rssi表示远程设备信号的强度，scanRecord表示远程设置广播的内容。
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRec) {
            // Devices that report no name or no address are ignored entirely, so a nameless device
            // is never listed.
            if ((device.getName() != null) && (device.getAddress() != null)) {
                String mac = device.getAddress();//获取远程设备mac地址
                // isMyDevices accepts only known model numbers, and CheckBLE returns false once
                // this MAC is in Ble_list.
                if (isMyDevices(scanRec) && CheckBLE(mac)) {//是否是需要扫描的设备
                    // The MAC with its colons removed becomes the database id, so later lookups
                    // and saves hit the same row.
                    String did = device.getAddress().replace(":", "");
                    BLE ble = null;
                    try {
                        ble = SmartApplication.getDbUtils().findById(BLE.class, did);
                        if (ble == null) {
                            ble = new BLE();
                            ble.setDid(did);
                            ble.setBLEMAC(device.getAddress());
                            int modelNum = byte2hex(scanRec);//获取广播中的第6和7位取出来转化成int作为设备的型号
                            ble.setModelNum(modelNum);//设置蓝牙设备值型号
                            ble.setGroupName("");
                            String name = "";
                            // A name of exactly four spaces is treated as blank and replaced by a
                            // default chosen by model number. A model with no case here keeps the
                            // empty name.
                            if (device.getName().equals("    ")) {//名称为空白时按型号取默认名称
                                switch (modelNum) {
                                    case 903:
                                        name = getString(R.string.device_name_1);
                                        break;
                                    case 910:
                                        name = getString(R.string.device_name_2);
                                        break;
                                    case 921:
                                        name = getString(R.string.device_name_3);
                                        break;
                                    case 923:
                                        name = getString(R.string.device_name_4);
                                        break;
                                    case 927:
                                        name = getString(R.string.device_name_5);
                                        break;
                                    case 924:
                                        name = getString(R.string.device_name_6);
                                        break;
                                    case 925:
                                        name = getString(R.string.device_name_7);
                                        break;
                                    case 926:
                                        name = getString(R.string.device_name_8);
                                        break;
                                    case 928:
                                        name = getString(R.string.device_name_9);
                                        break;
                                    case 929:
                                        name = getString(R.string.device_name_10);
                                        break;
                                    case 942:
                                        name = getString(R.string.device_name_11);
                                        break;
                                    case 943:
                                        name = getString(R.string.device_name_12);
                                        break;
                                    case 944:
                                        name = getString(R.string.device_name_13);
                                        break;
                                }

                            } else {
                                name = device.getName();   //如果有name就存入
                            }
                            Log.e("", name + "");
                            ble.setName(name);
                            ble.setOnline(false);
                            ble.setOnClick(false);
                            try {
                                SmartApplication.getDbUtils().saveOrUpdate(ble);
                            } catch (DbException e) {
                                e.printStackTrace();
                                return;// not stored, so not listed; the next advertisement tries again
                            }
                        } else {
                            // For a stored device, only a real advertised name overwrites the
                            // saved one; a blank name keeps what the database holds. A failed save
                            // here is only logged, and the device is still broadcast and listed.
                            if (!device.getName().equals("    ")) {
                                ble.setName(device.getName());
                                ble.setOnline(false);
                                try {
                                    SmartApplication.getDbUtils().saveOrUpdate(ble);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The record is sent with Context.sendBroadcast, not
                        // LocalBroadcastManager, so the service's own local receiver does not see
                        // it.
                        intent_lescan = new Intent(ACTION_LESCAN);
                        intent_lescan.putExtra("", ble);//打包成标准格式的intent，进行发送
                        sendBroadcast(intent_lescan);
                        // Appending only after a successful lookup or save makes CheckBLE reject
                        // further advertisements from this MAC.
                        Ble_list.add(ble);
                    } catch (DbException e) {
                        // A failed database lookup drops this advertisement without listing it, so
                        // the next one from the same device is tried again.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    Intent intent_lescan = null;

    /**
     * 从广播内容的第6和7字节取出设备型号
     *
     * @param buffer
     * @return
     */
    private int byte2hex(byte[] buffer) {
        // Builds a space-separated hex string of the whole record. Because the string starts with
        // a space, split puts an empty entry at index 0, and entry k holds buffer[k-1].
        String h = "";

        for (int i = 0; i < buffer.length; i++) {
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + " " + temp;
        }
        String[] xinghao = h.split(" ");

        // Reads the two bytes little-endian, with buffer[6] as high byte and buffer[5] as low
        // byte. For example, 0x87 in buffer[5] and 0x03 in buffer[6] give 3*256+135 = 903. A
        // record shorter than 7 bytes would overflow the array, so callers pass only records that
        // isMyDevices has accepted.
        int modelNum = Integer.parseInt(xinghao[7], 16) * 256 + Integer.parseInt(xinghao[6], 16);
        Log.e("", "" + modelNum);
        return modelNum;

    }

    /**
     * 判读连接是否存在
     *
     * @param Address
     * @return
     */
    public boolean CheckBLE(String Address) {
        // Linear search over every listed device; true means the address is not yet listed, and
        // any match turns it false.
        boolean state = true;//默认不存在
        if (Ble_list != null) {
            for (int i = 0; i < Ble_list.size(); i++) {
                if (Ble_list.get(i).getBLEMAC().equals(Address)) {
                    state = false;
                }
            }
        }
        return state;
    }

    /**
     * 在扫描设备的广播内容（型号）进筛选
     *
     * @param scanRec
     * @return
     */
    private boolean isMyDevices(byte[] scanRec) {
        boolean isMine = true;

        // Seven bytes are the minimum the model read below needs, since it uses buffer[5] and
        // buffer[6].
        if (scanRec == null || scanRec.length < 7) {
            return false;
        }

        String h = "";

        for (int i = 0; i < scanRec.length; i++) {
            String temp = Integer.toHexString(scanRec[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + " " + temp;
        }
        String[] xinghao = h.split(" ");
        // Same little-endian model read as byte2hex, so both methods agree on the model number of
        // a record.
        int modelNum = Integer.parseInt(xinghao[7], 16) * 256 + Integer.parseInt(xinghao[6], 16);

        // Only the model numbers listed here are accepted; every other value, including numbers
        // produced by unrelated devices, falls to default and is rejected.
        switch (modelNum) {
            case 903:
                isMine = true;
                break;
            case 910:
                isMine = true;
                break;
            case 921:
                isMine = true;
                break;
            case 923:
                isMine = true;
                break;
            case 927:
                isMine = true;
                break;
            case 924:
                isMine = true;
                break;
            case 925:
                isMine = true;
                break;
            case 926:
                isMine = true;
                break;
            case 928:
                isMine = true;
                break;
            case 929:
                isMine = true;
                break;
            case 942:
            case 943:
            case 944:
                isMine = true;
                break;
            default:
                isMine = false;
                break;
        }

        return isMine;
    }

}
