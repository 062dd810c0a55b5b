package com.raltanor.usmart.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.usmart.us.base.BLE;
import com.raltanor.usmart.us.base.DeviceGroup;
import com.raltanor.usmart.us.base.Menu_Item;
import com.raltanor.usmart.us.fragment.ClockFragment;
import com.raltanor.usmart.us.fragment.DeviceFragment;
import com.raltanor.usmart.us.fragment.MusicFragment;
import com.raltanor.usmart.us.fragment.SceneFragment;
import com.raltanor.usmart.us.host.StandInLamp;
import com.raltanor.usmart.us.host.StandInPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Stored records use the same digits without colons, so MAC_A is looked up as "C8FD19000903".
	 */
	private static final String MAC_A = "C8:FD:19:00:09:03";
	private static final String MAC_B = "C8:FD:19:00:09:23";
	private static final String MAC_C = "C8:FD:19:00:09:10";

	// The splash fades for 3 s, then the main screen opens on the device list and the splash is gone.
	@Test
	public void startShowsSplashThenDeviceList() {
		StandInPhone phone = UserSteps.phone();
		LauncherActivity splash = phone.launch(LauncherActivity.class);
		// At 2500 ms the splash is still current. The next 1000 ms carry the clock past 3 s, so
		// the main screen has opened.
		phone.advance(2500);
		assertSame(splash, phone.current());
		assertEquals(R.drawable.yindaoye,
				shadowOf(splash.findViewById(R.id.welcome_img).getBackground()).getCreatedFromResId());
		phone.advance(1000);
		MainFragment_Activity main = (MainFragment_Activity) phone.current();
		// Only the main activity is left, which shows the splash finished and is not waiting
		// underneath it.
		assertEquals(Arrays.asList(main), phone.activities());
		assertTrue(content(main) instanceof DeviceFragment);
		assertEquals(View.GONE, main.findViewById(R.id.menu_frame).getVisibility());
	}

	// The menu button opens and closes the menu; rows open their screens and light up; power goes to every lamp.
	@Test
	public void sideMenuOpensScreensAndSwitchesLamps() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp lamp = StandInLamp.switchOn("    ", MAC_A, 903);
		MainFragment_Activity main = UserSteps.openApp(phone);
		View menuFrame = main.findViewById(R.id.menu_frame);
		main.findViewById(R.id.button1).performClick();
		// With no connected lamp the power button only raises this toast and sends no frame.
		assertEquals(main.getString(R.string.No_connection_device), ShadowToast.getTextOfLatestToast());
		UserSteps.tapLamp(phone, main, lamp);
		main.findViewById(R.id.button1).performClick();
		// awaitFrameTexts waits for the given number of frames. The first press after connecting
		// sends AT#OF0 and the next sends AT#ON0, so the button alternates and starts with off.
		assertEquals(Arrays.asList("AT#OF0\r\n"), lamp.awaitFrameTexts(1));
		main.findViewById(R.id.button1).performClick();
		assertEquals(Arrays.asList("AT#OF0\r\n", "AT#ON0\r\n"), lamp.awaitFrameTexts(2));

		main.findViewById(R.id.btn_menu).performClick();
		assertEquals(View.VISIBLE, menuFrame.getVisibility());
		main.findViewById(R.id.btn_menu).performClick();
		assertEquals(View.GONE, menuFrame.getVisibility());
		ListView rows = (ListView) main.findViewById(android.R.id.list);
		// Menu rows 0 to 3 open, in this order, the Scene, Music, Clock and Device screens.
		Class<?>[] screens = { SceneFragment.class, MusicFragment.class, ClockFragment.class, DeviceFragment.class };
		for (int i = 0; i < screens.length; i++) {
			main.findViewById(R.id.btn_menu).performClick();
			// Each 50 ms advance lets posted work, such as the fragment transaction, run before
			// the next view is touched.
			phone.advance(50);
			rows.performItemClick(rows.getChildAt(i), i, i);
			phone.advance(50);
			assertEquals(screens[i], content(main).getClass());
			assertEquals(View.GONE, menuFrame.getVisibility());
			main.findViewById(R.id.btn_menu).performClick();
			phone.advance(50);
			// The menu is reopened so that every row's icon can be checked: only row i shows its
			// getDrawable_true resource, and every other row shows getDrawable_false.
			for (int j = 0; j < screens.length; j++) {
				Menu_Item row = (Menu_Item) rows.getAdapter().getItem(j);
				Bitmap icon = ((BitmapDrawable) ((ImageView) rows.getChildAt(j).findViewById(R.id.image_menu)).getDrawable()).getBitmap();
				assertEquals(i == j ? row.getDrawable_true() : row.getDrawable_false(), shadowOf(icon).getCreatedFromResId());
			}
			// Closes the menu again so that the next pass's first click opens it.
			main.findViewById(R.id.btn_menu).performClick();
		}
	}

	// Each supported lamp shows once with its model name and is stored; a blank name gets the model's name.
	@Test
	public void foundLampsShowOnceAndAreStored() throws Exception {
		StandInPhone phone = UserSteps.phone();
		// Model numbers 903, 923 and 942. Two lamps have a blank four-space name, which should be
		// replaced by the model's name.
		StandInLamp.switchOn("    ", MAC_A, 903);
		StandInLamp.switchOn("Porch", MAC_B, 923);
		StandInLamp.switchOn("    ", "C8:FD:19:00:09:42", 942);
		MainFragment_Activity main = UserSteps.openApp(phone);
		// Gives discovery a second to find all three lamps before the grid is read.
		phone.advance(1000);
		GridView grid = (GridView) main.findViewById(R.id.device_gridview);
		// Three cells for three lamps, so none is listed twice.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(MAC_A, ((BLE) grid.getAdapter().getItem(0)).getBLEMAC());
		assertEquals(MAC_B, ((BLE) grid.getAdapter().getItem(1)).getBLEMAC());
		// The cell's ble_Name shows the model's name even for "Porch": 903, 923 and 942 map to
		// device_name_1, device_name_4 and device_name_11.
		assertEquals(main.getString(R.string.device_name_1), cellText(grid, 0, R.id.ble_Name));
		assertEquals(main.getString(R.string.device_name_4), cellText(grid, 1, R.id.ble_Name));
		assertEquals(main.getString(R.string.device_name_11), cellText(grid, 2, R.id.ble_Name));
		// The store keeps a given name such as "Porch" in getName, and saves the model's name only
		// when the name was blank.
		assertEquals(main.getString(R.string.device_name_1), stored("C8FD19000903").getName());
		assertEquals("Porch", stored("C8FD19000923").getName());
		assertEquals(923, stored("C8FD19000923").getModelNum());
		assertEquals(main.getString(R.string.device_name_11), stored("C8FD19000942").getName());
	}

	// The first tap connects (cell online), the second opens the lamp's control screen.
	@Test
	public void tapConnectsThenOpensControlScreen() {
		StandInPhone phone = UserSteps.phone();
		StandInLamp flood = StandInLamp.switchOn("    ", MAC_B, 923);
		StandInLamp scene = StandInLamp.switchOn("    ", MAC_C, 910);
		MainFragment_Activity main = UserSteps.openApp(phone);
		GridView grid = (GridView) main.findViewById(R.id.device_gridview);
		// cell_blu_s is the background of a cell that is not connected. After the first tap
		// connects the lamp it becomes cell_blu.
		assertEquals(R.drawable.cell_blu_s, cellBackground(grid, 0));
		UserSteps.tapLamp(phone, main, flood);
		assertTrue(flood.isConnected());
		assertEquals(R.drawable.cell_blu, cellBackground(grid, 0));
		UserSteps.tapLamp(phone, main, flood);
		// Model 923 opens FloodLightAct on the second tap, while model 910 stays in the main
		// activity and swaps its content to SceneFragment.
		assertTrue(phone.current() instanceof FloodLightAct);
		phone.back();
		UserSteps.tapLamp(phone, main, scene);
		UserSteps.tapLamp(phone, main, scene);
		assertSame(main, phone.current());
		assertTrue(content(main) instanceof SceneFragment);
	}

	// A long press renames the lamp: it gets AT#NU<name>, the grid shows the name, it is stored; empty does nothing.
	@Test
	public void longPressRenamesLamp() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp lamp = StandInLamp.switchOn("    ", MAC_A, 903);
		// openAndConnect opens the app and connects the lamp, so a rename can send its frame at
		// once.
		MainFragment_Activity main = UserSteps.openAndConnect(phone, lamp);
		GridView grid = (GridView) main.findViewById(R.id.device_gridview);
		rename(phone, grid, "Desk lamp");
		assertEquals(Arrays.asList("AT#NUDesk lamp\r\n"), lamp.frameTexts());
		// ble_Address shows the new name, a comma, then the device_text_6 string.
		assertEquals("Desk lamp," + main.getString(R.string.device_text_6), cellText(grid, 0, R.id.ble_Address));
		assertEquals("Desk lamp", stored("C8FD19000903").getDeviceName());
		// A name of only spaces sends no frame and keeps the stored name, so the frame count stays
		// at 1.
		rename(phone, grid, "  ");
		assertEquals(1, lamp.frameTexts().size());
		assertEquals("Desk lamp", stored("C8FD19000903").getDeviceName());
		rename(phone, grid, "Hall");
		assertEquals(Arrays.asList("AT#NUDesk lamp\r\n", "AT#NUHall\r\n"), lamp.frameTexts());
		assertEquals("Hall", stored("C8FD19000903").getDeviceName());
	}

	// A group is made of ticked lamps, shows its counts, switches its lamps (its power icon starts off), opens
	// them (a group of colour lamps opens the Scene screen), and is deleted.
	@Test
	public void groupsAreMadeSwitchedAndDeleted() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp a = StandInLamp.switchOn("    ", MAC_A, 928);
		StandInLamp b = StandInLamp.switchOn("    ", MAC_B, 923);
		StandInLamp.switchOn("    ", MAC_C, 910);
		// Only lamps a and b are connected. The MAC_C lamp stays unconnected but is still listed
		// in the picker.
		MainFragment_Activity main = UserSteps.openAndConnect(phone, a, b);
		main.findViewById(R.id.grouping).performClick();
		main.findViewById(R.id.btn_add_group).performClick();
		phone.advance(50);
		Device_Group picker = (Device_Group) phone.current();
		ListView rows = (ListView) picker.findViewById(R.id.listView_name);
		for (int i = 0; i < rows.getCount(); i++) {
			String mac = ((BLE) rows.getAdapter().getItem(i)).getBLEMAC();
			// Ticks only MAC_A and MAC_C, and clicks a row only when its check state differs, so
			// any pre-ticked row such as MAC_B is cleared. The group therefore holds one connected
			// lamp and one that is not.
			boolean tick = mac.equals(MAC_A) || mac.equals(MAC_C);
			if (((CheckedTextView) rows.getChildAt(i).findViewById(R.id.tv_name)).isChecked() != tick) {
				rows.performItemClick(rows.getChildAt(i), i, i);
			}
		}
		picker.findViewById(R.id.btn_edit).performClick();
		typeAndConfirm(phone, "Lounge");
		assertSame(main, phone.current());

		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.device_listview);
		phone.advance(50);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		// device_connet_nomber is formatted with 2 and 1, which matches the two lamps in the
		// group, of which only A is connected. The result follows the group name with no
		// separator.
		assertEquals("Lounge" + main.getString(R.string.device_connet_nomber, 2, 1),
				((TextView) groups.getChildAt(0).findViewById(R.id.groupTo)).getText().toString());
		View power = groups.getChildAt(0).findViewById(R.id.btn);
		// The group power icon starts as power_s. One click switches it to power and sends AT#LE1
		// only to lamp A.
		assertEquals(R.drawable.power_s, shadowOf(power.getBackground()).getCreatedFromResId());
		power.performClick();
		assertEquals(R.drawable.power, shadowOf(power.getBackground()).getCreatedFromResId());
		assertEquals(Arrays.asList("AT#LE1\r\n"), a.awaitFrameTexts(1));
		phone.advance(50);
		groups.getChildAt(0).findViewById(R.id.btn).performClick();
		assertEquals(Arrays.asList("AT#LE1\r\n", "AT#LE0\r\n"), a.awaitFrameTexts(2));
		// Clicking the group row expands it, which gives three visible rows: the group and its two
		// lamps.
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		phone.advance(50);
		assertEquals(3, groups.getChildCount());
		// The test does not fix the order of the children, so lamp A's view index is 1 if it is
		// child 0 and 2 otherwise.
		int lampA = MAC_A.equals(((BLE) groups.getExpandableListAdapter().getChild(0, 0)).getBLEMAC()) ? 1 : 2;
		View lampPower = groups.getChildAt(lampA).findViewById(R.id.btn);
		// The lamp row's own icon still starts as power_s after the group presses. Its click adds
		// AT#LE1 for A only, while B, which is outside the group, has received nothing.
		assertEquals(R.drawable.power_s, shadowOf(lampPower.getBackground()).getCreatedFromResId());
		lampPower.performClick();
		assertEquals(Arrays.asList("AT#LE1\r\n", "AT#LE0\r\n", "AT#LE1\r\n"), a.frameTexts());
		assertTrue(b.frameTexts().isEmpty());
		groups.performItemClick(groups.getChildAt(lampA), lampA, lampA);
		phone.advance(50);
		assertTrue(content(main) instanceof SceneFragment);

		// The previous click replaced the content, so showGroups opens the Device screen and its
		// group list again.
		groups = showGroups(phone, main);
		groups.getChildAt(0).findViewById(R.id.groupTo).performClick();
		phone.advance(50);
		assertTrue(content(main) instanceof SceneFragment);

		groups = showGroups(phone, main);
		// A long press on the group title keeps DeviceFragment in place and shows a dialog.
		// Confirming it empties the list, empties the DeviceGroup table and sets both members'
		// stored group name to "".
		longPress(phone, groups.getChildAt(0).findViewById(R.id.groupTo), 5, 5);
		assertTrue(content(main) instanceof DeviceFragment);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		phone.advance(50);
		assertEquals(0, groups.getChildCount());
		assertTrue(SmartApplication.getDbUtils().findAll(DeviceGroup.class).isEmpty());
		assertEquals("", stored("C8FD19000903").getGroupName());
		assertEquals("", stored("C8FD19000910").getGroupName());
	}

	// A dropped lamp goes back offline: grey cell, no frames (a rename is only stored), and a tap connects it again.
	@Test
	public void droppedLampGoesBackOffline() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp lamp = StandInLamp.switchOn("    ", MAC_A, 903);
		MainFragment_Activity main = UserSteps.openAndConnect(phone, lamp);
		GridView grid = (GridView) main.findViewById(R.id.device_gridview);
		lamp.dropConnection();
		// Half a second lets the app react to the lamp dropping the link.
		phone.advance(500);
		assertFalse(lamp.isConnected());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(R.drawable.cell_blu_s, cellBackground(grid, 0));
		main.findViewById(R.id.button1).performClick();
		assertEquals(main.getString(R.string.No_connection_device), ShadowToast.getTextOfLatestToast());
		// Renaming while unconnected still updates the store, but frameTexts stays empty.
		rename(phone, grid, "Hall");
		assertEquals("Hall", stored("C8FD19000903").getDeviceName());
		assertTrue(lamp.frameTexts().isEmpty());
		UserSteps.tapLamp(phone, main, lamp);
		assertTrue(lamp.isConnected());
		assertEquals(R.drawable.cell_blu, cellBackground(grid, 0));
		main.findViewById(R.id.button1).performClick();
		assertEquals(Arrays.asList("AT#OF0\r\n"), lamp.awaitFrameTexts(1));
	}

	// A phone without a Bluetooth adapter still gets the device screen, with a warning, and can leave it.
	@Test
	public void deviceScreenOpensWithoutBluetoothAdapter() {
		StandInPhone phone = UserSteps.phone();
		// With Bluetooth reported as unsupported, the app still reaches DeviceFragment. The toast
		// text is checked as a literal string, not a resource.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MainFragment_Activity main = UserSteps.openApp(phone);
		assertTrue(content(main) instanceof DeviceFragment);
		assertEquals("Turn on Bluetooth", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btn_menu).performClick();
		phone.advance(50);
		ListView rows = (ListView) main.findViewById(android.R.id.list);
		// Row 1 opens the Music screen, proving the menu still works without an adapter.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		phone.advance(50);
		assertTrue(content(main) instanceof MusicFragment);
	}

	/**
	 * Opens the Device screen through menu row 3, switches to the grouping view and returns its
	 * group list, advancing 50 ms after each step.
	 */
	private static ExpandableListView showGroups(StandInPhone phone, MainFragment_Activity main) {
		main.findViewById(R.id.btn_menu).performClick();
		phone.advance(50);
		ListView rows = (ListView) main.findViewById(android.R.id.list);
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		phone.advance(50);
		main.findViewById(R.id.grouping).performClick();
		phone.advance(50);
		return (ExpandableListView) main.findViewById(R.id.device_listview);
	}

	/**
	 * The fragment now in content_frame is the screen being shown.
	 */
	private static Fragment content(MainFragment_Activity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Reads the BLE record whose id is the MAC without colons.
	 */
	private static BLE stored(String did) throws Exception {
		return SmartApplication.getDbUtils().findById(BLE.class, did);
	}

	private static String cellText(GridView grid, int position, int id) {
		return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource the cell's layout background was created from, which tells an
	 * unconnected cell (cell_blu_s) from a connected one (cell_blu).
	 */
	private static int cellBackground(GridView grid, int position) {
		return shadowOf(grid.getChildAt(position).findViewById(R.id.layout).getBackground()).getCreatedFromResId();
	}

	private static void rename(StandInPhone phone, GridView grid, String name) {
		View cell = grid.getChildAt(0);
		// The event goes to the grid, so the centre of the first cell is given in the grid's
		// coordinates.
		longPress(phone, grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
		typeAndConfirm(phone, name);
	}

	/** A finger held on the view at (x, y) for a second, then lifted. */
	private static void longPress(StandInPhone phone, View view, float x, float y) {
		// Both events share the same down time. The held second in between lets the long-press
		// timeout fire before ACTION_UP arrives.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		phone.advance(1000);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		phone.advance(50);
	}

	/**
	 * Serves both renaming and naming a group. The latest dialog must be an AlertDialog with a
	 * GroupName field, and the positive button confirms it.
	 */
	private static void typeAndConfirm(StandInPhone phone, String text) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.GroupName)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.advance(50);
	}
}
