package com.seltavik.mw.wordBlues;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the program as a user starts it, and follows the screens it opens. */
public class AppRun {

	/** Launches SplashActivity and runs the main looper until Home shows the signed-in lobby. */
	public static Home start() {
		// Robolectric plays no sound file: every player gets a short clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Background work (the saved game) runs at once, so the looper's clock decides what is done.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Home home = (Home) open(splash);
		idle(5);
		return home;
	}

	/** Starts the activity that the given one last opened, as the system would. */
	public static Activity open(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main looper run for the given seconds of clock time. */
	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
