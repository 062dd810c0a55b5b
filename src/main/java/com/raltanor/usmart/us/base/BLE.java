/*
 * Holds one lamp record: the name, MAC, group and model number that CommonM writes to and reads
 * back from shared preferences, a did key for xUtils, a few state flags, and the GATT handle,
 * device, service and characteristic of a live connection. Each instance field has a plain getter
 * and setter with no checks, so a caller gets back exactly what was stored.
 */
package com.raltanor.usmart.us.base;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class BLE implements Serializable {
	private static final long serialVersionUID = 1l;

	/**
	 * xUtils DbUtils uses this as the primary key when a BLE is saved to its database; it is
	 * public, so it can also be set without setDid.
	 */
	@Id
	public String did;

	/**
	 * Name and group start as empty strings because CommonM.getBleStr builds its record from them;
	 * an empty name still leaves four fields, as " m1 G1 903" splits into "", "m1", "G1", "903".
	 */
	private String name = "";

	/**
	 * CommonM finds a stored record by searching for this MAC text, and MainConnects uses it as
	 * the key into the service's mBLEs map.
	 */
	private String BLEMAC = "";

	private int ModelNum;
	private String groupName = "";
	private String deviceName = "";

	boolean online = false;
	
	boolean old_device=false;
	
	boolean OnClick=false;
	
	private BluetoothGatt bluegatt = null ;
	
	private boolean bleState ;
	
	private BluetoothDevice bleDevice = null;
	
	
	private BluetoothGattService mGattService=null;
	private BluetoothGattCharacteristic mGattCharacteristic=null;
	
	
	
	public BluetoothGatt getBluegatt() {
		return bluegatt;
	}

	public void setBluegatt(BluetoothGatt bluegatt) {
		this.bluegatt = bluegatt;
	}

	public boolean isBleState() {
		return bleState;
	}

	public void setBleState(boolean bleState) {
		this.bleState = bleState;
	}

	public BluetoothDevice getBleDevice() {
		return bleDevice;
	}

	public void setBleDevice(BluetoothDevice bleDevice) {
		this.bleDevice = bleDevice;
	}

	/**
	 * CommonM.parseBleStr creates records with this constructor and fills them through the
	 * setters.
	 */
	public BLE() {

	}

	public BLE(String did, String name, String BLEMAC, int ModelNum,
			String groupname) {

	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBLEMAC() {
		return BLEMAC;
	}

	public void setBLEMAC(String bLEMAC) {
		BLEMAC = bLEMAC;
	}

	public int getModelNum() {
		return ModelNum;
	}

	public void setModelNum(int modelNum) {
		ModelNum = modelNum;
	}

	public boolean isOld_device() {
		return old_device;
	}

	public void setOld_device(boolean old_device) {
		this.old_device = old_device;
	}

	public boolean isOnClick() {
		return OnClick;
	}

	public void setOnClick(boolean onClick) {
		OnClick = onClick;
	}

	public BluetoothGattService getmGattService() {
		return mGattService;
	}

	public void setmGattService(BluetoothGattService mGattService) {
		this.mGattService = mGattService;
	}

	public BluetoothGattCharacteristic getmGattCharacteristic() {
		return mGattCharacteristic;
	}

	public void setmGattCharacteristic(BluetoothGattCharacteristic mGattCharacteristic) {
		this.mGattCharacteristic = mGattCharacteristic;
	}



	

}
