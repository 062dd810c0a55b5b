/*
 * Controls a group of Bluetooth LE lamps from one screen by writing ASCII commands to every lamp
 * in list_Ble through mBluetoothLeService.write_Characteristic. Turning the jindu dial sends an
 * AT#L2 command with a rotation byte, a vertical drag on baise sends AT#L1 with a level, and
 * switch_frame toggles the lamps with AT#LE0 or AT#LE1 while keeping on_off in step. A receiver
 * registered in initData passes messages to ConnectHandler, which on code 64 turns every lamp on
 * after a delay. onCreate must inject the views before initView and initData use them, and
 * onDestroy unregisters the receiver.
 */
package com.raltanor.usmart.us;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.ble.BLEListening;
import com.raltanor.usmart.us.ble.ConnectReceiver;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * One instance serves as the touch listener for both jindu and baise, so onTouch branches on the
 * view id.
 */
@SuppressLint("NewApi") public class FloodLightAct extends Activity implements OnTouchListener{

	@ViewInject(R.id.iv_back) public ImageView iv_back;
	@ViewInject(R.id.view) public View view;
	@ViewInject(R.id.btn_switch) public Button btn_switch;

	@ViewInject(R.id.baise) public Button baise;
	
	@ViewInject(R.id.switch_frame) public FrameLayout switch_frame;
	@ViewInject(R.id.btn_night) public Button btn_night;
	@ViewInject(R.id.anmin) public ImageView anmin;
	@ViewInject(R.id.jindu) public ImageView jindu;
	@ViewInject(R.id.textProgress) public TextView textProgress;
	
	
    private Animation mAnimation;

	private BluetoothLeService mBluetoothLeService = null;
	private BLEListening bleListening = null;
	private BroadcastReceiver receiver;

	
	/**
	 * The dial angle from vr_next at the last down or move on jindu; each move rotates the dial by
	 * the change from this value.
	 */
	private float lastAngle = 0f;
	/**
	 * Raw screen Y where the press on baise began; every move measures its drag from here, not
	 * from the previous move.
	 */
	private float pressY = 0f;
	/**
	 * Screen centre of jindu. It is computed once, on the first ACTION_DOWN while centerY is still
	 * 0, and vr_next measures angles around it.
	 */
	private float centerY = 0f;
	private float centerX = 0f;
	
	/**
	 * Dispatches on msg.arg1, which carries a code from the ConnectReceiver built in initData: 60
	 * and 61 only show a toast, 64 also turns the lamps on, and 110 shows a toast and logs
	 * msg.obj, which must be non-null there or toString throws.
	 */
	private Handler ConnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {
			case 60:
				Toast.makeText(FloodLightAct.this, "\u95c2\u4f7d\u6cd5\u9360\u6130\u5f38\u6fe0\u6c2c\u7baf\u95bb\u6223\u59e4\u93c5\u6401\u67e1\u934c\u6a3a\ufffd\u682b\ufffd\u6c2c\u7d8a\u93cc\u3129\u60a2\u935b\u5a44\u4f04\u95c1\u5f52\ue5d3\u934f\u6a40\u5f2b\u93be\u8bf2\u68d8\u95b5\u581d\u68d7\u984f\u5815\u68ba\u74ba\u3125\u6791\u95ba\u5b2a\ue7f7\u9a9e\u5fdb\u609c\u947a\u30e6\u6ae2\u95c1\u6c47\u528c\u59ab\u6d9a\u4eb8\u928a\u2541\u7baf\u95bf\u71c2\u62f7", Toast.LENGTH_SHORT).show();
				break;
			case 61:
				Toast.makeText(FloodLightAct.this, "\u95c2\u4f7d\u6cd5\u9360\u66e0\u6b22\u5a75\u5b2a\u790c\u95b3\u2541\u556b\u984f\u5815\u68ba\u74ba\u3125\u6791\u95ba\u5b2a\ue7f7\u9a9e\u5fdb\u609c\u947a\u30e6\u6ae2\u95c1\u54c4\u5036\u934a\u682b\ufffd\u6c3e\u62f7", Toast.LENGTH_SHORT).show();
				break;
			case 64:
				Toast.makeText(FloodLightAct.this, "\u95c2\u4f7d\u6cd5\u9360\u6130\u5f38\u6fe0\u6c2c\u7baf\u95bb\u6223\u59e4\u93c5\u6401\u67e1\u934c\u6a3a\ufffd\u682b\ufffd\u6c2c\u7d8a\u93cc\u3129\u60a2\u935b\u5a44\u4f04\u95c1\u7470\u5696\u93b7\ufffd", Toast.LENGTH_SHORT).show();
				SmartApplication.blestate = true;

				// Hands these two UUID strings to bleListening before any lamp command is written.
				bleListening.ChangeListening(
						"0000fff0-0000-1000-8000-00805f9b34fb",
						"0000fff6-0000-1000-8000-00805f9b34fb");
				
				sendBroadcast(new Intent("com.u.smart.led"));
				// Writes begin 1000 ms after the message, and each lamp write is followed by a 60
				// ms sleep, so three lamps take about 1.18 s in all.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// switch every stored lamp on
						if (list_Ble != null) {
							for (int i = 0; i < list_Ble.size(); i++) {
								LogUtils.e(list_Ble.get(i).getBLEMAC()+"-----\u95c2\u4f78\u61a1\u941f\ufe42\u5d39\u9367\u6941\u6678\u95b9\u5b58\u5e1e\u9866\ufe42\u67db\u5a05\u8bf2\u6d26\u934b\u6130\u67e4\u935d\u30ee\u669c\u95b9\u98ce\u5158\u93c1\u64bb\u6553\u951f\ufffd---"+mBluetoothLeService.write_Characteristic(list_Ble.get(i),
										"AT#LE1\r\n".getBytes()));
								try {
									Thread.sleep(60);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							on_off = true;

						}
					}
				}, 1000);

				
				break;
			case 110:
				Toast.makeText(FloodLightAct.this, "\u95c2\u4f7d\u6cd5\u9360\u64b6\u7467\u7f01\u70ac\u6f98\u9866\u626e\ufffd\u6c2c\u7d8a\u93cc\u3129\u60a2\u935b\u5a44\u4f04\u95c1\u5f52\ue5d3\u934f\u6a40\u5f2b\u93be\u7ed8\u6678\u95bf\u71c2\u62f7", Toast.LENGTH_SHORT).show();
				Log.e("", "\u95c2\u4f7d\u6cd5\u9360\u64b6\u7467\u7f01\u70ac\u6f98\u9866\u626e\ufffd\u6c2c\u7d8a\u93cc\u3129\u60a2\u935b\u5a44\u4f04\u95c1\u5f52\ue5d3\u934f\u6a40\u5f2b\u93be\u8bf2\u68d8\u95b5\u581d\u68d7\u984f\u5815\u68ba\u74ba\u3125\u6799\u5a75\u70b2\u6d2d\u93c1\u64bb\u6553\u951f\ufffd" + msg.obj.toString());

				break;

			}
		}

	};

	

	/**
	 * Lamps that every command goes to, read from SmartApplication in initData. The dial, level
	 * and release paths in onTouch call size() without a null check and rely on the catch there,
	 * and btn_switch does not check it either.
	 */
	List<BLE> list_Ble = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.floodlight_actys);
		// Must run after setContentView and before initView, which uses the injected fields.
		ViewUtils.inject(FloodLightAct.this);
		initView();
		initData();
	}
private void initView(){
	
	LogUtils.e("seekCircle.setKkOnProgress(mKkOnProgress)**");
	jindu.setOnTouchListener(FloodLightAct.this);
	baise.setOnTouchListener(FloodLightAct.this);

	
    mAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
	anmin.startAnimation(mAnimation);
}
	
    /**
     * Narrowing keeps only the low 8 bits, so 63 stays 63, 200 becomes -56 and 256 becomes 0.
     */
    public static byte intToByte(int x) { 
        return (byte) x; 
    } 

	/**
	 * The value is appended as decimal text, so sw=5 sends "AT#L05\r\n" and sw=12 sends
	 * "AT#L012\r\n". on_off becomes true only when list_Ble is non-null.
	 */
	public void send(int sw){
			
			if (list_Ble != null) {
			for (int i = 0; i < list_Ble.size(); i++) {
				
					mBluetoothLeService.write_Characteristic(
							list_Ble.get(i), ("AT#L0"+sw+"\r\n").getBytes());
				try {
					Thread.sleep(60);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			on_off = true;
		

		}
	}
	/**
	 * Returns the angle of the screen point (mx, my) around the dial centre (centerX, centerY), from
	 * 0 to 360. It uses a linear ratio instead of atan. Screen Y grows downward, so 0 is straight
	 * below the centre, 90 is right, 180 is above and 270 is left. The centre itself gives 0.
	 * Example: jx=30, jy=10 gives 90*30/40 = 67.5.
	 */
	public float vr_next(float mx,float my){
		
		float vx = centerX;//分度环中心XY坐标
		float vy = centerY;
		float jx = mx - vx;//相对于分度环中心x的值
		float jy = my - vy;//相对于分度环中心y的值
		
		float vr;//计算结果
		if (jx > 0 && jy > 0) {	

			 vr = (90 * (jx / (jx + jy)));		

	    }else if(jx > 0 && jy < 0){
	    	

	         // Example: jx=30, jy=-10 gives 180 - 30/40*90 = 112.5.
	         vr = (180 - (jx / (Math.abs(jy) + jx)) * 90);
	

	    }else if(jx < 0 && jy < 0){
	    	
	         // Example: jx=-10, jy=-30 gives 180 + 10/40*90 = 202.5.
	         vr = (180 + (Math.abs(jx) / (Math.abs(jx) + Math.abs(jy))) * 90);

	    }else if(jx < 0 && jy > 0){
	    	

	         // Example: jx=-30, jy=10 gives 360 - 30/40*90 = 292.5.
	         vr = (360 - (Math.abs(jx) / (Math.abs(jx) + jy)) * 90);

	    }else if(jx == 0 && jy > 0){
	    	

	         vr = (0);

	    }else if(jx == 0 && jy < 0){
	    	

	         vr = (180);

	    }else if(jx > 0 && jy == 0){
	    	

	         vr = (90);

	    }else if(jx < 0 && jy == 0){
	    	

	         vr = (270);

	    }else{
	    	

	         vr = (0);

	    }
		return vr;
	}

	/**
	 * Last level reached by a drag on baise, kept in 1..101. Lamps and label get level-1, and it
	 * starts at 100, so a first release with no move sends 99.
	 */
	private int level = 100;
	/**
	 * Divisor factor for the drag on baise. It grows on each level change and is reset to 1 on
	 * ACTION_UP.
	 */
	private int dragSteps = 1;
	/**
	 * R.id.img is bound here but has no case below, so clicking it does nothing.
	 */
	@OnClick({R.id.iv_back,R.id.btn_switch,R.id.btn_night,R.id.switch_frame,R.id.img})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			
		case R.id.btn_switch:
			// on_off is set before the loop, even if a write fails or the list is empty.
			on_off = true;
				for (int i = 0; i < list_Ble.size(); i++) {
					// Builds the 8-byte command "AT#L1" followed by '\n', '\r', '\n'.
					byte[] tou = "AT#L1".getBytes();
					byte[] cmd = new byte[tou.length+3];
					int j = 0;
					int index = 0; 
					while(j < tou.length){ 
					cmd[index++] = tou[j++]; 
					} 
					cmd[index++] = '\n';
					cmd[index++] ='\r';
					cmd[index++] = '\n';
			        
					mBluetoothLeService.write_Characteristic(
							list_Ble.get(i), cmd);
					try {
						Thread.sleep(60);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				break;
			
		case R.id.btn_night:
			// Sends nothing, so the lamps' on/off state stays as it was.
			view.getBackground().setAlpha(255);
			break;
			
		case R.id.switch_frame:
			// Sends AT#LE0 when on_off is true and AT#LE1 otherwise. The flag flips only when
			// list_Ble is non-null, so a null list leaves it unchanged.
			if (on_off) {
				Log.e("", "Send Close");
				if (list_Ble != null) {
					for (int i = 0; i < list_Ble.size(); i++) {
						// Logs each lamp's MAC joined to the value write_Characteristic returns.
						LogUtils.e(list_Ble.get(i).getBLEMAC()+mBluetoothLeService.write_Characteristic(
								list_Ble.get(i), "AT#LE0\r\n".getBytes()));
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					on_off = false;

				}
	
			}else{
				if (list_Ble != null) {
					for (int i = 0; i < list_Ble.size(); i++) {
						mBluetoothLeService.write_Characteristic(
								list_Ble.get(i), "AT#LE1\r\n".getBytes());
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					on_off = true;

				}
				
			}
			
			break;
		
			
		}
		
	}

	private void initData() {

		// Reads a static field of MainFragment_Activity and uses it without a null check;
		// bleListening is built around the same service.
		mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;
		bleListening = new BLEListening(mBluetoothLeService);
		// The receiver is built with ConnectHandler and registered for the four actions from
		// makeGattUpdateIntentFilter.
		receiver = new ConnectReceiver(ConnectHandler);
		registerReceiver(receiver, makeGattUpdateIntentFilter());
		// list_Ble is still null on first creation, so this always loads it there.
		if(list_Ble == null){
			list_Ble = SmartApplication.getInstance().getList_Ble();

		}
		
	}
	@Override
	protected void onDestroy() {

		
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(receiver);
	}
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}
	/**
	 * Whether the last command from this screen turned the lamps on. Only switch_frame reads it to
	 * pick the next command, and it starts as true.
	 */
	boolean on_off = true;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			switch (event.getAction()) {
		
			
			case MotionEvent.ACTION_DOWN:
				// Uses screen coordinates so the centre matches getRawX and getRawY. Example:
				// jindu at (100, 400) measuring 300 x 300 gives a centre of (250, 550).
				if(centerY == 0){
					int[] location = new int[2];  
					jindu.getLocationOnScreen(location); 
		            int x = location[0];  //获取控件在屏幕中的X坐标
		            int y = location[1];  //获取控件在屏幕中的Y坐标 
		            int halfHeight = jindu.getMeasuredHeight()/2;
		            int halfWidth = jindu.getMeasuredWidth()/2;
		            centerY = halfHeight+y;
		            centerX = halfWidth+x;
		            
		            Log.e("", "w:" + centerX + " h:" +centerY);

				}
				// Recording the start angle makes the first move rotate by the finger's change
				// only, not by its absolute position.
				if(v.getId() == R.id.jindu){
						
						lastAngle = vr_next(event.getRawX(), event.getRawY());
					
				}else if(v.getId() == R.id.baise){
					pressY = event.getRawY();
				}
				
				break;
			case MotionEvent.ACTION_MOVE: 
				if(v.getId() == R.id.jindu){
					
					if(((event.getX() < 0) || (event.getY() < 0) )){// touches left of or above the view are ignored
						
					}else{	
						
						// Example: lastAngle=90 and angle=67.5 add 22.5 to the rotation. A move
						// across 0/360 changes it by about 360 instead, which looks the same and
						// gives the same byte through the %360 below.
						float angle = vr_next(event.getRawX(), event.getRawY());
		
						float rotation = jindu.getRotation();
						
						float newRotation = rotation+(lastAngle-angle);
					jindu.setRotation(newRotation);
					lastAngle = angle;	
					// Each lamp gets AT#L2, the rotation byte and "\r\n", with every byte logged
					// first. These writes have no sleep between them.
					if (list_Ble.size() > 0) {
						for (int i = 0; i < list_Ble.size(); i++) {
							byte[] tou = "AT#L2".getBytes();
							byte[] cmd = new byte[tou.length+3];
							int j = 0;
							int index = 0; 
							while(j < tou.length){ 
							cmd[index++] = tou[j++]; 
							} 
							// Maps the rotation to 0..254. For example, newRotation=-90 gives
							// |255*-90/360| = 63. Values above 127 become negative Java bytes with the
							// same bit pattern.
							cmd[index++] = intToByte((int) Math.abs((255 * (newRotation%360)/360)));
							cmd[index++] = '\r';
							cmd[index++] = '\n';
							for (j = 0; j < cmd.length; j++) {
								
								Log.e("", "cmd["+j+"]="+ cmd[j]);

							}
							mBluetoothLeService.write_Characteristic(
									list_Ble.get(i), cmd);
						}
	
				}
					}
				}else if(v.getId() == R.id.baise){
					
					float rawY = event.getRawY();
					
				// Dragging upward raises the level. The offset is measured from the press point.
				// It is divided by dragSteps*40, and dragSteps grows by one on each level change, so
				// later steps need more travel. Example: level=50, dragSteps=1 and a 80 px drag up
				// gives 52.
				int newLevel = (int)((pressY - rawY)/((dragSteps*40))+level);
			
				// newLevel is kept in 1..101, so newLevel-1 sent is 0..100. Values 1..3 all collapse to 1,
				// so the level jumps from 0 straight to 3.
				if(newLevel > 100){
					// 101 after the minus one sends 100.
					newLevel = 101;
				}else if(newLevel < 4){
					newLevel = 1;
					
				}
				
				// Lamps and label are updated only when the level changes. dragSteps grows on each
				// change, so the next step needs a longer drag.
				if(newLevel != level){
					dragSteps++;
					if (list_Ble.size() > 0) {
						for (int i = 0; i < list_Ble.size(); i++) {
							byte[] tou = "AT#L1".getBytes();
							byte[] cmd = new byte[tou.length+3];
							int j = 0;
							int index = 0; 
							while(j < tou.length){ 
							cmd[index++] = tou[j++]; 
							} 
							cmd[index++] = intToByte(newLevel-1);
							cmd[index++] = '\r';
							cmd[index++] = '\n';
						
							mBluetoothLeService.write_Characteristic(
									list_Ble.get(i), cmd);
						}
	
				}
					baise.setText(String.valueOf(newLevel-1));
				}
				// level is stored even when unchanged; the next move adds its offset to it.
				level = newLevel;
				}
			
				break;
			case MotionEvent.ACTION_UP:
				// On release from baise the current level is sent again to every lamp. The
				// dragSteps reset below runs on release from either view.
				if(v.getId() == R.id.baise){
					
					if (list_Ble.size() > 0) {
						for (int i = 0; i < list_Ble.size(); i++) {
							byte[] tou = "AT#L1".getBytes();
							byte[] cmd = new byte[tou.length+3];
							int j = 0;
							int index = 0; 
							while(j < tou.length){ 
							cmd[index++] = tou[j++]; 
							} 
							cmd[index++] = intToByte(level - 1);
							cmd[index++] = '\r';
							cmd[index++] = '\n';
						
							mBluetoothLeService.write_Characteristic(
									list_Ble.get(i), cmd);
						}
	
				}
				}
				dragSteps = 1;
				break;

			}
		} catch (Exception e) {
			// Any exception in the branches above, including a NullPointerException from a null
			// list_Ble, is logged here and the touch goes on.
			Log.e("", "e:" + e.toString());
			e.printStackTrace();
		}
		
		// The result comes from the activity's onTouchEvent, not from the branches above. When it
		// is false, the touched view also handles the event itself.
		return super.onTouchEvent(event);
	}

}
