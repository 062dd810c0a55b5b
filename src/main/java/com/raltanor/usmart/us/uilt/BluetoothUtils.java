package com.raltanor.usmart.us.uilt;

public class BluetoothUtils {

	/**
	 * Bytes as upper-case hex pairs without separators, e.g. {0x41, 0x0D} gives "410D".
	 */
	public static String byteArray2HexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hv = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
		}
		return sb.toString();
	}

}
