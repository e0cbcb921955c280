/*
 * Shows a clue for the Word passed as the "currentWord" extra. Clue type 500 lists the word's
 * definitions. Clue type 501 builds pronunciation, synonym, antonym and root lines from its
 * examples. The built clueText is shared with the speak button, which plays a press animation and
 * then toggles TextToSpeech playback. An utterance listener and onPause keep the button image and
 * the game music in step with speech. activeInstance stays set until finish.
 */
package com.seltavik.mw.wordBlues;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.seltavik.mw.dto.Word;
import com.seltavik.mw.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressLint("NewApi")
public class PremiumClueDialog extends BannerAdActivity {

	private Word word;
	private TextView titleText,cluesText;
	private SharedPreferences preferences;
	private TextToSpeech tts;
	/**
	 * Set at the start of onCreate and cleared in finish.
	 */
	public static Context activeInstance;
	private Button speakButton;
	/**
	 * The pre-Lollipop speak overload takes its utterance id through this map, so that the
	 * progress listener receives callbacks.
	 */
	HashMap<String, String> speechParams;
	/**
	 * Built in onCreate and read by animateAndSpeak. An unknown clue type leaves it empty.
	 */
	private String clueText = "";

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils
				.installCrashLogger();
		// activeInstance is set before the splash check, so it is set even when the screen redirects.
		// finish clears it.
		activeInstance=this;
		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(
					this);
			finish();
		} else {

			setContentView(R.layout.dialog_premium_clue);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setFinishOnTouchOutside(true);
			preferences = getSharedPreferences("appPreference",
					Activity.MODE_PRIVATE);

			cluesText = (TextView) findViewById(R.id.tv_clues);
			titleText = (TextView) findViewById(R.id.tv_title);
			speakButton = (Button) findViewById(R.id.speak);

			// Lets a long clue scroll inside its TextView.
			cluesText.setMovementMethod(new ScrollingMovementMethod());

			// The extras must be present and hold a Word under "currentWord"; the code below reads
			// it without a null check.
			word = getIntent().getExtras().<Word> getParcelable(
					"currentWord");

			speechParams = new HashMap<String, String>();
			speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
					"UniqueID");
			// TextToSpeech initialises asynchronously. The English locale is set only if
			// initialisation did not fail. A rate of 0.7 is slower than the normal 1.0.
			tts = new TextToSpeech(getApplicationContext(),
					new TextToSpeech.OnInitListener() {
						public void onInit(int status) {
							// if error, then status == -1
							if (status != TextToSpeech.ERROR)

								tts.setLanguage(Locale.ENGLISH);
						}
					});
			tts.setSpeechRate(0.7f);

			// Disable the speak button and pause the music while speaking
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(final String utteranceId) {
					// Utterance callbacks can arrive off the UI thread, so the button image change
					// is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							speakButton.setBackgroundResource(R.drawable.speak_disable);
						}
					});
					if (preferences.getBoolean("isMusicOn", true))
						SplashActivity.gameMusicPlayer.pause();

				}

				@Override
				public void onDone(String utteranceId) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							speakButton.setBackgroundResource(R.drawable.speak);
						}
					});
					if (preferences.getBoolean("isMusicOn", true))
						SplashActivity.gameMusicPlayer.start();

				}

				@Override
				public void onError(String utteranceId) {
					// An error restores the button and the music in the same way as a finished
					// utterance.
					onDone(utteranceId);
				}

			});

			// The default of −501 matches neither case, so a missing extra takes the default
			// branch and shows no clue.
			int clueType = getIntent().getExtras().getInt("clue", -500-1);

			String synonymText = "";
			String antonymText = "";
			String etymologyText = "";
			String pronunceText = "";

			String end;
			int synonymCount = 0, antonymCount = 0;
			switch (clueType) {
				case 500:


					titleText.setText(getResources().getString(R.string.free_clue_title));


					// Each definition is followed by a blank line.
					for (int i = 0; i < word.getDefinitions().size(); i++) {
						clueText = clueText + word.getDefinitions().get(i)+"\n\n";
					}
					cluesText.setText(clueText);

					break;
				case 501:

					titleText.setText(getResources().getString(R.string.paid_clue_title));



					// at most three synonyms and three antonyms
					for (int i = 0; i < word.getExamples().size(); i++) {
						String example = word.getExamples().get(i);
						// The order of the checks matters: an example that contains both "Synonym"
						// and "Antonym" counts as a synonym. Only the first three of each kind are
						// kept.
						if(example.contains("Synonym")){
							if (synonymCount < 3) {
								// Keeps the text after the first ':'. With no ':', indexOf returns
								// −1 and substring(0) keeps the whole example. For example,
								// "Synonym: glad" adds " glad,".
								synonymText = synonymText + example.substring(example.indexOf(':')+1) + ",";
								synonymCount++;
							}
						} else if(example.contains("Antonym")){
							if (antonymCount < 3) {
								antonymText = antonymText + example.substring(example.indexOf(':')+1) + ",";
								antonymCount++;
							}
						} else if (example.contains("Root")){
							// A later Root or Phonetic example overwrites an earlier one, so the
							// last one wins.
							etymologyText = example;
						} else if (example.contains("Phonetic")){
							pronunceText = example;
						}
					}

					if(!synonymText.equals("")){
						// Drops the trailing comma. For example, " glad, happy," becomes
						// "Synonym(s):  glad, happy" followed by a blank line.
						end = synonymText.substring(0, synonymText.lastIndexOf(','));
						synonymText = "Synonym(s): "+end +"\n\n";
					}
					if(!antonymText.equals("")){
						end = antonymText.substring(0, antonymText.lastIndexOf(','));
						antonymText = "Antonym(s): "+end +"\n\n";
					}
					if(!etymologyText.equals("")){
						etymologyText = etymologyText+ "\n" ;
					}
					if(!pronunceText.equals("")){
						pronunceText = pronunceText +"\n\n";
					}

					// The parts are joined in the order pronunciation, synonyms, antonyms, root.
					// Empty parts add nothing.
					clueText = pronunceText + synonymText + antonymText + etymologyText;
					cluesText.setText(clueText);

					break;
				default:
					break;
			}

			speakButton.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View view) {
					animateAndSpeak(view);
				}
			});
		}
	}

	/**
	 * Shrinks the button to 0.8 scale over 150 ms, grows it back, and only then toggles speech.
	 */
	private void animateAndSpeak(final View view){
		view.animate()
				.setDuration(150)
				.scaleX(0.8f)
				.scaleY(0.8f)
				.setInterpolator(new DecelerateInterpolator())
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						view.animate()
								.setDuration(150)
								.scaleX(1f)
								.scaleY(1f)
								.setInterpolator(new AccelerateInterpolator())
								.setListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animation) {

									}

									@Override
									public void onAnimationEnd(Animator animation) {
										// A second tap while speaking stops speech, and the button
										// image and music are restored here.
										if(tts.isSpeaking()) {
											tts.stop();
											speakButton.setBackgroundResource(R.drawable.speak);
											if (preferences.getBoolean("isMusicOn", true))
												SplashActivity.gameMusicPlayer.start();
										}else{
											if (preferences.getBoolean("isSoundOn", true)) {
												// Underscores are removed before speaking.
												// QUEUE_FLUSH drops any pending utterance. Lollipop
												// and later use the overload that takes a Bundle and
												// an utterance id.
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
													tts.speak(clueText.replaceAll("_", ""),
															TextToSpeech.QUEUE_FLUSH, null, "");
												else
													tts.speak(clueText.replaceAll("_", ""),
															TextToSpeech.QUEUE_FLUSH, speechParams);

											}
										}
									}

									@Override
									public void onAnimationCancel(Animator animation) {

									}

									@Override
									public void onAnimationRepeat(Animator animation) {

									}
								});
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// Only clue types 500 and 501 log events. An exception, including from missing extras,
			// is caught and printed.
			if (getIntent().getExtras().getInt("clue", -500 - 1) == 500) {


				com.seltavik.mw.database.AppUtils.getInstance(this).logEvent
						(getResources().getString(R.string.free_clue_page_event));


			} else if (getIntent().getExtras().getInt("clue", -500 - 1) == 501) {


				com.seltavik.mw.database.AppUtils.getInstance(this).logEvent
						(getResources().getString(R.string.premium_clue_page_event));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		try
		{
			if (getIntent().getExtras().getInt("clue", -500 - 1) == 500) {


				com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen
						(getResources().getString(R.string.free_clue_page_event));


			} else if (getIntent().getExtras().getInt("clue", -500 - 1) == 501) {


				com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen
						(getResources().getString(R.string.premium_clue_page_event));

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (preferences.getBoolean("isMusicOn", true))
			SplashActivity.gameMusicPlayer.pause();
		// Speech stops when the screen is paused, and the button image is reset.
		if(tts.isSpeaking()) {
			speakButton.setBackgroundResource(R.drawable.speak);
			tts.stop();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (preferences.getBoolean("isMusicOn", true))
			SplashActivity.gameMusicPlayer.start();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs finish so that activeInstance is cleared.
		finish();
	}

	public void finish(){
		super.finish();
		activeInstance=null;
	}

	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the redirect path, where tts is never created. shutdown releases
		// the speech engine.
		if (tts != null)
			tts.shutdown();
		word=null;
		cluesText=null;
		titleText=null;
	}
}
