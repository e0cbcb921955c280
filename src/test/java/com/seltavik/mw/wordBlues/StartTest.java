/*
 * Starts the app with AppRun.start and checks that Home is connected, shows the lobby and shows
 * the stored coin count. It prints a summary and draws the whole window into target/home.png. The
 * second test opens one more Home and watches the JVM's threads to check that it owns one Timer
 * thread, and that this thread ends once Home is destroyed.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seltavik.mw.lobby.LobbyFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: SplashActivity opens Home, which signs in, opens the saved game and shows the lobby.
 * Prints what Home shows and saves a screenshot to target/home.png (README: how to start it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void splashOpensHomeWithTheLobby() throws Exception {
		Home home = AppRun.start();

		assertTrue(home.apiClient.isConnected());
		assertTrue(home.currentFragment instanceof LobbyFragment);
		assertEquals(String.valueOf(home.prefs.getInt("coins", 0)), home.coinCountView.getText().toString());

		System.out.println("Home shows: player " + home.playerName + ", coins " + home.coinCountView.getText()
				+ ", screen " + home.currentFragment.getClass().getSimpleName());
		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes the draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// target is created relative to the working directory so the stream below can open its
		// file.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home.png");
	}

	@Test
	public void closingHomeStopsItsRefreshTimer() throws Exception {
		AppRun.start();
		// The thread set is taken after the first Home is running, so only threads the new Home
		// starts count below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer- followed by a number by default, so this
			// picks out the new Home's timers.
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		assertEquals(1, timers.size());
		home.pause().stop().destroy();
		// The timer thread must end within two seconds of destroy.
		timers.get(0).join(2000);
		assertFalse(timers.get(0).isAlive());
	}
}
