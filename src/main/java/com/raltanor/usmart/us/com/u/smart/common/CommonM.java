package com.raltanor.usmart.us.com.u.smart.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.raltanor.usmart.us.MainFragment_Activity;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.ble.BLEListening;
import com.raltanor.usmart.us.ble.BUUID;
import com.raltanor.usmart.us.uilt.BluetoothUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends commands over BLE and keeps the known devices in SharedPreferences as one string of
 * records, such as "n1 m1 g1 903,n2 m2 g2 910,".
 */
public class CommonM {
	
	
	@SuppressWarnings("static-access")
	public static boolean SendCommand(BLEListening blelist,String Command){
		// getBytes uses the default charset. The AT commands are ASCII, so the bytes are the same
		// under common charsets. The method returns what ChangeStepGauge returned.
		boolean state=blelist.ChangeStepGauge(BUUID.BLESERVICE,BUUID.BLESENDCHARACTERISTIC,Command.getBytes());
		if(state) Log.e("", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd"+BluetoothUtils.byteArray2HexStr(Command.getBytes()));
		else Log.e("", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd"+BluetoothUtils.byteArray2HexStr(Command.getBytes()));
		return state;
	}
	
	@SuppressWarnings("static-access")
	public static void SendCommand(BLEListening blelist,byte[] bytes){
		// Unlike the String overload, this one only logs the result and does not return it.
		if(blelist.ChangeStepGauge(BUUID.BLESERVICE,BUUID.BLESENDCHARACTERISTIC,bytes))Log.e("", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd"+BluetoothUtils.byteArray2HexStr(bytes));
	}
	
	public static void SendCommand(BLEListening blelist,String Command,BLE ble){
		if(CommonM.MainConnects(ble))
		if(blelist.ChangeStepGauge(BUUID.BLESERVICE,BUUID.BLESENDCHARACTERISTIC,Command.getBytes()))Log.e("", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd");
	}
	
	// Stored record: "name MAC group model," (space-separated, comma-terminated)
	public static String getBleStr(BLE ble) {
		// For example, name "Lamp", MAC "m1", group "G1" and model 903 give "Lamp m1 G1 903,".
		// Name and group are %-escaped (Uri.encode), so a space or comma in them stays inside
		// its field: "Desk lamp" is stored as "Desk%20lamp".
		return Uri.encode(ble.getName()) + " " + ble.getBLEMAC() + " "
				+ Uri.encode(ble.getGroupName()) + " "+ ble.getModelNum() +",";
	}

	// Reads one record that getBleStr wrote, without its comma. It needs four space-separated
	// fields with an integer last. Otherwise indexing or parseInt throws.
	private static BLE parseBleStr(String record) {
		String[] fields = record.split(" ");
		BLE ble = new BLE();
		ble.setName(Uri.decode(fields[0]));
		ble.setBLEMAC(fields[1]);
		ble.setGroupName(Uri.decode(fields[2]));
		ble.setModelNum(Integer.parseInt(fields[3]));
		return ble;
	}
	

	/**
	 * Appends the record only when no stored record contains this MAC. An existing entry is left
	 * as it is.
	 */
	public static void SetBLEData(Context context,BLE ble) {
		SharedPreferences sp = context.getSharedPreferences(Common.BLEDATA,
				Context.MODE_PRIVATE);
		String str2 = getBleStr(ble);
		Log.e("", "str2:" + str2);
		Log.e("", "str3:" + GetBLEDataByMAC(context, ble.getBLEMAC()));
		if (GetBLEDataByMAC(context, ble.getBLEMAC()) == null) {
			String str = sp.getString(Common.BLEStr, null);
			if (str == null) {
				str = "";
			}

			SharedPreferences.Editor ed = sp.edit();
			ed.putString(Common.BLEStr, str + str2);
			ed.commit();
		}

	}

	@SuppressLint("CommitPrefEdits")
	public static void UpdateBLEData(Context context, BLE ble, String strtext) {
		Log.e("", "strtext:" + strtext);
		BLE newble = new BLE();
		newble.setName(ble.getName());
		newble.setBLEMAC(ble.getBLEMAC());
		newble.setModelNum(ble.getModelNum());
		newble.setGroupName(strtext);

		String str = GetBLEData(context);
		Log.e("", "str:" + str);
		if (str != null) {
			String str1 = str.replace(getBleStr(ble), "");
			Log.e("", "str1:" + str1);
			SharedPreferences sp = context.getSharedPreferences(
					Common.BLEDATA, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString(Common.BLEStr, str1);
			ed.commit();
		}
		SetBLEData(context, newble);
	}

	public static String GetBLEData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Common.BLEDATA,
				Context.MODE_PRIVATE);
		return sp.getString(Common.BLEStr, null);

	}
	
		
		  /**
		   * Returns the distinct group names, taken from records sorted by their full text (name
		   * first). Returns null when nothing is stored.
		   */
		  public static List<String> getBleList(Context context) {
			
			  String str = CommonM.GetBLEData(context);
		        if(str!=null){
		            // Keeps the text before the last comma, so "a m g 903,b n h 910," splits into
		            // two records. An empty stored string makes this substring(0, -1) and throws.
		            str = str.substring(0,str.lastIndexOf(","));
		            String[]BLEarr = str.split(",");
		            
		            Arrays.sort(BLEarr);
		            List<BLE> mBLE = new ArrayList<BLE>();
		            for(int i = 0;i<BLEarr.length;i++){
		                String strn = BLEarr[i];
		                mBLE.add(parseBleStr(strn));
		            }
		            
		             
		            List<String> lm = new ArrayList<String>();
		            
		            // A linear scan drops repeated groups and keeps the order in which each was
		            // first seen.
		            for(int i  =  0;i<mBLE.size();i++){
		            	String blegroup=mBLE.get(i).getGroupName();
		            	if(lm.size()>0){
		            		boolean state=false;
		            		for(int j=0;j<lm.size();j++){
		            			
		            			if(blegroup.equals(lm.get(j))){
		            				state=true;
		            			}
		            			
		            		}
		            		if(!state)lm.add(blegroup);
		            	}else{
		            		lm.add(blegroup);
		            	}
		            	
		            }
		            return lm;
		        }
			return null;
		}
		  
		
	public static BLE GetBLEDataByMAC(Context context, String MAC) {
		BLE ble = null;
		SharedPreferences sp = context.getSharedPreferences(Common.BLEDATA,
				Context.MODE_PRIVATE);

		String str = sp.getString(Common.BLEStr, null);
		if (str != null && !str.equals("")) {
			str = str.substring(0, str.lastIndexOf(","));
			String[] BLElist = str.split(",");
			for (int i = 0; i < BLElist.length; i++) {
				String BLEStr = BLElist[i];
				// contains matches anywhere in the record; the escaped name and group hold no ':',
				// so only the MAC field can hold a MAC. The first record that matches is returned.
				if (BLEStr.contains(MAC)) {
					return parseBleStr(BLEStr);
				}

			}

			return ble;

		} else {
			return ble;
		}

	}

	public static BLE GetBLEDataByGroup(Context context, String group) {
		BLE ble = null;
		SharedPreferences sp = context.getSharedPreferences(Common.BLEDATA,
				Context.MODE_PRIVATE);

		String str = sp.getString(Common.BLEStr, null);
		if (str != null && !str.equals("")) {
			str = str.substring(0, str.lastIndexOf(","));
			String[] BLElist = str.split(",");
			for (int i = 0; i < BLElist.length; i++) {
				String BLEStr = BLElist[i];
				String[] blearray = BLEStr.split(" ");
				// Only the group field is compared, whole; the first hit wins.
				if (Uri.decode(blearray[2]).equals(group)) {
					return parseBleStr(BLEStr);
				}

			}

			return ble;

		} else {
			return ble;
		}

	}
	
	/**
	 * True when the main service exists and holds this lamp among its connected ones; the
	 * connections are left as they are, so a command can go out on them.
	 */
	public static boolean  MainConnects(BLE bled){
		
		boolean result = false;
		if (MainFragment_Activity.mBluetoothLeService != null) {
			result = MainFragment_Activity.mBluetoothLeService.mBLEs.containsKey(bled.getBLEMAC());
			Log.e("", "Connect request result=" + result);
		}
		
		return result;
	}
	
}
