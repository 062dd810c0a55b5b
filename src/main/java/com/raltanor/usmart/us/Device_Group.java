/*
 * Lists the application's shared BLE devices with a check box each and lets the user give all
 * ticked devices one group name through a dialog. Ticks are stored on the BLE objects themselves
 * through setOnClick, and the adapter draws each row from isOnClick. Confirming a non-empty name
 * writes it to every ticked device, saves those devices and a DeviceGroup record through
 * SmartApplication's database, then finishes with RESULT_ADD_OK. The back icon finishes without
 * setting a result.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltanor.usmart.us.adapter.CommAdapter;
import com.raltanor.usmart.us.adapter.CommViewHolder;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.base.DeviceGroup;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.raltanor.usmart.us.uilt.GToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class Device_Group extends Activity {

	@ViewInject(R.id.btn_edit)
	public ImageButton btn_edit;
	@ViewInject(R.id.iv_back)
	public ImageView iv_back;

	@ViewInject(R.id.listView_name)
	public ListView listView_name;

	private CheckedTextView multiple;
	private BluetoothLeService mBluetoothLeService = null;

	/**
	 * The list object held by SmartApplication, so tick flags and group names set here land on
	 * those shared BLE objects.
	 */
	List<BLE> bles = null;
	/**
	 * Result code sent back after a group name has been confirmed and saved; the caller must match
	 * this value.
	 */
	public final static int RESULT_ADD_OK = 201;
	CommAdapter<BLE> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_devices_group);

		// Fills the @ViewInject fields and binds the @OnClick handler, so it must run after
		// setContentView, once the views exist.
		ViewUtils.inject(this);
		bles = SmartApplication.getInstance().getList_Ble();
		if (bles == null) {
			GToast.show(this, getString(R.string.device_text_4));
			// finish() only schedules closing, so initView still runs; its null check keeps it
			// from using the list.
			finish();
		}
		initView();
	}

	private void initView() {
		// With an empty list no adapter is set and the list stays blank, while the edit button
		// still opens the dialog.
		if (bles != null && bles.size() > 0) {

			adapter = new CommAdapter<BLE>(this, bles,
					R.layout.devices_group_item) {

				@Override
				public void convert(CommViewHolder helper, int position,
						BLE item) {
					CheckedTextView tv_name = helper
							.getView(R.id.tv_name);
					// An empty group name puts the device_text_6 string in the third part, giving
					// deviceName--name--followed by that text.
					if (item.getGroupName().equals("")) {
						tv_name.setText(item.getDeviceName() + "--"
								+ item.getName() + "--"
								+ getString(R.string.device_text_6));
					} else {
						tv_name.setText(item.getDeviceName() + "--"
								+ item.getName() + "--" + item.getGroupName());
					}
					// The tick comes from the model, so each redraw shows the state stored on the
					// BLE rather than the old view state.
					tv_name.setChecked(item.isOnClick());
				}
			};

			listView_name.setAdapter(adapter);
			listView_name.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView_name.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CommAdapter<BLE> mAdapter = (CommAdapter<BLE>) parent
							.getAdapter();
					CheckedTextView name = (CheckedTextView) view
							.findViewById(R.id.tv_name);
					name.toggle();
					// The tick is copied to the BLE at the same position before
					// notifyDataSetChanged redraws rows from those flags.
					bles.get(position).setOnClick(name.isChecked());
					mAdapter.notifyDataSetChanged();

				}
			});
		}
	}

	@OnClick({ R.id.iv_back, R.id.btn_edit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_edit:
			Dialog();
			break;
		}

	}

	public void Dialog() {

		if (bles != null) {

			View layout = LayoutInflater.from(this).inflate(
					R.layout.deivce_long,
					(ViewGroup) findViewById(R.id.dialog));

			final EditText text = (EditText) layout
					.findViewById(R.id.GroupName);

			new AlertDialog.Builder(this)
					.setView(layout)
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									String strtext = text.getText().toString()
											.trim();

									// An empty name or an empty list just closes the dialog, with
									// no change and the screen kept open.
									if ((!strtext.equals(""))
											&& (bles.size() > 0)) {

										for (int i = 0; i < bles.size(); i++) {
											LogUtils.e(i
													+ "---------"
													+ bles.get(i).isOnClick());
											// Only ticked devices are renamed; each save failure
											// is printed and the loop goes on to the next device.
											if (bles.get(i).isOnClick()) {
												bles.get(i).setGroupName(
														strtext);
												try {
													SmartApplication
															.getDbUtils()
															.saveOrUpdate(
																	bles.get(i));
												} catch (DbException e) {
													e.printStackTrace();
												}
											}

										}

										DeviceGroup group;
										try {
											// The group record is saved after the devices, and
											// myfinish runs even when this save throws.
											group = new DeviceGroup(strtext);
											SmartApplication.getDbUtils()
													.saveOrUpdate(group);

										} catch (DbException e) {
											e.printStackTrace();
										}
										myfinish();

									}

								}
							}).setNegativeButton(getString(R.string.no), null)
					.show();

		}

	}

	private void setIntentData() {
		Intent intent = new Intent();
		// The intent carries no extras, so the caller learns of the change only from the result
		// code.
		setResult(RESULT_ADD_OK, intent);
	}

	private void myfinish() {

		setIntentData();
		finish();
	}

}
