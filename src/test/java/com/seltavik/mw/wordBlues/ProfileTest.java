/*
 * Checks the screens reached from Home's player panel and lobby tiles: the profile figures, the
 * league carousel, the leaderboard tiles and the Play Games intents. Each test seeds Home.prefs,
 * clicks through with AppRun.open, and reads TextViews, ProgressBars or the intents started for a
 * result. The helpers openLeague and text are shared by all of them.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.request.GameRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The player profile from Home's player panel, its league screen, and the lobby's Play Games screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

	/**
	 * Seeds every figure the profile shows and checks each one.
	 */
	@Test
	public void profileShowsThePlayersFigures() {
		Home home = AppRun.start();
		home.prefs.edit().putInt("coins", 1234).putInt("total_words_solved", 56).putInt("win_streak", 3)
				.putInt("coins_total_winnings", 700).putInt("total_wins_room_", 7).putInt("total_matches_room_", 9)
				.putInt("currentLevel", 3).putInt("xp_points", 250).commit();
		home.findViewById(R.id.player_info_rl).performClick();
		PlayerProfile profile = (PlayerProfile) AppRun.open(home);

		assertEquals("1234", text(profile, R.id.coins));
		assertTrue(text(profile, R.id.words_solved).endsWith("56"));
		assertTrue(text(profile, R.id.win_streak).endsWith("3"));
		assertTrue(text(profile, R.id.total_winnings).endsWith("700"));
		assertTrue(text(profile, R.id.games_won).endsWith("7 of 9"));
		// Traced: 7 wins of 9 is 77.7 percent, and the screen shows "77%", so the fraction is cut
		// rather than rounded.
		assertTrue(text(profile, R.id.win_percentage).endsWith("77%"));
		assertEquals("3", text(profile, R.id.text_level));
		// 320 is level 3's threshold, the same one RewardsTest levels up at.
		assertEquals("250 / 320", text(profile, R.id.level_details_text));
		assertEquals(320, ((ProgressBar) profile.findViewById(R.id.progress)).getMax());
		assertEquals(home.playerName, text(profile, R.id.text_user_name));
	}

	/**
	 * 700 edupoints falls short of 1000 and maps to badges[2]. After scrolling the carousel to 5,
	 * the description shows badges[5]: it follows the carousel, not the points.
	 */
	@Test
	public void leagueRowShowsTheLeagueForTheEdupoints() {
		Home home = AppRun.start();
		home.prefs.edit().putInt("edupoints", 700).commit();
		MyLeagueActivity league = openLeague(home);

		assertEquals("700 / 1000", text(league, R.id.textview_edupints));
		assertEquals(1000, ((ProgressBar) league.findViewById(R.id.progressBar)).getMax());
		assertEquals(Home.badges[2].getMessage(), text(league, R.id.textview_description));
		league.recyclerView.getLayoutManager().scrollToPosition(5);
		AppRun.idle(1);
		assertEquals(Home.badges[5].getMessage(), text(league, R.id.textview_description));
	}

	/**
	 * There is no assertion here. The test fails only if finishing during the fling throws while
	 * the looper runs.
	 */
	@Test
	public void leagueScreenLeftWhileTheCarouselScrolls() {
		MyLeagueActivity league = openLeague(AppRun.start());
		// a swipe on the carousel, and the screen is left before it settles
		league.recyclerView.fling(5000, 0);
		league.finish();
		AppRun.idle(1);
	}

	/**
	 * Both statics are saved and restored in finally, so the faked fresh start does not reach
	 * later tests.
	 */
	@Test
	public void leagueScreenRestoredWithoutTheAppGoesToTheSplash() {
		// a fresh process: nothing has started the app
		int started = SplashActivity.isAppStarted;
		android.content.Context app = Home.appContext;
		SplashActivity.isAppStarted = 0;
		Home.appContext = null;
		try {
			MyLeagueActivity league = Robolectric.buildActivity(MyLeagueActivity.class).create().get();
			// With no started app and no appContext, the league screen finishes in onCreate and
			// sends the player to SplashActivity.
			assertTrue(league.isFinishing());
			assertEquals(SplashActivity.class.getName(), shadowOf(league).getNextStartedActivity().getComponent().getClassName());
		} finally {
			SplashActivity.isAppStarted = started;
			Home.appContext = app;
		}
	}

	@Test
	public void achievementsRowOpensThePlayGamesAchievements() {
		Home home = AppRun.start();
		home.findViewById(R.id.player_info_rl).performClick();
		PlayerProfile profile = (PlayerProfile) AppRun.open(home);
		profile.findViewById(R.id.text_achievements).performClick();

		// The intent is taken from home, not from the profile, so Home is the one that starts the
		// achievements screen, with request code 9330.
		ShadowActivity.IntentForResult shown = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
		assertEquals(9330, shown.requestCode);
	}

	/**
	 * Both buttons share RC_SEND_REQUEST and differ only in request_type: gift for send_gift, wish
	 * for request_gift.
	 */
	@Test
	public void giftButtonsOpenTheSendRequestScreenForTheirTypeAndAFailedSendIsShown() {
		Home home = AppRun.start();
		home.findViewById(R.id.send_gift).performClick();
		ShadowActivity.IntentForResult shown = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SEND_REQUEST", shown.intent.getAction());
		assertEquals(GameRequest.TYPE_GIFT, shown.intent.getIntExtra("request_type", 0));
		assertEquals(Home.RC_SEND_REQUEST, shown.requestCode);
		home.findViewById(R.id.request_gift).performClick();
		shown = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(GameRequest.TYPE_WISH, shown.intent.getIntExtra("request_type", 0));
		assertEquals(Home.RC_SEND_REQUEST, shown.requestCode);

		// A failed result is shown to the player as a toast.
		shadowOf(home).receiveResult(shown.intent, GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED, null);
		assertEquals("FAILED TO SEND REQUEST!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * 2500 edupoints makes the second tile "Captain", opening badges[4]'s board with request code
	 * 6. The first tile is always "World", opening with request code 933.
	 */
	@Test
	public void leaderboardTilesOpenTheWorldAndTheLeagueBoards() {
		Home home = AppRun.start();
		home.prefs.edit().putInt("edupoints", 2500).commit();
		home.findViewById(R.id.leaderboards).performClick();
		LeaderBoardActivity boards = (LeaderBoardActivity) AppRun.open(home);
		AppRun.idle(1);

		View world = boards.recyclerView.getChildAt(0);
		View league = boards.recyclerView.getChildAt(1);
		assertEquals("World", ((TextView) world.findViewById(R.id.leaderboard_name)).getText().toString());
		assertEquals("Captain", ((TextView) league.findViewById(R.id.leaderboard_name)).getText().toString());
		world.performClick();
		ShadowActivity.IntentForResult shown = shadowOf(boards).getNextStartedActivityForResult();
		assertEquals(boards.getString(R.string.LEADERBOARD_WORLD), shown.intent.getStringExtra("leaderboard_id"));
		assertEquals(933, shown.requestCode);
		league.performClick();
		shown = shadowOf(boards).getNextStartedActivityForResult();
		assertEquals(Home.badges[4].getLeaderboardId(), shown.intent.getStringExtra("leaderboard_id"));
		assertEquals(6, shown.requestCode);
	}

	/** Home's player panel, then the league row of the profile. */
	private static MyLeagueActivity openLeague(Home home) {
		home.findViewById(R.id.player_info_rl).performClick();
		PlayerProfile profile = (PlayerProfile) AppRun.open(home);
		profile.findViewById(R.id.myprofile).performClick();
		MyLeagueActivity league = (MyLeagueActivity) AppRun.open(profile);
		AppRun.idle(1);
		return league;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
