/*
 * Builds the settings list in code as a bare RecyclerView, and the adapter reports each card tap
 * back to onCardClick. The sound and music flags live in the "appPreference" file and default to
 * true. The music toggle, onResume and onPause all drive the same shared player, which
 * currentMusic chooses from whether a game is open. activeInstance is set once setup passes the
 * splash check and is cleared again on finish or destroy.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltavik.mw.adapter.SettingsAdapter;
import com.seltavik.mw.util.AppUtils;

import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Settings screen: one SettingsAdapter card per label of R.array.settings_labels. Card 0 toggles
 * the sound, card 1 the music; the later cards open help, disclaimer, FAQ, e-books and the
 * Facebook share, and the last one signs out. The sign-out card is left out when the extra
 * "showLogout" is false (the game opens settings that way).
 */
public class SettingsActivity extends BannerAdActivity implements SettingsAdapter.OnCardClickListener {

	/**
	 * Public and static: set in onCreate and reset to null by finish and onDestroy, so it is
	 * non-null only between those calls.
	 */
	public static Context activeInstance;
	private SharedPreferences prefs;
	private RecyclerView settingsList;
	private SettingsAdapter settingsAdapter;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		// SplashActivity sets isAppStarted to 1 only after it creates the shared players and loads
		// Home's tables, so 0 means none of that has happened in this process; the screen hands
		// over to the splash and returns before any field is set.
		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		activeInstance = this;
		prefs = getSharedPreferences("appPreference", MODE_PRIVATE);

		String[] labels = getResources().getStringArray(R.array.settings_labels);
		// the sign-out card is the last one
		if (!getIntent().getBooleanExtra("showLogout", true)) {
			// Copying all but the last entry removes only the final card; the other cards keep
			// their positions, so the switch in onCardClick still matches them.
			labels = Arrays.copyOf(labels, labels.length - 1);
		}
		settingsList = new RecyclerView(this);
		settingsList.setLayoutManager(new LinearLayoutManager(this));
		settingsAdapter = new SettingsAdapter(this, labels, this, getResources().getDisplayMetrics().widthPixels);
		settingsList.setAdapter(settingsAdapter);
		setContentView(settingsList);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onCardClick(View view, int position) {
		switch (position) {
		case 0:
			// Reads the current flag, which is true when never set, and stores its opposite with
			// apply, which does not block; notifyItemChanged then asks the adapter to rebind only
			// this position.
			prefs.edit().putBoolean("isSoundOn", !prefs.getBoolean("isSoundOn", true)).apply();
			settingsAdapter.notifyItemChanged(position);
			break;
		case 1:
			// The new value is kept in a local so the player is driven from it rather than from a
			// second read of the preference.
			boolean musicOn = !prefs.getBoolean("isMusicOn", true);
			prefs.edit().putBoolean("isMusicOn", musicOn).apply();
			// The shared players are null if the splash never created them; then only the flag
			// changes.
			MediaPlayer music = currentMusic();
			if (music != null) {
				if (musicOn) {
					music.start();
				} else {
					music.pause();
				}
			}
			settingsAdapter.notifyItemChanged(position);
			break;
		case 2:
			startActivity(new Intent(this, LegendActivity.class));
			break;
		case 3:
			startActivity(new Intent(this, Disclaimer.class).putExtra("disclaimerFaqCallType", 0));
			break;
		case 4:
			startActivity(new Intent(this, Disclaimer.class).putExtra("disclaimerFaqCallType", 1));
			break;
		case 5:
			startActivity(new Intent(this, EBooksActivity.class));
			break;
		case 6:
			startActivity(new Intent(this, FBShareActivity.class));
			break;
		case 7:
			// Home.appContext is cast to Home, so signOut runs on the recorded home screen if
			// there is one; the settings screen closes either way.
			if (Home.appContext != null) {
				((Home) Home.appContext).signOut();
			}
			finish();
			break;
		}
	}

	/**
	 * The music of the screen below: the game's while a game is open, the menu's otherwise.
	 */
	private MediaPlayer currentMusic() {
		return GamePlay.activeInstance != null ? SplashActivity.gameMusicPlayer : SplashActivity.musicPlayer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the music flag decides, not whether the player is already playing, so music
		// switched off with card 1 is never restarted here.
		if (prefs.getBoolean("isMusicOn", true) && currentMusic() != null) {
			currentMusic().start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs whenever this screen leaves the foreground, including when a card opens another
		// screen, so that screen's music stays paused unless something else starts it.
		if (prefs.getBoolean("isMusicOn", true) && currentMusic() != null) {
			currentMusic().pause();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// finish runs before onDestroy, so the field is null as soon as the screen starts closing;
		// onDestroy clears it again for a screen destroyed without finish.
		activeInstance = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activeInstance = null;
	}
}
