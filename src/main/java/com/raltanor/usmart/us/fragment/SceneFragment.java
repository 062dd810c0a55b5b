/*
 * Sends commands to a group of BLE devices from one screen: two sliders, four scene buttons, a
 * power toggle, a white/colour toggle and a colour wheel each become an "AT#..." text command or
 * an "AT#A" colour frame, written to every device in the application's shared list. onCreateView
 * injects the views, marks scene 0, reads the Bluetooth service from a static field of
 * MainFragment_Activity, wires the sliders, queues three layout measurements and only then loads
 * the device list. Each sweep writes to the devices one by one, pausing 60 ms between them. The
 * colour wheel listener is attached only after the three measured heights are known.
 */
package com.raltanor.usmart.us.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltanor.usmart.us.FloodLightAct;
import com.raltanor.usmart.us.MainFragment_Activity;
import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.SceneAct;
import com.raltanor.usmart.us.SmartApplication;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.ble.BLEListening;
import com.raltanor.usmart.us.com.u.smart.common.Common;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.raltanor.usmart.us.uilt.BluetoothUtils;
import com.raltanor.usmart.us.uilt.GToast;
import com.raltanor.usmart.us.view.ColorPickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The toggle flags, the chosen scene and the last colour sent are plain fields, so they outlive
 * view re-creation whenever the instance is retained.
 */
@SuppressLint("NewApi")
public class SceneFragment extends Fragment {
	/**
	 * Root of the inflated layout, replaced on each onCreateView; xUtils injection fills the
	 * annotated view fields from it.
	 */
	View view;
	@ViewInject(R.id.colorview)
	public ColorPickerView colorview;// 颜色盘
	@ViewInject(R.id.btn_setting)
	public ImageButton btn_setting;
	@ViewInject(R.id.btn_menu)
	public ImageButton btn_menu;
	@ViewInject(R.id.seek_1)
	public SeekBar seek_1;
	@ViewInject(R.id.seek_2)
	public SeekBar seek_2;

	@ViewInject(R.id.btn_scene)
	public Button btn_scene;
	@ViewInject(R.id.btn_switch)
	public ImageView btn_switch;

	@ViewInject(R.id.text_color)
	public TextView text_color;
	@ViewInject(R.id.toplinear)
	public LinearLayout toplinear;
	@ViewInject(R.id.centerlinear)
	public LinearLayout centerlinear;


	/** Sends the sliders' values one change after another. */
	private static final ExecutorService sliderSender = Executors.newSingleThreadExecutor();

	/**
	 * Saved and restored through the state bundle; starts as white.
	 */
	private int mColorRes = Color.WHITE;
	private BroadcastReceiver receiver;
	/**
	 * Set only by the one-argument constructor; writes go to list_Ble, and this device is only
	 * forwarded to SceneAct.
	 */
	BLE ble = null;
	/**
	 * Copied from MainFragment_Activity when the view is created; every sweep calls
	 * write_Characteristic on it.
	 */
	private BluetoothLeService mBluetoothLeService = null;
	private BLEListening bleListening = null;
	/**
	 * Reference to the application's shared device list, fetched by init; sweeps read its size on
	 * each loop step, so they see changes made to it while they run.
	 */
	List<BLE> list_Ble = null;


	@ViewInject(R.id.radio_discos)
	Button radio_discos;
	@ViewInject(R.id.radio_langman)
	Button radio_langman;
	@ViewInject(R.id.radio_yaogun)
	Button radio_yaogun;
	@ViewInject(R.id.radio_wenxin)
	Button radio_wenxin;

	/**
	 * Index 0 to 3 of the last scene button chosen; image_deng restores it when switching back
	 * from white light.
	 */
	int radio=0;
	@ViewInject(R.id.image_deng)
	public ImageView image_deng;

	/**
	 * True means the next power tap sends "AT#LE0" and shows power_s; false means it sends
	 * "AT#LE1" and shows power.
	 */
	boolean on_off=true;



	/**
	 * Android re-creates fragments through this constructor; setRetainInstance keeps this object,
	 * with its list, flags and last colour, across activity re-creation while only the views are
	 * rebuilt.
	 */
	public SceneFragment() {

		setRetainInstance(true);
	}
	/**
	 * Unlike the no-argument constructor this one does not retain the instance, and a fragment
	 * re-created by Android comes back through the no-argument one with ble null.
	 */
	public SceneFragment(BLE mBle) {
		this.ble = mBle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (savedInstanceState != null)
			mColorRes = savedInstanceState.getInt("mColorRes");
		// Inflated with a null parent, so the root's XML layout parameters are not resolved
		// against container.
		view = inflater.inflate(R.layout.fargment_scene, null);
		ViewUtils.inject(this, view);
		// Marks scene 0 on every new view; while list_Ble or mBluetoothLeService is still null,
		// radio_click returns after setting the icons and sends nothing, which holds on first
		// creation because both are set further down.
		radio = 0;
		radio_click(0);


		// Read once per view creation; later changes to the static field are not seen until the
		// view is rebuilt.
		mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;

		// Range 0 to 8, so progress is always one digit: 5 becomes "AT#L05\r\n". The start
		// position is set before the listener is attached, so restoring it sends nothing.
		seek_1.setMax(8);
		seek_1.setProgress(Common.ChangeSeek);
		seek_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress,
					boolean fromUser) {

				// Written before the null check, so the position is kept in Common even when no
				// devices are loaded and is put back into seek_1 when the view is next created.
				Common.ChangeSeek = progress;
				if (list_Ble == null) {
					return;
				}
				LogUtils.e("\u6d5c\ue1bc\u5bb3:" + progress);
				// Each change is queued on the one slider thread, so the sweeps over the devices run
				// in the order of the changes and the last value lands last. Each waits 60 ms
				// between device writes.
				sliderSender.execute(new Runnable() {

					@Override
					public void run() {

						// The loop runs on the sender thread and re-reads list_Ble's size each
						// step.
						for (int i = 0; i < list_Ble.size(); i++) {
							LogUtils.e(list_Ble.get(i).getBLEMAC()
									+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
									+ mBluetoothLeService.write_Characteristic(
											list_Ble.get(i), ("AT#L0" + progress
													+ "\r\n").getBytes()));

							try {
								// An interrupt is only logged; the loop goes on to the next
								// device.
								Thread.sleep(60);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}

				});

			}
		});

		// Range 0 to 12, starting at 6; as with seek_1, this is set before the listener, so it
		// sends nothing.
		seek_2.setMax(12);
		seek_2.setProgress(6);
		seek_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress,
					boolean fromUser) {
				if (list_Ble == null) {
					return;
				}
				LogUtils.e("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6548\u951f\u65a4\u62f7:" + progress);
				// Shares the single sender thread with seek_1, so changes from both sliders go out
				// in the order they happened.
				sliderSender.execute(new Runnable() {

					@Override
					public void run() {

						for (int i = 0; i < list_Ble.size(); i++) {

							// values below 10 are sent with a leading zero
							if (progress < 10) {
								LogUtils.e(list_Ble.get(i).getBLEMAC()
										+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
										+ mBluetoothLeService
												.write_Characteristic(
														list_Ble.get(i),
														("AT#LR0" + progress + "\r\n")
																.getBytes()));
							} else {
								// From 10 upward the number already has two digits, e.g. 12 gives
								// "AT#LR12\r\n", so every value sends exactly two digits after
								// "AT#LR".
								LogUtils.e(list_Ble.get(i).getBLEMAC()
										+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
										+ mBluetoothLeService
												.write_Characteristic(
														list_Ble.get(i),
														("AT#LR" + progress + "\r\n")
																.getBytes()));
							}

							try {
								Thread.sleep(60);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}

				});
			}
		});

		// A new view is measured afresh, so its colour picker gets the listener too.
		topHeight = centerHeight = colorHeight = 0;
		getH(toplinear);
		getH(centerlinear);
		getH(colorview);
		init();
		return view;
	}

	/**
	 * Loads the list only when none is held, so a retained instance keeps the reference it got
	 * first.
	 */
	private void init() {
		if (list_Ble == null) {
			list_Ble = SmartApplication.getInstance().getList_Ble();
		}
	}

	/**
	 * Top icons of the four scene buttons, replaced on every radio_click.
	 */
	Drawable drawable1;
	Drawable drawable2;
	Drawable drawable3;
	Drawable drawable4;

	/**
	 * Shows scene item as chosen and sends its command: the chosen button gets its unsuffixed
	 * drawable, the others their suffixed ones, and devices receive "AT#CB" plus item+2, so 0
	 * sends CB2 and 3 sends CB5. Any other item does nothing. It never changes radio; callers set
	 * that.
	 */
	private void radio_click(int item) {
		switch (item) {
		case 0:
			drawable1 =getResources().getDrawable(R.drawable.discos);
			// setCompoundDrawables draws with the drawable's own bounds, which are empty by
			// default, so they are set to the minimum size first or the icon would not show.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			drawable2 =getResources().getDrawable(R.drawable.langman_);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			drawable3 =getResources().getDrawable(R.drawable.yaogun_s);
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
			drawable4 =getResources().getDrawable(R.drawable.wenxin_s);
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());


			radio_discos.setCompoundDrawables(null,drawable1,null,null);
			radio_langman.setCompoundDrawables(null,drawable2,null,null);
			radio_yaogun.setCompoundDrawables(null,drawable3,null,null);
			radio_wenxin.setCompoundDrawables(null,drawable4,null,null);

			// Icons are updated before these checks, so the buttons reflect the choice even when
			// nothing can be sent.
			if (list_Ble == null)
				return;
			if (mBluetoothLeService == null)
				return;
			LogUtils.e("radio_discos-----------");
			// Each call starts its own thread rather than using sliderSender, so sweeps from quick
			// successive taps may interleave on the devices.
			new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = 0; i < list_Ble.size(); i++) {
						LogUtils.e(list_Ble
								.get(i)
								.getBLEMAC()
								+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
								+ mBluetoothLeService.write_Characteristic(
										list_Ble.get(i), "AT#CB2\r\n".getBytes()));
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}

			}).start();
			break;

		case 1:
			drawable1 =getResources().getDrawable(R.drawable.discos_s);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			drawable2 =getResources().getDrawable(R.drawable.langman);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			drawable3 =getResources().getDrawable(R.drawable.yaogun_s);
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
			drawable4 =getResources().getDrawable(R.drawable.wenxin_s);
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

			radio_discos.setCompoundDrawables(null,drawable1,null,null);
			radio_langman.setCompoundDrawables(null,drawable2,null,null);
			radio_yaogun.setCompoundDrawables(null,drawable3,null,null);
			radio_wenxin.setCompoundDrawables(null,drawable4,null,null);

			if (list_Ble == null)
				return;
			if (mBluetoothLeService == null)
				return;
			LogUtils.e("radio_langman-----------");
			new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = 0; i < list_Ble.size(); i++) {
						LogUtils.e(list_Ble
								.get(i)
								.getBLEMAC()
								+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
								+ mBluetoothLeService.write_Characteristic(
										list_Ble.get(i), "AT#CB3\r\n".getBytes()));
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}

			}).start();
			break;
		case 2:
			drawable1 =getResources().getDrawable(R.drawable.discos_s);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			drawable2 =getResources().getDrawable(R.drawable.langman_);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			drawable3 =getResources().getDrawable(R.drawable.yaogun);
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
			drawable4 =getResources().getDrawable(R.drawable.wenxin_s);
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

			radio_discos.setCompoundDrawables(null,drawable1,null,null);
			radio_langman.setCompoundDrawables(null,drawable2,null,null);
			radio_yaogun.setCompoundDrawables(null,drawable3,null,null);
			radio_wenxin.setCompoundDrawables(null,drawable4,null,null);

			if (list_Ble == null)
				return;
			if (mBluetoothLeService == null)
				return;
			LogUtils.e("radio_yaogun-----------");
			new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = 0; i < list_Ble.size(); i++) {
						LogUtils.e(list_Ble
								.get(i)
								.getBLEMAC()
								+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
								+ mBluetoothLeService.write_Characteristic(
										list_Ble.get(i), "AT#CB4\r\n".getBytes()));
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}

			}).start();
			break;
		case 3:
			drawable1 =getResources().getDrawable(R.drawable.discos_s);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			drawable2 =getResources().getDrawable(R.drawable.langman_);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			drawable3 =getResources().getDrawable(R.drawable.yaogun_s);
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
			drawable4 =getResources().getDrawable(R.drawable.wenxin);
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

			radio_discos.setCompoundDrawables(null,drawable1,null,null);
			radio_langman.setCompoundDrawables(null,drawable2,null,null);
			radio_yaogun.setCompoundDrawables(null,drawable3,null,null);
			radio_wenxin.setCompoundDrawables(null,drawable4,null,null);


			if (list_Ble == null)
				return;
			if (mBluetoothLeService == null)
				return;
			LogUtils.e("radio_wenxin-----------");
			new Thread(new Runnable() {

				@Override
				public void run() {

					for (int i = 0; i < list_Ble.size(); i++) {
						LogUtils.e(list_Ble
								.get(i)
								.getBLEMAC()
								+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
								+ mBluetoothLeService.write_Characteristic(
										list_Ble.get(i), "AT#CB5\r\n".getBytes()));
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}

			}).start();
			break;

		default:
			break;
		}
	}


	/**
	 * One handler for the nine injected clickable views, chosen by view id; the casts require the
	 * host to be MainFragment_Activity.
	 */
	@OnClick({R.id.btn_menu, R.id.btn_scene, R.id.btn_setting,
			R.id.btn_switch, R.id.radio_discos, R.id.radio_langman,
			R.id.radio_wenxin, R.id.radio_yaogun, R.id.image_deng })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:

			((MainFragment_Activity)getActivity()).toggle();
			break;
		case R.id.btn_scene:
			// Passes ble to SceneAct under the key "ble"; it is null when the fragment was built
			// without a device.
			Intent intent_scene = new Intent(getActivity(), SceneAct.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ble", ble);
			intent_scene.putExtras(mBundle);
			startActivity(intent_scene);
			break;
		case R.id.btn_setting:
			((MainFragment_Activity)getActivity()).OnClickFragment(3);
			break;
		case R.id.btn_switch:
			// Without a loaded list nothing is sent and on_off keeps its value.
			if(list_Ble==null){
				GToast.show(getActivity(),getString(R.string.device_text_2));
				return;
			}


			// The flag flips on the UI thread right after the thread starts, not after the writes
			// finish, so a second tap can start the opposite sweep while the first is still
			// running.
			if(on_off){
				btn_switch.setBackground(getActivity().getResources().getDrawable(R.drawable.power_s));
				new Thread(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < list_Ble.size(); i++) {
							LogUtils.e(list_Ble
									.get(i)
									.getBLEMAC()
									+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
									+ mBluetoothLeService.write_Characteristic(
											list_Ble.get(i), "AT#LE0\r\n".getBytes()));
							try {
								Thread.sleep(60);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}

				}).start();
				on_off=false;
			}
			else{
				btn_switch.setBackground(getActivity().getResources().getDrawable(R.drawable.power));

				new Thread(new Runnable() {

					@Override
					public void run() {

						for (int i = 0; i < list_Ble.size(); i++) {

							LogUtils.e(list_Ble.get(i).getBLEMAC()
									+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
									+ mBluetoothLeService.write_Characteristic(
											list_Ble.get(i), "AT#LE1\r\n".getBytes()));
							try {
								Thread.sleep(60);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				on_off=true;
			}
			break;

		case R.id.image_deng:
			LogUtils.e("pppp-----"+bai_or_cai);
			if(list_Ble==null){
				GToast.show(getActivity(),getString(R.string.device_text_2));
				return;
			}
			// White branch: radio_click(3) highlights the fourth scene and sends "AT#CB5" without
			// changing radio, then 100 ms later full white is sent.
			if (bai_or_cai) {
				radio_click(3);
				// This Handler is created on the UI thread, so its loop and the 60 ms sleeps run
				// there: with four devices the UI thread is held for about 240 ms.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						// "AT#A" followed by full red, green and blue, then CR LF
						byte[] tou = "AT#A".getBytes();
						// Sized for the 4 header bytes plus 5 trailing ones, 9 in all; index ends
						// at 9.
						byte[] cmd = new byte[tou.length + 5];
						int index = 0;
						for (int i = 0; i < tou.length; i++) {
							cmd[index++] = tou[i];
						}
						cmd[index++] = (byte) 0xFF;
						cmd[index++] = (byte) 0xFF;
						cmd[index++] = (byte) 0xFF;
						cmd[index++] = (byte) 0x0D;
						cmd[index++] = (byte) 0x0A;
						for (int i = 0; i < list_Ble.size(); i++) {

							LogUtils.e(list_Ble.get(i).getBLEMAC()+mBluetoothLeService.write_Characteristic(list_Ble
									.get(i), cmd));
							try {
								Thread.sleep(60);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}, 100);
				image_deng.setBackground(getResources().getDrawable(R.drawable.deng_s));
				bai_or_cai = false;
				// Opens FloodLightAct once if any device reports model number 942, stopping at the
				// first match.
				for (int i = 0; i < list_Ble.size(); i++) {
					if(list_Ble.get(i).getModelNum()==942){
						startActivity(new Intent(getActivity(), FloodLightAct.class));
						break;
					}

				}
			} else {
				// Colour branch: resends the scene last chosen with the buttons, then 100 ms later
				// sends "AT#CO1", also from the UI thread.
				radio_click(radio);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						for (int i = 0; i < list_Ble.size(); i++) {

							LogUtils.e(list_Ble.get(i).getBLEMAC()+mBluetoothLeService.write_Characteristic(list_Ble
									.get(i), "AT#CO1\r\n".getBytes()));
							try {
								Thread.sleep(60);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}, 100);
				image_deng.setBackground(getResources().getDrawable(R.drawable.deng));
				bai_or_cai = true;
			}
			break;


		// Each scene button records its index in radio before sending, so image_deng can restore
		// it later.
		case R.id.radio_discos:
			radio = 0;
			radio_click(radio);

			break;
		case R.id.radio_langman:
			radio = 1;
			radio_click(radio);

			break;
		case R.id.radio_yaogun:
			radio = 2;
			radio_click(radio);

			break;
		case R.id.radio_wenxin:
			radio = 3;
			radio_click(radio);

			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mColorRes", mColorRes);
	}

	boolean bai_or_cai=true;// true: next tap on image_deng switches to white light

	private boolean returnState = true;






	/**
	 * Heights in pixels; zero means not yet recorded, and getH fills the first slot still at zero.
	 */
	int topHeight=0;
	int centerHeight=0;
	int colorHeight=0;


	/**
	 * Registers a listener that fires once, on the next global layout of view, and stores its
	 * height in the first of topHeight, centerHeight, colorHeight still zero. Slots follow the
	 * order of the callbacks, not of the calls. A view measuring 0 leaves its slot at zero, so a
	 * later height lands there instead. Filling the third slot sets up the colour wheel.
	 */
	public void getH(View view) {

		LogUtils.e("getH:-------------");

		final  ViewTreeObserver vto2 = view.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so later layout passes do not record heights again.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.e("","view.getWidth()="+view.getWidth());
				Log.e("","view.getHeight()="+view.getHeight());

				// heights are recorded in the order the views finish layout; the picker is set up once all three are known
				if(topHeight==0){
					topHeight=view.getHeight();
				}else if(centerHeight==0){
					centerHeight=view.getHeight();
				}else if(colorHeight==0){
					colorHeight=view.getHeight();
					DisplayMetrics dm = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					Rect frame = new Rect();
					getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					// The top of the window's visible frame is taken as the status bar height.
					int statusBarHeight = frame.top;


					Log.e("","all="+dm.heightPixels);
					Log.e("","a="+topHeight);
					Log.e("","b="+centerHeight);
					Log.e("","c="+colorHeight);
					Log.e("","statusBarHeight="+statusBarHeight);
					// The second argument, with heightPixels 1920, heights 150, 1000, 800 and
					// status bar 60, is 1920 - (150 + (1000-800)/2 + 800 + 60) = 810.
					colorview.setColorChangedListener(new ColorPickerView.onColorChangedListener() {
						@Override
						public void colorChanged(int red, int blue, int green) {
							LogUtils.e("red:"+red+"--:"+green+"--blue:"+blue);

							if (list_Ble == null) {
								LogUtils.e("ble==null---");
								return;
							}
							// The label follows every move, before the threshold check below
							// decides whether anything is sent.
							text_color.setTextColor(Color.rgb(red, green, blue));

							String strRed = String.valueOf(red);
							// Pads to three digits: 7 becomes "007"; values already three digits
							// long are kept.
							if (strRed.length() < 3) {
								strRed = "00" + strRed;
								strRed = strRed.substring(strRed.length() - 3);
							}


							String strBlue = String.valueOf(blue);
							if (strBlue.length() < 3) {
								strBlue = "00" + strBlue;
								strBlue = strBlue.substring(strBlue.length() - 3);
							}
							String strGreen = String.valueOf(green);
							if (strGreen.length() < 3) {
								strGreen = "00" + strGreen;
								strGreen = strGreen.substring(strGreen.length() - 3);
							}
							try {
								Log.e("", "------------------------------------------------------");
								Log.e("\u951f\u65a4\u62f7\u8272\u503c", "Color:red=" + strRed + "  green=" + strGreen + "  blue=" + strBlue);

								// Parsing the padded strings gives back the same numbers; a parse
								// failure lands in the catch, which logs the inputs in hex and
								// sends nothing.
								int rr=Integer.valueOf(strRed);
								int gg=Integer.valueOf(strGreen);
								int bb=Integer.valueOf(strBlue);
								// only send when a channel moved by more than 20
								if(Math.abs(rr-Red)>20||Math.abs(gg-Green)>20||Math.abs(bb-Blue)>20){
									// Red, Green and Blue start at 0, so (10, 15, 5) is dropped
									// while (30, 0, 0) is sent; a colour is compared with the last
									// one sent, not the last one seen.
									Red=rr;
									Green=gg;
									Blue=bb;

								}else{
									LogUtils.e("\u68f0\u6ec6\u58ca\u6fb6\ue046\u6d49\u6769\u622f\u7d1d\u6d93\u5d85\u5f42\u95ab\ufffd");
									return;
								}




								byte[] tou = "AT#A".getBytes();
								byte[] cmd = new byte[tou.length + 5];
								int index = 0;
								for (int i = 0; i < tou.length; i++) {
									cmd[index++] = tou[i];
								}

								// Each channel goes out as one raw byte; 200 becomes 0xC8.
								cmd[index++] = (byte) rr;

								cmd[index++] = (byte) gg;

								cmd[index++] = (byte) bb;
								cmd[index++] = (byte) 0x0D;
								cmd[index++] = (byte) 0x0A;
								LogUtils.e("send 1--*--cmd:---"
										+ BluetoothUtils.byteArray2HexStr(cmd));

								// A fresh thread per accepted colour, so fast drags can have
								// several sweeps running at once.
								new Thread(new Runnable() {
									@Override
									public void run() {
										for (int i = 0; i < list_Ble.size(); i++) {

											LogUtils.e(list_Ble
													.get(i)
													.getBLEMAC()
													+ "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---"
													+ mBluetoothLeService.write_Characteristic(
													list_Ble.get(i), cmd));
											try {
												Thread.sleep(60);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}



								}).start();

							} catch (Exception e) {
								Log.e("Color", "Color:red="
										+ Integer.toHexString(red)
										+ "  blue="
										+ Integer.toHexString(blue)
										+ "   green="
										+ Integer.toHexString(green)
										+ e.toString());
							}
						}
					}, dm.heightPixels-(topHeight+(centerHeight-colorHeight)/2+colorHeight+statusBarHeight));

					// With heightPixels 1920, top 150 and centre 1000, the remainder is
					// 1920-300-1000 = 620 and centre Y is (1920-620)/2 + 620 = 1270; centre X is
					// half the wheel's height, 400 for 800.
					colorview.setCentreY(
							(dm.heightPixels-(dm.heightPixels-topHeight*2-centerHeight))/2+
							(dm.heightPixels-topHeight*2-centerHeight)
							);
					colorview.setCentreX(colorHeight/2);
				}

			}
		});

	}

	/**
	 * Last colour sent by the wheel, updated only when a frame is built.
	 */
	int Red=0;
	int Green=0;
	int Blue=0;


	/**
	 * Splits num big-endian into four bytes: the shift is 24 - i*8, giving 24, 16, 8, 0, so
	 * 0x01020304 yields {1, 2, 3, 4} and -1 yields four 0xFF bytes. The subtraction binds tighter
	 * than >>>, so no brackets are needed.
	 */
	public byte[] intToBytes(int num) {
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			bytes[i] = (byte) (num >>> 24 - i * 8);
		}
		return bytes;
	}

}
