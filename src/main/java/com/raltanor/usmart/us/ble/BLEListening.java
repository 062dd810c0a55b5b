/*
 * Reaches every lamp through the lamp service's mBLEs map. connected copies the map's values, and
 * find resolves a service and characteristic on each lamp's GATT. The two public methods act on
 * each lamp that has the characteristic and skip the rest. A BLEListening must be constructed
 * first, because the static field it sets is the only way to the service; until then both methods
 * do nothing.
 */
package com.raltanor.usmart.us.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Talks to one characteristic on every lamp the service has connected.
 */
public class BLEListening {

	/** Client characteristic configuration descriptor, which turns notifications on. */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** The last service given to a constructor; the static ChangeStepGauge writes through it. */
	private static BluetoothLeService mBluetoothLeService;

	public BLEListening(BluetoothLeService service) {
		mBluetoothLeService = service;
	}

	/** Turns on notifications of the characteristic on every connected lamp. */
	public void ChangeListening(String serviceUuid, String charUuid) {
		List<BLE> bles = connected();
		for (int i = 0; i < bles.size(); i++) {
			BluetoothGatt gatt = bles.get(i).getBluegatt();
			BluetoothGattCharacteristic characteristic = find(gatt, serviceUuid, charUuid);
			if (characteristic == null) {
				continue;
			}
			// Enables local delivery of changes; the descriptor write below asks the lamp itself
			// to send them.
			gatt.setCharacteristicNotification(characteristic, true);
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
			// A characteristic without the descriptor gets only the local switch.
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
		}
	}

	/** Writes the bytes to the characteristic on every connected lamp; true when one went out. */
	public static boolean ChangeStepGauge(String serviceUuid, String charUuid, byte[] bytes) {
		boolean state = false;
		List<BLE> bles = connected();
		for (int i = 0; i < bles.size(); i++) {
			BluetoothGatt gatt = bles.get(i).getBluegatt();
			BluetoothGattCharacteristic characteristic = find(gatt, serviceUuid, charUuid);
			if (characteristic == null) {
				continue;
			}
			// Locks on the service so one thread's setValue and write pair is not interleaved with
			// another's. When the service is null, connected returns an empty list, so this line
			// is never reached.
			synchronized (mBluetoothLeService) {
				characteristic.setValue(bytes);
				if (gatt.writeCharacteristic(characteristic)) {
					// True once any lamp accepts the write; with three lamps and one accepting,
					// the result is true.
					state = true;
				}
			}
		}
		return state;
	}

	private static List<BLE> connected() {
		if (mBluetoothLeService == null) {
			return new ArrayList<BLE>();
		}
		// A copy, so lamps added or removed during the loop do not change it.
		return new ArrayList<BLE>(mBluetoothLeService.mBLEs.values());
	}

	private static BluetoothGattCharacteristic find(BluetoothGatt gatt, String serviceUuid,
			String charUuid) {
		if (gatt == null) {
			return null;
		}
		// UUID.fromString throws IllegalArgumentException on a malformed string, which ends the
		// caller's loop.
		BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
		if (service == null) {
			return null;
		}
		// null when the lamp lacks that characteristic; both callers skip that lamp.
		return service.getCharacteristic(UUID.fromString(charUuid));
	}

}
