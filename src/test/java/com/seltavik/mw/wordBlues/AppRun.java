/*
 * Test helpers that drive the real app under Robolectric. start launches the splash, and open then
 * acts for the system by building whichever activity the last one started, using that activity's
 * own intent. The paused main looper runs nothing by itself, so every step that waits on posted
 * work moves its clock on with idle. start must come first, since it installs the media and
 * background-task overrides that the other helpers depend on.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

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
		// The splash starts Home and finishes itself in onCreate, so its recorded intent is the
		// one open takes next.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Home home = (Home) open(splash);
		// Five seconds of looper time let Home's posted start-up work run; anything delayed longer
		// stays queued.
		idle(5);
		return home;
	}

	/** Starts the activity that the given one last opened, as the system would. */
	public static Activity open(Activity from) {
		// getNextStartedActivity removes the recorded intent, so each started activity can be
		// opened only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		try {
			// The class comes from the intent's component name, and the same intent is passed on
			// so the new activity sees its extras.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Home's settings button; the settings screen it opens. */
	public static Activity openSettings(Home home) {
		home.findViewById(R.id.settings).performClick();
		Activity settings = open(home);
		idle(1);
		return settings;
	}

	/** The list of cards on the settings screen. */
	public static RecyclerView settingsCards(Activity settings) {
		// SettingsActivity sets a bare RecyclerView as its content view, so the list is the first
		// child of the content frame.
		return (RecyclerView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A tap on the settings card at the given position. */
	public static void tapSettingsCard(Activity settings, int position) {
		settingsCards(settings).findViewHolderForAdapterPosition(position).itemView.performClick();
		// Idling without moving the clock runs only the work already due, such as what the click
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run for the given seconds of clock time. */
	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
