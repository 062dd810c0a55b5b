/*
 * Broadcast receiver that turns connection and data intents into one Message per broadcast for the
 * handler given at construction. Connection-state actions set arg1 to a code from 60 to 64. The
 * two data actions leave arg1 at 0 and put the EXTRA_DATA string in obj instead. Any other action
 * still sends a message, with arg1 0 and obj null.
 */
package com.raltanor.usmart.us.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ConnectReceiver extends BroadcastReceiver{
	
	private Handler handler;
	
	public ConnectReceiver(Handler hand){
		handler=hand;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		 String action = intent.getAction();
		 // A fresh Message is built for each broadcast, so no two deliveries share one object.
		 Message message=new Message();
    		if(action.equals("com.qiwo.bhald.action.connect")){
    			 Log.e("White", "STATE_CONNECTED_ACTION(1)"+action);
    			 message.arg1=60;
	    	}else if(action.equals("com.qiwo.bhald.action.disconnect")){
	    		 message.arg1=61;
	    		 Log.e("White", "STATE_CONNECTED(2)"+action);
	    		 
	    	}
	    	else if(action.equals("com.qiwo.bhald.action.connecting")){
	    		 Log.e("White", "STATE_DISCONNECTED(3)"+action);
	    		 message.arg1=62;
	    	}
	    	else if(action.equals("com.qiwo.bhald.action.disconnecting")){
	    		 Log.e("White", "STATE_DISCONNECTING_ACTION(4)"+action);
	    		 message.arg1=63;
	    	}
	    	else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(intent.getAction())) {
	    		 Log.e("White", "ACTION_GATT_SERVICES_DISCOVERED(5)"+action);
                 message.arg1=64;
	    	}
	    	else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
	    		
	    		message.obj= intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
	    	}
	    	else if(action.equals("com.example.easymusic.count_zero.scene")){
	    		message.obj= intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
	    		
	    	}
	    	 // sendMessage queues the message on the handler's looper, so the handler runs later
	    	 // on that thread, not inside onReceive.
	    	 handler.sendMessage(message);
	}
	

}
