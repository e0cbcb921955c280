package com.seltavik.mw.wordBlues;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.seltavik.mw.database.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen that shows the player's league from the stored "edupoints" value, with a carousel over
 * all entries of Home.badges.
 */
public class MyLeagueActivity extends android.support.v7.app.AppCompatActivity {

	public RecyclerView recyclerView;
	private ProgressBar progressBar;
	private TextView descriptionText, eduPointsText, msgGetEduPointsText;
	private ImageView leagueImage;
	private CarouselLayoutManager layoutManager;
	private LeaderboardAdapter adapter;
	private SharedPreferences preferences;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a start through the splash screen there is no Home to read from.
		if (SplashActivity.isAppStarted == 0) {
			com.seltavik.mw.util.AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		setContentView(R.layout.activity_my_league);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		descriptionText = (TextView) findViewById(R.id.textview_description);
		eduPointsText = (TextView) findViewById(R.id.textview_edupints);
		leagueImage = (ImageView) findViewById(R.id.current_league_img);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		msgGetEduPointsText = (TextView) findViewById(R.id.msgGetEduPoints);

		msgGetEduPointsText.setText("\u2022 "+ ((Home) Home.appContext).getLocalizedString(R.string.msgGetEduPoints));

		preferences = getSharedPreferences("appPreference", Activity.MODE_PRIVATE);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(false);
		layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
		adapter = new LeaderboardAdapter(this);
		setupCarousel(recyclerView, layoutManager, adapter);

		// find the first league whose limit is not yet passed (or the last one)
		for (int i = 0; i < Home.badges.length; i++) {
			// A league is skipped only while the points exceed its maximum. The last league is
			// never skipped, so points above every limit still land on it. An empty Home.badges
			// leaves every view at its layout default.
			if(preferences.getInt("edupoints", 0) > Home.badges[i].getRank() && i != Home.badges.length-1)
				continue;
			// For example, 150 points in a league with a maximum of 200 shows "150 / 200".
			eduPointsText.setText(preferences.getInt("edupoints", 0) + " / " + Home.badges[i].getRank());
			progressBar.setMax(Home.badges[i].getRank());
			progressBar.setProgress(preferences.getInt("edupoints", 0));
			leagueImage.setBackgroundResource(Home.badges[i].getReward());
			// The bar animates from 0 up to the stored points over 5000 ms. Points above the
			// league maximum show as a full bar, because ProgressBar clamps progress to its max.
			ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", 0, preferences.getInt("edupoints", 0));
			anim.setDuration(5000);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.start();
			((CarouselLayoutManager) recyclerView.getLayoutManager()).e(i);
			descriptionText.setText(Home.badges[i].getMessage());
			break;
		}
	}

	private void setupCarousel(RecyclerView carousel, CarouselLayoutManager carouselLayoutManager, LeaderboardAdapter adapter) {
		// enable zoom effect. this line can be customized
		carouselLayoutManager.a(new com.azoft.carousellayoutmanager.b());

		carouselLayoutManager.a(1);
		carousel.setLayoutManager(carouselLayoutManager);

		// we expect only fixed sized item for now
		carousel.setHasFixedSize(true);
		carousel.setAdapter(adapter);
		carousel.addOnScrollListener(new com.azoft.carousellayoutmanager.c());
		com.azoft.carousellayoutmanager.d.a(new com.azoft.carousellayoutmanager.d.a_2() {
			@Override
			public void a(final RecyclerView recyclerView,
						  final CarouselLayoutManager carouselLayoutManager,
						  final View view) {
				recyclerView.getChildLayoutPosition(view);
			}
		}, carousel, carouselLayoutManager);

		// show the description of the league at the center
		carouselLayoutManager
				.a(new CarouselLayoutManager.c() {
					@Override
					public void a(final int position) {
						// -1 means no item is centred. Any other position indexes Home.badges
						// directly, so the adapter must not hold more items than there are
						// leagues. Once finish() has cleared the view, nothing is written.
						if (-1 != position && descriptionText != null) {
							descriptionText.setText (Home.badges[position].getMessage());
						}
					}
				});

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}


	@Override
	public void finish() {
		super.finish();
		// The view fields are null from here on. onResume and onPause read only preferences, which
		// is never cleared.
		recyclerView = null;
		descriptionText = null;
		eduPointsText = null;
		if (leagueImage != null)
			leagueImage.destroyDrawingCache();
		leagueImage = null;
		progressBar = null;
		adapter = null;
		layoutManager = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music restarts only when the setting is on (the default is true) and a player exists.
		if(preferences.getBoolean("isMusicOn", true) && SplashActivity.musicPlayer!=null)
			SplashActivity.musicPlayer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(preferences.getBoolean("isMusicOn", true) && SplashActivity.musicPlayer!=null)
			SplashActivity.musicPlayer.pause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Analytics errors are caught and printed, so they never stop the screen from starting.
		try {
			AppUtils.getInstance(this).logEvent(getString(R.string.league_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			AppUtils.getInstance(this).trackScreen(getString(R.string.league_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
