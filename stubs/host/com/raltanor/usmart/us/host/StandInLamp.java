package com.raltanor.usmart.us.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for one Bluetooth LE LED lamp, on Robolectric's Bluetooth shadows.
 *
 * The lamp is a BluetoothDevice (the adapter's remote device for its MAC, with its name). While
 * switched on and not connected it advertises: each advertise() hands its scan record to every
 * LeScanCallback the app has registered with startLeScan. Bytes 5 (low) and 6 (high) of the record
 * carry the model number. When the app calls connectGatt, the lamp connects (onConnectionStateChange
 * CONNECTED is posted to the main looper, as the stack would call it after connectGatt returns);
 * discoverServices then offers service fff0 with characteristic fff6 (write + notify, with its CCC
 * descriptor). Every frame the app writes to fff6 is kept, in order, for a run or a test to read.
 */
public class StandInLamp {

	public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTERISTIC = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
	public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** The lamps switched on in this run; the phone lets them advertise as its clock moves. */
	private static final List<StandInLamp> lamps = new ArrayList<>();

	private final String name;
	private final String mac;
	private final int model;
	private final BluetoothDevice device;
	private final List<byte[]> frames = new CopyOnWriteArrayList<>();

	/** A lamp that advertises from now on (name "    " is the lamps' blank name). */
	public static StandInLamp switchOn(String name, String mac, int model) {
		StandInLamp lamp = new StandInLamp(name, mac, model);
		lamps.add(lamp);
		return lamp;
	}

	/** The lamps switched on in this run. */
	public static List<StandInLamp> all() {
		return new ArrayList<>(lamps);
	}

	/** Forgets every lamp (the phone does this when it is set up). */
	public static void reset() {
		lamps.clear();
	}

	/** Each switched-on lamp that is not connected advertises once. */
	public static void advertiseAll() {
		for (StandInLamp lamp : all()) {
			if (!lamp.isConnected()) {
				lamp.advertise();
			}
		}
	}

	private StandInLamp(String name, String mac, int model) {
		this.name = name;
		this.mac = mac;
		this.model = model;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		ShadowBluetoothDevice shadow = shadowOf(device);
		shadow.setName(name);
		shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
		shadow.setGattConnectionInterceptor(this::accept);
	}

	public String name() {
		return name;
	}

	public String mac() {
		return mac;
	}

	public int model() {
		return model;
	}

	public BluetoothDevice device() {
		return device;
	}

	/**
	 * The advertisement: flags, manufacturer data whose first two bytes (record bytes 5 and 6) are
	 * the model number, low byte first, and the complete local name, padded to 62 bytes.
	 */
	public byte[] scanRecord() {
		byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
		byte[] record = new byte[Math.max(62, 11 + nameBytes.length)];
		int i = 0;
		record[i++] = 0x02;
		record[i++] = 0x01;
		record[i++] = 0x06;
		record[i++] = 0x05;
		record[i++] = (byte) 0xFF;
		record[i++] = (byte) (model & 0xFF);
		record[i++] = (byte) ((model >> 8) & 0xFF);
		record[i++] = 0x00;
		record[i++] = 0x00;
		record[i++] = (byte) (nameBytes.length + 1);
		record[i++] = 0x09;
		System.arraycopy(nameBytes, 0, record, i, nameBytes.length);
		return record;
	}

	/** Hands the advertisement to every LeScanCallback registered now; returns how many got it. */
	public int advertise() {
		// Only callbacks registered through the old startLeScan get the record. A scan the app
		// starts through BluetoothLeScanner's startScan hears nothing here, unlike on a real
		// phone, where a lamp's advertising reaches both.
		List<BluetoothAdapter.LeScanCallback> callbacks = new ArrayList<>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
		for (BluetoothAdapter.LeScanCallback callback : callbacks) {
			// Every advertisement reports a fixed RSSI of -60, where a real scan reports the
			// signal strength it measures each time.
			callback.onLeScan(device, -60, scanRecord());
		}
		return callbacks.size();
	}

	/** The GATT connections the app opened to this lamp, oldest first. */
	public List<BluetoothGatt> gatts() {
		return new ArrayList<>(shadowOf(device).getBluetoothGatts());
	}

	/** True while one of the app's connections to this lamp is up. */
	public boolean isConnected() {
		for (BluetoothGatt gatt : gatts()) {
			ShadowBluetoothGatt shadow = shadowOf(gatt);
			if (shadow.isConnected() && !shadow.isClosed()) {
				return true;
			}
		}
		return false;
	}

	/** The frames written to fff6, in order. */
	public List<byte[]> frames() {
		List<byte[]> copy = new ArrayList<>();
		for (byte[] frame : frames) {
			copy.add(frame.clone());
		}
		return copy;
	}

	/** The frames as text (ISO-8859-1, so each byte is one char: "AT#ON0\r\n"). */
	public List<String> frameTexts() {
		List<String> texts = new ArrayList<>();
		for (byte[] frame : frames) {
			texts.add(new String(frame, StandardCharsets.ISO_8859_1));
		}
		return texts;
	}

	/** The last frame as text, or null when none came. */
	public String lastFrameText() {
		List<String> texts = frameTexts();
		return texts.isEmpty() ? null : texts.get(texts.size() - 1);
	}

	/**
	 * Waits (real time, up to 2 s) until at least count frames came, then gives frameTexts(). For
	 * writes the app makes on threads of its own, which the phone's clock does not wait for.
	 */
	public List<String> awaitFrameTexts(int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 2000;
		while (frames.size() < count && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
		return frameTexts();
	}

	public void clearFrames() {
		frames.clear();
	}

	/** The lamp drops every live connection (out of range, switched off at the wall). */
	public void dropConnection() {
		for (BluetoothGatt gatt : gatts()) {
			ShadowBluetoothGatt shadow = shadowOf(gatt);
			if (shadow.isConnected() && !shadow.isClosed()) {
				shadow.notifyDisconnection(mac);
			}
		}
	}

	/**
	 * The lamp notifies a value on fff6 to each live connection whose CCC descriptor the app set to
	 * ENABLE_NOTIFICATION_VALUE; returns how many connections it reached.
	 */
	public int notifyValue(byte[] value) {
		int reached = 0;
		for (BluetoothGatt gatt : gatts()) {
			ShadowBluetoothGatt shadow = shadowOf(gatt);
			BluetoothGattService service = gatt.getService(SERVICE);
			if (!shadow.isConnected() || shadow.isClosed() || service == null) {
				continue;
			}
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(CHARACTERISTIC);
			BluetoothGattDescriptor ccc = characteristic.getDescriptor(CCC);
			if (!Arrays.equals(ccc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
				continue;
			}
			characteristic.setValue(value);
			shadow.getGattCallback().onCharacteristicChanged(gatt, characteristic, value.clone());
			reached++;
		}
		return reached;
	}

	/** A new connection from the app (inside connectGatt): offer the service, then connect. */
	private void accept(final BluetoothGatt gatt) {
		final ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		characteristic.addDescriptor(new BluetoothGattDescriptor(CCC,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(characteristic);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(characteristic);
		shadow.setGattCallback(new Recorder(shadow, shadow.getGattCallback()));
		// Unlike a real lamp, the connection is accepted on the next turn of the main looper, with
		// no radio delay and never a failed status. It is skipped only if the app has closed the
		// gatt by then or a new phone was set up, since reset empties the list.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!shadow.isClosed() && lamps.contains(StandInLamp.this)) {
					shadow.notifyConnection(mac);
				}
			}
		});
	}

	/**
	 * Sits between the gatt and the app's callback: keeps each value written to fff6 while the
	 * connection is up (the shadow answers writeCharacteristic with onCharacteristicWrite at once),
	 * passes everything on.
	 */
	private class Recorder extends BluetoothGattCallback {
		private final ShadowBluetoothGatt shadow;
		private final BluetoothGattCallback app;

		Recorder(ShadowBluetoothGatt shadow, BluetoothGattCallback app) {
			this.shadow = shadow;
			this.app = app;
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			if (CHARACTERISTIC.equals(c.getUuid()) && c.getValue() != null && shadow.isConnected()
					&& !shadow.isClosed()) {
				frames.add(c.getValue().clone());
			}
			app.onCharacteristicWrite(gatt, c, status);
		}

		@Override
		public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
			app.onPhyUpdate(gatt, txPhy, rxPhy, status);
		}

		@Override
		public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
			app.onPhyRead(gatt, txPhy, rxPhy, status);
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			app.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			app.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicRead(gatt, c, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value,
				int status) {
			app.onCharacteristicRead(gatt, c, value, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
			app.onCharacteristicChanged(gatt, c);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
			app.onCharacteristicChanged(gatt, c, value);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
			app.onDescriptorRead(gatt, d, status);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor d, int status, byte[] value) {
			app.onDescriptorRead(gatt, d, status, value);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
			app.onDescriptorWrite(gatt, d, status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			app.onReliableWriteCompleted(gatt, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			app.onReadRemoteRssi(gatt, rssi, status);
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
			app.onMtuChanged(gatt, mtu, status);
		}

		@Override
		public void onServiceChanged(BluetoothGatt gatt) {
			app.onServiceChanged(gatt);
		}
	}
}
