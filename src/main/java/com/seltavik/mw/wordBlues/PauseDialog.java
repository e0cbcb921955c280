package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.seltavik.mw.util.AppUtils;

/**
 * Pause overlay. Touches outside do not close it; only the resume button finishes it.
 */
public class PauseDialog extends BannerAdActivity {

	public static Context activeInstance;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils
				.installCrashLogger();
		// When isAppStarted is 0, the screen goes back to the splash and finishes without a layout
		// and without setting activeInstance.
		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(
					this);
			finish();
		} else {
			activeInstance = this;
			setContentView(R.layout.dialog_pause);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			Button resume = (Button) findViewById(R.id.btn_resume);
			setFinishOnTouchOutside(false);
			resume.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
	}

	public void finish(){
		super.finish();
		// activeInstance is set only after a normal start and is cleared here. A non-null value
		// therefore means a PauseDialog that has not yet finished.
		activeInstance = null;
	}



	@Override
	protected void onStart() {
		super.onStart();

		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(getString(R.string.pause_game));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onStop() {
		super.onStop();

		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(getString(R.string.pause_game));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
