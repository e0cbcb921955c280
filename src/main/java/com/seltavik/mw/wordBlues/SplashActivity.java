/*
 * Sets up process-wide state and then hands over to Home. The static MediaPlayers are created only
 * while musicPlayer is null, so later launches reuse them. The database files are copied only when
 * missing. isAppStarted turns to 1 only after the copying and the table loading, and other screens
 * check it before they use this state. A failure to read the static data is printed, and Home
 * still starts.
 */
package com.seltavik.mw.wordBlues;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.seltavik.mw.database.StaticDataDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. It creates the shared sound players, copies the databases from the assets to the
 * app's storage folder (pref "extractionPath", with a trailing separator), fills Home's string
 * and premium-feature tables, then starts Home.
 */
public class SplashActivity extends Activity {

	/**
	 * 0 until onCreate has run once in this process; SettingsActivity compares it with 0 to decide
	 * whether to send the user back here.
	 */
	public static int isAppStarted = 0;
	public static MediaPlayer musicPlayer;
	public static MediaPlayer gameMusicPlayer;
	public static MediaPlayer coinSoundPlayer;
	public static MediaPlayer alertPlayer;

	private static final String[] databases = {"Mind Wobble.db", "staticObjects.db", "user.db"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (musicPlayer == null) {
			// There is no music file; the fireworks sound stands in for both music players.
			musicPlayer = MediaPlayer.create(this, R.raw.fireworks);
			gameMusicPlayer = MediaPlayer.create(this, R.raw.fireworks);
			coinSoundPlayer = MediaPlayer.create(this, R.raw.coins_falling);
			alertPlayer = MediaPlayer.create(this, R.raw.incorrect_drop);
		}

		// getExternalFilesDir returns null when external storage is unavailable, and the internal
		// files folder is used instead.
		File folder = getExternalFilesDir(null);
		if (folder == null) {
			folder = getFilesDir();
		}
		String extractionPath = folder.getAbsolutePath() + File.separator;
		for (String name : databases) {
			copyAsset(name, new File(extractionPath + name));
		}
		// commit writes synchronously, so the path is saved before the database singletons below
		// are asked for and look it up.
		getSharedPreferences("appPreference", MODE_PRIVATE).edit().putString("extractionPath", extractionPath).commit();

		try {
			Home.stringTable = StaticDataDatabase.getInstance(this).getKeyMessages();
			Home.powerUps = StaticDataDatabase.getInstance(this).getPremiumFeatures();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set even when loading the tables failed, since the exception above is caught; 1 only
		// means this method got this far.
		isAppStarted = 1;
		startActivity(new Intent(SplashActivity.this, Home.class));
		finish();
	}

	// Copies an asset once; a file already there keeps the player's data.
	private void copyAsset(String name, File target) {
		if (target.exists()) {
			return;
		}
		try {
			// A missing asset or an unwritable folder is only printed; the launch carries on
			// without that file.
			InputStream in = getAssets().open(name);
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
