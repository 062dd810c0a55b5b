/*
 * Robolectric tests that drive the clock screens like a user and check three things together: the
 * frames each StandInLamp receives, the rows stored in tb_alarmclock, and what the AlarmManager
 * shadow has scheduled. Helpers tap views and then advance the phone's clock so posted work runs,
 * build expected frames byte by byte, and poll with short sleeps for lamp frames and screen text
 * that arrive later. A lamp passed to openClock has its opening frame consumed, and frames skips
 * AT#D lines, so each frame check sees only what the step under test sent. Private AlarmKlaxon and
 * AddClock fields are read through reflection.
 */
package com.raltanor.usmart.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.raltanor.usmart.us.alarm.Alarm;
import com.raltanor.usmart.us.alarm.AlarmAlert;
import com.raltanor.usmart.us.alarm.AlarmAlertFullScreen;
import com.raltanor.usmart.us.alarm.AlarmKlaxon;
import com.raltanor.usmart.us.alarm.Alarms;
import com.raltanor.usmart.us.host.StandInLamp;
import com.raltanor.usmart.us.host.StandInPhone;
import com.raltanor.usmart.us.provider.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

	/**
	 * Every expected frame ends with a carriage return and line feed.
	 */
	private static final String CRLF = "\r\n";

	// Add an alarm with time, days, name and sound; switch it off and on; add a second; delete it.
	@Test
	public void alarmIsAddedSwitchedAndDeleted() throws Exception {
		StandInPhone phone = UserSteps.phone();
		// Mounting external storage and creating an empty Music/Sunrise.mp3 gives the song list
		// the entry that row 0 picks further down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File song = new File(Environment.getExternalStorageDirectory(), "Music/Sunrise.mp3");
		song.getParentFile().mkdirs();
		song.createNewFile();
		StandInLamp lamp = StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		MainFragment_Activity main = UserSteps.openAndConnect(phone, lamp);
		openClock(phone, main, lamp);

		// tap returns whichever activity is in front after the click, here the alarm editor.
		Activity add = tap(phone, main, R.id.btn_add_clock);
		setTime(add, 6, 30);
		// Monday comes ticked, so this leaves Monday, Wednesday and Saturday, which the summary
		// text checked below confirms.
		pickDays(phone, add, R.id.tv_time_3, R.id.tv_time_6);
		tap(phone, add, R.id.layout_name);
		((EditText) phone.current().findViewById(R.id.et_name)).setText("Wake");
		phone.back();
		ListView songs = (ListView) tap(phone, add, R.id.tv_music).findViewById(R.id.mListView);
		songs.performItemClick(songs.getChildAt(0), 0, 0);
		phone.back();
		assertTrue(phone.texts().containsAll(Arrays.asList("Monday, Wednesday, Saturday", "Wake", "Sunrise")));
		tap(phone, add, R.id.btn_save);

		// Saving sends an AT#T frame of a leading byte, hour and minute, then an AT#FF frame whose
		// second byte equals the stored days value 0x25.
		assertEquals(Arrays.asList(frame("AT#T", 7, 6, 30), frame("AT#FF", 0, 0x25)), frames(phone, lamp, 2));
		assertTrue(phone.texts().containsAll(Arrays.asList("06:30  AM", "06:30", "Wake,Monday, Wednesday, Saturday")));
		Alarm stored = storedAlarms().get(0);
		// enabled is stored as 1 for on and 0 for off, so the expected list holds ints, not
		// booleans.
		assertEquals(Arrays.asList("Wake", 6, 30, 0x25, 1),
				Arrays.asList(stored.label, stored.hour, stored.minute, stored.days, stored.enabled));
		Calendar ring = Calendar.getInstance();
		// The shadow holds the next ring in epoch milliseconds; read back as local time it must be
		// 06:30 on a chosen weekday, less than 7 days of 86400000 ms ahead.
		ring.setTimeInMillis(nextAlarm(phone).triggerAtTime);
		assertEquals(Arrays.asList(6, 30), Arrays.asList(ring.get(Calendar.HOUR_OF_DAY), ring.get(Calendar.MINUTE)));
		assertTrue(Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.SATURDAY)
				.contains(ring.get(Calendar.DAY_OF_WEEK)));
		assertTrue(ring.getTimeInMillis() - System.currentTimeMillis() < 7 * 86400000L);

		ListView list = (ListView) main.findViewById(R.id.alarm_listview);
		// Tapping the saved row reopens the editor, which must load the stored hour, minute and
		// days.
		list.performItemClick(list.getChildAt(0), 0, 0);
		phone.advance(50);
		TimePicker picker = (TimePicker) phone.current().findViewById(R.id.timePicker);
		assertEquals(Arrays.asList(6, 30), Arrays.asList(picker.getHour(), picker.getMinute()));
		Activity type = tap(phone, phone.current(), R.id.layout_timeType);
		int[] boxes = { R.id.tv_time_0, R.id.tv_time_1, R.id.tv_time_2, R.id.tv_time_3, R.id.tv_time_4, R.id.tv_time_5,
				R.id.tv_time_6 };
		for (int box : boxes) {
			// Only the Monday, Wednesday and Saturday boxes, tv_time_1, tv_time_3 and tv_time_6,
			// may be ticked.
			boolean saved = box == R.id.tv_time_1 || box == R.id.tv_time_3 || box == R.id.tv_time_6;
			assertEquals(saved, ((CheckedTextView) type.findViewById(box)).isChecked());
		}
		// The two backs leave the day picker and then the editor, returning to the list.
		phone.back();
		phone.back();
		// Clearing first lets frames count only what the switch sends.
		lamp.clearFrames();
		list.getChildAt(0).findViewById(R.id.mSwitch).performClick();
		phone.advance(300);
		// Switching off resends the same hour, minute and days with 5 instead of 7 as the leading
		// byte, stores enabled 0 and leaves nothing scheduled; switching back on restores 7 and
		// the schedule.
		assertEquals(Arrays.asList(frame("AT#T", 5, 6, 30), frame("AT#FF", 0, 0x25)), frames(phone, lamp, 2));
		assertEquals(0, storedAlarms().get(0).enabled);
		assertNull(nextAlarm(phone));
		lamp.clearFrames();
		list.getChildAt(0).findViewById(R.id.mSwitch).performClick();
		phone.advance(300);
		assertEquals(Arrays.asList(frame("AT#T", 7, 6, 30), frame("AT#FF", 0, 0x25)), frames(phone, lamp, 2));
		assertEquals(1, storedAlarms().get(0).enabled);
		assertNotNull(nextAlarm(phone));

		lamp.clearFrames();
		// The endtime view opens a new editor, saved here without visiting the day picker.
		add = tap(phone, main, R.id.endtime);
		setTime(add, 22, 15);
		tap(phone, add, R.id.btn_save);
		String oneOff = frames(phone, lamp, 1).get(0);
		// Only the bytes after the leading one are compared exactly; the leading byte just needs 3
		// in its low three bits, and its higher bits are left free.
		assertEquals(frame("AT#T", 3, 22, 15).substring(5), oneOff.substring(5));
		assertEquals(3, oneOff.charAt(4) & 7);
		// After 100 ms there must still be a single non-AT#D frame, so the save sent exactly one.
		Thread.sleep(100);
		assertEquals(1, frames(phone, lamp, 1).size());
		assertTrue(phone.texts().containsAll(Arrays.asList("06:30  AM", "10:15  PM", "16", "22:15")));
		assertEquals(360f, main.findViewById(R.id.myProgress02).getRotation(), 0f);

		lamp.clearFrames();
		// The swipe opens the row's menu, and the Delete text is found by walking the list's view
		// tree and then tapped.
		swipeLeft(phone, list, 0);
		tap(phone, findText(list, "Delete"));
		// Row 0 is the newer 22:15 alarm, so deleting it sends its hour and minute with leading
		// byte 1 and leaves one row and one stored alarm.
		assertEquals(Arrays.asList(frame("AT#T", 1, 22, 15)), frames(phone, lamp, 1));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, storedAlarms().size());

		// Reopening the screen reloads the list from the database, so the remaining alarm's label
		// and days must come back.
		openClock(phone, main, lamp);
		assertTrue(shows(phone, "Wake,Monday, Wednesday, Saturday"));
	}

	// The alarm rings (notification, screen, sound, vibration); snooze rings later; dismiss stops it; left alone it
	// falls silent after 10 minutes and says so; reboot reschedules.
	@Test
	public void alarmRingsSnoozesDismissesAndSurvivesReboot() throws Exception {
		StandInPhone phone = UserSteps.phone();
		// Longer than the 10 minutes an alarm rings: Robolectric's player doubles its events at each loop.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(phone.app(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(30 * 60000, 0));
		MainFragment_Activity main = UserSteps.openApp(phone);
		// No lamp is connected in this test, so openClock does not wait for a frame.
		openClock(phone, main, null);
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 12);
		Activity add = tap(phone, main, R.id.btn_add_clock);
		setTime(add, later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
		pickDays(phone, add, R.id.tv_time_3);
		tap(phone, add, R.id.layout_name);
		((EditText) phone.current().findViewById(R.id.et_name)).setText("Wake");
		phone.back();
		tap(phone, add, R.id.btn_save);
		// The notification is posted under the alarm's stored id, and every later lookup uses that
		// id.
		int id = storedAlarms().get(0).alarmid;
		NotificationManager nm = (NotificationManager) phone.app().getSystemService(Context.NOTIFICATION_SERVICE);

		// ring starts the klaxon: a notification titled with the label, the player running and the
		// vibrator on.
		ring(phone);
		Notification n = shadowOf(nm).getNotification(id);
		assertEquals("Wake", n.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(playing(phone));
		assertTrue(vibrating(phone));
		// With the keyguard not restricting input, sending the notification's full-screen intent
		// opens AlarmAlert.
		n.fullScreenIntent.send();
		phone.idle();
		assertTrue(phone.current() instanceof AlarmAlert);
		assertTrue(phone.texts().contains("Wake"));
		long before = System.currentTimeMillis();
		tap(phone, phone.current(), R.id.snooze);
		// Snooze schedules a ring 10 minutes after the tap, so that time less 10 minutes must lie
		// between the moments just before and just after the tap.
		long snooze = nextAlarm(phone).triggerAtTime - 10 * 60000;
		assertTrue(snooze >= before && snooze <= System.currentTimeMillis());
		assertFalse(playing(phone));
		assertFalse(vibrating(phone));
		assertNull(shadowOf(nm).getNotification(id));
		assertTrue(phone.current() == main);

		// With the keyguard in restricted input mode, the same full-screen intent opens
		// AlarmAlertFullScreen instead.
		shadowOf((KeyguardManager) phone.app().getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
		ring(phone);
		assertTrue(playing(phone));
		shadowOf(nm).getNotification(id).fullScreenIntent.send();
		phone.idle();
		assertTrue(phone.current() instanceof AlarmAlertFullScreen);
		assertTrue(phone.texts().contains("Wake"));
		tap(phone, phone.current(), R.id.dismiss);
		assertFalse(playing(phone));
		assertFalse(vibrating(phone));
		assertNull(shadowOf(nm).getNotification(id));
		assertTrue(phone.current() == main);

		ring(phone);
		// Left alone, the alarm plays for 10 minutes: one second short it is still playing, at the
		// full time it stops, and the notification text reports that it was silenced.
		phone.advance(10 * 60000 - 1000);
		assertTrue(playing(phone));
		phone.advance(1000);
		assertFalse(playing(phone));
		assertFalse(vibrating(phone));
		assertEquals("Alarm silenced after 10 minutes",
				shadowOf(nm).getNotification(id).extras.getString(Notification.EXTRA_TEXT));

		AlarmManager am = (AlarmManager) phone.app().getSystemService(Context.ALARM_SERVICE);
		long next = nextAlarm(phone).triggerAtTime;
		// After every alarm is cancelled, the boot broadcast must rebuild the schedule from
		// storage with the same trigger time.
		am.cancelAll();
		phone.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		phone.idle();
		assertEquals(next, nextAlarm(phone).triggerAtTime);
	}

	// A row switch, then the All-alarms switch, turns every alarm off and on: each stored, scheduled and sent once.
	@Test
	public void rowSwitchTurnsEveryAlarmOffAndOn() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp lamp = StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		MainFragment_Activity main = UserSteps.openAndConnect(phone, lamp);
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			Alarm alarm = new Alarm();
			alarm.hour = 5 + i;
			alarm.minute = 45;
			alarm.label = "Alarm " + i;
			// The createtime values differ only in their last digit, which fixes the newest-first
			// order that storedAlarms and the list use.
			alarm.createtime = "2026-12-16 08:00:0" + i;
			Alarms.addAlarm(phone.app(), alarm);
			// The expected body per alarm is hour, minute and CRLF, which is what substring(5)
			// leaves of a sent AT#T frame.
			times.add(frame("", 5 + i, 45));
		}
		openClock(phone, main, lamp);
		assertTrue(shows(phone, "Alarm 2," + main.getString(R.string.never)));
		ListView list = (ListView) main.findViewById(R.id.alarm_listview);
		View all = main.findViewById(R.id.clock_sw);
		// The row switch turns them off, then on; the All-alarms switch (off at first) on, then off.
		boolean[] states = { false, true, true, false };
		for (int step = 0; step < states.length; step++) {
			boolean on = states[step];
			lamp.clearFrames();
			(step < 2 ? list.getChildAt(0).findViewById(R.id.mSwitch) : all).performClick();
			phone.advance(300);
			List<String> sent = new ArrayList<String>();
			for (String frame : frames(phone, lamp, 3)) {
				// Bit 1 of the leading byte follows the state: 2 when on, 0 when off.
				assertEquals(on ? 2 : 0, frame.charAt(4) & 2);
				sent.add(frame.substring(5));
			}
			// Frames may arrive in any order; each body starts with its hour byte, so sorting
			// lines them up with times, built for hours 5, 6 and 7.
			Collections.sort(sent);
			assertEquals(times, sent);
			long first = Long.MAX_VALUE;
			for (Alarm alarm : storedAlarms()) {
				assertEquals(on ? 1 : 0, alarm.enabled);
				first = Math.min(first, alarm.time);
			}
			// When on, the scheduled ring must be the earliest stored time; when off, nothing is
			// scheduled.
			assertEquals(on, nextAlarm(phone) != null);
			assertTrue(!on || nextAlarm(phone).triggerAtTime == first);
		}
	}

	// Each sleep-timer button sends the off time to the lamp; the countdown falls each second; stop resets it.
	@Test
	public void sleepTimerSendsOffTimeAndCountsDown() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp lamp = StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		MainFragment_Activity main = UserSteps.openAndConnect(phone, lamp);
		openClock(phone, main, lamp);
		// btn_right shows the sleep-timer panel view_b.
		tap(phone, main, R.id.btn_right);
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_b).getVisibility());
		// Each row pairs a button with the minutes until the lamp turns off.
		int[][] buttons = { { R.id.shiwuM, 15 }, { R.id.sanshiM, 30 }, { R.id.liushiM, 60 }, { R.id.yibaierM, 120 } };
		for (int[] button : buttons) {
			lamp.clearFrames();
			long before = System.currentTimeMillis();
			tap(phone, main, button[0]);
			List<String> sent = lamp.awaitFrameTexts(2);
			// The tap may straddle a minute boundary, so an off time computed from either the
			// start or the end of the tap is accepted.
			assertTrue(offFrame(before, button[1]).equals(sent.get(0))
					|| offFrame(System.currentTimeMillis(), button[1]).equals(sent.get(0)));
			// Every button also sends the same AT#FF frame second.
			assertEquals(frame("AT#FF", 101, 0x7F), sent.get(1));
		}
		TextView countdown = (TextView) main.findViewById(R.id.sleeptxt_time);
		// The last button pressed was 120 minutes, so one second later the countdown reads 1 : 59
		// : 59.
		phone.advance(1000);
		assertEquals("1 : 59 : 59", countdown.getText().toString());
		phone.advance(1000);
		assertEquals("1 : 59 : 58", countdown.getText().toString());
		// Stop resets the countdown text to 00:00 by the next tick.
		tap(phone, main, R.id.linearLayout_stop);
		phone.advance(1000);
		assertEquals("00:00", countdown.getText().toString());
	}

	// Opening the Clock screen sends every connected lamp the weekday and time.
	@Test
	public void openingClockSyncsEveryLamp() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp desk = StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		StandInLamp shelf = StandInLamp.switchOn("Shelf", "C8:FD:19:00:09:10", 910);
		MainFragment_Activity main = UserSteps.openAndConnect(phone, desk, shelf);
		long before = System.currentTimeMillis();
		openClock(phone, main, null);
		Set<String> expected = new HashSet<String>();
		// The screen took its time somewhere within this span, so every whole second in it is an
		// allowed sync frame.
		for (long t = before / 1000; t <= System.currentTimeMillis() / 1000; t++) {
			// The expected time is read in GMT+8 whatever the test machine's zone.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
			c.setTimeInMillis(t * 1000);
			// Monday to Saturday become 1 to 6 and Sunday becomes 7.
			int week = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
			// The first byte packs the weekday above a 5-bit hour: Wednesday 14:05:09 gives week 3
			// and 3 << 5 | 14 = 110, followed by 5 and 9.
			expected.add(frame("AT#D", week << 5 | c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
		}
		for (StandInLamp lamp : Arrays.asList(desk, shelf)) {
			List<String> sent = lamp.awaitFrameTexts(1);
			// Each lamp must get exactly one sync frame.
			assertEquals(1, sent.size());
			assertTrue(expected.contains(sent.get(0)));
		}
	}

	// The alarm screen's device row lists the connected lamps with tick boxes that toggle; the ticked go back.
	@Test
	public void devicePickerTicksConnectedLamps() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp desk = StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		StandInLamp shelf = StandInLamp.switchOn("Shelf", "C8:FD:19:00:09:10", 910);
		MainFragment_Activity main = UserSteps.openAndConnect(phone, desk, shelf);
		openClock(phone, main, null);
		Activity add = tap(phone, main, R.id.btn_add_clock);
		// layout_device opens a list whose CheckedTextView rows carry the connected lamps' names,
		// in either order.
		ListView lamps = (ListView) tap(phone, add, R.id.layout_device).findViewById(R.id.listView_device);
		assertEquals(new HashSet<String>(Arrays.asList("Desk", "Shelf")),
				new HashSet<String>(Arrays.asList(tick(lamps, 0).getText().toString(), tick(lamps, 1).getText().toString())));
		// Three taps on row 0 must tick it, untick it and tick it again, never changing row 1.
		for (boolean checked : new boolean[] { true, false, true }) {
			lamps.performItemClick(lamps.getChildAt(0), 0, 0);
			phone.advance(50);
			assertEquals(checked, tick(lamps, 0).isChecked());
			assertFalse(tick(lamps, 1).isChecked());
		}
		// Row order is not fixed, so the expected address belongs to whichever lamp row 0 names.
		String ticked = tick(lamps, 0).getText().toString().equals("Desk") ? desk.mac() : shelf.mac();
		phone.back();
		assertSame(add, phone.current());
		// Back returns to the editor, which keeps the ticked lamps in its private chicklist field,
		// read here by reflection.
		java.lang.reflect.Field chosen = AddClock.class.getDeclaredField("chicklist");
		chosen.setAccessible(true);
		assertEquals(Arrays.asList(ticked), chosen.get(add));
	}

	// Rules: an alarm on one weekday rings on that weekday within the week; a one-off alarm turns off once rung.
	@Test
	public void alarmsRingOnTheirWeekdayAndOneOffsTurnOff() throws Exception {
		StandInPhone phone = UserSteps.phone();
		int[] weekdays = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
				Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
		long first = Long.MAX_VALUE;
		// Index 0 to 6 of daysOfWeek lines up with Monday to Sunday in weekdays, and addAlarm
		// returns the ring time it worked out.
		for (int d = 0; d < 7; d++) {
			Alarm alarm = new Alarm();
			alarm.daysOfWeek.set(d, true);
			alarm.days = alarm.daysOfWeek.getCoded();
			long time = Alarms.addAlarm(phone.app(), alarm);
			Calendar ring = Calendar.getInstance();
			ring.setTimeInMillis(time);
			assertEquals(weekdays[d], ring.get(Calendar.DAY_OF_WEEK));
			assertEquals(Arrays.asList(alarm.hour, alarm.minute),
					Arrays.asList(ring.get(Calendar.HOUR_OF_DAY), ring.get(Calendar.MINUTE)));
			// Each weekly alarm rings strictly after now and at most 7 days ahead.
			assertTrue(time > System.currentTimeMillis() && time <= System.currentTimeMillis() + 7 * 86400000L);
			first = Math.min(first, time);
		}
		// With seven alarms stored, the schedule must hold the earliest of them.
		assertEquals(first, nextAlarm(phone).triggerAtTime);
		Alarm once = new Alarm();
		// The one-off keeps the default minute and sets no days, with the hour one past the
		// default and 23 wrapping to 0; the test expects it to become the next ring.
		once.hour = (once.hour + 1) % 24;
		Alarms.addAlarm(phone.app(), once);
		assertEquals(once.time, nextAlarm(phone).triggerAtTime);
		// Firing it disables only the one-off, and the schedule falls back to the earliest weekly
		// alarm.
		ring(phone);
		for (Alarm alarm : storedAlarms()) {
			assertEquals(alarm.alarmid == once.alarmid ? 0 : 1, alarm.enabled);
		}
		assertEquals(first, nextAlarm(phone).triggerAtTime);
	}

	/**
	 * Opens the side menu's third item; with a lamp given, it waits for and drops the frame sent
	 * on opening, so callers start from an empty frame list.
	 */
	private static void openClock(StandInPhone phone, MainFragment_Activity main, StandInLamp lamp)
			throws InterruptedException {
		tap(phone, main.findViewById(R.id.content_frame).findViewById(R.id.btn_menu));
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		phone.advance(50);
		if (lamp != null) {
			lamp.awaitFrameTexts(1);
			lamp.clearFrames();
		}
	}

	private static Activity tap(StandInPhone phone, Activity screen, int id) {
		return tap(phone, screen.findViewById(id));
	}

	/**
	 * performClick returns false when the view has no click listener, so the assert catches taps
	 * on views that do nothing; the 50 ms advance runs posted work before the front activity is
	 * read.
	 */
	private static Activity tap(StandInPhone phone, View view) {
		assertTrue(view.performClick());
		phone.advance(50);
		return phone.current();
	}

	/**
	 * Sets the editor's picker directly; nothing is stored until btn_save is tapped.
	 */
	private static void setTime(Activity add, int hour, int minute) {
		TimePicker picker = (TimePicker) add.findViewById(R.id.timePicker);
		picker.setHour(hour);
		picker.setMinute(minute);
	}

	/** Ticks these day views (Monday comes ticked) and goes back to the alarm screen. */
	private static void pickDays(StandInPhone phone, Activity add, int... days) {
		Activity type = tap(phone, add, R.id.layout_timeType);
		for (int day : days) {
			tap(phone, type, day);
		}
		phone.back();
	}

	/** Swipes the list row at this position to the left, past its menu. */
	private static void swipeLeft(StandInPhone phone, ListView list, int position) {
		View row = list.getChildAt(position);
		// The row's vertical centre; the move runs from near the list's right edge to 10 px from
		// its left, events 20 ms apart under one down time.
		float y = row.getTop() + row.getHeight() / 2f;
		float[] xs = { list.getWidth() - 10, list.getWidth() - 40, 10, 10 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			MotionEvent event = MotionEvent.obtain(down, down + 20 * i, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		phone.advance(50);
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given string, or
	 * null if none does.
	 */
	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static CheckedTextView tick(ListView list, int position) {
		return (CheckedTextView) list.getChildAt(position).findViewById(R.id.checktv_title);
	}

	/** The alarm frames (not the AT#D each return to the screen sends), waiting for count of them. */
	private static List<String> frames(StandInPhone phone, StandInLamp lamp, int count) throws InterruptedException {
		// Polls up to 400 times, idling the phone and sleeping 5 ms, about 2 seconds at most, and
		// rebuilds the list each pass from every frame the lamp holds; it may return fewer than
		// count, and the caller's assert then reports it.
		List<String> frames = new ArrayList<String>();
		for (int i = 0; i < 400 && frames.size() < count; i++) {
			phone.idle();
			Thread.sleep(5);
			frames.clear();
			for (String frame : lamp.frameTexts()) {
				if (!frame.startsWith("AT#D")) {
					frames.add(frame);
				}
			}
		}
		return frames;
	}

	/** Whether the screen comes to show this text once the main thread took a database result. */
	private static boolean shows(StandInPhone phone, String text) throws InterruptedException {
		// Up to 400 rounds of a 5 ms advance and a 5 ms sleep, so a result from another thread can
		// be posted and shown.
		for (int i = 0; i < 400 && !phone.texts().contains(text); i++) {
			phone.advance(5);
			Thread.sleep(5);
		}
		return phone.texts().contains(text);
	}

	/**
	 * Each int is cut to its low 8 bits and becomes one ISO-8859-1 character, so 0x25 becomes one
	 * char of code 37 and 256 would become 0.
	 */
	private static String frame(String head, int... bytes) {
		byte[] body = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			body[i] = (byte) bytes[i];
		}
		return head + new String(body, StandardCharsets.ISO_8859_1) + CRLF;
	}

	private static String offFrame(long now, int minutes) {
		Calendar off = Calendar.getInstance();
		off.setTimeInMillis(now + minutes * 60000L);
		// The hour and minute are local time minutes from now, and the leading byte 31 << 3 | 6 is
		// 254.
		return frame("AT#T", 31 << 3 | 6, off.get(Calendar.HOUR_OF_DAY), off.get(Calendar.MINUTE));
	}

	private static ScheduledAlarm nextAlarm(StandInPhone phone) {
		// Peeks at the earliest pending alarm without removing it, or gets null when none is
		// scheduled.
		return shadowOf((AlarmManager) phone.app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	/** The alarm's time comes: AlarmManager hands its broadcast to the app. */
	private static void ring(StandInPhone phone) throws Exception {
		// getNextScheduledAlarm takes the alarm off the shadow's list before its PendingIntent is
		// sent, and idle then runs the receiver and whatever it starts.
		shadowOf((AlarmManager) phone.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation
				.send();
		phone.idle();
	}

	private static boolean playing(StandInPhone phone) throws Exception {
		// No running AlarmKlaxon means nothing plays; otherwise the private mMediaPlayer is read
		// by reflection.
		AlarmKlaxon klaxon = phone.service(AlarmKlaxon.class);
		if (klaxon == null) {
			return false;
		}
		java.lang.reflect.Field player = AlarmKlaxon.class.getDeclaredField("mMediaPlayer");
		player.setAccessible(true);
		return ((MediaPlayer) player.get(klaxon)).isPlaying();
	}

	private static boolean vibrating(StandInPhone phone) {
		return shadowOf((Vibrator) phone.app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private static List<Alarm> storedAlarms() {
		// Newest createtime first, copied into a fresh list.
		return new ArrayList<Alarm>(new Query().querylist(Alarm.class, "tb_alarmclock", "createtime desc"));
	}
}
