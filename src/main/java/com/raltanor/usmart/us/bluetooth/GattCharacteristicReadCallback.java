/*
 * Callback that is handed the raw bytes of a characteristic read.
 */
package com.raltanor.usmart.us.bluetooth;

public interface GattCharacteristicReadCallback {

	void call(byte[] value);
}
