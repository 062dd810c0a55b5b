/*
 * Robolectric tests that drive the lamp-control screens with touches, clicks, seek bars and
 * accelerometer readings sent through the sensor shadow. They check the exact text frames each
 * StandInLamp receives, plus icons, rotations and image matrices. Touches go to the activity in
 * window coordinates built from each view's location. The downTime field ties each later event of
 * a gesture to its ACTION_DOWN, so pinch must follow a touch DOWN. sends compares frames in order
 * and then clears them, so each check sees only what the step before it caused.
 */
package com.raltanor.usmart.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.ui.ArcProgress_fan;
import com.raltanor.usmart.us.fragment.SceneFragment;
import com.raltanor.usmart.us.host.StandInLamp;
import com.raltanor.usmart.us.host.StandInPhone;
import com.raltanor.usmart.us.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightControlTest {

	/**
	 * Set by touch on ACTION_DOWN and reused by every later touch and pinch event of the same
	 * gesture.
	 */
	private long downTime;

	// The scene screen's wheel, bars, mode buttons, power, white light and scene button.
	@Test
	public void sceneScreenDrivesTheLamp() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp lamp = StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		SceneFragment scene = openScene(phone, lamp);
		MainFragment_Activity main = (MainFragment_Activity) scene.getActivity();
		// The wheel is touched at points relative to its radius, so the expected colours hold at
		// whatever size it is laid out.
		float r = scene.colorview.getWidth() / 2f;
		touch(main, scene.colorview, MotionEvent.ACTION_DOWN, r, r * 1.8f);
		sends(lamp, cmd("AT#A", 0x99, 0xff, 0x33));
		touch(main, scene.colorview, MotionEvent.ACTION_MOVE, r, r * 1.85f);
		touch(main, scene.colorview, MotionEvent.ACTION_MOVE, r * 1.8f, r);
		sends(lamp, cmd("AT#A", 0xff, 0x33, 0x33));
		// Seek values go out as two decimal digits: 5 as AT#L05, and 11 and 3 on the second bar as
		// AT#LR11 and AT#LR03.
		scene.seek_1.setProgress(5);
		sends(lamp, "AT#L05\r\n");
		scene.seek_2.setProgress(11);
		sends(lamp, "AT#LR11\r\n");
		scene.seek_2.setProgress(3);
		sends(lamp, "AT#LR03\r\n");
		View[] modes = { main.findViewById(R.id.radio_discos), main.findViewById(R.id.radio_langman),
				main.findViewById(R.id.radio_yaogun), main.findViewById(R.id.radio_wenxin) };
		// Mode i sends AT#CB followed by i + 2, so mode 1 sends AT#CB3; ending on mode 0 fixes the
		// icons read next.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			modes[i].performClick();
			sends(lamp, "AT#CB" + (i + 2) + "\r\n");
		}
		int[] icons = new int[4];
		for (int i = 0; i < 4; i++) {
			icons[i] = resId(((TextView) modes[i]).getCompoundDrawables()[1]);
		}
		assertEquals(Arrays.toString(new int[] { R.drawable.discos, R.drawable.langman_, R.drawable.yaogun_s,
				R.drawable.wenxin_s }), Arrays.toString(icons));
		// Power off sends AT#LE0 and swaps the icon, and a second click sends AT#LE1.
		scene.btn_switch.performClick();
		sends(lamp, "AT#LE0\r\n");
		assertEquals(R.drawable.power_s, resId(scene.btn_switch.getBackground()));
		scene.btn_switch.performClick();
		sends(lamp, "AT#LE1\r\n");
		// The white-light button sends its mode frame at once and a second frame only after a
		// delay, hence the 150 ms advance.
		scene.image_deng.performClick();
		sends(lamp, "AT#CB5\r\n");
		phone.advance(150);
		sends(lamp, cmd("AT#A", 0xff, 0xff, 0xff));
		assertEquals(R.drawable.deng_s, resId(scene.image_deng.getBackground()));
		scene.image_deng.performClick();
		sends(lamp, "AT#CB2\r\n");
		phone.advance(150);
		sends(lamp, "AT#CO1\r\n");
		scene.btn_scene.performClick();
		phone.idle();
		assertTrue(phone.current() instanceof SceneAct);
	}

	// A preset tile recolours the screen and every connected lamp, each tap its own frame; tile 5 follows the shaking phone.
	@Test
	public void presetsColourEveryLampAndShakingStreams() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp desk = StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		StandInLamp porch = StandInLamp.switchOn("Porch", "C8:FD:19:00:09:23", 923);
		SensorManager sensors = (SensorManager) phone.app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		openScene(phone, desk, porch).btn_scene.performClick();
		phone.advance(100);
		SceneAct presets = (SceneAct) phone.current();
		GridView grid = presets.gridView1;
		// All nine preset tiles must be laid out for getChildAt to reach them.
		assertEquals(9, grid.getChildCount());
		grid.getChildAt(0).performClick();
		sends(desk, cmd("AT#A", 0x00, 0x33, 0xff));
		sends(porch, cmd("AT#A", 0x00, 0x33, 0xff));
		assertEquals(R.drawable.setting_profiles_full_item_image_1_over, resId(presets.layout.getBackground()));
		grid.getChildAt(1).performClick();
		// Two quick taps may reach each lamp in either order, so the frames are sorted before
		// comparing.
		grid.getChildAt(2).performClick();
		for (StandInLamp lamp : Arrays.asList(desk, porch)) {
			List<String> got = new ArrayList<String>(lamp.awaitFrameTexts(2));
			Collections.sort(got);
			assertEquals(Arrays.asList(cmd("AT#A", 0x00, 0xff, 0x00), cmd("AT#A", 0xed, 0xd1, 0xdb)), got);
			lamp.clearFrames();
		}
		shake(sensors, 4f, -9.8f, 12f);
		grid.getChildAt(4).performClick();
		sends(desk, cmd("AT#A", 0xf5, 0x00, 0xf5));
		sends(porch, cmd("AT#A", 0xf5, 0x00, 0xf5));
		// The expected bytes equal each axis value's magnitude times 25, capped at 0xff: 4, -9.8,
		// 12 give 100, 245, 255, and 0.4, 2, 1 give 10, 50, 25.
		shake(sensors, 4f, -9.8f, 12f);
		sends(desk, cmd("AT#A", 0x64, 0xf5, 0xff));
		sends(porch, cmd("AT#A", 0x64, 0xf5, 0xff));
		shake(sensors, 0.4f, 2f, 1f);
		sends(desk, cmd("AT#A", 0x0a, 0x32, 0x19));
		sends(porch, cmd("AT#A", 0x0a, 0x32, 0x19));
	}

	// The flood light's dial, brightness drag, switch and night button.
	@Test
	public void floodLightDialBrightnessAndSwitch() throws Exception {
		StandInPhone phone = UserSteps.phone();
		StandInLamp lamp = StandInLamp.switchOn("Yard", "C8:FD:19:00:09:23", 923);
		MainFragment_Activity main = UserSteps.openAndConnect(phone, lamp);
		UserSteps.tapLamp(phone, main, lamp);
		FloodLightAct flood = (FloodLightAct) phone.current();
		lamp.clearFrames();
		// The dial is touched relative to its half width, from right of centre round to below it;
		// the release sends one AT#L2 frame and leaves the dial turned 90 degrees.
		float half = flood.jindu.getWidth() / 2f;
		touch(flood, flood.jindu, MotionEvent.ACTION_DOWN, half * 1.5f, half);
		touch(flood, flood.jindu, MotionEvent.ACTION_MOVE, half, half * 1.5f);
		touch(flood, flood.jindu, MotionEvent.ACTION_UP, half, half * 1.5f);
		sends(lamp, cmd("AT#L2", 0x3f));
		assertEquals(90f, flood.jindu.getRotation(), 0f);
		// Dragging down 80 px sends AT#L1 with byte 0x61, which is 97, the value the text shows;
		// the release sends the same frame again.
		touch(flood, flood.baise, MotionEvent.ACTION_DOWN, 10, 60);
		touch(flood, flood.baise, MotionEvent.ACTION_MOVE, 10, 140);
		sends(lamp, cmd("AT#L1", 0x61));
		assertEquals("97", flood.baise.getText().toString());
		touch(flood, flood.baise, MotionEvent.ACTION_UP, 10, 140);
		sends(lamp, cmd("AT#L1", 0x61));
		flood.switch_frame.performClick();
		sends(lamp, "AT#LE0\r\n");
		flood.switch_frame.performClick();
		sends(lamp, "AT#LE1\r\n");
		flood.btn_night.performClick();
		// The night button makes the view's background fully opaque.
		assertEquals(255, flood.view.getBackground().getAlpha());
	}

	// LightAct's full-screen image follows a one-finger drag and a pinch.
	@Test
	public void touchImageDragsAndZooms() {
		StandInPhone phone = UserSteps.phone();
		LightAct light = phone.launch(LightAct.class);
		phone.advance(100);
		// The image is the first child of the content view and must span the window's width.
		TouchImageView image = (TouchImageView) ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(light.getWindow().getDecorView().getWidth(), image.getWidth());
		touch(light, image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(light, image, MotionEvent.ACTION_MOVE, 130, 150);
		touch(light, image, MotionEvent.ACTION_UP, 130, 150);
		// The drag moved 30 and 50, so the matrix is a pure translation by (30, 50) at scale 1.
		assertMatrix(image.getImageMatrix(), 1f, 30f, 50f);
		touch(light, image, MotionEvent.ACTION_DOWN, 100, 100);
		// Pointer index 1 goes down at x 200 while index 0 stays at 100, so the pinch starts 100
		// apart, centred on (150, 100).
		pinch(light, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
		pinch(light, MotionEvent.ACTION_MOVE, 50, 250);
		// Spreading to 50 and 250 doubles the distance, so a scale of 2 about the centre turns the
		// earlier shift of 30 into 2 × 30 − 150 = −90 and 50 into 2 × 50 − 100 = 0.
		assertMatrix(image.getImageMatrix(), 2f, -90f, 0f);
	}

	// The demo screen shows the fan arc, filled by the share demo sets.
	@Test
	public void demoShowsTheFanArc() throws Exception {
		StandInPhone phone = UserSteps.phone();
		demo screen = phone.launch(demo.class);
		phone.advance(100);
		ArcProgress_fan fan = (ArcProgress_fan) screen.findViewById(R.id.myProgress02);
		assertTrue(fan.isShown() && fan.getWidth() > 0);
		screen.onResetProgress(90, 30);
		// Drawing happens on later frames, so the loop advances until the arc has a sweep or 100
		// rounds pass.
		for (int i = 0; i < 100 && lastSweep(fan) == 0f; i++) {
			Thread.sleep(5);
			phone.advance(20);
		}
		assertEquals(252f, lastSweep(fan), 0.01f);
		assertEquals(90f, fan.getRotation(), 0f);
	}

	// With no lamp connected, the scene screen's power and white light only warn and keep their icons.
	@Test
	public void sceneWithoutLampWarns() {
		StandInPhone phone = UserSteps.phone();
		// The lamp is switched on but never connected, so both buttons only show the device_text_2
		// toast.
		StandInLamp.switchOn("Desk", "C8:FD:19:00:09:03", 903);
		MainFragment_Activity main = UserSteps.openApp(phone);
		main.findViewById(R.id.btn_menu).performClick();
		phone.advance(100);
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		phone.advance(300);
		SceneFragment scene = (SceneFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		String warning = main.getString(R.string.device_text_2);
		scene.btn_switch.performClick();
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		// Resetting makes sure the next toast read comes from the white-light button.
		ShadowToast.reset();
		scene.image_deng.performClick();
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		phone.advance(300);
		assertEquals(R.drawable.power, resId(scene.btn_switch.getBackground()));
		assertEquals(R.drawable.deng, resId(scene.image_deng.getBackground()));
	}

	/**
	 * Connects every lamp, opens the scene by tapping the first, and drops the frames sent while
	 * connecting, so tests start with none.
	 */
	private SceneFragment openScene(StandInPhone phone, StandInLamp... lamps) {
		MainFragment_Activity main = UserSteps.openAndConnect(phone, lamps);
		UserSteps.tapLamp(phone, main, lamps[0]);
		for (StandInLamp lamp : lamps) {
			lamp.clearFrames();
		}
		return (SceneFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void sends(StandInLamp lamp, String... frames) throws InterruptedException {
		// Waits for as many frames as were given and requires exactly those, in order.
		assertEquals(Arrays.asList(frames), lamp.awaitFrameTexts(frames.length));
		lamp.clearFrames();
	}

	/**
	 * Appends each int as a char directly; for values 0 to 255 this gives the same characters as a
	 * byte read as ISO-8859-1.
	 */
	private static String cmd(String head, int... bytes) {
		StringBuilder text = new StringBuilder(head);
		for (int b : bytes) {
			text.append((char) b);
		}
		return text.append("\r\n").toString();
	}

	private static int resId(Drawable drawable) {
		// The drawable resource Robolectric recorded this drawable as built from.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private void touch(Activity screen, View view, int action, float x, float y) {
		int[] at = new int[2];
		// The view's offset in the window turns view-local x and y into the window coordinates
		// that activity dispatch expects.
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, at[0] + x, at[1] + y, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
	}

	private void pinch(Activity screen, int action, float x0, float x1) {
		// Two finger pointers with ids 0 and 1, both at y 100, sharing the gesture's downTime; the
		// coordinates are used as given, without the view's window offset.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		float[] xs = { x0, x1 };
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 100;
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1,
				0, 0, 0, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void shake(SensorManager sensors, float x, float y, float z) {
		// Hands one accelerometer reading to every registered listener, as a shake would.
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	private static void assertMatrix(Matrix matrix, float scale, float dx, float dy) {
		float[] v = new float[9];
		matrix.getValues(v);
		// Comparing the printed arrays makes the floats match exactly and shows all three values
		// on failure.
		assertEquals(Arrays.toString(new float[] { scale, dx, dy }),
				Arrays.toString(new float[] { v[Matrix.MSCALE_X], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y] }));
	}

	private static float lastSweep(ArcProgress_fan fan) {
		// Draws the fan into an off-screen bitmap and returns the sweep of the first arc the
		// canvas shadow recorded.
		Canvas canvas = new Canvas(Bitmap.createBitmap(fan.getWidth(), fan.getHeight(), Bitmap.Config.ARGB_8888));
		fan.draw(canvas);
		return shadowOf(canvas).getDrawnArc(0).sweepAngle;
	}
}
