package com.raltanor.usmart.us.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the parts of the phone that Robolectric leaves out when an app runs on it:
 * the activity stack (an activity that asks for another gets it, results go back to the caller,
 * finished activities leave and the one below comes back), started services (created and given
 * onStartCommand; stopService / stopSelf destroy them), bound services (answered with the real
 * service's binder), the clock (time moves in small steps, as the main looper runs and lamps
 * advertise), an enabled Bluetooth adapter with the Bluetooth LE feature, and a media library of
 * two songs that MediaPlayer can play.
 */
public class StandInPhone {

	/** How often a switched-on lamp advertises. */
	private static final long ADVERTISING_MS = 100;

	/** The media library: two songs, in title order. */
	public static final String[] SONG_TITLES = { "Morning Light", "Night Drive" };
	public static final String[] SONG_ARTISTS = { "The Lamplighters", "Blue Hour" };
	public static final String[] SONG_PATHS = { "/sdcard/Music/morning_light.mp3",
			"/sdcard/Music/night_drive.mp3" };
	public static final int[] SONG_DURATIONS = { 185000, 212000 };

	private final Application app;
	private final List<Screen> stack = new ArrayList<>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private final List<Class<?>> bound = new ArrayList<>();
	private int startId = 0;
	private long lastAdvertising = Long.MIN_VALUE / 2;

	/** One live activity and how it was started. */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
		Activity caller;
		boolean resumed;
		boolean stopped;
	}

	/** The phone as a user has it: Bluetooth on, Bluetooth LE there, two songs; no lamp yet. */
	public static StandInPhone setUp() {
		return new StandInPhone();
	}

	private StandInPhone() {
		app = RuntimeEnvironment.getApplication();
		freshProcess();
		StandInLamp.reset();
		// Frames come as the clock moves; drawing does not move the clock by itself.
		ShadowChoreographer.setPaused(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
		for (int i = 0; i < SONG_PATHS.length; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_PATHS[i]),
					new ShadowMediaPlayer.MediaInfo(SONG_DURATIONS[i], 0));
		}
	}

	/**
	 * Each run starts in a new process on a phone, but Robolectric keeps the app's static fields
	 * from one test to the next: set those back to what a new process has.
	 */
	private static void freshProcess() {
		// Only these fields are reset. Any other static field of the app keeps its value from the
		// previous test, unlike a real new process, where every static starts over. Lists get a
		// new empty ArrayList and all others null, regardless of what their declarations set.
		String[][] fields = { { "com.raltanor.usmart.us.service.LeScanService", "Ble_list" },
				{ "com.raltanor.usmart.us.MainFragment_Activity", "mBluetoothLeService" },
				{ "com.raltanor.usmart.us.ble.BLEListening", "mBluetoothLeService" },
				{ "com.raltanor.usmart.us.provider.Query", "mHelper" },
				{ "com.raltanor.usmart.us.base.MusicLoader", "musicLoader" },
				{ "com.raltanor.usmart.us.com.u.smart.common.SharedPreUtils", "instance" },
				{ "com.raltanor.usmart.us.uilt.TimeUtils", "sender" },
				{ "com.raltanor.usmart.us.uilt.TimeUtils", "manager" } };
		try {
			for (String[] f : fields) {
				java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, field.getType() == List.class ? new ArrayList<>() : null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Application app() {
		return app;
	}

	/**
	 * bindService for these services gets the binder of one real instance, created now (Robolectric
	 * wants the binder before the app binds). Call before the app binds. Robolectric lists a bind
	 * like a start, so these services get no onStartCommand from the phone.
	 */
	@SafeVarargs
	public final StandInPhone answerBinds(Class<? extends Service>... classes) {
		for (Class<? extends Service> cls : classes) {
			Intent intent = new Intent(app, cls);
			ServiceController<? extends Service> controller = serviceFor(cls, intent);
			IBinder binder = controller.get().onBind(intent);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app, cls), binder);
			bound.add(cls);
		}
		return this;
	}

	/** Starts an activity as the launcher does, and lets the phone run until it is quiet. */
	public <T extends Activity> T launch(Class<T> cls) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Screen screen = startActivity(intent, -1, current());
		idle();
		return cls.cast(screen.controller.get());
	}

	/** The screen on top, or null when no activity is live. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The live activities, bottom first. */
	public List<Activity> activities() {
		List<Activity> list = new ArrayList<>();
		for (Screen screen : stack) {
			list.add(screen.controller.get());
		}
		return list;
	}

	/** The live instance of a service, or null. */
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> controller = services.get(cls);
		return controller == null ? null : cls.cast(controller.get());
	}

	/** The Back key pressed and let go on the current screen. */
	public void back() {
		Activity activity = current();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Runs what is due on the main looper and what the app asked of the phone, until quiet. */
	public void idle() {
		for (int round = 0; round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean moved = startServices();
			moved |= startActivities();
			moved |= finishActivities();
			moved |= stopServices();
			if (!moved) {
				return;
			}
		}
	}

	/**
	 * Moves the clock on by ms. Time moves from one frame or looper task to the next, so
	 * animations get every frame; switched-on lamps advertise every 100 ms of it.
	 */
	public void advance(long ms) {
		idle();
		long end = SystemClock.uptimeMillis() + ms;
		long now;
		while ((now = SystemClock.uptimeMillis()) < end) {
			if (now - lastAdvertising >= ADVERTISING_MS) {
				lastAdvertising = now;
				StandInLamp.advertiseAll();
				idle();
			}
			long next = Math.min(end, lastAdvertising + ADVERTISING_MS);
			long vsyncNanos = ShadowChoreographer.getNextVsyncTimeNanos();
			if (vsyncNanos > 0) {
				next = Math.min(next, Math.max(now + 1, (vsyncNanos + 999999) / 1000000));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(next - now));
			idle();
		}
	}

	/** The texts of the visible TextViews (buttons too) on the current screen, in view-tree order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		if (current() != null) {
			collectTexts(current().getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the current screen's window into a PNG file. */
	public File screenshot(File file) throws IOException {
		View decor = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}

	// ---- activities ----

	private boolean startActivities() {
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
			started.add(next);
		}
		if (started.isEmpty()) {
			return false;
		}
		shadowOf(app).clearNextStartedActivities();
		Collections.reverse(started); // Robolectric hands out the newest first
		Activity caller = current();
		for (ShadowActivity.IntentForResult request : started) {
			startActivity(request.intent, request.requestCode, caller);
		}
		return true;
	}

	/**
	 * Every start pushes a new instance on one stack. Launch modes and intent flags such as
	 * NEW_TASK, CLEAR_TOP or SINGLE_TOP are ignored, where Android would reuse, clear or switch
	 * tasks by them.
	 */
	private Screen startActivity(Intent intent, int requestCode, Activity caller) {
		Class<? extends Activity> cls = componentClass(intent, Activity.class);
		if (cls == null) {
			System.out.println("StandInPhone: no activity of the app answers " + intent);
			return null;
		}
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && below.resumed) {
			below.controller.pause();
			below.resumed = false;
		}
		Screen screen = new Screen();
		screen.intent = intent;
		screen.requestCode = requestCode;
		screen.caller = caller;
		stack.add(screen);
		screen.controller = Robolectric.buildActivity(cls, intent).setup();
		screen.resumed = true;
		if (below != null && !below.stopped) {
			below.controller.stop();
			below.stopped = true;
		}
		return screen;
	}

	private boolean finishActivities() {
		boolean moved = false;
		for (Screen screen : new ArrayList<>(stack)) {
			Activity activity = screen.controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			moved = true;
			boolean wasTop = screen == stack.get(stack.size() - 1);
			if (screen.resumed) {
				screen.controller.pause();
				screen.resumed = false;
			}
			stack.remove(screen);
			if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
				shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			}
			if (wasTop && !stack.isEmpty()) {
				Screen top = stack.get(stack.size() - 1);
				if (top.stopped) {
					top.controller.restart();
					top.stopped = false;
				}
				top.controller.resume();
				top.resumed = true;
			}
			if (!screen.stopped) {
				screen.controller.stop();
			}
			screen.controller.destroy();
		}
		return moved;
	}

	// ---- services ----

	private boolean startServices() {
		boolean moved = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			moved = true;
			Class<? extends Service> cls = componentClass(intent, Service.class);
			if (cls == null) {
				System.out.println("StandInPhone: no service of the app answers " + intent);
				continue;
			}
			// On a real phone a startService for a service that is also bound still runs
			// onStartCommand. Here every started intent for a class in bound is dropped, the app's
			// own startService calls included.
			if (bound.contains(cls)) {
				continue;
			}
			serviceFor(cls, intent).withIntent(intent).startCommand(0, ++startId);
		}
		return moved;
	}

	private boolean stopServices() {
		boolean moved = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			moved = true;
			Class<? extends Service> cls = componentClass(intent, Service.class);
			// stopService destroys the service at once, even while the app is still bound to it.
			// On a real phone a bound service stays alive until its last client unbinds.
			ServiceController<? extends Service> controller = services.remove(cls);
			if (controller != null) {
				controller.destroy();
			}
		}
		for (Map.Entry<Class<?>, ServiceController<? extends Service>> entry : new ArrayList<>(
				services.entrySet())) {
			if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
				services.remove(entry.getKey());
				entry.getValue().destroy();
				moved = true;
			}
		}
		return moved;
	}

	private ServiceController<? extends Service> serviceFor(Class<? extends Service> cls, Intent intent) {
		ServiceController<? extends Service> controller = services.get(cls);
		if (controller == null) {
			controller = Robolectric.buildService(cls, intent).create();
			services.put(cls, controller);
		}
		return controller;
	}

	/** The app's class an intent names, or the one the manifest resolves it to; null if none. */
	private <T> Class<? extends T> componentClass(Intent intent, Class<T> kind) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			PackageManager pm = app.getPackageManager();
			ResolveInfo info = kind == Service.class ? pm.resolveService(intent, 0)
					: pm.resolveActivity(intent, 0);
			if (info == null) {
				return null;
			}
			component = info.serviceInfo != null
					? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)
					: new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		// An intent for another app's activity or service is only printed and dropped, where a
		// real phone would start it. A caller that asked for a result from it never gets
		// onActivityResult.
		if (!app.getPackageName().equals(component.getPackageName())) {
			return null;
		}
		try {
			return Class.forName(component.getClassName(), false, app.getClassLoader()).asSubclass(kind);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	// ---- media library ----

	/** The phone's MediaStore audio table: the two songs, all music, in title order. */
	public static class MediaLibrary extends ContentProvider {
		private static final String[] COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE,
				MediaStore.Audio.Media.IS_MUSIC };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			// The selection, its arguments and sortOrder are ignored: both songs always come back,
			// in title order, where MediaStore filters and sorts by them. Any URI but the external
			// audio table gives an empty cursor.
			String[] columns = projection != null ? projection : COLUMNS;
			MatrixCursor cursor = new MatrixCursor(columns);
			if (!MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
				return cursor;
			}
			for (int i = 0; i < SONG_TITLES.length; i++) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					row[c] = value(columns[c], i);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		private static Object value(String column, int i) {
			switch (column) {
			case MediaStore.Audio.Media._ID:
				return (long) (i + 1);
			case MediaStore.Audio.Media.TITLE:
				return SONG_TITLES[i];
			case MediaStore.Audio.Media.TITLE_KEY:
				return SONG_TITLES[i].toLowerCase();
			case MediaStore.Audio.Media.ARTIST:
				return SONG_ARTISTS[i];
			case MediaStore.Audio.Media.ALBUM:
				return "Lamp Songs";
			case MediaStore.Audio.Media.ALBUM_ID:
				return 1L;
			case MediaStore.Audio.Media.DURATION:
				return SONG_DURATIONS[i];
			case MediaStore.Audio.Media.DATA:
				return SONG_PATHS[i];
			case MediaStore.Audio.Media.DISPLAY_NAME:
				return new File(SONG_PATHS[i]).getName();
			case MediaStore.Audio.Media.MIME_TYPE:
				return "audio/mpeg";
			case MediaStore.Audio.Media.IS_MUSIC:
				return 1;
			default:
				return null;
			}
		}

		/**
		 * getType answers null, and insert, delete and update change nothing here; MediaStore's
		 * own provider gives MIME types and applies writes.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
