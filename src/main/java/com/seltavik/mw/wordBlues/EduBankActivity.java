/*
 * Shows word clue cards in a swipeable CluePagerAdapter with a circle indicator. The
 * "clickedFooterNum" extra picks the words: a negative value loads every sort name in "all_words",
 * otherwise only the entry at that index of "incorrectWords" is loaded. Each name is looked up in
 * WordDatabase. Tapping the main layout closes the screen, and game music pauses and resumes with
 * the activity when "isMusicOn" is set.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seltavik.mw.database.WordDatabase;
import com.seltavik.mw.dto.Word;
import com.seltavik.mw.util.AppUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity to show edubank list
 */
public class EduBankActivity extends BannerAdActivity {

	/**
	 * providing EduBank list
	 */
	private ViewPager pager;

	/**
	 * List of marked words
	 */
	private ArrayList<String> incorrectWords;

	/**
	 * List of all words
	 */
	private ArrayList<String> allWords;

	/**
	 * list of word object
	 */
	private ArrayList<Word> words;

	/**
	 * An index into incorrectWords, where a negative value means show all words; a missing extra
	 * gives 0, the first incorrect word.
	 */
	private int clickedFooterNum;

	/**
	 * Shared Preference
	 */
	private SharedPreferences prefs;

	/**
	 * Static reference to the live screen; it is set in onCreate and cleared in finish.
	 */
	public static Context activeInstance;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the context lets Calligraphy apply the default font configured in
		// ExampleApplication.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.installCrashLogger();

		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(this);
			finish();
		} else {
			activeInstance = EduBankActivity.this;
			setContentView(R.layout.activity_edubank);

			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setFinishOnTouchOutside(false);

			prefs = getSharedPreferences("appPreference", MODE_PRIVATE);

			pager = (ViewPager) findViewById(R.id.pager);
			incorrectWords = getIntent().getStringArrayListExtra(
					"incorrectWords");
			allWords = getIntent().getStringArrayListExtra(
					"all_words");
			clickedFooterNum = getIntent().getIntExtra(
					"clickedFooterNum", 0);

			words = new ArrayList<Word>();

			// For example, clickedFooterNum 2 yields one card for incorrectWords.get(2), while -1
			// yields one card per entry of allWords in list order.
			if (clickedFooterNum < 0) {
				for (int i = 0; i < allWords.size(); i++) {
					words.add(WordDatabase.getInstance(EduBankActivity.this)
							.getWordBySortName(allWords.get(i)));
				}
			} else
				words.add(WordDatabase.getInstance(EduBankActivity.this)
						.getWordBySortName(incorrectWords.get(clickedFooterNum)));

			CircleIndicator mIndicator = (CircleIndicator) findViewById(R.id.indicator);
			pager.setAdapter(new CluePagerAdapter(EduBankActivity.this, words));
			mIndicator.setViewPager(pager);

			// Always opens on the first card.
			pager.setCurrentItem(0);

			PercentRelativeLayout mainPrl = (PercentRelativeLayout) findViewById(R.id.main_prl);
			// The root layout acts as a backdrop, so a tap on it closes the screen.
			mainPrl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish();
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(
					getResources().getString(R.string.edubank_page_event));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(
					getResources().getString(R.string.edubank_page_event));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (prefs.getBoolean("isMusicOn", true)) {
			SplashActivity.gameMusicPlayer.pause();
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
		pager = null;
		words = null;
		incorrectWords = null;
		allWords = null;
	}
}
