/*
 * Fills a profile card from the preference store held by the live Home, and lets the player open
 * the league screen or Home's achievements. Each stat line is set as spannable text so that its
 * label prefix can be coloured apart from its value. The XP bar and the "xp / needed" text use one
 * level formula. Game music is paused and resumed with the screen. Analytics events are sent on
 * start and stop. If the app was not started through the splash screen, the screen redirects there
 * and finishes.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.seltavik.mw.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayerProfile extends BannerAdActivity {

	private TextView userName,  gamesWonText, coinsText, playerStats, totalWinningsText, wordsSolvedText, winStreakText,winPercentageText, levelText, levelDetailsText;
	private ImageView profileImage;
	private CircleImageView userImage;
	private ProgressBar xpProgress;
	private TextView achievementsText;
	/**
	 * Set in onCreate from Home.appContext. It is read again by onPause, onResume and the
	 * achievements click.
	 */
	private Home home;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtils
				.installCrashLogger();
		// On this path no layout is set and home stays null.
		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(
					this);
			finish();
		} else {


			getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			// Slides the card in from the bottom. finish pairs this with the bottom_out exit
			// animation.
			overridePendingTransition(R.anim.bottom_in, R.anim.no_animation);
			setContentView(R.layout.player_profile_layout);


			// initialize views
			wordsSolvedText = (TextView) findViewById(R.id.words_solved);
			winStreakText = (TextView) findViewById(R.id.win_streak);
			winPercentageText = (TextView) findViewById(R.id.win_percentage);
			gamesWonText = (TextView) findViewById(R.id.games_won);
			totalWinningsText = (TextView) findViewById(R.id.total_winnings);
			playerStats = (TextView) findViewById(R.id.player_stats);
			playerStats.setShadowLayer(5, 5, 5, Color.BLACK);
			profileImage = (ImageView) findViewById(R.id.myprofile);
			coinsText = (TextView) findViewById(R.id.coins);
			userName = (TextView) findViewById(R.id.text_user_name);
			userImage = (CircleImageView) findViewById(R.id.user_img);
			levelText = (TextView) findViewById(R.id.text_level);
			levelDetailsText = (TextView) findViewById(R.id.level_details_text);
			xpProgress = (ProgressBar) findViewById(R.id.progress);
			achievementsText = (TextView) findViewById(R.id.text_achievements);

			// The code below needs Home.appContext to be a live Home, because all coins, stats, the
			// name and the photo come from it.
			home=(Home)Home.appContext;


			// The "" + prefix makes a String. Passing the bare int would make setText treat it as
			// a string resource id.
			coinsText.setText("" + home.prefs.getInt("coins", 0));


			profileImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(PlayerProfile.this, MyLeagueActivity.class));
				}
			});
			coinsText.setShadowLayer(5, 5, 5, Color.BLACK);

			// BufferType.SPANNABLE makes getText return a Spannable, so the cast below works. The
			// span covers only the label's length, so only the label is coloured and the number
			// after it is left alone.
			wordsSolvedText.setText(getString(R.string.words_solved_text_msg)+home.prefs.getInt("total_words_solved", 0),
					TextView.BufferType.SPANNABLE);
			wordsSolvedText.setShadowLayer(5, 5, 5, Color.BLACK);
			Spannable wordsSolvedSpan = (Spannable) wordsSolvedText.getText();
			wordsSolvedSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_player_profile)), 0, getString(R.string.words_solved_text_msg).length(), Spannable.SPAN_POINT_MARK);


			winStreakText.setText(getString(R.string.win_streak_txt_msg) + home.prefs.getInt("win_streak", 0),
					TextView.BufferType.SPANNABLE);
			winStreakText.setShadowLayer(5, 5, 5, Color.BLACK);
			Spannable winStreakSpan = (Spannable) winStreakText.getText();
			winStreakSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_player_profile)), 0, getString(R.string.win_streak_txt_msg).length(), Spannable.SPAN_POINT_MARK);

			totalWinningsText.setText(getString(R.string.total_winnings_txt_msg)+home.prefs.getInt("coins_total_winnings", 0),
					TextView.BufferType.SPANNABLE);
			totalWinningsText.setShadowLayer(5, 5, 5, Color.BLACK);
			Spannable totalWinningsSpan = (Spannable) totalWinningsText.getText();
			totalWinningsSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_player_profile)), 0, getString(R.string.total_winnings_txt_msg).length(), Spannable.SPAN_POINT_MARK);

			userName.setText( home.playerName);
			userName.setMaxLines(1);
			userName.setMinLines(1);
			userName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			userName.setSelected(true);
			userName.setShadowLayer(5, 5, 5, Color.BLACK);


			// Reads as "<label><wins> of <matches>", for example "<label>4 of 10", from the
			// total_wins_room_ and total_matches_room_ counters.
			gamesWonText.setText(getString(R.string.games_won)+home.prefs.getInt("total_wins_room_", 0)+" of "+home.prefs.getInt("total_matches_room_", 0), TextView.BufferType.SPANNABLE);
			Spannable gamesWonSpan = (Spannable) gamesWonText.getText();
			gamesWonSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_player_profile)), 0, getString(R.string.games_won).length(), Spannable.SPAN_POINT_MARK);
			gamesWonText.setShadowLayer(5, 5, 5, Color.BLACK);

			// The photo loads only when Home has an icon URL. Otherwise the layout's default image
			// stays.
			if (home.iconUrl != null) {
				Picasso.with(this)
						.load(home.iconUrl)
						.into(userImage);
			}

			levelText.setText(""+home.prefs.getInt("currentLevel", 1),
					TextView.BufferType.SPANNABLE);

			// With zero matches only the label is shown, which avoids dividing by zero below.
			if(home.prefs.getInt("total_matches_room_", 0)==0)
			{
				winPercentageText.setText(R.string.win_percentage,
						TextView.BufferType.SPANNABLE);
			}else {
				// Integer percent: wins are multiplied by 100 before the division, and the result
				// is truncated. For example, 2 wins of 3 gives 200 / 3 = 66, shown as "66%".
				winPercentageText.setText(getString(R.string.win_percentage)+home.prefs.getInt("total_wins_room_", 0)*100/home.prefs.getInt("total_matches_room_", 0)+"%",
						TextView.BufferType.SPANNABLE);
			}
			// In the zero-matches branch the text is only the label, so this span colours the
			// whole line.
			Spannable winPercentageSpan = (Spannable) winPercentageText.getText();
			winPercentageSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_player_profile)), 0, getString(R.string.win_percentage).length(), Spannable.SPAN_POINT_MARK);
			winPercentageText.setShadowLayer(5, 5, 5, Color.BLACK);
			// XP needed is 100 × (level − 1) + 120. Level 1 needs 120 and level 3 needs 320. The
			// level defaults to 1 when unset.
			levelDetailsText.setText((home.prefs.getInt("xp_points", 0))+" / "+((100*(home.prefs.getInt("currentLevel", 1)-1))+120));
			levelDetailsText.setShadowLayer(5, 5, 5, Color.BLACK);

			// The bar's maximum uses the same formula as the text above, so the bar and the "xp /
			// needed" numbers agree.
			xpProgress.setMax(100*(home.prefs.getInt("currentLevel", 1)-1)+120);
			xpProgress.setProgress(home.prefs.getInt("xp_points", 0));

			achievementsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guards the click against a null home.
					if(home!=null) {
						home.showAchievements();
					}
				}
			});
		}
	}

	public void finish() {
		super.finish();
		// Runs after super.finish so the exit animation replaces the default transition.
		overridePendingTransition(0, R.anim.bottom_out);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so its font settings apply to this screen's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isMusicOn defaults to true, so music is paused unless the player turned it off.
		if (home.prefs.getBoolean("isMusicOn", true))
			SplashActivity.musicPlayer.pause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (home.prefs.getBoolean("isMusicOn", true))
			SplashActivity.musicPlayer.start();

	}


	@Override
	protected void onStart() {
		super.onStart();

		try {
			// Analytics failures are caught and printed so they cannot break the lifecycle.
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(getString(R.string.player_profile_page));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			// Sends the screen-tracking event when the profile leaves view.
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(getString(R.string.player_profile_page));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
