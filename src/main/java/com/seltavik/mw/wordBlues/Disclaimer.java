/*
 * Shows either the disclaimer or the FAQ page, chosen by the "disclaimerFaqCallType" extra, where
 * 0 or a missing extra picks the disclaimer. The page is a bundled HTML asset loaded into a
 * transparent WebView under a matching title. Like the other screens it redirects to the splash
 * when the app was not started, logs analytics on start and stop, and pauses or resumes
 * SplashActivity.musicPlayer when "isMusicOn" is set.
 */
package com.seltavik.mw.wordBlues;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltavik.mw.util.AppUtils;

/**
 * Activity to show disclaimer text
 */
public class Disclaimer extends BannerAdActivity {

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.installCrashLogger();

		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(this);
			finish();
		} else {
			setContentView(R.layout.activity_disclaimer);

			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Unlike the word detail screens, a touch outside the window closes this one.
			setFinishOnTouchOutside(true);

			prefs = getSharedPreferences("appPreference", MODE_PRIVATE);

			TextView title = (TextView) findViewById(R.id.tv_title);
			WebView webView = (WebView) findViewById(R.id.webview);
			// A transparent WebView lets the layout background show behind the HTML page.
			webView.setBackgroundColor(Color.TRANSPARENT);

			if (getIntent().getIntExtra("disclaimerFaqCallType", 0) == 0) {
				title.setText(R.string.disclaimer);
				webView.loadUrl("file:///android_asset/disclaimer.html");
			} else {
				title.setText(R.string.faq);
				webView.loadUrl("file:///android_asset/faq.html");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(getString(R.string.disclaimer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this)
					.trackScreen(getString(R.string.disclaimer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (prefs.getBoolean("isMusicOn", true)) {
			// This screen controls musicPlayer rather than the gameMusicPlayer that the word
			// screens use.
			SplashActivity.musicPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (prefs.getBoolean("isMusicOn", true)) {
			SplashActivity.musicPlayer.start();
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
		onDestroy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
