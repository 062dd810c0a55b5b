/*
 * Keeps the process-wide application object: on creation it stores itself in a static field and
 * starts PlayerService, which unbindBLService stops. It also opens usmart.db through DbUtils and
 * holds a static connection flag, a did string and a list of BLE objects created on first add.
 */
package com.raltanor.usmart.us;

import android.app.Application;
import android.content.Intent;

import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.service.PlayerService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartApplication extends Application {
	public static SmartApplication application;
	public static final String DATABASE_NAME = "usmart.db";

	private Intent localservice;

	/**
	 * SceneAct sets it true from its connection handler; being static, it outlives any activity.
	 */
	public static boolean blestate= false;
	List<BLE> list_Ble = null;

	String did;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		LogUtils.e("SmartApplication-----OnCreate");
		localservice = new Intent(this, PlayerService.class);
		startService(localservice);
	}

	/**
	 * Passes the static application to DbUtils.create, so onCreate must have run first.
	 */
	public static DbUtils getDbUtils() {


		return DbUtils.create(application, DATABASE_NAME);
	}

	public static SmartApplication getInstance() {
		return application;
	}

	public void unbindBLService() {
		stopService(localservice);
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public List<BLE> getList_Ble() {
		return list_Ble;
	}

	public void setList_Ble(List<BLE> list_Ble) {
		this.list_Ble = list_Ble;
	}
	/**
	 * Empties the list before dropping it, so a list taken earlier from getList_Ble is emptied
	 * too; the next add_ble_list starts a new list.
	 */
	public void clear_ble_list(){
		if(list_Ble!=null){
			list_Ble.clear();
			list_Ble = null;
		}
	}

	/**
	 * Creates the list on the first add, or after clear_ble_list has set it to null.
	 */
	public void add_ble_list(BLE ble){

		if(list_Ble!=null) {
			list_Ble.add(ble);
		}else{
			list_Ble = new ArrayList<BLE>();
			list_Ble.add(ble);
		}
	}
	
}
