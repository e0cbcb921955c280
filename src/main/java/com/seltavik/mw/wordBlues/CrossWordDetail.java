/*
 * Shows one word entry, loaded by id from WordDatabase, as a capitalized title over its clue
 * sections. Each section is capitalized and the sections are separated by blank lines in a
 * scrollable view. A TextToSpeech engine reads the title and clue text when the speak button is
 * tapped, and the same tap stops speech that is already running. While an utterance plays, the
 * progress listener shows the disabled button image and pauses SplashActivity.gameMusicPlayer,
 * then restores both when speech ends or fails. Lifecycle methods pause and resume that music when
 * "isMusicOn" is set, and activeInstance points at this activity from onCreate until finish.
 */
package com.seltavik.mw.wordBlues;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.seltavik.mw.database.WordDatabase;
import com.seltavik.mw.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Activity to show crossword detail
 */
public class CrossWordDetail extends BannerAdActivity {

	/**
	 * clue view
	 */
	private TextView clueView;

	/**
	 * title view
	 */
	private TextView titleView;

	/**
	 * array for storing wordroot detail
	 */
	private String[] wordData;

	/**
	 * id of selected word
	 */
	private int wordId;

	/**
	 * array to hold clues attased with Root
	 */
	private String[] clueParts;

	/**
	 * StringBuilder instance
	 */
	private StringBuilder clueBuilder;

	/**
	 * button to speak text
	 */
	private Button speakButton;

	/**
	 * TTS object
	 */
	private TextToSpeech tts;

	/**
	 * shared preference
	 */
	private SharedPreferences prefs;

	/**
	 * Raw clue text from wordData[1]. It is split for display and read aloud with each '|' turned
	 * into ". ".
	 */
	private String clueText;

	/**
	 * Holds the database title once onCreate runs; it is spoken ahead of the clue text.
	 */
	private String wordTitle = "";

	/**
	 * Parameters for the pre-Lollipop speak overload, carrying the utterance id that the progress
	 * listener callbacks receive.
	 */
	HashMap<String, String> utteranceParams;

	/**
	 * Static reference to the live detail screen; it is set in onCreate and cleared in finish.
	 */
	public static Context activeInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.installCrashLogger();

		// An isAppStarted of 0 means the app did not come through SplashActivity, so the screen
		// sends the user there and closes without building its views, prefs or tts.
		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(this);
			finish();
		} else {
			setContentView(R.layout.activity_word_detail);
			activeInstance = this;

			// A transparent window background lets only the layout's own background show behind this
			// dialog-like screen.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setFinishOnTouchOutside(false);

			prefs = getSharedPreferences("appPreference", MODE_PRIVATE);
			clueBuilder = new StringBuilder();

			// A missing extra gives word id 0.
			wordId = getIntent().getIntExtra("slectedWordID", 0);

			// get root word, clue and clue associated with it from database
			clueView = (TextView) findViewById(R.id.tv_clues);
			titleView = (TextView) findViewById(R.id.tv_title);
			speakButton = (Button) findViewById(R.id.speak);

			clueView.setMovementMethod(new ScrollingMovementMethod());

			// The returned array holds the title at index 0 and the clue text at index 1.
			wordData = WordDatabase.getInstance(this).getQualifierDetail(wordId);
			wordTitle = wordData[0];
			// Upper-cases only the first letter, so "apple" becomes "Apple"; the title must be
			// non-empty for substring(0, 1).
			titleView.setText(wordTitle.substring(0, 1).toUpperCase()
					+ wordTitle.substring(1));

			clueText = new String(wordData[1]);

			// getQualifierDetail already put a blank line between sections; "x\n\ny" is shown as
			// "X\n\nY\n\n", and an entry without sections shows nothing.
			clueParts = clueText.split("\n\n");
			for (String s : clueParts)
				if (!s.isEmpty()) clueBuilder.append(s.substring(0, 1).toUpperCase()
						+ s.substring(1) + "\n\n");
			clueView.setText(clueBuilder.toString());

			// Initialisation is asynchronous, so English is set only once onInit reports a status
			// other than ERROR.
			tts = new TextToSpeech(getApplicationContext(),
					new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status != TextToSpeech.ERROR) {
								tts.setLanguage(Locale.ENGLISH);
							}
						}
					});

			// setting the speed at which word or clue will speak
			tts.setSpeechRate(0.8f);

			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

				// A failed utterance takes the same path as a finished one, so the button image
				// and music are restored either way.
				@Override
				public void onError(String utteranceId) {
					onDone(utteranceId);
				}

				@Override
				public void onDone(String utteranceId) {

					// Progress callbacks are not delivered on the UI thread, so the button change
					// is posted with runOnUiThread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							speakButton.setBackgroundResource(R.drawable.speak);
						}
					});

					// "isMusicOn" defaults to true, so music resumes unless the user turned it
					// off.
					if (prefs.getBoolean("isMusicOn", true)) {
						SplashActivity.gameMusicPlayer.start();
					}
				}

				@Override
				public void onStart(String utteranceId) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							speakButton
									.setBackgroundResource(R.drawable.speak_disable);
						}
					});

					if (prefs.getBoolean("isMusicOn", true)) {
						SplashActivity.gameMusicPlayer.pause();
					}
				}
			});

			// The same fixed id is used for every utterance; the listener does not tell utterances
			// apart.
			utteranceParams = new HashMap<String, String>();
			utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
					"UniqueID");

			speakButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap only starts the press animation; speaking or stopping happens when
					// the release animation ends.
					animatePress(v);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(
					getResources().getString(R.string.cross_word_page_event));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(
					getResources().getString(R.string.cross_word_page_event));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shrinks the view to 80% over 150 ms, then scales it back over another 150 ms, so the action
	 * runs about 300 ms after the tap. If speech is running it stops it, restores the button and
	 * resumes music. Otherwise, when "isSoundOn" is set, it speaks the title and clue with
	 * QUEUE_FLUSH, dropping anything still queued.
	 */
	private void animatePress(final View view) {

		view.animate().setDuration(150).scaleX(0.8f).scaleY(0.8f)
				.setInterpolator(new DecelerateInterpolator())
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {

						view.animate().setDuration(150).scaleX(1f).scaleY(1f)
								.setInterpolator(new AccelerateInterpolator())
								.setListener(new Animator.AnimatorListener() {

									@Override
									public void onAnimationStart(
											Animator animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animator animation) {

									}

									@Override
									public void onAnimationEnd(
											Animator animation) {

										// Speech stopped here resets the button directly, without
										// waiting for a listener callback.
										if (tts.isSpeaking()) {
											tts.stop();
											speakButton
													.setBackgroundResource(R.drawable.speak);
											if (prefs.getBoolean(
													"isMusicOn", true)) {
												SplashActivity.gameMusicPlayer.start();
											}
										} else {
											if (prefs.getBoolean(
													"isSoundOn", true)) {
												// Lollipop and later use the overload that takes a
												// Bundle and an utterance id; older versions use the
												// HashMap overload with utteranceParams.
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
													// For example, title "cat" with clue "a pet|an
													// animal" is spoken as "cat a pet. an animal".
													tts.speak(
															wordTitle
																	+ " "
																	+ clueText
																			.replaceAll(
																					"\\|",
																					". "),
															TextToSpeech.QUEUE_FLUSH,
															null, "");
												} else {
													tts.speak(
															wordTitle
																	+ " "
																	+ clueText
																			.replaceAll(
																					"\\|",
																					". "),
															TextToSpeech.QUEUE_FLUSH,
															utteranceParams);
												}
											}
										}
									}

									@Override
									public void onAnimationCancel(
											Animator animation) {
									}
								});
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses the music and cuts off any speech, so nothing keeps playing in
		// the background.
		if (prefs.getBoolean("isMusicOn", true)) {
			SplashActivity.gameMusicPlayer.pause();
		}

		if (tts.isSpeaking()) {
			speakButton.setBackgroundResource(R.drawable.speak);
			tts.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (prefs.getBoolean("isMusicOn", true)) {
			SplashActivity.gameMusicPlayer.start();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		activeInstance = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the speech engine; the null check covers the splash-redirect path, where tts is
		// never created.
		if (tts != null) {
			tts.shutdown();
		}
		// Drops view and data references once the activity is gone.
		clueView = null;
		titleView = null;
		wordData = null;
		clueParts = null;
		clueBuilder = null;
		clueText = null;
		wordTitle = null;
	}
}
