/*
 * Shows a grid of nine scene images; tapping one sets the matching full-size background and sends
 * a nine-byte frame to every device in the Bluetooth LE service's mBLEs map. A frame is the ASCII
 * bytes AT#A, three payload bytes and the terminator 0x0d 0x0a. The tapped position fixes the
 * payload, and position 4 also turns on shake mode, in which every accelerometer event sends a
 * frame built from the absolute x, y and z readings. Each frame goes out on its own thread, one
 * device at a time. The sensor listener lives from onResume to onPause, and the connection
 * receiver from initData to onDestroy.
 */
package com.raltanor.usmart.us;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltanor.usmart.us.adapter.CommAdapter;
import com.raltanor.usmart.us.adapter.CommViewHolder;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.ble.BLEListening;
import com.raltanor.usmart.us.ble.ConnectReceiver;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;


/**
 * Suppresses lint's API-level warnings for the whole class, such as for ImageView.setBackground in
 * the adapter.
 */
@SuppressLint("NewApi")
public class SceneAct extends Activity implements SensorEventListener{


    @ViewInject(R.id.iv_back)
    public ImageView iv_back;
    /**
     * Given its adapter in initData, which runs after injection, so the field is already set by
     * then.
     */
    @ViewInject(R.id.gridView1)
    public GridView gridView1;
    /**
     * Adapter over list_item, built in initData only after getData has filled both lists.
     */
    CommAdapter<Integer> adapter;

    /**
     * Copied from MainFragment_Activity.mBluetoothLeService when initData runs; every send reads
     * mBLEs through this copy, so a later change to the static field does not reach this activity.
     */
    private BluetoothLeService mBluetoothLeService = null;

    /**
     * The ConnectReceiver registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    private BLEListening bleListening = null;

    boolean on_off = true;

    /**
     * Write cursor into cmd while a frame is built; it ends at 9, the frame length.
     */
    int index;

    /**
     * Rebuilt on every send. Each writer thread sends the frame cmd held when it was started.
     */
    byte[] tou;
    /**
     * Nine bytes: indices 0-3 hold tou, 4-6 the payload, 7-8 the 0x0d 0x0a terminator.
     */
    byte[] cmd;

    /**
     * Shake mode: set true only by tapping position 4 and reset by every tap; while true,
     * onSensorChanged sends a frame for each accelerometer event.
     */
    boolean yaoyiyao = false;
    /**
     * Drawable ids filled by getData: list_item holds the grid thumbnails and list_bg the
     * backgrounds, paired by index.
     */
    List<Integer> list_bg = null,list_item = null;
    /**
     * Read from the launching intent's "ble" extra in initData; stays null when the extra is
     * absent.
     */
    BLE ble = null;

    /**
     * Root layout whose background is replaced with list_bg's entry for the tapped cell.
     */
    @ViewInject(R.id.layout)
    public FrameLayout layout;
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity;
     * ConnectReceiver receives it in initData.
     */
    private Handler ConnectHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only arg1 chooses the branch; what is not read.
            switch (msg.arg1) {
                case 64:
                    // Sets a process-wide static flag; nothing in this handler resets it.
                    SmartApplication.blestate = true;
                    break;
                case 110:
                    // Appends msg.obj's text, so messages with this arg1 are expected to carry a
                    // non-null obj.
                    Log.e("", "\u951f\u79f8\u7889\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8f7f\ufffd" + msg.obj.toString());
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws when a window feature is requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scene_acty);

        // Binds the @ViewInject fields and the @OnClick handler from the layout just set, so it
        // must follow setContentView and precede initData, which uses gridView1.
        ViewUtils.inject(this);

        // Obtained here because onResume registers the listener through it and runs after
        // onCreate.
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        initView();

        initData();
    }

    private void initView() {
    }

    /**
     * ViewUtils.inject routes clicks on iv_back here; any other id falls to default and is
     * ignored.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called from a grid cell's click listener with that cell's index 0-8. Every call first ends
     * shake mode, then rebuilds tou and cmd and starts one writer thread; an index outside 0-8
     * matches no case, so nothing is sent but shake mode still ends.
     */
    private void setColour(int position) {
        yaoyiyao = false;
        // Each case sets frame once; the thread it starts sends that frame, whatever cmd holds later.
        final byte[] frame;
        switch (position) {
            case 0:
                // getBytes uses the default charset; these four ASCII characters give four bytes,
                // so cmd gets 4 + 5 = 9 slots.
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                // Copies the prefix into cmd[0..3], leaving index at 4 for the payload.
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                // Payload goes into bytes 4-6 and the terminator into 7-8, so index ends at 9,
                // equal to cmd.length.
                cmd[index++] = 0x00;
                cmd[index++] = 0x33;
                // The cast is needed for literals above 0x7f, which do not fit a signed byte; 0xff
                // is stored as -1 but keeps the same bit pattern.
                cmd[index++] = (byte) 0xff;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                // The thread reads the service's mBLEs map only when it runs, so it writes to
                // whatever devices the map holds at that moment.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes to each device in turn; write_Characteristic's result is logged
                        // after the device's MAC.
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                // Spaces the writes 30 ms apart, so with n devices one frame takes
                                // about 30·n ms to go out.
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            // Cases 1-3 and 5-8 repeat case 0's steps and differ only in the three payload bytes.
            case 1:
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = (byte) 0xed;
                cmd[index++] = (byte) 0xd1;
                cmd[index++] = (byte) 0xdb;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case 2:
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = 0x00;
                cmd[index++] = (byte) 0xff;
                cmd[index++] = 0x00;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case 3:
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = (byte) 0xff;
                cmd[index++] = 0x00;
                cmd[index++] = (byte) 0xff;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case 4:
                // The only case that turns on shake mode; this fixed frame is still sent once, and
                // later accelerometer events send frames of their own.
                yaoyiyao = true;
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = (byte) 0xf5;
                cmd[index++] = 0x00;
                cmd[index++] = (byte) 0xf5;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override

                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case 5:
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = (byte) 0xee;
                cmd[index++] = (byte) 0xde;
                cmd[index++] = (byte) 0xb0;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case 6:
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = (byte) 0xff;
                cmd[index++] = 0x00;
                cmd[index++] = 0x00;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case 7:
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = (byte) 0xf3;
                cmd[index++] = (byte) 0xf9;
                cmd[index++] = (byte) 0xf1;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            // Last position, paired with the ninth entry of list_item and list_bg.
            case 8:
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                cmd[index++] = (byte) 0xff;
                cmd[index++] = (byte) 0xff;
                cmd[index++] = 0x00;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                frame = cmd;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Fills both lists with nine drawable ids each; entry i of list_item pairs with entry i of
     * list_bg, and setColour's switch uses the same positions 0-8, so all three must change
     * together.
     */
    private void getData() {
        list_bg = new ArrayList<Integer>();
        list_item = new ArrayList<Integer>();

        list_bg.add(R.drawable.setting_profiles_full_item_image_1_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_2_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_3_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_4_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_5_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_6_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_7_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_8_over);
        list_bg.add(R.drawable.setting_profiles_full_item_image_9_over);


        list_item.add(R.drawable.setting_profiles_full_item_image_1);
        list_item.add(R.drawable.setting_profiles_full_item_image_2);
        list_item.add(R.drawable.setting_profiles_full_item_image_3);
        list_item.add(R.drawable.setting_profiles_full_item_image_4);
        list_item.add(R.drawable.setting_profiles_full_item_image_5);
        list_item.add(R.drawable.setting_profiles_full_item_image_6);
        list_item.add(R.drawable.setting_profiles_full_item_image_7);
        list_item.add(R.drawable.setting_profiles_full_item_image_8);
        list_item.add(R.drawable.setting_profiles_full_item_image_9);


    }

    /**
     * Runs after injection so gridView1 is set; getData must come before the adapter, which takes
     * list_item at construction.
     */
    private void initData() {

        mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;

        bleListening = new BLEListening(mBluetoothLeService);

        receiver = new ConnectReceiver(ConnectHandler);
        // Listens for the four actions from makeGattUpdateIntentFilter; onDestroy unregisters it
        // once, matching this single registration.
        this.registerReceiver(receiver, makeGattUpdateIntentFilter());

        getData();

        // CommAdapter calls convert for each cell with its index and the drawable id from
        // list_item.
        adapter = new CommAdapter<Integer>(this, list_item, R.layout.scene_item) {
            @Override
            public void convert(CommViewHolder helper, final int position, Integer item) {
                ImageView image = helper.getView(R.id.image);
                image.setBackground(SceneAct.this.getResources().getDrawable(item));
                // A new listener replaces the old one every time a cell is bound; it captures the
                // final position, so a reused view still reports its current cell's index.
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sets the background first, then sends; list_bg.get(position) requires
                        // list_bg to be at least as long as list_item.
                        SceneAct.this.layout.setBackgroundResource(SceneAct.this.list_bg.get(position));
                        SceneAct.this.setColour(position);
                    }
                });
            }
        };
        gridView1.setAdapter(adapter);

        Intent intent = getIntent();
        if (null != intent) {
            // getSerializableExtra returns null when no "ble" extra was added, so ble then stays
            // null.
            ble = (BLE) intent.getSerializableExtra("ble");
        }

    }

    /**
     * Pairs with registerReceiver in initData; Android throws when unregistering a receiver that
     * is not registered, so initData must have run.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Static, as it needs no instance state; the receiver gets intents for these four action
     * strings only.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        return intentFilter;
    }

    /**
     * Assigned in onCreate; this null initializer runs earlier, while the activity is constructed.
     */
    SensorManager sensorManager = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume at normal rate; with no handler given, events are delivered
        // on the main thread.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops events, so shake mode sends nothing while paused, though yaoyiyao keeps its value.
        sensorManager.unregisterListener(this);
    }

    Random randomGenerator = new Random();

    /**
     * Runs for every accelerometer event while resumed; x, y and z are computed each time, but a
     * frame is sent only in shake mode.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {

            // Acceleration on each axis scaled to a colour channel, capped at 255
            int x = (Math.abs(values[0]) * 25) > 255 ? 255 : (int) (Math.abs(values[0]) * 25);
            // Example: values[1] = 9.81 gives 245.25, truncated to 245; a reading of 12.0 gives
            // 300, capped at 255.
            int y = (Math.abs(values[1]) * 25) > 255 ? 255 : (int) (Math.abs(values[1]) * 25);
            int z = (Math.abs(values[2]) * 25) > 255 ? 255 : (int) (Math.abs(values[2]) * 25);
            if (yaoyiyao) {
                tou = "AT#A".getBytes();

                index = 0;
                cmd = new byte[tou.length + 5];
                for (int i = 0; i < tou.length; i++) {
                    cmd[index++] = tou[i];
                }
                // The cast keeps the low eight bits: 245 becomes -11 as a Java byte and goes out
                // as 0xf5.
                cmd[index++] = (byte) x;
                cmd[index++] = (byte) y;
                cmd[index++] = (byte) z;
                cmd[index++] = 0x0d;
                cmd[index++] = 0x0a;
                final byte[] frame = cmd;
                // A new thread per event; threads from successive events can run at once when a
                // loop over many devices outlasts the gap between events.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
                            try {
                                LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), frame));
                                Thread.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


}
