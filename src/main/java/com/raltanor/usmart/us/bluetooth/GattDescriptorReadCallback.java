/*
 * Callback that is handed the raw bytes of a descriptor read.
 */
package com.raltanor.usmart.us.bluetooth;

public interface GattDescriptorReadCallback {

	void call(byte[] value);
}
