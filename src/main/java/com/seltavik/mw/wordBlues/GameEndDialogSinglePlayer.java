/*
 * Shows the summary after a single-player game as a dialog-styled activity, filling its labels
 * from Intent extras and keeping the best score in the appPreference file. The stored high score
 * is replaced by this game's score when that is higher, then read back for display. Rematch passes
 * a made-up view carrying the single-player button id to Home.onclick. Close, also reached through
 * back, shows the home screen and finishes, and finish clears the static activeInstance.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.mw.util.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GameEndDialogSinglePlayer extends BannerAdActivity {

	private ImageView closeButton;
	protected TextView accuracyText;
	private Home home;
	private Button rematchButton;
	private TextView longestStreakText;
	private TextView totalTimeText;
	private TextView scoreText;
	private TextView highScoreText;
	public TextView wordsSolvedText;
	private Bundle extras;
	private SharedPreferences preferences;
	private GamePlay gamePlay;
	public static Context activeInstance;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		
		// Without a start through the splash screen, redirect and close. Home.appContext is required
		// below.
		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(GameEndDialogSinglePlayer.this);
			finish();
		} else {

			// Without a transparent background and with touches outside ignored, the activity
			// would not appear or behave as a dialog.
			overridePendingTransition(R.anim.top_in_slow, R.anim.no_animation);
			activeInstance = this;
			setContentView(R.layout.dialog_game_end_single_player);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setFinishOnTouchOutside(false);

			preferences = getSharedPreferences("appPreference", Context.MODE_PRIVATE);

			longestStreakText = (TextView) findViewById(R.id.longest_strak);
			accuracyText = (TextView) findViewById(R.id.accuracy);
			scoreText = (TextView) findViewById(R.id.score);
			highScoreText = (TextView) findViewById(R.id.high_score);
			wordsSolvedText = (TextView) findViewById(R.id.words_solved);
			extras = getIntent().getExtras();
			totalTimeText = (TextView) findViewById(R.id.total_time_played);
			rematchButton = (Button) findViewById(R.id.rematch);

			// Home is taken from its static reference, and the click handlers below depend on it.
			home = (Home) Home.appContext;

			gamePlay = (GamePlay) GamePlay.activeInstance;
			closeButton = (ImageView) findViewById(R.id.close);

			// total_time_played is taken as seconds and split into minutes and remainder; for
			// example, 125 gives 2 m : 5 s, and a missing value gives 0 m : 0 s.
			long minutes = extras.getLong("total_time_played")/60;
			long seconds = extras.getLong("total_time_played")-(minutes*60);

			SharedPreferences.Editor editor = preferences.edit();

			// Keeps the larger of the stored best and this score, counting a missing score as 0.
			// For example, a stored 300 against 250 keeps 300, while 420 replaces it.
			int tempScore = (preferences.getInt("sp_high_score_single_player", 0)>extras.getInt("score",0))?
					preferences.getInt("sp_high_score_single_player", 0):extras.getInt("score",0);
			editor.putInt("sp_high_score_single_player", tempScore);
			editor.commit();
			
			highScoreText.setText("High Score:\n"+preferences.getInt("sp_high_score_single_player", 0));
			// The longest streak is this game's, handed on by GamePlay.
			longestStreakText.setText("Longest Streak\n"+extras.getInt("longest_streak",0));
			totalTimeText.setText("Total Time Played:\n"+minutes+" m : "+seconds+" s");

			wordsSolvedText.setText("Words Solved:\n"+extras.getInt("total_words_solved"));

			scoreText.setText("Total Score:\n"+extras.getInt("score"));


			accuracyText.setText("Accuracy:\n"+extras.getInt("accuracy")+" %");

			rematchButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// A bare View is created only to carry the id R.id.button_single_player into
					// Home.onclick, in place of a real button press.
					View button = new View(GameEndDialogSinglePlayer.this);
					button.setId(R.id.button_single_player);
					home.onclick(button);
					
				}
			});
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					home.showHomeScreen();
					finish();
				}
			});
			
			home.setInGame(false);
		}
		
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, it runs the close button's click, which shows the home
		// screen and finishes.
		super.onBackPressed();
		closeButton.performClick();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Music is paused and restarted only while the isMusicOn setting is on; it counts as on
		// when the setting is missing.
		if ((preferences.getBoolean("isMusicOn", true)) && (SplashActivity.musicPlayer != null)) {
			SplashActivity.musicPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((preferences.getBoolean("isMusicOn", true)) && (SplashActivity.musicPlayer != null)) {
			SplashActivity.musicPlayer.start();
		}
	}
	
	@Override
	public void finish() {
		// Plays the closing slide and frees the activeInstance slot.
		super.finish();
		overridePendingTransition(R.anim.top_in_slow, R.anim.bottom_out_slow);
		activeInstance = null;
	}
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Analytics calls on start and stop are wrapped so that a failure is only logged.
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(getString(R.string.game_end_dialog_single_player));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(getString(R.string.game_end_dialog_single_player));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
