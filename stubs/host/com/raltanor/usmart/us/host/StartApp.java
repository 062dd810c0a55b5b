package com.raltanor.usmart.us.host;

import android.app.Activity;

import com.raltanor.usmart.us.LauncherActivity;
import com.raltanor.usmart.us.service.BluetoothLeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a user would, on the stand-in phone with one stand-in lamp (model 903, blank
 * name) advertising: the launcher's splash, then the main screen with its services. Prints the
 * texts the screen shows and writes target/screen.png. Run: mvn -q test -Dtest=StartApp
 * -Dmaven.test.redirectTestOutputToFile=false
 * (its name keeps it out of the plain mvn test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInPhone phone = StandInPhone.setUp().answerBinds(BluetoothLeService.class);
		StandInLamp lamp = StandInLamp.switchOn("    ", "C8:FD:19:00:09:03", 903);

		phone.launch(LauncherActivity.class);
		// The clock is Robolectric's, so these five seconds of looper tasks, frames and
		// advertising run at once, not in real time.
		phone.advance(3000); // the splash fades in, then the main screen opens
		phone.advance(2000); // the scan finds the lamp

		Activity screen = phone.current();
		System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getName()));
		System.out.println("lamp " + lamp.mac() + " (model " + lamp.model() + ")"
				+ (lamp.isConnected() ? " connected" : " advertising"));
		System.out.println("texts on the screen:");
		for (String text : phone.texts()) {
			System.out.println("  " + text);
		}
		if (screen != null) {
			File png = phone.screenshot(new File("target/screen.png"));
			System.out.println("picture: " + png.getPath());
		}
	}
}
