/*
 * Callback that receives a changed GATT characteristic together with a uuid string.
 */
package com.raltanor.usmart.us.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

public interface CharacteristicChangeListener {

	void onCharacteristicChanged(String uuid, BluetoothGattCharacteristic characteristic);
}
