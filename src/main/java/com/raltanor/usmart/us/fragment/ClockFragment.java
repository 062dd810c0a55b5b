/*
 * Shows a list of alarms loaded from the alarm table, lets the user add, edit, enable, disable and
 * delete them, and pushes every change to each connected BLE device as short "AT#" command frames
 * written on a background thread. `list` backs `myAdapter`; setListViewPos reorders it and passes
 * the new index to send_clock, so a list index doubles as the index sent to the devices. A second
 * panel runs a sleep countdown of 900 to 7200 seconds, handed to the service and to the devices.
 * Start and end times are shown as a rotated arc, and the current time is sent to the devices on
 * resume. onCreateView must inject the views and take the service reference before init, which
 * registers the receiver that onDestroy unregisters.
 */
package com.raltanor.usmart.us.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.raltanor.ui.ArcProgress;
import com.raltanor.usmart.us.AddClock;
import com.raltanor.usmart.us.MainFragment_Activity;
import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.SmartApplication;
import com.raltanor.usmart.us.adapter.CommAdapter;
import com.raltanor.usmart.us.adapter.CommViewHolder;
import com.raltanor.usmart.us.alarm.Alarm;
import com.raltanor.usmart.us.alarm.Alarms;
import com.raltanor.usmart.us.alarm.DaysOfWeek;
import com.raltanor.usmart.us.base.AlarmClock;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.com.u.smart.common.SharedPreUtils;
import com.raltanor.usmart.us.provider.Query;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.raltanor.usmart.us.uilt.SendCmdUtils;
import com.raltanor.usmart.us.uilt.TimeUtils;
import com.raltanor.usmart.us.view.AsyncQueryTask;
import com.raltanor.usmart.us.view.SwipeMenu;
import com.raltanor.usmart.us.view.SwipeMenuCreator;
import com.raltanor.usmart.us.view.SwipeMenuItem;
import com.raltanor.usmart.us.view.SwipeMenuListView;
import com.raltanor.usmart.us.view.SwipeMenuListView.OnMenuItemClickListener;
import com.raltanor.usmart.us.view.SwitchButton;
import com.raltanor.usmart.us.view.SwitchButton.OnChangeListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "ResourceAsColor", "InflateParams" }) public class ClockFragment extends Fragment {
	public static final int DATE_MODE_FIX = 0;
	public static final int DATE_MODE_WEEK = 1;
	public static final int DATE_MODE_MONTH = 2;
	@ViewInject(R.id.btn_menu) public ImageButton btn_menu;
	@ViewInject(R.id.btn_left) public Button btn_left;
	@ViewInject(R.id.btn_right) public Button btn_right;
	@ViewInject(R.id.btn_add_clock) public Button btn_add_clock;
	@ViewInject(R.id.view_a) public LinearLayout linear_left;
	@ViewInject(R.id.view_b) public LinearLayout linear_right;
	@ViewInject(R.id.shiwuM) public Button shiwuM;
	@ViewInject(R.id.sanshiM) public Button sanshiM;
	@ViewInject(R.id.liushiM) public Button liushiM;
	@ViewInject(R.id.yibaierM) public Button yibaierM;
	@ViewInject(R.id.sleeptxt) public TextView sleeptxt;
	// Not injected; init assigns it with findViewById before onResetProgress posts the first
	// progress message that writes to it.
	public TextView time_hrs;
	@ViewInject(R.id.sleeptxt_time) public TextView sleeptxt_time;
	@ViewInject(R.id.linearLayout_stop) public LinearLayout linearLayout_stop;
	@ViewInject(R.id.alarm_listview) public SwipeMenuListView alarm_listview;
	Switch clock_sw;
	// Wall-clock millis at which the last countdown button was pressed, also saved through
	// setSheep_time so btn_right can work out the remaining seconds.
	Long countdownStart;
	ArcProgress mProgress02;
	// Created in initData and reused by the reload in onActivityResult, so initData must run
	// before any result arrives.
	Query dbProcesstor;
	TextView starttime, endtime;
	public BluetoothLeService mBluetoothLeService;
	// Adapter over `list`; setting it to null makes the next setAdapter call sort the list and
	// build a fresh adapter.
	CommAdapter<Alarm> myAdapter;
	CommAdapter<AlarmClock> adapter;
	private int mColorRes = -1;
	View view;
	List<AlarmClock> listData = null;
	// Selects which text an AddClock result updates: 0 writes starttime and the "starttime" key,
	// any other value writes endtime and the "endtime" key; only the start and end tap listeners
	// change it.
	private int timetype = 0;
	// 更新进度条和小时数
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArcProgress progressBar = (ArcProgress) msg.obj;
			if (progressBar != null) {
				// 设置进度条组件的进度
				progressBar.setProgress(msg.what);
			}
			time_hrs.setText(msg.arg1 + "");
		}
	};
	// Gives every row one red Delete item 90 dp wide; a tap on it reaches deleteClock through the
	// menu listener set in init.
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
			deleteItem.setColor(getResources().getColor(R.color.red_bg));
			deleteItem.setWidth(dp2px(90));
			deleteItem.setTitle(getResources().getString(R.string.delete));
			deleteItem.setTitleSize(18);
			deleteItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(deleteItem);
		}
	};
	// Countdown length in seconds; each countdown button sets it to 900, 1800, 3600 or 7200, and
	// Mytask decrements it.
	private int recLen = 11;
	Timer timer = new Timer();
	Mytask task = null;
	// Alarm returned by AddClock, kept in a field so the asynchronous reload in onActivityResult
	// can still send it once the query completes.
	Alarm savedAlarm = null;
	// Index of savedAlarm's alarmid in the reloaded query result; if no row matches, the value
	// left from an earlier search (starting at -1) is sent.
	int myItem = -1;
	SharedPreferences sp = null;
	SharedPreferences sps = null;
	// The layout is inflated with no parent, and the service is copied from the activity's static
	// field before init so every send path finds it set.
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fargment_clock, null);
		ViewUtils.inject(this, view);
		mBluetoothLeService = MainFragment_Activity.mBluetoothLeService;
		init();
		return view;
	}
	

	// setAdapter runs here with an empty list so the listeners and tap handlers always find a
	// non-null myAdapter; when initData's query completes, it replaces the adapter. starttime and
	// endtime must be read from preferences before onResetProgress parses them.
	private void init() {
		initData();
		addBroadcastReceiver();
		alarm_listview.setMenuCreator(creator);
		alarm_listview.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Log.e("onMenuItemClick", position + "");
				deleteClock(position);
				return false;
			}
		});
		// Opens AddClock with the tapped alarm under "intent.extra.alarm". timetype is left
		// unchanged, so the returned time goes to whichever of start or end was tapped last (start
		// by default).
		alarm_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent detail = new Intent();
				detail.setClass(getActivity(), AddClock.class);
				Alarm alarm = myAdapter.getItem(position);
				detail.putExtra("intent.extra.alarm", alarm);
				startActivityForResult(detail, AddClock.RESULT_ADD);
			}
		});
		// "sp_time" keeps the formatted start and end texts; the defaults 07:00 and 02:00 are what
		// onResetProgress parses on a first run.
		sp = getActivity().getSharedPreferences("sp_time", Context.MODE_PRIVATE);
		starttime = (TextView) view.findViewById(R.id.starttime);
		endtime = (TextView) view.findViewById(R.id.endtime);
		starttime.setText(sp.getString("starttime", "07:00"));
		endtime.setText(sp.getString("endtime", "02:00"));
		// "sp_countdowntime" holds countdowntype: 0 for none, 1 to 4 for the four countdown
		// buttons in order.
		sps = getActivity().getSharedPreferences("sp_countdowntime", Context.MODE_PRIVATE);
		clock_sw = (Switch) view.findViewById(R.id.clock_sw);
		mProgress02 = (ArcProgress) view.findViewById(R.id.myProgress02);
		time_hrs = (TextView) view.findViewById(R.id.time_hrs);
		setAdapter();
		// The master switch applies its state to every alarm after 100 ms. For each alarm it
		// stores the flag, persists it with Alarms.enableAlarm, moves the row and sends it to the
		// devices through setListViewPos, and then schedules or cancels it with Alarms.setAlarm.
		clock_sw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) { 
				if (isChecked) {// 全部闹钟提醒打开
					new Handler().postDelayed(new Runnable() {
						@Override public void run() {
							// Each pass calls setListViewPos, which moves the item inside list, so
							// the loop walks a copy and looks up each alarm's current position.
							for (Alarm item : new ArrayList<Alarm>(list)) {
								item.setEnabled(isChecked);
								Alarms.enableAlarm(getActivity(), item.alarmid, isChecked);
								setListViewPos(list.indexOf(item), true);
								Alarms.setAlarm(getActivity().getApplicationContext(), item);
							}
						}
					}, 100);
				} else {// 全部闹钟提醒禁用
					new Handler().postDelayed(new Runnable() {
						@Override public void run() {
							for (Alarm item : new ArrayList<Alarm>(list)) {
								item.setEnabled(isChecked);
								Alarms.enableAlarm(getActivity(), item.alarmid, isChecked);
								setListViewPos(list.indexOf(item), false);
								Alarms.setAlarm(getActivity().getApplicationContext(), item);
							}
						}
					}, 100);
				}
			}
		});
		
		// Start-time tap sets timetype 0 and edits the alarm at position 0, or opens AddClock
		// empty when the list has no rows.
		starttime.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				timetype = 0;
				if (myAdapter.getCount() > 0) {
					Alarm alarm = myAdapter.getItem(0);
					Intent detail = new Intent();
					detail.setClass(getActivity(), AddClock.class);
					detail.putExtra("intent.extra.alarm", alarm);
					startActivityForResult(detail, AddClock.RESULT_ADD);
				} else {
					startActivityForResult(new Intent(getActivity(), AddClock.class), AddClock.RESULT_ADD);
				}
			}
		});
		// End-time tap sets timetype 1 and needs at least two rows to edit position 1; otherwise
		// it opens AddClock empty.
		endtime.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				timetype = 1;
				if (myAdapter.getCount() > 1) {
					Alarm alarm = myAdapter.getItem(1);
					Intent detail = new Intent();
					detail.setClass(getActivity(), AddClock.class);
					detail.putExtra("intent.extra.alarm", alarm);
					startActivityForResult(detail, AddClock.RESULT_ADD);
				} else {
					startActivityForResult(new Intent(getActivity(), AddClock.class), AddClock.RESULT_ADD);
				}
			}
		});
		onResetProgress();
	}

	// p is the arc percent (0 to 100) and h the hour count shown in time_hrs. The new thread only
	// posts one message, and progressHandler does the view work.
	public void addProrgress(ArcProgress progressBar, int p, int h) {
		Thread thread = new Thread(new ProgressThread(progressBar, p, h));
		thread.start();
	}

	/**
	 * 当前进度
	 * 
	 */
	class ProgressThread implements Runnable {
		int i = 0;
		private ArcProgress progressBar;
		private int progress = 0;
		private int h;

		public ProgressThread(ArcProgress progressBar, int p, int hh) {
			this.progressBar = progressBar;
			this.h = hh;
			this.progress = p;
		}

		/**
		 * Packs the three values into one message so the handler can update the arc and the hour
		 * text together.
		 */
		public void run() {
			Message msg = new Message();
			msg.obj = progressBar;
			msg.what = progress;
			msg.arg1 = h;
			progressHandler.sendMessage(msg);
		}
	}

	// Loads all rows of "tb_alarmclock" newest-createtime-first in the background and rebuilds
	// each DaysOfWeek from its stored days. An empty result leaves the current list and adapter as
	// they are; otherwise myAdapter is cleared so setAdapter sorts the new list and builds a new
	// adapter.
	public void initData() {
		dbProcesstor = new Query();
		new AsyncQueryTask<List<Alarm>>() {
			@Override public void onPrepareExecute() {
				super.onPrepareExecute();

			}
			@Override public List<Alarm> onStartExecute() {
				List<Alarm> list = dbProcesstor.querylist(Alarm.class, "tb_alarmclock", "createtime desc");
				for (Alarm alarm : list) {
					alarm.setDaysOfWeek(new DaysOfWeek(alarm.getDays()));
				}
				return list;
			}

			@Override public void onCompleteExecute(List<Alarm> result) {
				if (result.size() != 0) {
					list = result;
					myAdapter = null;
					setAdapter();
				}
			}
		}.start();
	}

	private List<Alarm> list = null;

	// Builds the adapter only when myAdapter is null, so later calls, as from add, change nothing.
	// The sort moves rows with a higher enabled value first. Collections.sort is stable, so
	// newest-first order holds within each group: enabled [A=0, B=1, C=0, D=1] becomes B, D, A, C.
	private void setAdapter() {
		if (list == null) {
			list = new ArrayList<Alarm>();
		}
		if (myAdapter == null) {
			Comparator comp = new SortComparator();
			Collections.sort(list, comp);
			myAdapter = new CommAdapter<Alarm>(getActivity(), list, R.layout.list_alarm_item) {
				// Each row shows the title plus the day list, and the time zero-padded to two
				// digits per part, so hour 7 and minute 5 read "07:05".
				@Override public void convert(final CommViewHolder helper, final int position, final Alarm item) {
					SwitchButton mSwitch = helper.getView(R.id.mSwitch);
					TextView tv_name = helper.getView(R.id.tv_name);
					TextView tv_time = helper.getView(R.id.tv_time);
					tv_name.setText(item.getAlarmtitle() + "," + item.getDaysOfWeek().toString(getActivity(), true));
					String hh = "";
					if (item.getHour() < 10) {
						hh = "0" + item.getHour();
					} else {
						hh = "" + item.getHour();
					}
					String mm = "";
					if (item.getMinute() < 10) {
						mm = "0" + item.getMinute();
					} else {
						mm = "" + item.getMinute();
					}
					tv_time.setText(hh + ":" + mm);
					mSwitch.setSwitchChecked(item.enabled == 1 ? true : false);
					// A row's switch applies its state to every alarm in list, not only its own
					// row, after 300 ms. It runs the same steps as the master switch.
					mSwitch.setOnChangeListener(new OnChangeListener() {
						@Override public void onChange(SwitchButton sb, final boolean state) {
							if (state) {// 闹钟提醒打开
								new Handler().postDelayed(new Runnable() {
									@Override public void run() {
										for (Alarm item : new ArrayList<Alarm>(list)) {
											item.setEnabled(state);
											Alarms.enableAlarm(getActivity(), item.alarmid, state);
											setListViewPos(list.indexOf(item), true);
											Alarms.setAlarm(getActivity().getApplicationContext(), item);

										}
									}
								}, 300);
							} else {// 闹钟提醒禁用
								new Handler().postDelayed(new Runnable() {
									@Override public void run() {
										for (Alarm item : new ArrayList<Alarm>(list)) {
											item.setEnabled(state);
											Alarms.enableAlarm(getActivity(), item.alarmid, state);
											setListViewPos(list.indexOf(item), false);
											Alarms.setAlarm(getActivity().getApplicationContext(), item);
										}
									}
								}, 300);
							}
						}
					});
				}
			};
			alarm_listview.setAdapter(myAdapter);
		}
	}

	// Takes the alarm at pos out of list and puts it back. An enabled alarm goes to slot, found
	// before removal; a disabled one goes to the end. The alarm is then sent with slot or pos as
	// its index, and the adapter is refreshed.
	private void setListViewPos(int pos, boolean enable) {
		Alarm mAlarm = list.get(pos);
		int slot = -1;
		for (int i = 0; i < list.size(); i++) {
			Alarm myAlarm = list.get(i);
			boolean enabled = myAlarm.isEnabled();
			// The scan stops at the first row that is either this alarm (matched by createtime) or
			// disabled, and skips every other enabled row. For [A on, B on, C off, D] with D at
			// pos 3, it stops at C, so slot is 2.
			if (!(mAlarm.getCreatetime().equals(list.get(i).getCreatetime())) && enabled) {
				continue;
			} else {
				slot = i;
				break;
			}
		}
		LogUtils.e("********************************" + slot);
		list.remove(mAlarm);
		// After removal, slot can equal the new size when every row before the alarm is enabled.
		// For example, all enabled [A, B, C] with C at pos 2 gives slot 2 and size 2, so C is
		// appended. With [A on, B on, C off, D] and D at pos 3, removal leaves [A, B, C] and
		// inserting at 2 gives [A, B, D, C].
		if (enable) {
			if (slot < list.size() && slot >= 0) {
				LogUtils.e("****************add******item**********" + slot);
				list.add(slot, mAlarm);
			} else {
				LogUtils.e("****************add****************" + slot);
				list.add(mAlarm);
			}
			send_clock(slot, mAlarm);
		} else {
			// A disabled alarm moves to the end but is sent with its old pos, so the device
			// receives the index it had before the move.
			list.add(mAlarm);
			send_clock(pos, mAlarm);
		}
		myAdapter.notifyDataSetChanged();
	}

	/*
	发送闹钟
	 */
	public void send_clock(int position, Alarm model) {
		// set_cancel is 1 when the alarm is enabled and 0 otherwise. The day loop below reads
		// mydays.length, so getMydays must return an array here.
		int set_cancel = model.isEnabled() ? 1 : 0;
		boolean[] mydays = model.getMydays();
		if (mydays == null) {
			LogUtils.e("mydays==null");
		} else {
			LogUtils.e("mydays!=null");
		}
		boolean anyDay = false;
		for (int i = 0; i < mydays.length; i++) {
			LogUtils.e("days:" + mydays[i]);
			if (mydays[i]) {
				anyDay = true;
			}
		}
		// With at least one day set, two frames go out: the time frame built from clock_one with 1
		// as its second argument, and a repeat frame built from clock_repeat. With no day set,
		// only the time frame goes out, with 0 as that argument.
		if (anyDay) {
			byte[] tou = { 'A', 'T', '#', 'T' };
			byte[] tou2 = { 'A', 'T', '#', 'F', 'F' };
			// 9 bytes: the 4-byte "AT#T" header, the 3 bytes from clock_one, then CR (13) and LF
			// (10).
			byte[] cmd = new byte[tou.length + 5];
			byte[] cmd2 = SendCmdUtils.clock_one(position, 1, set_cancel, 1, model.getHour(), model.getMinute());
			byte[] cmd3 = SendCmdUtils.clock_repeat(position, mydays);
			int indexa = 0;
			for (int i = 0; i < tou.length; i++) {
				cmd[indexa++] = tou[i];
			}
			cmd[indexa++] = cmd2[0];
			cmd[indexa++] = cmd2[1];
			cmd[indexa++] = cmd2[2];
			cmd[indexa++] = 13;
			cmd[indexa++] = 10;
			int indexa2 = 0;
			// 9 bytes: the 5-byte "AT#FF" header, the first 2 bytes from clock_repeat, then CR and
			// LF.
			byte[] cmd_repeat = new byte[tou2.length + 4];
			for (int i = 0; i < tou2.length; i++) {
				cmd_repeat[indexa2++] = tou2[i];
			}
			cmd_repeat[indexa2++] = cmd3[0];
			cmd_repeat[indexa2++] = cmd3[1];
			cmd_repeat[indexa2++] = 13;
			cmd_repeat[indexa2++] = 10;
			// When no device is connected nothing is sent and no thread starts. Otherwise each
			// device receives the time frame, then the repeat frame, with a 30 ms pause after each
			// write.
			if (mBluetoothLeService.mBLEs.size() > 0) {
				new Thread(new Runnable() {
					@Override public void run() {
						// 设备列表
						for (Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
							try {
								LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd--\u7ed7\ue0ff\u7af4\u93c9\ufffd-" + mBluetoothLeService.write_Characteristic(e.getValue(), cmd));
								Thread.sleep(30);
								LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd-\u7ed7\ue0ff\u7c29\u93c9\ufffd--" + mBluetoothLeService.write_Characteristic(e.getValue(), cmd_repeat));
								Thread.sleep(30);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
					}
				}).start();
			}
		} else {
			byte[] tou = { 'A', 'T', '#', 'T' };
			byte[] cmd = new byte[tou.length + 5];
			byte[] cmd2 = SendCmdUtils.clock_one(position, 0, set_cancel, 1, model.getHour(), model.getMinute());
			int indexa = 0;
			for (int i = 0; i < tou.length; i++) {
				cmd[indexa++] = tou[i];
			}
			cmd[indexa++] = cmd2[0];
			cmd[indexa++] = cmd2[1];
			cmd[indexa++] = cmd2[2];
			cmd[indexa++] = 13;
			cmd[indexa++] = 10;
			if (mBluetoothLeService.mBLEs.size() > 0) {
				new Thread(new Runnable() {
					@Override public void run() {
						// 设备列表
						for (Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
							try {
								LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd---" + mBluetoothLeService.write_Characteristic(e.getValue(), cmd));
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

	

	// Converts dp to pixels with the screen density, truncated to int; 90 dp at density 2.0 gives
	// 180 px.
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	// The @OnClick ids are bound to this method by ViewUtils.inject in onCreateView; every listed
	// view arrives here and is told apart by id.
	@OnClick({ R.id.btn_menu, R.id.btn_left, R.id.btn_right, R.id.btn_add_clock, R.id.shiwuM, R.id.sanshiM, R.id.liushiM, R.id.yibaierM, R.id.linearLayout_stop }) public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			((MainFragment_Activity) getActivity()).toggle();
			break;
		case R.id.btn_left:
			left();
			break;
		case R.id.btn_right:
			// Opening the countdown panel restores a countdown that is still running. If the saved
			// length is 900 s and it started 300 s ago, the service gets setTime(600). A finished
			// countdown leaves the service and the buttons as they are.
			right();
			int mm = SharedPreUtils.getInstance(getActivity()).getSheep_M();
			long time = SharedPreUtils.getInstance(getActivity()).getSheep_time();
			long now_time = System.currentTimeMillis();
			if ((now_time - time) / 1000 < mm) {
				LogUtils.e("***mBluetoothLeService.setTime(recLen)");
				// 初始化倒计时
				int elapsedSeconds = (int) ((now_time - time) / 1000);
				LogUtils.e("***now_time:" + now_time);
				LogUtils.e("***time:" + time);
				LogUtils.e("***opp:" + elapsedSeconds);
				mBluetoothLeService.setTime(mm - elapsedSeconds);
				if (sps == null) {
					getActivity().getSharedPreferences("sp_countdowntime", Context.MODE_PRIVATE);
				}
				// Uses the stored type to highlight the matching button, so the selection survives
				// leaving and reopening the panel: 1 to 4 map to the four buttons in order, 0
				// resets all four.
				int countdowntype = sps.getInt("countdowntype", 0);
				switch (countdowntype) {
				case 0:
					DefCountdownType();
					break;
				case 1:
					shiwuM.setBackgroundColor(getResources().getColor(R.color.pro));
					break;
				case 2:
					sanshiM.setBackgroundColor(getResources().getColor(R.color.pro));
					break;
				case 3:
					liushiM.setBackgroundColor(getResources().getColor(R.color.pro));
					break;
				case 4:
					yibaierM.setBackgroundColor(getResources().getColor(R.color.pro));
					break;
				}
			}
			break;
		case R.id.btn_add_clock:
			startActivityForResult(new Intent(getActivity(), AddClock.class), AddClock.RESULT_ADD);
			break;
		case R.id.linearLayout_stop:
			// Stops only the service countdown; the stored start time and length stay in
			// SharedPreUtils.
			mBluetoothLeService.stopTime();
			break;
		// Each countdown button follows the same order: reset all colors, highlight itself, store
		// its type, set recLen, save the start time and length for btn_right, start the service
		// countdown, then send a device alarm that fires recLen seconds from now. The longest,
		// 7200 * 1000 = 7,200,000 ms, fits in an int.
		case R.id.shiwuM: {
			DefCountdownType();
			shiwuM.setBackgroundColor(getResources().getColor(R.color.pro));
			sps.edit().putInt("countdowntype", 1).commit();
			recLen = 900;
			// 初始化倒计时
			countdownStart = System.currentTimeMillis();
			SharedPreUtils.getInstance(getActivity()).setSheep_time(countdownStart);
			SharedPreUtils.getInstance(getActivity()).setSheep_M(recLen);
			LogUtils.e("***nn_time:" + countdownStart);
			mBluetoothLeService.setTime(recLen);
			sleepClock(recLen * 1000);
		}
			break;
		case R.id.sanshiM: {
			DefCountdownType();
			sanshiM.setBackgroundColor(getResources().getColor(R.color.pro));
			sps.edit().putInt("countdowntype", 2).commit();
			recLen = 1800;
			countdownStart = System.currentTimeMillis();
			SharedPreUtils.getInstance(getActivity()).setSheep_time(countdownStart);
			SharedPreUtils.getInstance(getActivity()).setSheep_M(recLen);
			mBluetoothLeService.setTime(recLen);
			sleepClock(recLen * 1000);
		}
			break;
		case R.id.liushiM: {
			DefCountdownType();
			sps.edit().putInt("countdowntype", 3).commit();
			liushiM.setBackgroundColor(getResources().getColor(R.color.pro));
			recLen = 3600;
			// 初始化倒计时
			countdownStart = System.currentTimeMillis();
			SharedPreUtils.getInstance(getActivity()).setSheep_time(countdownStart);
			SharedPreUtils.getInstance(getActivity()).setSheep_M(recLen);
			mBluetoothLeService.setTime(recLen);
			sleepClock(recLen * 1000);
		}
			break;
		case R.id.yibaierM: {
			DefCountdownType();
			yibaierM.setBackgroundColor(getResources().getColor(R.color.pro));
			sps.edit().putInt("countdowntype", 4).commit();
			recLen = 7200;
			countdownStart = System.currentTimeMillis();
			SharedPreUtils.getInstance(getActivity()).setSheep_time(countdownStart);
			SharedPreUtils.getInstance(getActivity()).setSheep_M(recLen);
			mBluetoothLeService.setTime(recLen);
			sleepClock(recLen * 1000);
		}
			break;
		}
	}

	// Reset before one button is highlighted, so at most one of the four shows the selected color.
	public void DefCountdownType() {
		shiwuM.setBackgroundColor(getResources().getColor(R.color.countdown));
		sanshiM.setBackgroundColor(getResources().getColor(R.color.countdown));
		liushiM.setBackgroundColor(getResources().getColor(R.color.countdown));
		yibaierM.setBackgroundColor(getResources().getColor(R.color.countdown));
	}

	// Cancels the countdown task and timer and unregisters the receiver that addBroadcastReceiver
	// registered during onCreateView.
	public void onDestroy() {
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public class Mytask extends TimerTask {
		/**
		 * Decrements recLen on the Timer's thread and hands the view update to handler, which runs
		 * on the thread it was built on.
		 */
		public void run() {
			recLen--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	// A cancelled TimerTask cannot be scheduled again, so a new Mytask is created after cancelling
	// the old one.
	public void clear() {
		if (task != null) {
			task.cancel();
		}
		task = new Mytask();
	}

	// Splits milliseconds into hours (mod 24), minutes and seconds with no zero padding. For
	// example, 3,725,000 gives "1 : 2 : 5". With zero hours the hour part is dropped, so 65,000
	// gives "1 : 5".
	public static String formatDuring(long mss) {
		String str = "";
		long hours = ((mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
		long minutes = ((mss % (1000 * 60 * 60)) / (1000 * 60));
		long seconds = ((mss % (1000 * 60)) / 1000);
		if (hours == 0) {
			str = minutes + " : " + seconds;
		} else {
			str = hours + " : " + minutes + " : " + seconds;
		}
		return str;
	}

	// 闹钟
	public void left() {
		linear_left.setVisibility(View.VISIBLE);
		linear_right.setVisibility(View.GONE);
		btn_left.setBackgroundResource(R.drawable.device_btn);
		btn_right.setBackgroundResource(R.drawable.device_btn_s);
	}

	// 停止时钟
	public void right() {
		linear_left.setVisibility(View.GONE);
		linear_right.setVisibility(View.VISIBLE);
		btn_left.setBackgroundResource(R.drawable.device_btn_s);
		btn_right.setBackgroundResource(R.drawable.device_btn);
	}

	// Both texts must contain ':' with an integer before it, and any "PM" adds 12 to that hour.
	// The hour span is derived from the two hours, capped into 12 for the percent, and the arc is
	// rotated by 30 degrees per start hour. With the defaults, start 7 and end 2 give 24 - (7 - 2)
	// = 19 hours, 19 - 12 = 7, percent 7 * 100 / 12 = 58, and angle 180 + 210 = 390.
	public void onResetProgress() {
		int h = 0;
		String ends = endtime.getText().toString();
		String starts = starttime.getText().toString();
		Log.e("", "ends:" + ends + " starts:" + starts);
		String endstr = ends.substring(0, ends.indexOf(":"));
		String startstr = starts.substring(0, starts.indexOf(":"));
		int ss = 0;// 起始时间
		int ee = 0;// 结束时间
		if (starts.contains("PM")) {
			ss = Integer.parseInt(startstr) + 12;
		} else {
			ss = Integer.parseInt(startstr);
		}
		if (ends.contains("PM")) {
			ee = Integer.parseInt(endstr) + 12;
		} else {
			ee = Integer.parseInt(endstr);
		}
		Log.e("", "endss:" + ee + " startss:" + ss);
		int at = (24 - ee) + ss;
		if (ss > ee) {
			at = ss - ee;
			at = Math.abs(24 - at);
		} else {
			at = ss - ee;
			at = Math.abs(at);
		}
		h = at;
		if (at > 12) {
			at = at - 12;
		}
		int p = at * 100 / 12;
		int angle = 180 + (30 * ss);
		Log.e("", "进度：" + p + " angle:" + angle);
		mProgress02.setRotation(angle);
		addProrgress(mProgress02, p, h);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("----requestCode" + requestCode);
		LogUtils.e("----resultCode" + resultCode);
		// This branch requires data to be non-null.
		if (resultCode == Activity.RESULT_OK)
		// 执行正确
		{
			switch (requestCode) {
			// Turns the returned hour into 12-hour text with a two-space AM or PM suffix. Hour 19,
			// minute 5 gives "07:05  PM"; hour 0 gives "00:05  AM". onResetProgress reads this
			// format back.
			case AddClock.RESULT_ADD:
				savedAlarm = data.getParcelableExtra("clockinfo");
				int clockhour = data.getIntExtra("clockhour", 0);
				int clockminute = data.getIntExtra("clockminute", 0);
				Log.e("", "clockhour:" + clockhour + " clockminute:" + clockminute);
				String sj = "  AM";
				if (clockhour > 12) {
					sj = "  PM";
				}
				if (clockhour > 12) {
					clockhour = clockhour - 12;
				}
				String hj = "";
				if (clockhour < 10) {
					hj = "0" + clockhour;
				} else {
					hj = clockhour + "";
				}
				String mj = "";
				if (clockminute < 10) {
					mj = "0" + clockminute;
				} else {
					mj = clockminute + "";
				}
				String tj = hj + ":" + mj + sj;
				if (timetype == 0) {
					starttime.setText(tj);
					sp.edit().putString("starttime", tj).commit();
				} else {
					endtime.setText(tj);
					sp.edit().putString("endtime", tj).commit();
				}
				onResetProgress();
				// Merges the returned alarm into the visible list at once. The reload below then
				// finds its index in the database order to use as the device index.
				if (savedAlarm != null) {
					add(savedAlarm);
					for (int i = 0; i < savedAlarm.getMydays().length; i++) {
						LogUtils.e("model.getMydays():--"+ savedAlarm.getMydays()[i]);
					}
				}
				// 发闹钟
				new AsyncQueryTask<List<Alarm>>() {
					@Override public void onPrepareExecute() {
						super.onPrepareExecute();
					}
					@Override public List<Alarm> onStartExecute() {
						List<Alarm> list = dbProcesstor.querylist(Alarm.class, "tb_alarmclock", "createtime desc");
						for (Alarm alarm : list) {
							alarm.setDaysOfWeek((new DaysOfWeek(alarm.getDays())));
						}
						return list;
					}

					@Override public void onCompleteExecute(List<Alarm> result) {
						if (result.size() != 0) {
							for (int i = 0; i < result.size(); i++) {
								if (result.get(i).alarmid == savedAlarm.alarmid) {
									myItem = i;
									break;
								}
							}
							send_clock(myItem, savedAlarm);
						}
					}
				}.start();
				
				break;
			}
		}
		// Runs whether or not the branch above ran. A RESULT_ADD_OK result code merges the
		// returned alarm into the list without sending anything to the devices.
		switch (resultCode)
		{
		case AddClock.RESULT_ADD_OK:
			Alarm model = data.getParcelableExtra("clockinfo");
			if (model != null) {
				add(model);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// An alarm with the same alarmid replaces the existing row in place; otherwise the alarm is
	// inserted at the top. For example, alarmids [5, 3] plus alarmid 3 replaces index 1, and
	// alarmid 8 gives [8, 5, 3].
	private void add(Alarm model) {
		setAdapter();
		boolean isExists = false;
		for (Alarm alarm : myAdapter.getData()) {
			if (alarm.alarmid == model.alarmid) {
				int index = myAdapter.getData().indexOf(alarm);
				myAdapter.getData().set(index, model);
				isExists = true;
				break;
			}
		}
		if (!isExists) {
			myAdapter.getData().add(0, model);
		}
		myAdapter.notifyDataSetChanged();
	}

	// 倒计时
	private void sleepClock(int millis) {
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		boolean[] mydays = new boolean[7];
		for (int i = 0; i < mydays.length; i++) {
			mydays[i] = true;
		}
		Date date = new Date(c.getTime().getTime() + millis);
		LogUtils.e("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u622a\u9769\u62f7\u951f\u65a4\u62f7\u951f\u63a5\u7889\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7---0/1,\u951f\u622a\u4f19\u62f7\u951f\u7aed\u5321\u62f7--set_cancel:1");
		byte[] tou = { 'A', 'T', '#', 'T' };
		byte[] tou2 = { 'A', 'T', '#', 'F', 'F' };
		byte[] cmd = new byte[tou.length + 5];
		// Uses the fixed first arguments 31 and 101 rather than a list position, and a repeat mask
		// with all seven days set.
		byte[] cmd2 = SendCmdUtils.clock_one(31, 1, 1, 0, date.getHours(), date.getMinutes());
		byte[] cmd3 = SendCmdUtils.clock_repeat(101, mydays);
		int indexa = 0;
		for (int i = 0; i < tou.length; i++) {
			cmd[indexa++] = tou[i];
		}
		cmd[indexa++] = cmd2[0];
		cmd[indexa++] = cmd2[1];
		cmd[indexa++] = cmd2[2];
		cmd[indexa++] = 13;
		cmd[indexa++] = 10;
		int indexa2 = 0;
		byte[] cmd_repeat = new byte[tou2.length + 4];
		for (int i = 0; i < tou2.length; i++) {
			cmd_repeat[indexa2++] = tou2[i];
		}
		cmd_repeat[indexa2++] = cmd3[0];
		cmd_repeat[indexa2++] = cmd3[1];
		cmd_repeat[indexa2++] = 13;
		cmd_repeat[indexa2++] = 10;
		if (mBluetoothLeService.mBLEs.size() > 0) {
			new Thread(new Runnable() {
				@Override public void run() {
					// 设备列表
					for (Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
						try {
							LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd--\u7ed7\ue0ff\u7af4\u93c9\ufffd-" + mBluetoothLeService.write_Characteristic(e.getValue(), cmd));
							Thread.sleep(30);
							LogUtils.e(e.getValue().getBLEMAC() + "-----\u9359\u6226\ufffd\u4f78\u53e7\u9418\u8235\ufffd\ufffd-\u7ed7\ue0ff\u7c29\u93c9\ufffd--" + mBluetoothLeService.write_Characteristic(e.getValue(), cmd_repeat));
							Thread.sleep(30);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	// 删闹钟
	private void deleteClock(int postion) {
		Alarm model = myAdapter.getItem(postion);
		model.setEnabled(false);
		send_clock(postion, model);
		Alarms.deleteAlarm(getActivity(), model.getAlarmid());
		myAdapter.getData().remove(postion);
		myAdapter.notifyDataSetChanged();
	}

	public class SortComparator2 implements Comparator {
		@Override public int compare(Object lhs, Object rhs) {
			Alarm a = (Alarm) lhs;
			Alarm b = (Alarm) rhs;
			return b.getAlarmid() - a.enabled;
		}
	}

	// Returns b.enabled - a.enabled, so the alarm with the larger enabled value sorts first; with
	// values 0 and 1 the enabled alarms come first.
	public class SortComparator implements Comparator {
		@Override public int compare(Object lhs, Object rhs) {
			Alarm a = (Alarm) lhs;
			Alarm b = (Alarm) rhs;
			return b.enabled - a.enabled;
		}
	}

	// Counts the 3-hour steps taken in openClick, capped at 5, and is saved under TIME_COUNT after
	// each open.
	int time_num = 1;
	// 关闭定时闹钟
	private void closeClick(AlarmClock item) {
		TimeUtils.clockClose(getActivity(), item.getId());
	}

	long timeNumber = 0;
	String TIME_COUNT = "notification_time_count";
	// 打开定时闹钟
	private void openClick(AlarmClock item) {
		String startTime = item.getTime();
		// 判断开启的时间是否小于当前时间，是则为明天的时间
		int i = TimeUtils.timeComparative(startTime, TimeUtils.getTime("HH:mm"));
		final String dateValue = item.getTime_type();
		LogUtils.e("------\u9009\u951f\u65a4\u62f7\u951f\u7ede\u618b\u62f7\u951f\ufffd------" + i);
		if (i == 1) {// 大于
			// At most five passes. Once time_num reaches 5, the stored clock item time replaces
			// the stepped time and the loop stops.
			for (int j = 0; j < 5; j++) {
				if (time_num < 5) {
					time_num++;
					startTime = getTimeCount(startTime);
					int timeStaus = TimeUtils.timeComparative(startTime, TimeUtils.getTime("HH:mm"));
					LogUtils.e(j + "------timeStaus------" + time_num + "---" + timeStaus);
					if (timeStaus == 0) {
						break;
					} else if (timeStaus == -1) {
						timeNumber = TimeUtils.getNextAlarmTime(1, dateValue, startTime);
						break;
					}
				} else if (time_num >= 5) {
					startTime = SharedPreUtils.getInstance(getActivity()).getClock_item_time();
					timeNumber = TimeUtils.getNextAlarmTime(1, dateValue, startTime);
					LogUtils.e(startTime + "---\u65f6\u951f\u65a4\u62f7\u951f\u7a96\u7678\u62f7,\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd----" + item.getTime());
					break;
				}
			}
		} else if (i == 0) {// 等于
			timeNumber = 0;
		} else if (i == -1) {// 小于

			timeNumber = TimeUtils.getNextAlarmTime(1, dateValue, startTime);
		}
		LogUtils.e(SharedPreUtils.getInstance(getActivity()).getInt(TIME_COUNT, 1) + "------\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63a5\u7889\u62f7\u65f6\u951f\u65a4\u62f7\u951f\u65a4\u62f7--end----" + time_num + "---" + item.getTime());
		// 设置定时闹钟
		TimeUtils.clockOpen(getActivity(), SystemClock.elapsedRealtime() + timeNumber * 1000, item.getId());
		SharedPreUtils.getInstance(getActivity()).addOrModify(TIME_COUNT, time_num);
		SharedPreUtils.getInstance(getActivity()).addOrModify("notification_time", TimeUtils.getTime());
	}

	// Adds 3 hours to an "HH:mm" string and wraps past 24, keeping the minutes. For example,
	// "22:30" becomes 25, then 1, so the result is "01:30".
	private String getTimeCount(String startTime) {
		LogUtils.e("------\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63a5\u5321\u62f7\u59cb\u65f6\u951f\u65a4\u62f7\u951f\u65a4\u62f7--111---" + startTime);
		int hours = Integer.parseInt(startTime.split(":")[0]);
		hours = hours + 3;
		if (hours > 24) {
			hours = hours - 24;
		}
		String hh = "";
		if (hours < 10) {
			hh = "0" + (hours);
		} else {
			hh = "" + hours;
		}
		LogUtils.e(hours + "------\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63a5\u5321\u62f7\u59cb\u65f6\u951f\u65a4\u62f7\u951f\u65a4\u62f7--222--hours-" + hh);
		startTime = hh + ":" + (startTime.split(":")[1]);
		LogUtils.e("------\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63a5\u5321\u62f7\u59cb\u65f6\u951f\u65a4\u62f7\u951f\u65a4\u62f7--333--startTime-" + startTime);
		return startTime;
	}

	// Sends the current weekday and time to every connected device on each resume, as "AT#D", the
	// 3 bytes from clock_week, then CR and LF.
	@Override public void onResume() {
		super.onResume();
		/*
		 发当前时间 给硬件
		 */
		final Calendar c = Calendar.getInstance();
		// The time zone is fixed to GMT+8, whatever the phone's zone, so the fields read below are
		// in that zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		int mseconds = c.get(Calendar.SECOND);
		int week=c.get(Calendar.DAY_OF_WEEK);
		LogUtils.e("----WEEK_OF_MONTH:"+week);
		// 周日为7，其余减一
		week=week==1?7:--week;
		LogUtils.e("----week:"+week);
		byte[] myBytes = SendCmdUtils.clock_week(week, mHour, mMinute, mseconds);
		byte[] tou = { 'A', 'T', '#', 'D' };
		byte[] cmd = new byte[tou.length + 5];
		int index = 0;
		for (int i = 0; i < tou.length; i++) {
			cmd[index++] = tou[i];
		}
		cmd[index++] = myBytes[0];
		cmd[index++] = myBytes[1];
		cmd[index++] = myBytes[2];
		cmd[index++] = 13;
		cmd[index++] = 10;
		// With no devices connected, the frame is built but not sent.
		if (mBluetoothLeService.mBLEs.size() != 0) {
			new Thread(new Runnable() {
				@Override public void run() {
					// 设备列表
					for (Entry<String, BLE> e : mBluetoothLeService.mBLEs.entrySet()) {
						try {
							LogUtils.e(e.getValue().getBLEMAC() + mBluetoothLeService.write_Characteristic(e.getValue(), cmd));
							Thread.sleep(30);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	// 广播接收器
	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.example.easymusic.count_zero")) {
				Message message = new Message();
				message.what = 1;
				message.arg1 = intent.getIntExtra("data", 0);
				handler.sendMessage(message);
			} else if (intent.getAction().equals("com.example.easymusic.count_zero.stop")) {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}
	};

	// Case 1 shows arg1 seconds through formatDuring, so 125 shows "2 : 5". A negative count
	// cancels timer and hides the text. Case 2 shows "00:00" and the finished text.
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int no = msg.arg1;
				sleeptxt_time.setText(formatDuring(no * 1000));
				if (no < 0) {
					timer.cancel();
					sleeptxt_time.setVisibility(View.GONE);
				}
				break;
			case 2:
				sleeptxt_time.setText("00:00");
				sleeptxt.setText(getString(R.string.clock_text_4));
				break;
			default:
				break;
			}
		}
	};

	// Switch listener for AlarmClock items. It schedules or cancels the system alarm first, then
	// stores the new state. A DbException is only printed, so the scheduled alarm and the
	// in-memory state stay changed even when the save fails.
	class myOnChangeListener implements OnChangeListener {
		AlarmClock item;
		public myOnChangeListener(AlarmClock item){
			this.item = item;
		}

		@Override
		public void onChange(SwitchButton sb, boolean state) {
			LogUtils.e("item:" + item.getTimeName() + "--\u951f\u65a4\u62f7\u951f\u65a4\u62f7-state:" + state);
			if (state) {
				openClick(item);
			} else {
				closeClick(item);
			}
			item.setAlarm_state(state);
			try {
				SmartApplication.getDbUtils().saveOrUpdate(item);
				LogUtils.e("\u951f\u65a4\u62f7\u951f\u65a4\u62f7item--\u951f\u65a4\u62f7\u951f\u65a4\u62f7-state:" + item.isAlarm_state());
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 添加关于计时器广播接收的意图过滤器并注册
	 * 
	 * 
	 */
	public void addBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.easymusic.count_zero");
		filter.addAction("com.example.easymusic.count_zero.stop");
		getActivity().registerReceiver(mReceiver, filter);
	}

}
