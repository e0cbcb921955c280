/*
 * Drives Home under Robolectric through the multiplayer flow: choosing a room card, the waiting
 * screen and its timeout, a full bot match, the end-of-match dialog's coin and leaderboard
 * bookkeeping, invitations and real-time messages. Each test begins with start(), then either
 * clicks through the UI with tapRoom and tap or sets Home's public fields directly and feeds it
 * hand-built Invitation and RealTimeMessage objects. AppRun.open takes the screen an activity
 * started, and AppRun.idle is called after each action so posted work runs before anything is
 * asserted. Coins and counters are read before acting, so the assertions compare differences
 * rather than absolute values.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.seltavik.mw.database.WordDatabase;
import com.seltavik.mw.dto.CompressedData;
import com.seltavik.mw.dto.PlayerState;
import com.seltavik.mw.lobby.RoomList;
import com.seltavik.mw.lobby.RoomPagerFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.c.d.e;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Multiplayer: room choice, waiting screen, bot match, end of match, real-time messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MultiplayerTest {

	/**
	 * Plays a whole match against the bot. It follows the path a player takes: room card, waiting
	 * screen timeout, game, end dialog, close.
	 */
	@Test
	public void botMatchFromRoomChoiceIsChargedAndItsResultCredited() throws InterruptedException {
		Home home = start();
		// Read before the tap so the room-0 fee can be checked as a difference: 100 coins are
		// taken by the time the game opens.
		int coins = home.prefs.getInt("coins", 0);
		tapRoom(home, 0);
		assertNotNull(home.showcaseView);
		Activity waiting = AppRun.open(home);
		assertTrue(waiting instanceof CoinAnimationActivity);
		// Long enough for the waiting screen to give up, as in waitingScreenTimesOutWith10002. Its
		// result is then handed to Home with returnResult, which Robolectric does not do on its
		// own.
		AppRun.idle(31);
		returnResult(home, waiting);
		AppRun.idle(1);
		GamePlay game = (GamePlay) AppRun.open(home);
		// With no opponent found, Home falls back to the bot in gameMode 1.
		assertTrue(home.isBotOpponent && home.gameMode == 1);
		assertEquals(coins - 100, home.prefs.getInt("coins", 0));
		// Card position 0 is counted under room 1 in the pref keys.
		assertEquals(1, home.prefs.getInt("total_matches_room_1", 0));
		AppRun.idle(1);
		// Taps every falling letter: the right one flies onto its tile. GamePlay's own timers (the
		// bot's turn, the touch pause after a word) run on wall-clock time, so the looper follows it.
		long last = System.currentTimeMillis();
		for (int i = 0; i < 1000 && !game.gameOver; i++) {
			Thread.sleep(50);
			e scene = game.o().getScene();
			for (int c = scene.v() - 1; c >= 0; c--) {
				// Only active WordSlots are tapped. Other entries in the scene are left alone.
				if (scene.b(c) instanceof GamePlay.WordSlot && ((GamePlay.WordSlot) scene.b(c)).isActive()) {
					tap(game, (GamePlay.WordSlot) scene.b(c));
				}
			}
			long now = System.currentTimeMillis();
			// at most 100 ms a step, so a stall of the test machine does not drop the letters at once
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 100)));
			last = now;
		}
		AppRun.idle(2);
		int before = home.prefs.getInt("coins", 0);
		int submitted = Games.Leaderboards.submitted.size();
		Activity end = AppRun.open(game);
		assertTrue(end instanceof GameEndDialogMultiplayer);
		// Mostly a win, credited twice the fee; if falling letters or the bot take five words first, a loss.
		boolean won = end.getIntent().getIntExtra("bundle_winner", 0) == 1;
		assertEquals(won, game.solvedCount == 5);
		// A win credits 200, twice the 100 taken at the start. A loss credits nothing, because the
		// fee is already gone.
		assertEquals(before + (won ? 200 : 0), home.prefs.getInt("coins", 0));
		// A win submits two leaderboard scores.
		assertEquals(submitted + (won ? 2 : 0), Games.Leaderboards.submitted.size());
		// Ending the match does not count it a second time. The count stays at the 1 recorded when
		// the game opened.
		assertEquals(1, home.prefs.getInt("total_matches_room_1", 0));
		assertEquals(won ? 1 : 0, home.prefs.getInt("total_wins_room_1", 0));
		end.findViewById(R.id.close).performClick();
		assertTrue(end.isFinishing());
		// Closing the end dialog clears the bot flag on Home.
		assertFalse(home.isBotOpponent);
	}

	/**
	 * The waiting screen finishes itself with result code 10002 once it gives up.
	 */
	@Test
	public void waitingScreenTimesOutWith10002() {
		Home home = start();
		tapRoom(home, 0);
		Activity waiting = AppRun.open(home);
		assertTrue(home.isWaiting);
		AppRun.idle(31);
		assertTrue(waiting.isFinishing());
		assertEquals(10002, shadowOf(waiting).getResultCode());
		// No returnResult is used here, so these Home flags change without the waiting screen's
		// result being delivered.
		assertTrue(home.waitingTimedOut);
		assertFalse(home.isWaiting);
	}

	/**
	 * Puts Home in the client's seat of a quick match and checks that the host's messages reach
	 * it. The first message is the word batch, handled before the game starts. The second is a
	 * score update, handled while GamePlay runs.
	 */
	@Test
	public void hostWordsAndAnOpponentScoreReachTheClientGame() {
		Home home = start();
		// Home's match state is set by hand. "me" is this device and "host" sends the words. Both
		// participants wrap the same Player, so only their ids tell them apart.
		home.roomConfig = RoomList.rooms[0];
		home.quickMatch = true;
		home.gameMode = 1;
		home.myParticipantId = "me";
		home.hostId = "host";
		home.participantIds = new ArrayList<String>(Arrays.asList("me", "host"));
		Player player = Games.Players.getCurrentPlayer(home.apiClient);
		home.participants = new ArrayList<Participant>(Arrays.asList(new Participant("me", player), new Participant("host", player)));
		// The host's word batch, as Home.startMatchWords builds it.
		CompressedData batch = new CompressedData();
		// The third argument gives the ten words asserted below.
		batch.setWordList(WordDatabase.getInstance(home).getRandomWords(3, 5, 10));
		batch.setTitle("");
		batch.setLabel("Host");
		// Home unpacks the batch: its word list becomes home.words and its label becomes
		// opponentName.
		home.onRealTimeMessageReceived(message("host", CompressedData.serialize(batch)));
		assertEquals(10, home.words.size());
		assertEquals("Host", home.opponentName);

		// GamePlay's watchdog asks the system which app is on top: this one.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(home, GamePlay.class);
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// Idled before AppRun.open so the game activity exists when it is looked up.
		home.startGame(true);
		AppRun.idle(1);
		GamePlay game = (GamePlay) AppRun.open(home);
		// Finished in finally so a failed assertion still stops the game's timers. start() would
		// also finish it through activeInstance.
		try {
		AppRun.idle(1);
		// The host cracked word 1 with 42 points, as GamePlay.sendScoreMessage builds it.
		PlayerState state = new PlayerState();
		state.setLoaded(true);
		state.setSubscribed(Boolean.valueOf(true));
		state.setScore(1);
		state.setCoins(42);
		// Traced: the score field 1 becomes game.failedWords 1, and the coins field 42 becomes
		// game.opponentScore 42.
		home.onRealTimeMessageReceived(message("host", CompressedData.serialize(state)));
		assertEquals(42, game.opponentScore);
		assertEquals(1, game.failedWords);
		} finally {
			game.finish();
		}
	}

	/**
	 * The card at position 3 costs more than the coins a fresh start has. The tap then opens
	 * FreeCoinDialog, and no coin animation is made.
	 */
	@Test
	public void roomBeyondTheCoinsOpensFreeCoins() {
		Home home = start();
		tapRoom(home, 3);
		assertEquals(FreeCoinDialog.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, home.coinAnimation);
	}

	/**
	 * Both rule lines are built from string resources with %d replaced by the remove-row
	 * power-up's limit, so the card and the game cannot disagree. For a limit of 3, "%d" becomes
	 * "3" in both lines.
	 */
	@Test
	public void roomCardRulesShowTheRemoveRowLimitTheGameEnforces() {
		Home home = start();
		home.findViewById(R.id.quick_game).performClick();
		AppRun.idle(1);
		String rules = ((TextView) home.findViewById(R.id.text_rules)).getText().toString();
		int limit = home.getPowerUp(R.string.remove_row_key).getSecond();
		assertTrue(rules.contains(home.getLocalizedString(R.string.info_screen_msg_3_3).replace("%d", "" + limit)));
		assertTrue(rules.endsWith(home.getLocalizedString(R.string.info_screen_msg_4_4).replace("%d", "" + limit)));
	}

	/**
	 * Going back from the room screen must also remove its card fragments from Home's fragment
	 * manager.
	 */
	@Test
	public void roomCardsGoWithTheRoomScreen() {
		Home home = start();
		home.findViewById(R.id.quick_game).performClick();
		AppRun.idle(1);
		home.onBackPressed();
		AppRun.idle(1);
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			assertFalse(f instanceof RoomPagerFragment.RoomCardFragment);
		}
	}

	/**
	 * recreate() replaces the Home activity. The new instance is read from Home.appContext,
	 * because the old `home` reference points at the destroyed one.
	 */
	@Test
	public void roomCardsScrollAfterHomeIsRecreated() {
		Home home = start();
		home.findViewById(R.id.quick_game).performClick();
		AppRun.idle(1);
		home.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewPager pager = (ViewPager) ((Home) Home.appContext).findViewById(R.id.container);
		pager.setCurrentItem(1, true);
		// 500 ms covers the smooth scroll to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, pager.getCurrentItem());
	}

	/**
	 * A draw is winner -1. For rooms[1] the dialog adds back 250 coins, its fee
	 * (botRematchNeedsTheFee shows 250 is enough for that room and 200 is not). It also submits
	 * two leaderboard scores.
	 */
	@Test
	public void drawRefundsTheFee() {
		Home home = start();
		home.roomConfig = RoomList.rooms[1];
		int coins = home.prefs.getInt("coins", 0);
		int submitted = Games.Leaderboards.submitted.size();
		endDialog(home, -1);
		assertEquals(coins + 250, home.prefs.getInt("coins", 0));
		assertEquals(submitted + 2, Games.Leaderboards.submitted.size());
	}

	/**
	 * The fireworks player is created even though start() turned sound off. After close and a full
	 * pause-stop-destroy, the shadow must report END, the state MediaPlayer enters once released.
	 */
	@Test
	public void closedEndDialogReleasesItsFireworksPlayer() throws Exception {
		Home home = start();
		home.roomConfig = RoomList.rooms[0];
		ActivityController<GameEndDialogMultiplayer> end = Robolectric.buildActivity(GameEndDialogMultiplayer.class,
				new Intent(home, GameEndDialogMultiplayer.class)).setup();
		// mediaPlayer is private, so it is read through reflection.
		Field field = GameEndDialogMultiplayer.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		MediaPlayer fireworks = (MediaPlayer) field.get(end.get());
		end.get().findViewById(R.id.close).performClick();
		end.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(fireworks).getState());
	}

	@Test
	public void waitingScreenFallsBackToTheDefaultAvatarsWhenTheirDownloadsFail() throws Exception {
		Home home = start();
		tapRoom(home, 0);
		// nothing listens on port 1, so both downloads fail
		home.opponentImage = "http://127.0.0.1:1/opponent.png";
		home.iconUrl = "http://127.0.0.1:1/me.png";
		Activity waiting = AppRun.open(home);
		// Both avatar regions must still be set after the downloads fail.
		for (String region : new String[] {"rightAvatarRegion", "leftAvatarRegion"}) {
			Field field = CoinAnimationActivity.class.getDeclaredField(region);
			field.setAccessible(true);
			assertNotNull(region, field.get(waiting));
		}
	}

	/**
	 * Rematch against the bot in rooms[1]. With 200 coins it opens FreeCoinDialog and the end
	 * dialog stays open. With 250 the dialog finishes and GamePlay starts again in the same room,
	 * whose id is 2.
	 */
	@Test
	public void botRematchNeedsTheFee() {
		Home home = start();
		home.roomConfig = RoomList.rooms[1];
		home.isBotOpponent = true;
		home.words = new ArrayList<com.seltavik.mw.dto.Word>();
		home.prefs.edit().putInt("coins", 200).commit();
		Activity end = endDialog(home, 0);
		end.findViewById(R.id.rematch).performClick();
		assertEquals(FreeCoinDialog.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(end.isFinishing());

		home.prefs.edit().putInt("coins", 250).commit();
		end.findViewById(R.id.rematch).performClick();
		AppRun.idle(1);
		assertTrue(end.isFinishing());
		assertEquals(GamePlay.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, home.roomConfig.getRoomId());
	}

	/**
	 * restartRobotGame starts a bot game without the lobby. Backing out asks for confirmation, and
	 * only the positive button ends the game and clears the bot flag.
	 */
	@Test
	public void leavingABotGameEndsTheBot() {
		Home home = start();
		home.roomConfig = RoomList.rooms[0];
		home.restartRobotGame();
		AppRun.idle(1);
		GamePlay game = (GamePlay) AppRun.open(home);
		assertTrue(home.isBotOpponent);
		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(1);
		assertTrue(game.isFinishing());
		assertFalse(home.isBotOpponent);
	}

	/**
	 * First a one-to-one invitation: it shows an accept/decline dialog, and accepting puts Home in
	 * room 2, mode 1. Then variant -6666: no new dialog appears, and Home records the invitation
	 * and joins at once.
	 */
	@Test
	public void invitationShowsAcceptAndDeclineAGroupOneIsJoinedAtOnce() throws Exception {
		Home home = start();
		// The variant carries the room (first digit) before the inviter's version code.
		int variant = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionCode * 100 + 100;
		// Traced for a versionCode of 5: variant = 600, which has 3 digits, so the argument is 2 *
		// 1000 + 600 = 2600, with room digit 2 in front.
		home.onInvitationReceived(invitation(2 * (int) Math.pow(10, ("" + variant).length()) + variant));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.decline_invite_text), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(1);
		assertEquals(2, home.roomConfig.getRoomId());
		assertEquals(1, home.gameMode);

		home.onInvitationReceived(invitation(-6666));
		AppRun.idle(1);
		// The latest dialog is still the first one, so no popup was shown for -6666.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("invitation-6666", home.pendingInvitationId);
		assertEquals("inviter", home.inviterId);
		// The join is seen in the joined list, whose last RoomConfig must carry this invitation's
		// id.
		List<RoomConfig> joined = Games.RealTimeMultiplayer.joined;
		assertEquals("invitation-6666", joined.get(joined.size() - 1).getInvitationId());
	}

	/**
	 * Checks that Home stops messaging the inviter once the player leaves. lastSendTime is zeroed
	 * and must rise while the group room is waiting, then stay zero after the waiting screen is
	 * cancelled.
	 */
	@Test
	public void leavingAGroupRoomStopsAskingTheInviterForItsPlayers() {
		Home home = start();
		home.onInvitationReceived(invitation(-6666));
		// as the invitation popup's accept sets it for a group invitation
		home.inviteMode = true;
		home.gameMode = 2;
		connectRoom(home);
		home.lastSendTime = 0;
		AppRun.idle(3);
		assertTrue(home.lastSendTime > 0);
		// the player backs out of the waiting screen
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		home.lastSendTime = 0;
		AppRun.idle(5);
		assertEquals(0, home.lastSendTime);
	}

	/**
	 * The invitation id is "invitation" followed by the variant, so -6666 gives "invitation-6666".
	 * The only participant is the inviter, who wraps the current player.
	 */
	private static Invitation invitation(final int variant) {
		final Participant inviter = new Participant("inviter", Games.Players.getCurrentPlayer(((Home) Home.appContext).apiClient));
		return new Invitation() {
			@Override
			public String getInvitationId() {
				return "invitation" + variant;
			}

			@Override
			public int getVariant() {
				return variant;
			}

			@Override
			public Participant getInviter() {
				return inviter;
			}

			@Override
			public ArrayList<Participant> getParticipants() {
				return new ArrayList<Participant>(Arrays.asList(inviter));
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel parcel, int flags) {
			}
		};
	}

	/**
	 * Every test gets its Home through this, so no earlier test's GamePlay or sound setting leaks
	 * in.
	 */
	private static Home start() {
		// A game screen another test left open would keep its timers and block a new game.
		if (GamePlay.activeInstance != null) {
			((GamePlay) GamePlay.activeInstance).finish();
		}
		Home home = AppRun.start();
		// Robolectric's looping MediaPlayer (the end dialog's fireworks) never lets the looper idle.
		home.prefs.edit().putBoolean("isSoundOn", false).commit();
		return home;
	}

	/** Joins a room through the stand-in and tells Home it is fully connected, as Play Games would. */
	private static void connectRoom(final Home home) {
		// Only onJoinedRoom does anything: it reports straight to Home.onRoomConnected, so Home
		// goes from joining to connected in one step.
		Games.RealTimeMultiplayer.join(home.apiClient, RoomConfig.builder(new RoomUpdateListener() {
			public void onRoomCreated(int statusCode, Room room) {}
			public void onJoinedRoom(int statusCode, Room room) { home.onRoomConnected(statusCode, room); }
			public void onLeftRoom(int statusCode, String roomId) {}
			public void onRoomConnected(int statusCode, Room room) {}
		}).build());
		AppRun.idle(1);
	}

	/**
	 * Opens the end dialog for whatever roomConfig Home holds. In these tests a winner of 1 is a
	 * win, 0 is used for a loss and -1 for a draw.
	 */
	private static Activity endDialog(Home home, int winner) {
		Intent i = new Intent(home, GameEndDialogMultiplayer.class);
		i.putExtra("bundle_winner", winner);
		return Robolectric.buildActivity(GameEndDialogMultiplayer.class, i).setup().get();
	}

	private static RealTimeMessage message(final String sender, final byte[] data) {
		return new RealTimeMessage() {
			@Override
			public String getSenderParticipantId() {
				return sender;
			}

			@Override
			public byte[] getMessageData() {
				return data;
			}
		};
	}

	/** Quick game in the lobby, then a tap on the face of the room card at the given position. */
	private static void tapRoom(Home home, int position) {
		home.findViewById(R.id.quick_game).performClick();
		AppRun.idle(1);
		assertTrue(home.currentFragment instanceof RoomPagerFragment);
		((ViewPager) home.findViewById(R.id.container)).setCurrentItem(position);
		AppRun.idle(1);
		// A pager keeps neighbouring card fragments alive as well, so the card is matched by its
		// EXTRA_POSITION argument rather than taken first.
		for (Fragment f : home.currentFragment.getChildFragmentManager().getFragments()) {
			if (f instanceof RoomPagerFragment.RoomCardFragment
					&& f.getArguments().getInt(RoomPagerFragment.RoomCardFragment.EXTRA_POSITION) == position) {
				f.getView().findViewById(R.id.main_activity_card_face).performClick();
			}
		}
		AppRun.idle(1);
	}

	private static void tap(GamePlay game, GamePlay.WordSlot slot) {
		// The slot's k() and l() values go through toView to give the view-space point that both
		// touch events use.
		float[] p = game.getRenderView().toView(slot.k(), slot.l());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time, so the render view gets a press and release
		// with no movement between them.
		game.getRenderView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		game.getRenderView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
	}

	/** Hands the finished activity's result to the one that started it, as the system would. */
	private static void returnResult(Activity to, Activity finished) {
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}
}
