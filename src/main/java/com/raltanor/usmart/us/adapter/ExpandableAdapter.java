/*
 * Backs an expandable list of device groups, where groups.get(i) heads the list childs.get(i) of
 * stored BLE records, so both lists are always indexed by the same group position. Each row looks
 * its devices up by MAC in the service's mBLEs map, and a child found there is shown and switched
 * through the service's instance rather than the stored one. A group row offers three actions: a
 * long press asks before deleting the group from the database, and a tap fills the application's
 * BLE list and then either sends a broadcast or opens FloodLightAct. Its power button writes a
 * command to each of those devices on a background thread, then flips the on flags and redraws.
 */
package com.raltanor.usmart.us.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.usmart.us.FloodLightAct;
import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.SmartApplication;
import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.base.DeviceGroup;
import com.raltanor.usmart.us.ble.BLEListening;
import com.raltanor.usmart.us.dialog.AnimationDialogClickListener;
import com.raltanor.usmart.us.dialog.ConfirmAnimationDialog;
import com.raltanor.usmart.us.service.BluetoothLeService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
/** ExpandableAdapter
 * expandablListView 适配器 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
	
	Activity acty;
	ConfirmAnimationDialog confirmAnimationDialog;  //删除组 确认框
	/**
	 * Held by reference, not copied, so the groups.remove in deleteGroup shrinks the caller's list
	 * as well.
	 */
	List<DeviceGroup> groups =null;
	/**
	 * Parallel to groups: index i holds the stored children of group i, and every lookup uses the
	 * group position as the index into both lists.
	 */
	List<List<BLE>> childs = null;
	BLEListening bleListening =null;
	/**
	 * Its mBLEs map, keyed by getBLEMAC(), is the lookup that decides whether a child counts as
	 * connected (have_connet) and which BLE instance is shown and written to.
	 */
	BluetoothLeService mBluetoothLeService=null;

	public ExpandableAdapter(Activity act,List<DeviceGroup> deviceGroups,List<List<BLE>> childs,BLEListening bleListening,BluetoothLeService mBluetoothLeService) {
		super();
		this.acty=act;
		this.groups=deviceGroups;
		this.bleListening=bleListening;
		this.mBluetoothLeService=mBluetoothLeService;
		this.childs=childs;
	}
	
	/** 删除对应组*/
	public void deleteGroup(int item){
		DeviceGroup group = groups.get(item);
		if (!group.getName().equals("")) {
			try {
				List<BLE> mBLEs=SmartApplication.getDbUtils().findAll(Selector.from(BLE.class).where("groupName", "=", group.getName()));
				if (mBLEs!=null&&mBLEs.size()>0) {
					for (int i = 0; i < mBLEs.size(); i++) {
						BLE myBle=mBLEs.get(i);
						myBle.setGroupName("");
						SmartApplication.getDbUtils().saveOrUpdate(myBle);
					}
				}
				SmartApplication.getDbUtils().delete(group);
				groups.remove(item);
				notifyDataSetChanged();
				Intent intent=new Intent("com.example.easymusic.count_zero.updata");
				acty.sendBroadcast(intent);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, which shift when a group is deleted.
		return false;
	}
	
	/**
	 * Scratch holders shared by every bind; each getGroupView or getChildView call reassigns them
	 * before use, and no click listener reads them.
	 */
	GroupHolder groupHolder=null;
	ItemHolder itemHolder =null;
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		// A recycled row keeps its GroupHolder in the view tag, so inflation and injection happen
		// once per row view.
		if (convertView==null) {
			convertView=LayoutInflater.from(acty).inflate(R.layout.group, null);
			groupHolder=new GroupHolder(convertView);
			convertView.setTag(groupHolder);
		}else{
			groupHolder=(GroupHolder) convertView.getTag();
		}
		
		// Snapshot, taken at bind time, of the service's instances for this group's children that
		// are present in mBLEs. The button listener below works on this list, so a device that
		// appears in the map later is only picked up after the next bind.
		final List<BLE> bleDevices= new ArrayList<BLE>();
		for (int j = 0; j < childs.get(groupPosition).size(); j++) {
			BLE ble = childs.get(groupPosition).get(j);
			if (mBluetoothLeService.mBLEs.containsKey(ble.getBLEMAC())) {
				bleDevices.add(mBluetoothLeService.mBLEs.get(ble.getBLEMAC()));
			}
		}
		
		// An empty name marks the ungrouped entry, which gets a fixed label instead. The count
		// format receives the total and the found children: 3 stored children of which 2 are in
		// mBLEs give the arguments (3, 2).
		if (groups.get(groupPosition).getName().equals("")) {
			groupHolder.groupTo.setText(acty.getResources()
					.getString(R.string.device_text_2)
					+ String.format(acty.getResources().getString(
									R.string.device_connet_nomber), childs.get(groupPosition).size(),bleDevices.size()));
		} else {
			groupHolder.groupTo.setText(groups.get(groupPosition).getName()
					+ String.format(acty.getResources().getString(
									R.string.device_connet_nomber), childs.get(groupPosition).size(),bleDevices.size()));
		}
		
		groupHolder.groupTo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// The dialog is built once and reused for every group; only its confirm listener
				// is replaced on each long press.
				if (confirmAnimationDialog == null) {
					confirmAnimationDialog = new ConfirmAnimationDialog(acty);
					confirmAnimationDialog.setContentText(acty
							.getString(R.string.device_text_1));
					confirmAnimationDialog.setLeftBtnText(acty
							.getString(R.string.no));
					confirmAnimationDialog
							.setLeftListener(new AnimationDialogClickListener() {
								public void onAnimationDialogClick(
										Object param) {
									LogUtils.e("****NO***");
								}
							});
					confirmAnimationDialog.setMidBtnText(acty
							.getString(R.string.yes));
				}
				// 每次都绑定当前长按的组
				confirmAnimationDialog
						.setMiddleListener(new AnimationDialogClickListener() {
							public void onAnimationDialogClick(
									Object param) {
								LogUtils.e("****YES***");
								// groupPosition is the value captured when this row was last
								// bound, so the deleted entry is the one the row showed at that
								// time.
								deleteGroup(groupPosition);
							}
						});
				confirmAnimationDialog.show();
				// Consumed, so lifting the finger does not also fire the click listener.
				return true;
			}
		});
		
		groupHolder.groupTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogUtils.e("-----------------\ufffd\u04b5\ufffd\ufffdgroupTo\ufffd\ufffd******-----------yes----");
				
				// A group with no stored children does nothing on tap.
				if (childs.get(groupPosition).size() > 0) {
					// The application-wide list is cleared and refilled with the service's
					// instances of this group's children; children whose MAC is not in mBLEs are
					// skipped.
					SmartApplication.getInstance().clear_ble_list();
					boolean hasSceneModel = false;
					for (int i = 0; i < childs.get(groupPosition).size(); i++) {
						BLE mble = childs.get(groupPosition).get(i);
						if (mBluetoothLeService.mBLEs.containsKey(mble.getBLEMAC())) {
							BLE ble=mBluetoothLeService.mBLEs.get(mble.getBLEMAC());
							SmartApplication.getInstance().add_ble_list(ble);
							// One child with any of these model numbers is enough to send the
							// scene broadcast instead of starting FloodLightAct.
							if (ble.getModelNum()==903||ble.getModelNum()==926||ble.getModelNum()==910
									||ble.getModelNum()==921||ble.getModelNum()==927||ble.getModelNum()==928||ble.getModelNum()==929) {
								hasSceneModel = true;
							}
						}
					}
					
					// With an empty mBLEs map nothing is opened, although the application list has
					// already been cleared by this point.
					if (mBluetoothLeService.mBLEs.size() == 0){
						return;
					}
					
					if (hasSceneModel){
						Intent intent=new Intent("com.example.easymusic.count_zero.scene");
						acty.sendBroadcast(intent);
					}else{
						Intent intent = new Intent(acty,
								FloodLightAct.class);
						acty.startActivity(intent);
					}
				}
			}
		});
		
		groupHolder.btn.setOnClickListener(new View.OnClickListener() {
			boolean on_off = true;
			@Override
			public void onClick(final View arg0) {
				LogUtils.e("-----------------\ufffd\u04b5\ufffd\ufffdgroupHolder\ufffd\ufffdButton\ufffd\ufffd--------------------------");
				
				
				// Does nothing when none of the group's children were in mBLEs at bind time.
				if (bleDevices.size() == 0){
					return;
				}
				
				// The group's flag picks the branch. When it is true, the button shows power_s,
				// "AT#LE0\r\n" is written to each device, and the flags end up false. Otherwise it
				// shows power, "AT#LE1\r\n" is written, and the flags end up true.
				if (groups.get(groupPosition).isOnClick()) {
					arg0.setBackground(acty
							.getResources().getDrawable(R.drawable.power_s));
					
					// Writes go out on a new thread, one device at a time, with a 60 ms sleep
					// after each one including the last, so 5 devices add 300 ms of pauses. The
					// flags below are updated at once without waiting for the writes.
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < bleDevices.size(); i++) {
								LogUtils.e(bleDevices.get(i).getBLEMAC()+ "-----发送开灯状态---"
												+ mBluetoothLeService.write_Characteristic(bleDevices.get(i),
																"AT#LE0\r\n".getBytes()));
								
								try {
									Thread.sleep(60);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
					
						
					if (childs.get(groupPosition) != null) {
						LogUtils.e("setOnClick----true------"+on_off);
						for (int i = 0; i < childs.get(groupPosition).size(); i++) {
							// Children get the negation of the group flag, read before the flag is
							// flipped below, so they end up equal to the group's new state.
							childs.get(groupPosition).get(i).setOnClick(!groups.get(groupPosition).isOnClick());
						}
					}
					on_off = false;
				} else {
					
					arg0.setBackground(acty
							.getResources().getDrawable(R.drawable.power));
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < bleDevices.size(); i++) {
								LogUtils.e(bleDevices.get(i).getBLEMAC()+ "-----发送关状态---"
												+ mBluetoothLeService.write_Characteristic(bleDevices.get(i),
																"AT#LE1\r\n".getBytes()));
								
								try {
									Thread.sleep(60);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
					
					if (childs.get(groupPosition) != null) {
						LogUtils.e("setOnClick-----false-----"+on_off);
						for (int i = 0; i < childs.get(groupPosition).size(); i++) {
							childs.get(groupPosition).get(i).setOnClick(!groups.get(groupPosition).isOnClick());
						}
					}
					on_off = true;
				}
				// Connected children are shown from the service's instances, so those take the new
				// state too, before the group flag flips.
				for (int i = 0; i < bleDevices.size(); i++) {
					bleDevices.get(i).setOnClick(!groups.get(groupPosition).isOnClick());
				}
				// Flipped last, because every step above reads the old value to derive the new
				// one.
				groups.get(groupPosition).setOnClick(!groups.get(groupPosition).isOnClick());
				LogUtils.e("notifyDataSetChanged--------------");
				// Rebinding redraws the child buttons from the new flags and rebuilds bleDevices
				// for each group row.
				notifyDataSetChanged();
				
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=LayoutInflater.from(acty).inflate(R.layout.child, null);
			itemHolder=new ItemHolder(convertView);
			convertView.setTag(itemHolder);
		}else{
			itemHolder=(ItemHolder) convertView.getTag();
		}
		
		final BLE mble=childs.get(groupPosition).get(childPosition);
		
		final BLE ble;
		boolean have_connet=false;
		// A child whose MAC is in mBLEs is shown and switched through the service's instance, with
		// the device_text_3 suffix. Otherwise the stored record is used, with device_text_2.
		if (mBluetoothLeService.mBLEs.containsKey(mble.getBLEMAC())) {
			ble=mBluetoothLeService.mBLEs.get(mble.getBLEMAC());
			have_connet=true;
		}else{
			ble=mble;
		}
		
		if (have_connet) {
			itemHolder.childTo.setText(ble.getDeviceName()+"--"
					+ ble.getName()+"--"+acty.getString(R.string.device_text_3));	
		}else{
			itemHolder.childTo.setText(ble.getDeviceName()+"--"
					+ ble.getName()+"--"+acty.getString(R.string.device_text_2));
		}
		
		LogUtils.e("----------------ble.isOnClick()--------------------------"
						+ ble.isOnClick());
		
		try {
			// A true flag shows power and false shows power_s. Any exception while setting the
			// drawable is logged, and the row is still returned.
			if (ble.isOnClick()) {
				itemHolder.btn .setBackground(acty.getResources().getDrawable(
						R.drawable.power));
			} else {
				itemHolder.btn.setBackground(acty.getResources().getDrawable(
						R.drawable.power_s));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("-Exception:" + e.getMessage());
		}
		
		
		// Toggles one device from the click handler, with no background thread. A true flag writes
		// "AT#LE0\r\n" and sets the flag false; a false flag writes "AT#LE1\r\n" and sets it true.
		// Only this BLE's flag changes, not the group's, and no redraw is requested.
		itemHolder.btn.setOnClickListener(new View.OnClickListener() {
			boolean on_off = true;
			@Override
			public void onClick(View arg0) {
				LogUtils.e("-----------------\ufffd\u04b5\ufffd\ufffdchilds\ufffd\ufffdButton\ufffd\ufffd--------------------------");
								
				if (ble.isOnClick()) {
					arg0.setBackground(acty.getResources()
							.getDrawable(R.drawable.power_s));
					LogUtils.e(ble.getBLEMAC() + "-----发送关状态---"
									+ mBluetoothLeService.write_Characteristic(ble,
													"AT#LE0\r\n".getBytes()));
					on_off = false;
					ble.setOnClick(false);
				} else {
					arg0.setBackground(acty.getResources()
							.getDrawable(R.drawable.power));
					LogUtils.e(ble.getBLEMAC() + "-----发送关状态---"
									+ mBluetoothLeService.write_Characteristic(ble,
													"AT#LE1\r\n".getBytes()));
					on_off = true;
					ble.setOnClick(true);
				}
			}
		});
		
		return convertView;
	}
	
	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class GroupHolder{
		
		@ViewInject(R.id.groupTo)
		TextView groupTo;
		
		@ViewInject(R.id.btn)
		ImageView btn; //组开关
		
		public GroupHolder(View v) {
			ViewUtils.inject(this,v);
		}
	}
	
	
	/**
	 * Views of a child row, injected the same way and reused through the view tag.
	 */
	class ItemHolder{
		
		@ViewInject(R.id.childTo)
		TextView childTo;
		
		@ViewInject(R.id.btn)
		ImageView btn; //子项开关
		
		public ItemHolder(View v) {
			ViewUtils.inject(this,v);
		}
	}

}
