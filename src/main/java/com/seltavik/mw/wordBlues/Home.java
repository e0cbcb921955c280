/*
 * Runs the home screen and everything around a match: Play Games sign-in, real-time rooms,
 * invitations, saved-game sync, coins, XP, achievements, quests and ads. A tap in handleClick or a
 * platform callback sets gameMode, quickMatch and inviteMode, then either starts GamePlay directly
 * or builds a room whose variant (buildRoomVariant) carries the room key and the version code.
 * Once a room connects, onRoomConnected picks a host through assignHost. From there
 * onRealTimeMessageReceived moves the word list, player info and end-of-match results between host
 * and client. Coins, XP and level live in the "appPreference" SharedPreferences and are mirrored
 * to a cloud snapshot by saveSnapshot, which does nothing until loadSavedGame has set firstSave.
 * Other screens reach this activity through its public fields and static activeInstance handles,
 * and leaveRoom, resetRoom and closeDialogs tear that shared state down.
 */
package com.seltavik.mw.wordBlues;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.mw.database.AppUtils;
import com.seltavik.mw.database.ParticleEffects;
import com.seltavik.mw.database.WordDatabase;
import com.seltavik.mw.dto.CompressedData;
import com.seltavik.mw.dto.IntPair;
import com.seltavik.mw.dto.LeagueReward;
import com.seltavik.mw.dto.PlayerState;
import com.seltavik.mw.dto.PreferenceStore;
import com.seltavik.mw.dto.Word;
import com.seltavik.mw.lobby.LobbyFragment;
import com.seltavik.mw.lobby.RoomList;
import com.seltavik.mw.lobby.RoomPagerFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Implements click, lobby, room-pager, GamePlay, API-client, invitation, real-time message, room
 * status and quest listeners. All of these callbacks read and write the same match fields below
 * without locking; only the coin, XP and achievement helpers are synchronized.
 */
public class Home extends FragmentActivity implements View.OnClickListener,
		LobbyFragment.GameEventListener, RoomPagerFragment.RoomClickListener,
		GamePlay.MultiplayerCallbacks, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		OnInvitationReceivedListener, RealTimeMessageReceivedListener,
		RealTimeMultiplayer.ReliableMessageSentCallback, RoomStatusUpdateListener,
		RoomUpdateListener, QuestUpdateListener {


	/**
	 * Never filled in this class. getLocalizedString uses the text of a string resource as the key
	 * into it, and finish() sets it back to null, after which every lookup returns an empty
	 * string.
	 */
	public static HashMap<String, String> stringTable;
	/**
	 * Keyed the same way as stringTable, by the text of a string resource; getPowerUp reads it and
	 * finish() clears it.
	 */
	public static HashMap<String, IntPair> powerUps;
	/**
	 * Room currently chosen. Its key, entry fee and word lengths feed buildRoomVariant,
	 * recordMatchResult and startMatchWords; single-player taps reset it to the same (0, 1) value
	 * it starts with, and invitation dialogs replace it with an entry of RoomList.rooms.
	 */
	public com.seltavik.mw.wordBlues.RoomConfig roomConfig = new com.seltavik.mw.wordBlues.RoomConfig(0, 1);
	/**
	 * Points at the live Home from onCreate and every onResume. saveSnapshot and snapshotTimeout
	 * check it, and finish() nulls it, so neither does anything after the activity finishes.
	 */
	public static Context appContext;
	private static final String TAG = "MW";
	/**
	 * Filled once in onCreate with fifteen league rewards whose second constructor argument rises
	 * from 20 to 13000.
	 */
	public static LeagueReward[] badges;
	public MaterialShowcaseView showcaseView;
	/**
	 * Request codes matched in onActivityResult. RC_WAITING_ROOM is also compared there against
	 * the waiting screen's result code, which is how the end of the waiting screen is told apart
	 * from OK, cancel and left-room.
	 */
	final static int RC_SEND_REQUEST = 3;
	final static int RC_SIGN_IN = 9001;
	final static int RC_SEARCH_FOR_PLAYERS = 10000;
	final static int RC_VIEW_ROOM = 10001;
	final static int RC_WAITING_ROOM = 10002;
	private AdView bannerAd;
	private AdRequest bannerRequest;
	public LinearLayout adContainer;
	private InterstitialAd interstitialAd;
	private AdRequest interstitialRequest;

	public Fragment currentFragment;

	public FragmentTransaction fragmentTransaction;

	// Client used to interact with Google APIs.
	public GoogleApiClient apiClient;
	/**
	 * Spinner rotation started by showLoader and cancelled by hideLoader; it is null whenever no
	 * loader is on screen.
	 */
	private ObjectAnimator loaderAnimator;
	/**
	 * Set when a room connects in onRoomConnected and reset to 0 by leaveRoom. onPeerLeft treats a
	 * departure within 5 s of it, or while it is still 0, as a failed pairing and automatches
	 * again.
	 */
	private long lastRoomTime;

	// Are we currently resolving a connection failure?
	private boolean resolvingConnection = false;

	// Has the user clicked the sign-in button?
	private boolean signingIn = false;

	// Set to true to automatically start the sign in flow when the Activity
	// starts.
	// Set to false to require the user to click the button in order to sign in.
	private boolean autoSignIn = true;

	// Buttons
	private Button singlePlayerButton;
	Button settingsButton;
	Button freeCoinsButton;
	RelativeLayout coinLayout;

	// Sign-in button
	private SignInButton signInButton;

	private RelativeLayout playerInfoLayout;
	private ProgressBar levelProgress;
	private TextView levelText;
	private ImageView avatarView;
	private TextView userNameView;

	public TextView coinCountView;

	private PendingResult<Players.LoadPlayersResult> loadPlayersResult;
	/**
	 * Count of connected players loaded after sign-in; this class only logs it.
	 */
	public int playerCount;

	/**
	 * Self-rescheduling two-second poll created by scheduleRoomPoll. leaveRoom and resetRoom
	 * cancel it in invite mode, and both joined-list branches of onRealTimeMessageReceived cancel
	 * it when the list arrives.
	 */
	private CountDownTimer pollTimer;

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	public String playerName;

	public String roomId = null;
	public boolean quickMatch = false;
	/**
	 * Replaced wholesale from the room on every status callback through refreshParticipants, so it
	 * always reflects the last room the platform reported.
	 */
	public ArrayList<Participant> participants = new ArrayList<Participant>();
	/**
	 * In a group game, the participant ids of invited players who joined. The inviter builds it in
	 * onRoomConnected and sends it out; invitees take it from the first joined-list message they
	 * receive.
	 */
	public ArrayList<String> joinedIds = null;
	public String myParticipantId = null;
	/**
	 * Set only for invitations whose variant is -6666, the variant onSelectPlayersForGame gives
	 * group rooms. Non-null marks this device as an invitee rather than the inviter, and leaveRoom
	 * and resetRoom clear it.
	 */
	String inviterId = null;
	/**
	 * The invitation currently offered. The popup accept and reject branches of handleClick
	 * consume it, and onInvitationRemoved clears it when the platform withdraws that invitation.
	 */
	String pendingInvitationId = null;
	/**
	 * hostId and isHost are written only by assignHost, once per connected room.
	 */
	public String hostId;
	public boolean isHost = false;

	public boolean inviteMode = false;
	/**
	 * Set by handleClick: 0 for single player, 1 for one-on-one and quick games, 2 for group
	 * games, -1 after a popup invitation is rejected. The word and result exchange in
	 * onRealTimeMessageReceived acts only when it is 1.
	 */
	public int gameMode = 0;

	public boolean gameStarted = false;
	/**
	 * Word list for the next match. The host fills it in startMatchWords, a client takes it from
	 * the host's message, and leaveRoom, resetRoom and onRoomConnected clear it.
	 */
	public ArrayList<Word> words = new ArrayList<Word>();

	/**
	 * Opponent picture and name, taken from the host's word message or from a client's player-info
	 * message.
	 */
	public String opponentImage = null;
	public String opponentName = null;

	/**
	 * Room participant ids written by assignHost; sendPlayerInfo and getOpponentId iterate it, so
	 * it must be set before they run.
	 */
	public ArrayList<String> participantIds;

	private ArrayList<String> invitedIds;

	private ArrayList<String> pendingIds;

	public CoinAnimationActivity coinAnimation;

	public void setCoinAnimation(CoinAnimationActivity coinAnimationActivity) {
		coinAnimation = coinAnimationActivity;

	}

	public String iconUrl = null;
	/**
	 * Counts play-again messages from the opponent (wonLast true, coins 0). applyWords restarts
	 * the room once it reaches 2, and resetRoom sets it back to 0.
	 */
	public int peerLeftCount = 0;

	public HashMap pendingMap;
	/**
	 * Starts true and is set true again by resetRoom and onPeerLeft. With coinAnimation present,
	 * it lets room errors finish the waiting screen and lets opponent data start the prize reveal.
	 */
	public Boolean leaving = true;

	/**
	 * lastSendTime and lastReceiveTime are public and only written in this class; lastReceiveTime
	 * starts 10 s ahead of construction time and is refreshed on every message and when a
	 * real-time game starts.
	 */
	public long lastSendTime = 0L;
	public long lastReceiveTime = System.currentTimeMillis() + 10000L;

	/**
	 * When true, onRoomConnected leaves the room it has just connected to instead of starting a
	 * match, and createAutoMatchRoom does not open the waiting screen. leaveRoom and that
	 * onRoomConnected path clear it.
	 */
	public boolean leavingRoom = false;
	public int retryCount = 0;
	public Integer counter = 0;

	/**
	 * Flips on every repeat of the loader animation to alternate between the two spinner
	 * drawables.
	 */
	private boolean loaderSpinFlag = false;

	public final int delayMs = 2000;

	/** Bot match (after the waiting screen timed out) */
	public boolean isBotOpponent = false;
	/**
	 * Cleared to 0 by stopRobotGame together with isBotOpponent.
	 */
	public int botAvatarIndex = 0;

	/** Match state read by GamePlay */
	public boolean trackScoreChanges = false;
	public ArrayList<String> solvedParticipants = new ArrayList<String>();
	public boolean gameEndStarted = false;
	public String opponentId = null;
	public boolean inGame = false;

	/** Waiting screen and room chooser */
	public boolean isWaiting = false;
	/**
	 * Read in onActivityResult when the waiting screen ends: true starts a bot match through
	 * restartRobotGame, false starts the real game; stopRobotGame clears it.
	 */
	public boolean waitingTimedOut = false;
	public boolean isChoosingRoom = false;

	/** Saved-game sync: true restores from the cloud over the local prefs */
	Boolean restoreMode = Boolean.FALSE;
	/**
	 * Set by SavedGameCallback: true when cloud data existed but could not be read, false when
	 * restore mode skipped unusable data.
	 */
	boolean syncing = false;


	/** Variables For Quick Match */

	public Room currentRoom;
	/**
	 * Background timer for the particle effects, scheduled in onCreate and cancelled in onDestroy.
	 */
	private Timer refreshTimer;
	/**
	 * Whether the sign-in/sign-out menu item shows; showOneOnOneFragment hides it and
	 * onBackPressed shows it again when the room pager closes.
	 */
	private boolean logoutVisible = true;

	/**
	 * Wraps the base context through Calligraphy so its fonts apply to every view this activity
	 * inflates.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * The one action_logout item toggles between the sign-in and sign-out titles according to the
	 * client state, and stays hidden while the room pager is open.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		MenuItem item = menu.findItem(R.id.action_logout);
		item.setVisible(logoutVisible);
		if (isSignedIn()) {
			item.setTitle(getString(R.string.sign_out));
		} else {
			item.setTitle(getString(R.string.sign_in));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After either branch, invalidateOptionsMenu reruns onCreateOptionsMenu. Right after
		// signIn the new client is still connecting, so the item keeps the sign-in title until
		// onConnected invalidates the menu again.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_logout:
			Log.d(TAG, "Sign-out menu tapped");
			if (isSignedIn()) {
				signOut();
				updateSignInUi(true);
				invalidateOptionsMenu();
			} else {
				signIn();
				invalidateOptionsMenu();
			}
			break;

		case android.R.id.home:
			onBackPressed();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * View clicks and the listener-interface onclick callback both go to handleClick, so buttons
	 * and fragments share one dispatcher.
	 */
	@Override
	public void onClick(View view) {
		handleClick(view);
	}

	@Override
	public void onclick(View view) {
		handleClick(view);

	}

	/**
	 * Dispatches on view.getId() alone, because the invitation dialogs and the snapshot failure
	 * dialogs pass bare Views that only carry an id. The gift branches are the exception: they
	 * cast the view to Button to read its label.
	 */
	private void handleClick(View view) {
		switch (view.getId()) {

		// For single player
		case R.id.button_single_player:
			// A single-player game must not inherit a room: the config is reset, dialogs are
			// closed and any room is left first. With network and ads not removed,
			// showInterstitial decides when the game starts; otherwise it starts at once.
			roomConfig = new com.seltavik.mw.wordBlues.RoomConfig(0, 1);
			closeDialogs(false);
			gameMode = 0;
			if (roomId != null) {
				leaveRoom(false);
			}
			inviteMode = false;
			if (AppUtils.checkNetworkConnection(this, false, null)
					&& !prefs.getBoolean("isRemoveAdPurchased", false)) {
				showInterstitial();
			} else {
				startGame(false);
			}
			break;

		case R.id.button_invite_players:
			// The picker allows exactly one opponent (min 1, max 1). Its result arrives as
			// RC_SEARCH_FOR_PLAYERS and opens the room pager in friend mode with the picker's
			// intent.
			quickMatch = true;

			gameMode = 1;

			if (roomId != null) {
				leaveRoom(false);
			}
			inviteMode = false;

			startActivityForResult(
					Games.RealTimeMultiplayer.getSelectOpponentsIntent(
							apiClient, 1, 1), RC_SEARCH_FOR_PLAYERS);

			break;

		case R.id.quest:

			// Opens the platform quest list for the listed quest selectors; request code 0 is not
			// handled in onActivityResult.
			startActivityForResult(Games.Quests.getQuestsIntent(apiClient,
					new int[]{2, 1, 3, 4}), 0);

			break;

		// Group game: the picker result comes back under 10003 and goes to onSelectPlayersForGame,
		// which builds the room with variant -6666.
		case R.id.group_game:
			gameMode = 2;
			if (roomId != null) {
				leaveRoom(false);
			}
			inviteMode = true;

			startActivityForResult(
					Games.RealTimeMultiplayer.getSelectOpponentsIntent(
							apiClient, 1, 1), 10003);

			break;

		// For quick play

		case R.id.quick_game:

			// Quick game opens the room pager without an intent; the room is created later, when
			// the pager reports a choice.
			gameMode = 1;
			quickMatch = true;

			if (roomId != null) {
				leaveRoom(false);
			}
			inviteMode = false;
			showOneOnOneFragment(false, null, 0);

			break;

		// For invitation popup
		case R.id.button_accept_popup_invitation:
			// Reached from the invitation dialog through a synthetic View. acceptInvitation queues
			// the join before the mode is set, but the room callbacks arrive later, so they see
			// the mode chosen here: 2 for a group invite (inviterId set), else 1.
			if (roomId != null) {
				leaveRoom(false);
			}
			quickMatch = true;
			acceptInvitation(pendingInvitationId);
			pendingInvitationId = null;
			if (inviterId != null) {
				inviteMode = true;
				gameMode = 2;
			} else {
				inviteMode = false;
				gameMode = 1;
			}

			break;

		// For invitation popup
		case R.id.button_reject_popup_invitation:

			// A rejected popup sets gameMode to -1, so none of the mode 1 or mode 2 handling
			// reacts to later room events.
			rejectInvitation(pendingInvitationId);
			pendingInvitationId = null;
			gameMode = -1;
			break;

		case R.id.button_see_invitations:
			// The invitation inbox opens only with a network connection; analytics failures are
			// logged and do not block it.
			if (AppUtils.checkNetworkConnection(this, true, null)) {
				try {
					AppUtils.getInstance(Home.this).logEventQuietly(
							getResources().getString(
									R.string.view_invites_event));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(
						Games.Invitations.getInvitationInboxIntent(apiClient),
						RC_VIEW_ROOM);
			}
			break;


		case R.id.settings:
			startActivity(new Intent(Home.this, SettingsActivity.class));
			break;

		case R.id.button_sign_in:
			// start the sign-in flow
			if (AppUtils.checkNetworkConnection(this, true, null)) {
				signIn();
			}
			break;
		case R.id.button_sign_out:
			// sign out.
			Log.d(TAG, "Sign-out button clicked");
			signOut();

			// show sign-in button, hide the sign-out button
			updateSignInUi(true);

			finish();
			break;

		case R.id.achievements:
			showAchievements();
			break;
		case R.id.leaderboards:
			showLeaderboards();
			break;

		// Play Games' send-request screen: a gift to send, or a wish for one
		case R.id.send_gift:
		case R.id.request_gift:
			// Sends an empty payload with the default lifetime and uses the tapped button's label
			// as the request text, so this branch needs a real Button and cannot be driven by a
			// synthetic View.
			startActivityForResult(Games.Requests.getSendIntent(apiClient,
					view.getId() == R.id.send_gift ? GameRequest.TYPE_GIFT : GameRequest.TYPE_WISH,
					new byte[0], Requests.REQUEST_DEFAULT_LIFETIME_DAYS,
					BitmapFactory.decodeResource(getResources(), R.drawable.dracoins_bg),
					((Button) view).getText().toString()), RC_SEND_REQUEST);
			break;
		}

	}

	/**
	 * Packs the response code, the friend-mode flag and the picker intent (null for quick games)
	 * into the fragment arguments. The choose_room banner appears only in friend mode. The logout
	 * item is hidden until onBackPressed closes the pager.
	 */
	private void showOneOnOneFragment(boolean inviteMode, Intent data,
			int resultCode) {
		currentFragment = new RoomPagerFragment();
		Bundle args = new Bundle();
		args.putInt("response_code", resultCode);
		args.putBoolean("friend_mode", inviteMode);
		args.putParcelable("intent", data);
		currentFragment.setArguments(args);

		if (inviteMode) {
			((TextView) findViewById(R.id.choose_room)).setText(getLocalizedString(R.string.choose_a_room_for_inviting));
			findViewById(R.id.choose_room).setVisibility(View.VISIBLE);
		}

		((RoomPagerFragment) currentFragment).setListener(this);
		showFragment(R.id.fragment, "TAG_ONE_ON_ONE_FRAGMENT");

		logoutVisible = false;
		invalidateOptionsMenu();
	}

	/**
	 * Builds a new client on every call, replacing the previous one, with the Plus, Games and
	 * Drive app-folder scopes that sign-in and snapshots use. The signed-in layout is shown before
	 * the connection succeeds, and onConnectionFailed switches it back if needed.
	 */
	private void signIn() {
		if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
			Log.w(TAG,
					"*** Warning: setup problems detected. Sign in may not work!");
		}

		// start the sign-in flow
		Log.d(TAG, "Sign-in button clicked");
		signingIn = true;

		apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(
				this).addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.addApi(Drive.API)
				.addScope(Drive.SCOPE_APPFOLDER)
				.build();

		apiClient.connect();
		updateSignInUi(false);
	}

	/**
	 * Does nothing unless the client is connected. Clearing signingIn keeps a later failure from
	 * starting a resolution on its own.
	 */
	void signOut() {
		if (apiClient == null || !apiClient.isConnected()) {
			return;
		}
		signingIn = false;
		Games.signOut(apiClient);
		apiClient.disconnect();
		updateSignInUi(true);
	}

	/**
	 * Request code 9330 has no case in onActivityResult, so the result of the achievements screen
	 * is ignored.
	 */
	public void showAchievements() {
		if (isSignedIn()) {
			startActivityForResult(
					Games.Achievements.getAchievementsIntent(apiClient),
					9330);

			try {
				AppUtils.getInstance(this).logEventQuietly(
						getResources().getString(
								R.string.achievement_views_event));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			BaseGameUtils
					.makeSimpleDialog(this,
							getString(R.string.achievements_not_available))
					.show();
		}
	}

	/**
	 * The leaderboard screen is this app's own activity; when signed out, a dialog explains that
	 * leaderboards are unavailable.
	 */
	private void showLeaderboards() {
		if (isSignedIn()) {
			try {
				AppUtils.getInstance(Home.this).logEventQuietly(
						getResources().getString(
								R.string.leaderboard_views_event));
			} catch (Exception e) {
				e.printStackTrace();
			}

			startActivity(new Intent(this, LeaderBoardActivity.class));

		} else {
			BaseGameUtils
					.makeSimpleDialog(this,
							getString(R.string.leaderboards_not_available))
					.show();
		}
	}

	/**
	 * Signed in means a client exists and is connected; a client that is still connecting counts
	 * as signed out.
	 */
	private boolean isSignedIn() {
		return (apiClient != null && apiClient.isConnected());
	}

	/**
	 * When SplashActivity.isAppStarted is 0, the splash screen is opened and finish() runs before
	 * any field below is set. Android then skips onStart and onResume, so those methods never see
	 * the uninitialized fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.mw.util.AppUtils.installCrashLogger();
		if (SplashActivity.isAppStarted == 0) {
			com.seltavik.mw.util.AppUtils.redirectToSplash(this);
			finish();
		} else {
			setContentView(R.layout.home_layout);
			// loadAds runs before prefs is assigned, which is why loadBanner loads the preferences
			// itself when they are null; loadInterstitial returns early on null prefs, so it must
			// come after the assignment.
			loadAds();
			appContext = this;
			prefs = getSharedPreferences("appPreference", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			loadInterstitial();
			invitedIds = new ArrayList<String>();

			joinedIds = new ArrayList<String>();


			pendingIds = new ArrayList<String>();
			pendingMap = new HashMap();

			// The sign-in button starts hidden. The check posted 1 s later reveals it only if the
			// client exists and has still not connected, so a quick automatic sign-in never
			// flashes it.
			findViewById(R.id.button_sign_in).setVisibility(View.INVISIBLE);

			// Each entry pairs an achievement id with a threshold, a drawable, a title and three
			// more numbers that LeagueReward interprets.
			badges = new LeagueReward[]{
					new LeagueReward("CgkI3vq2q8cXEAIQEw",20,R.drawable.aficionado,"Aficionado",0,0,0,this),
					new LeagueReward("CgkI3vq2q8cXEAIQFA",500,R.drawable.agile,"Agile",4,2,0,this),
					new LeagueReward("CgkI3vq2q8cXEAIQFg",1000,R.drawable.minister,"Minister",8,4,20,this),
					new LeagueReward("CgkI3vq2q8cXEAIQFQ",2000,R.drawable.skipper,"Skipper",12,6,20,this),
					new LeagueReward("CgkI3vq2q8cXEAIQFw",3000,R.drawable.captain,"Captain",16,8,20,this),
					new LeagueReward("CgkI3vq2q8cXEAIQGA",4000,R.drawable.general,"General",20,10,40,this),
					new LeagueReward("CgkI3vq2q8cXEAIQGQ",5000,R.drawable.ambassador,"Ambassador",24,12,40,this),
					new LeagueReward("CgkI3vq2q8cXEAIQGg",6000,R.drawable.senator,"Senator",28,14,40,this),
					new LeagueReward("CgkI3vq2q8cXEAIQGw",7000,R.drawable.mayor,"Mayor",32,16,60,this),
					new LeagueReward("CgkI3vq2q8cXEAIQHA",8000,R.drawable.viceroy,"Viceroy",36,18,60,this),
					new LeagueReward("CgkI3vq2q8cXEAIQHQ",9000,R.drawable.president,"President",40,20,60,this),
					new LeagueReward("CgkI3vq2q8cXEAIQHg",10000,R.drawable.emperor,"Emperor",44,22,80,this),
					new LeagueReward("CgkI3vq2q8cXEAIQHw",11000,R.drawable.master_of_the_universe,"Master",48,24,80,this),
					new LeagueReward("CgkI3vq2q8cXEAIQIA",12000,R.drawable.lord_of_the_scape,"Lord",52,26,80,this),
					new LeagueReward("CgkI3vq2q8cXEAIQIQ",13000,R.drawable.deity,"Deity",56,28,80,this)
			};

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (apiClient != null && !apiClient.isConnected()) {
								findViewById(R.id.button_sign_in).setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}, 1000);


			fragmentTransaction = getSupportFragmentManager().beginTransaction();


			settingsButton = (Button) findViewById(R.id.settings);

			signInButton = (SignInButton) findViewById(R.id.button_sign_in);
			singlePlayerButton = (Button) findViewById(R.id.button_single_player);
			coinLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
			freeCoinsButton = (Button) findViewById(R.id.free_coins);
			freeCoinsButton.setTransformationMethod(null);
			freeCoinsButton.setShadowLayer(5.0f, 5.0f, 5.0f, Color.BLACK);
			playerInfoLayout = (RelativeLayout) findViewById(R.id.player_info_rl);
			coinCountView = (TextView) findViewById(R.id.text_coin_count);

			levelProgress = (ProgressBar) findViewById(R.id.progress);
			levelText = (TextView) findViewById(R.id.text_level);

			avatarView = (ImageView) findViewById(R.id.user_img);
			userNameView = (TextView) findViewById(R.id.text_user_name);
			userNameView.setShadowLayer(5.0f, 5.0f, 5.0f, Color.BLACK);


			// The events and quests callbacks are static, so each onCreate replaces them with
			// instances bound to the new Home. The claim callback forwards quest claims to
			// handleQuestClaim.
			eventsCallback = null;
			questsCallback = null;

			eventsCallback = new EventsLoadCallback(this);
			questsCallback = new QuestsLoadCallback(this);

			claimCallback = new ResultCallback<Quests.ClaimMilestoneResult>() {
				@Override
				public void onResult(Quests.ClaimMilestoneResult claimResult) {
					handleQuestClaim(claimResult);
				}
			};

			playerInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Home.this, PlayerProfile.class));

				}
			});

			// set click listeners
			settingsButton.setOnClickListener(this);
			signInButton.setOnClickListener(this);
			singlePlayerButton.setOnClickListener(this);

			// Create the Google Api Client with access to the Play Games
			// services
			apiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API)
					.addScope(Games.SCOPE_GAMES).addApi(Drive.API)
					.addScope(Drive.SCOPE_APPFOLDER)
					.build();

			// The layout is disabled during the 600 ms coin animation so repeated taps cannot
			// start overlapping shop screens. The shop opens when the X-scale animation ends, and
			// only then is the layout re-enabled.
			coinLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					coinLayout.setEnabled(false);
					ObjectAnimator scaleAnimXr = ObjectAnimator.ofFloat(findViewById(R.id.img_coin), View.SCALE_X, 1f, 1.25f, 1f);
					scaleAnimXr.setDuration(600);
					scaleAnimXr.setInterpolator(new AccelerateInterpolator(2.0f));
					scaleAnimXr.start();

					ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(findViewById(R.id.img_coin), View.SCALE_Y, 1f, 1.25f, 1f);
					scaleAnimY.setDuration(600);
					scaleAnimY.setInterpolator(new AccelerateInterpolator(2.0f));
					scaleAnimY.start();

					ObjectAnimator rotL = ObjectAnimator.ofFloat(findViewById(R.id.img_coin), View.ROTATION, 720, 0);
					rotL.setDuration(600);
					rotL.setInterpolator(new AccelerateDecelerateInterpolator());

					rotL.start();

					scaleAnimXr.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {

							Intent intent = new Intent(Home.this, CoinsInAppActivity.class);
							intent.putExtra("inAppPurchaseItemId", "com.seltavik.mw.buyCoin");
							startActivity(intent);
							coinLayout.setEnabled(true);

						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});

				}
			});

			freeCoinsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 321 makes onActivityResult run animateCoinSpend, so coins
					// earned in the dialog count up on return.
					startActivityForResult(new Intent(Home.this, FreeCoinDialog.class), 321);
				}
			});

			coinCountView.setText(prefs.getInt("coins", 0) + "");

			refreshTimer = new Timer();
			// TimerTask runs on a background thread, hence runOnUiThread. The first burst comes
			// 600 ms after creation, then one every 6000 ms, and the resumed flag skips them while
			// the activity is paused.
			refreshTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (resumed) {
								if (coinCountView.getVisibility() == View.VISIBLE) {
									ParticleEffects.showDelayedBurst(coinCountView);
								}

								ParticleEffects.showParticleBurst(Home.this, R.drawable.bubble);
							}
						}
					});
				}
			}, 600, 6000);
		}

	}

	/**
	 * Builds the loader only when it is GONE, so repeated calls do not stack animators. The touch
	 * listener consumes every touch, so nothing underneath can be tapped while it shows. The
	 * spinner turns from 720 to 0 degrees over 1.5 s and then reverses, forever.
	 */
	private void showLoader() {
		if (findViewById(R.id.loader_rl).getVisibility() == View.GONE) {

			findViewById(R.id.loader_rl).setVisibility(View.VISIBLE);

			((ImageView)findViewById(R.id.loader)).setBackgroundResource(R.drawable.loader_spin_2);

			loaderSpinFlag = false;

			findViewById(R.id.loader_rl).setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
			loaderAnimator = null;
			loaderAnimator = ObjectAnimator.ofFloat(findViewById(R.id.loader),
					View.ROTATION, 720, 0);
			loaderAnimator.setDuration(1500);
			loaderAnimator.setRepeatMode(ValueAnimator.REVERSE);
			loaderAnimator.setRepeatCount(ValueAnimator.INFINITE);
			loaderAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

			loaderAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					// Alternate the spinner image on every repeat
					loaderSpinFlag = !loaderSpinFlag;
					if(loaderSpinFlag){
						((ImageView)findViewById(R.id.loader)).setBackgroundResource(R.drawable.loader_spin_1);
					}else{
						((ImageView)findViewById(R.id.loader)).setBackgroundResource(R.drawable.loader_spin_2);
					}
				}
			});
			loaderAnimator.start();
		}
	}

	/**
	 * Cancelling fires no onAnimationRepeat, so the spinner drawable is left as it was; showLoader
	 * resets it next time.
	 */
	void hideLoader() {
		findViewById(R.id.loader_rl).setVisibility(View.GONE);
		if (loaderAnimator != null) {
			loaderAnimator.cancel();
		}
		loaderAnimator = null;
	}

	/**
	 * Banner setup failures are only logged, so a broken ad view never stops the activity.
	 */
	public void loadAds() {
		try {
			loadBanner(Home.this, R.id.adView, R.id.adViewAdMob);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists snapshots without forcing a reload. With none, saveSnapshot creates the first one, and
	 * its completion reads it back through openSnapshot; otherwise the existing slot 0 is opened
	 * directly.
	 */
	private void loadSavedGame() {
		showLoaderWithMessage("Loading Saved Game");
		Games.Snapshots.load(apiClient, false).setResultCallback(
				new ResultCallback<Snapshots.LoadSnapshotsResult>() {
					@Override
					public void onResult(Snapshots.LoadSnapshotsResult result) {
						// No snapshot yet means a fresh save has to be created
						if (result.getSnapshots().getCount() == 0) {
							firstSave = true;
						} else {
							firstSave = false;
						}
						if (firstSave) {
							saveSnapshot(false);
						} else {
							openSnapshot(snapshotName(0));
						}
					}
				});
	}

	/**
	 * Routes every screen started for a result. Codes without a case, such as 0 from the quest
	 * list and 9330 from achievements, fall through without effect.
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		switch (requestCode) {
		case RC_SEND_REQUEST:
			if (responseCode == GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED) {
				Toast.makeText(Home.this, "FAILED TO SEND REQUEST!",
						Toast.LENGTH_LONG).show();
			}
			break;

		case 321:
			animateCoinSpend();

			break;

		// Resolution has finished either way, so both flags are cleared. RESULT_OK reconnects the
		// same client, which then reaches onConnected; anything else shows the platform's error
		// dialog.
		case RC_SIGN_IN:
			Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
							+ responseCode + ", intent=" + intent);
			signingIn = false;
			resolvingConnection = false;
			if (responseCode == RESULT_OK) {
				apiClient.connect();
			} else {
				BaseGameUtils
						.showActivityResultError(this, requestCode, responseCode,
								R.string.signin_other_error);
			}
			break;
		// The room pager opens in friend mode whenever an intent comes back, even for a cancelled
		// picker, and receives the response code to decide what to do.
		case RC_SEARCH_FOR_PLAYERS:
			if (intent != null) {
				showOneOnOneFragment(true, intent, responseCode);
			}

			break;

		case RC_VIEW_ROOM:
			handleInvitationInbox(responseCode, intent);
			break;

		case RC_WAITING_ROOM:
			// we got the result from the "waiting room" UI.
			if (responseCode == Activity.RESULT_OK) {
				// ready to start playing
				hideLoader();
				Log.d(TAG, "Starting game (waiting room returned OK).");

			} else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
				// player indicated that they want to leave the room
				leaveRoom(false);
				hideLoader();

			} else if (responseCode == Activity.RESULT_CANCELED) {
				leaveRoom(false);
				hideLoader();

			} else if (responseCode == RC_WAITING_ROOM) {
				// the waiting screen ended: against the bot after a time-out, else the opponent
				hideLoader();
				if (waitingTimedOut) {
					restartRobotGame();
				} else {
					startGame(true);
				}
			}

			break;

		// A cancelled group picker turns invite mode off. onSelectPlayersForGame returns at once
		// for any non-OK result, and the loader shows only when an intent came back.
		case 10003:
			if (responseCode == Activity.RESULT_CANCELED) {
				inviteMode = false;
			}
			onSelectPlayersForGame(responseCode, intent);
			if (intent != null) {
				showLoader();
			}
			break;
		}
	}

	/**
	 * Animates only when the stored coin count is higher than the displayed number. Example: shown
	 * 100, stored 150: the coin sound plays if sound is on, the coin spins and scales for 600 ms,
	 * and the text then counts from 100 to 150. Empty text returns early; non-numeric text throws
	 * and is caught.
	 */
	public void animateCoinSpend() {
		try {
			if (coinCountView.getText().toString().equalsIgnoreCase("")
					|| prefs.getInt("coins", 0) <= Integer
							.parseInt(coinCountView.getText().toString())) {
				return;
			}
			if (prefs.getBoolean("isSoundOn", true)
					&& SplashActivity.coinSoundPlayer != null) {
				SplashActivity.coinSoundPlayer.start();
			}
			ObjectAnimator scaleAnimXr = ObjectAnimator.ofFloat(
					findViewById(R.id.img_coin), View.SCALE_X, 1f, 1.25f, 1f);
			scaleAnimXr.setDuration(600);
			scaleAnimXr.setInterpolator(new AccelerateInterpolator(2.0f));
			scaleAnimXr.start();

			ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(
					findViewById(R.id.img_coin), View.SCALE_Y, 1f, 1.25f, 1f);
			scaleAnimY.setDuration(600);
			scaleAnimY.setInterpolator(new AccelerateInterpolator(2.0f));
			scaleAnimY.start();

			ObjectAnimator rotL = ObjectAnimator.ofFloat(
					findViewById(R.id.img_coin), View.ROTATION, 720,
					0);
			rotL.setDuration(600);
			rotL.setInterpolator(new AccelerateInterpolator(2.0f));

			rotL.start();

			rotL.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int currentCoin = 0;
							try {

								currentCoin = Integer.parseInt(coinCountView
										.getText() + "");
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							animateCoinCount(currentCoin,
									prefs.getInt("coins", 0));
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
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates every 100 ms for 3.3 s using value = start + elapsed * (end - start) / 3300,
	 * computed in long. Example: start 100, end 430, 1650 ms elapsed gives 100 + 1650 * 330 / 3300
	 * = 265. onFinish writes the exact end value, whatever the last tick showed.
	 */
	private void animateCoinCount(final int start, final int end) {
		new CountDownTimer(3300, 100) {

			public void onTick(long millisUntilFinished) {
				long coins = start
						+ ((3300 - millisUntilFinished) * (end - start) / 3300);

				coinCountView.setText((coins) + "");

			}

			public void onFinish() {
				coinCountView.setText(end + "");
			}
		}.start();
	}

	/**
	 * Also used by handleInvitation's cheaper-room offer, which passes min and max 0 so no
	 * automatch criteria are set. The room variant is built with invite=true, so handleInvitation
	 * on the receiving side can read the room key and version code back out of it.
	 */
	public void onSelectPlayersResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			Log.w(TAG, "*** select players UI cancelled, " + response);
			return;
		}

		Log.d(TAG, "Select players UI succeeded.");

		// get the invitee list
		final ArrayList<String> invitees = data
				.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
		Log.d(TAG, "Invitee count: " + invitees.size());

		// get the automatch criteria
		Bundle autoMatchCriteria = null;
		int minAutoMatchPlayers = data.getIntExtra(
				Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
		int maxAutoMatchPlayers = data.getIntExtra(
				Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
		if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
			autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
					minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
		}

		// create the room
		Log.d(TAG, "Creating room...");
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.addPlayersToInvite(invitees);

		rtmConfigBuilder.setVariant(buildRoomVariant(true));
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}
		keepScreenOn();

		Games.RealTimeMultiplayer.create(apiClient, rtmConfigBuilder.build());
		Log.d(TAG, "Room created, waiting for it to be ready...");
	}

	/**
	 * Invitees go into invitedIds so onRoomConnected can map them to participant ids. Automatch
	 * may fill one to three more slots. The fixed variant -6666 is what onInvitationReceived,
	 * handleInvitationInbox and onConnected recognize as a group invite.
	 */
	private void onSelectPlayersForGame(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			Log.w(TAG, "*** select players UI cancelled, " + response);
			return;
		}

		Log.d(TAG, "Select players UI succeeded.");

		// get the invitee list
		final ArrayList<String> invitees = data
				.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

		Log.d(TAG, "Invitee count: " + invitees.size());

		invitedIds.addAll(invitees);

		// get the automatch criteria
		Bundle autoMatchCriteria = null;

		autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 3, 0);
		Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);

		// create the room
		Log.d(TAG, "Creating room...");
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.addPlayersToInvite(invitees);

		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		rtmConfigBuilder.setVariant(-6666);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}
		keepScreenOn();

		Games.RealTimeMultiplayer.create(apiClient, rtmConfigBuilder.build());
		Log.d(TAG, "Room created, waiting for it to be ready...");
	}

	/**
	 * The chosen invitation is accepted at once. A -6666 variant also records the inviter, which
	 * marks this device as a group invitee for onRoomConnected.
	 */
	private void handleInvitationInbox(int responseCode, Intent data) {
		if (responseCode != Activity.RESULT_OK) {
			Log.w(TAG, "*** invitation inbox UI cancelled, " + responseCode);
			return;
		}

		Log.d(TAG, "Invitation inbox UI succeeded.");
		Invitation inv = data.getExtras().getParcelable(
				Multiplayer.EXTRA_INVITATION);

		pendingInvitationId = inv.getInvitationId();
		if (inv.getVariant() == -6666) {
			inviterId = inv.getInviter().getParticipantId();

		}

		// accept invitation
		acceptInvitation(inv.getInvitationId());
	}

	// Accept the given invitation.
	void acceptInvitation(String invId) {
		// accept the invitation
		Log.d(TAG, "Accepting invitation: " + invId);
		// A null id means there is nothing to join, so the player sees the declined message
		// instead, with the opponent's name or "Opponent". A successful join reports back through
		// onJoinedRoom and onRoomConnected.
		try {
			if (invId != null) {
				RoomConfig.Builder roomConfigBuilder = RoomConfig
						.builder(this);
				roomConfigBuilder.setInvitationIdToAccept(invId)
						.setMessageReceivedListener(this)
						.setRoomStatusUpdateListener(this);
				keepScreenOn();
				Games.RealTimeMultiplayer.join(apiClient,
						roomConfigBuilder.build());

			} else {
				if (opponentName != null) {
					AppUtils.showCenteredToast(getLocalizedString(R.string.invite_declined_msg).replace("@challenger",opponentName),Home.this);

				} else {
					AppUtils.showCenteredToast(getLocalizedString(R.string.invite_declined_msg).replace("@challenger","Opponent"),Home.this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reject the given invitation.
	void rejectInvitation(String invId) {
		// Null or empty ids are ignored. Declining also clears the keep-screen-on flag that
		// accepting had set.
		if (invId != null && !invId.equalsIgnoreCase("")) {
			Log.d(TAG, "Reject invitation: " + invId);
			allowScreenOff();
			Games.RealTimeMultiplayer.declineInvitation(apiClient, invId);
		}
	}

	/**
	 * Connects the client built in onCreate on every start, and reloads the banner unless ads were
	 * removed. The home-screen event is logged after super.onStart.
	 */
	@Override
	public void onStart() {


		if (apiClient == null || !apiClient.isConnected()) {
			Log.d(TAG, "Connecting client.");
			apiClient.connect();
		} else {
			Log.w(TAG,
					"GameHelper: client was already connected on onStart()");
		}
		if (!prefs.getBoolean("isRemoveAdPurchased", false)) {
			try {
				if (bannerAd != null && bannerRequest != null) {
					bannerAd.loadAd(bannerRequest);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStart();
		try {
			AppUtils.getInstance(Home.this).logEvent(
					getString((R.string.home_activity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Leave the room.
	void leaveRoom(boolean keepDialogs) {
		// keepDialogs keeps only the multiplayer end dialog open (see closeDialogs). The room is
		// left and saved only when no GamePlay is open; since GamePlay is closed further down, a
		// call made during a game skips the room leave here.
		leavingRoom = false;
		if (GameEndDialogMultiplayer.activeInstance != null) {
			((GameEndDialogMultiplayer) GameEndDialogMultiplayer.activeInstance).finish();
		}
		Log.d(TAG, "Leaving room.");
		closeDialogs(keepDialogs);
		allowScreenOff();
		// Group-game bookkeeping is cleared only in invite mode, and the joined-list poll stops
		// with it.
		if (inviteMode) {
			invitedIds.clear();
			joinedIds.clear();
			pendingIds.clear();
			if (participantIds != null) {
				participantIds.clear();

			}
			inviteMode = false;
			inviterId = null;
			if (pollTimer != null) {
				pollTimer.cancel();
			}

		}
		if (words != null) {
			words.clear();
		}
		if (GamePlay.activeInstance == null && roomId != null) {
			if (roomId != null) {
				Games.RealTimeMultiplayer.leave(apiClient, this, roomId);
				roomId = null;
				saveSnapshot(false);
			} else {
				restoreRoomConfig();
			}
		}

		signInIfDisconnected();
		if (GamePlay.activeInstance != null) {
			((GamePlay) GamePlay.activeInstance).finish();
		}

		lastRoomTime = 0;
		retryCount = 0;
		// a game left this way ends any bot match, so the next game is not played against the bot
		stopRobotGame();

	}

	/**
	 * Restarts the match in the same room rather than leaving it. It clears per-match state and
	 * closes the side screens, then replays onRoomConnected with status 0, which equals STATUS_OK,
	 * so host choice and the word exchange run again.
	 */
	void resetRoom() {
		leaving = true;
		Log.d(TAG, "Leaving room.");
		peerLeftCount = 0;
		if (inviteMode) {
			invitedIds.clear();
			joinedIds.clear();
			pendingIds.clear();
			if (participantIds != null) {
				participantIds.clear();

			}
			inviteMode = false;
			inviterId = null;
			if (pollTimer != null) {
				pollTimer.cancel();
			}

		}
		if (words != null) {
			words.clear();
		}

		clearActivity();

		gameStarted = false;

		if (currentRoom != null)
			onRoomConnected(0, currentRoom);

	}

	/**
	 * Shows the signed-out layout whenever the client is missing or disconnected.
	 */
	private void signInIfDisconnected() {
		if (apiClient == null || !apiClient.isConnected()) {
			updateSignInUi(true);
		}
	}

	/**
	 * The waiting screen reports back through RC_WAITING_ROOM, where the bot-or-real-opponent
	 * decision is made.
	 */
	void startCoinAnimation() {
		startActivityForResult(new Intent(Home.this,
				CoinAnimationActivity.class), RC_WAITING_ROOM);
	}

	// Called when we get an invitation to play a game. We react by showing that
	// to the user.
	@Override
	public void onInvitationReceived(Invitation invitation) {
		// Group invitations are accepted without asking; any other invitation goes through the
		// version and coin checks in handleInvitation.
		if (invitation.getVariant() == -6666) {
			pendingInvitationId = invitation.getInvitationId();
			inviterId = invitation.getInviter().getParticipantId();
			acceptInvitation(invitation.getInvitationId());
			return;
		}
		handleInvitation(invitation);
	}

	/**
	 * Splits the variant built by buildRoomVariant(true). Example: 31300 gives room key 3 from its
	 * first digit and version (1300 - 100) / 100 = 12 from the rest. The match goes ahead only
	 * when that equals this build's versionCode. Keys must be single digits for this split to
	 * hold.
	 */
	public void handleInvitation(Invitation invitation) {
		pendingInvitationId = invitation.getInvitationId();

		// The variant holds the room key in its first digit and the inviter's version code after it
		int invitedRoomKey = Integer.parseInt((""+invitation.getVariant()).substring(0, 1));
		int invitedPlayerVersionCode = (Integer.parseInt((""+invitation.getVariant()).substring(1))-100)/100;
		PackageInfo pInfo = null;
		try {
			pInfo = Home.this.getPackageManager().getPackageInfo(
					Home.this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if(invitedPlayerVersionCode == pInfo.versionCode) {

			// The invited room's entry fee is compared with the stored coins; a player who cannot
			// afford it declines the invitation right away.
			if (RoomList.rooms[invitedRoomKey - 1].getEntryFee() > prefs
					.getInt("coins", 0)) {
				rejectInvitation(invitation.getInvitationId());

				// Look for the best cheaper room the player can afford
				String cheaperRoomKey = null;
				// Walks down from the room just below the invited one and stops at the first
				// affordable one, which is the most expensive affordable room. Example: invited
				// key 4 (index 3) checks indices 2, 1, 0 in that order.
				for(int I = invitedRoomKey - 2; I > -1 ; I--) {
					if(RoomList.rooms[I].getEntryFee() <= prefs.getInt("coins", 0)) {
						cheaperRoomKey = "" + RoomList.rooms[I].getRoomId();
						break;
					}
				}
				final String roomId = cheaperRoomKey;

				try {
					if (roomId != null && Integer.parseInt(roomId) > 0) {

						try {
							gameMode = 1;
							inviteMode = false;

							final Intent data = new Intent();
							final ArrayList<String> invitees = new ArrayList<String>();
							// The new room invites the same players minus this player.
							for (int I = 0; I < invitation.getParticipants().size(); I++) {
								if (!invitation.getParticipants().get(I).getPlayer().getPlayerId().equalsIgnoreCase(Games.Players.getCurrentPlayerId(apiClient))) {
									invitees.add(invitation.getParticipants().get(I).getPlayer().getPlayerId());
								}
							}

							data.putStringArrayListExtra(
									Games.EXTRA_PLAYER_IDS, invitees);
							data.putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS,0);
							data.putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

							// Yes sets the cheaper room as roomConfig and creates a new invite
							// room with the same players through onSelectPlayersResult; No only
							// closes the dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
							builder.setMessage(getLocalizedString(R.string.is_inviting_you).replace("@challenger", invitation.getInviter().getDisplayName()).replace("@roomname", RoomList.rooms[Integer.parseInt(roomId) - 1].getRoomName()));
							builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									roomConfig = RoomList.rooms[Integer.parseInt(roomId) - 1];
									onSelectPlayersResult(Activity.RESULT_OK, data);
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;

					}
					// No affordable cheaper room: a toast names the room and the inviter, and the
					// free-coins screen opens.
					if (RoomList.rooms[invitedRoomKey - 1] != null
							&& RoomList.rooms[invitedRoomKey - 1].getRoomName() != null) {
						AppUtils.showCenteredToast(
								getLocalizedString(
										R.string.insufficient_coins_msg_2).replace("@challenger",getString(
										R.string.insufficient_coins_msg_1).replace("@roomname",RoomList.rooms[invitedRoomKey-1].getRoomName())+ invitation.getInviter().getDisplayName()),Home.this);
					}
					openFreeCoins();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			} else {
				// roomIndex is captured for the dialog callback. Accept sets roomConfig before the
				// synthetic click so the room key and fee match the invited room.
				final int roomIndex = invitedRoomKey;
				AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
				builder.setMessage(getLocalizedString(R.string.is_inviting_you).replace("@roomname", RoomList.rooms[invitedRoomKey - 1].getRoomName()).replace("@challenger", invitation.getInviter().getDisplayName()));
				builder.setPositiveButton(R.string.accept_invite_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						View btn = new View(Home.this);
						btn.setId(R.id.button_accept_popup_invitation);
						roomConfig = RoomList.rooms[roomIndex - 1];
						handleClick(btn);
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.decline_invite_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						View btn = new View(Home.this);
						btn.setId(R.id.button_reject_popup_invitation);
						handleClick(btn);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}else{

			// On a version mismatch only a toast appears; the invitation is neither accepted nor
			// declined here.
			if(invitedPlayerVersionCode > pInfo.versionCode) {
				AppUtils.showCenteredToast(getString(R.string.opponent_older_version_msg1)+invitation.getInviter().getDisplayName()+getLocalizedString(R.string.opponent_older_version_msg2),Home.this);
			}else if(invitedPlayerVersionCode < pInfo.versionCode) {
				AppUtils.showCenteredToast(getLocalizedString(R.string.me_older_version_msg2).replace("@challenger",getString(R.string.me_older_version_msg1) + invitation.getInviter().getDisplayName()),Home.this);
			}

		}

	}

	/**
	 * Opened without a request code, so coins earned there are picked up by onResume's coin check,
	 * not by onActivityResult.
	 */
	public void openFreeCoins(){
		Intent intent = new Intent(Home.this, FreeCoinDialog.class);
		startActivity(intent);
	}

	/**
	 * Only the pending invitation is forgotten; removal of any other invitation is ignored.
	 */
	@Override
	public void onInvitationRemoved(String invitationId) {
		if (pendingInvitationId != null
				&& pendingInvitationId.equals(invitationId)) {
			pendingInvitationId = null;
		}
	}

	// Called when we are connected to the Google Play services
	@Override
	public void onConnected(Bundle connectionHint) {
		// The invitation and quest listeners are registered here, so nothing arrives before
		// sign-in. Any exception in this block rebuilds and reconnects the client through signIn.
		try {
			Log.d(TAG, "onConnected() called. Sign in successful!");

			Log.d(TAG, "Sign-in succeeded.");

			invalidateOptionsMenu();

			Games.Quests.registerQuestUpdateListener(apiClient, Home.this);

			iconUrl = Games.Players.getCurrentPlayer(apiClient)
					.getIconImageUrl();
			playerName = Games.Players.getCurrentPlayer(apiClient)
					.getDisplayName();

			// Picasso loads the avatar asynchronously into the header image.
			if (iconUrl != null) {
				com.squareup.picasso.Picasso.with(this)
						.load(iconUrl)
						.into(avatarView);
			}
			if (playerName != null) {
				userNameView.setText(playerName);
			}
			// The player buffer is closed after counting so its data is released.
			loadPlayersResult = Games.Players.loadConnectedPlayers(apiClient,
					true);
			loadPlayersResult
					.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {

						@Override
						public void onResult(Players.LoadPlayersResult result) {

							try {
								PlayerBuffer playerBuffer = result.getPlayers();
								playerCount = playerBuffer.getCount();
								System.out.println("TOTAL PLAYERS=" + playerCount);

								playerBuffer.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});

			// register for incoming invitations
			Games.Invitations.registerInvitationListener(apiClient, Home.this);

			// show the signed-in UI
			updateSignInUi(false);

			// see if we were launched from a notification
			if (connectionHint != null) {

				// retrieve the invitation ID
				Log.d(TAG, "onConnected: connection hint provided. Checking for invite.");
				// A launch from an invitation notification carries the invitation in the hint, and
				// it follows the same group-or-regular split as onInvitationReceived.
				Invitation inv = connectionHint
						.getParcelable(Multiplayer.EXTRA_INVITATION);
				if (inv != null && inv.getInvitationId() != null) {

					Log.d(TAG, "onConnected: connection hint has a room invite!");
					pendingInvitationId = inv.getInvitationId();
					if(inv.getVariant() == -6666){
						inviterId = inv.getInviter().getParticipantId();
						acceptInvitation(inv.getInvitationId());
					}else{
						handleInvitation(inv);
					}


				}

			}

			loadEvents();

			try {
				AppUtils.getInstance(this).logEventQuietly(
					getResources().getString(R.string.successful_signin_event));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Loads the cloud save, which ends by showing the lobby fragment; offline, the sign-in
			// layout stays instead.
			loadSnapshotIfSignedIn();

			Games.Requests.registerRequestListener(apiClient, requestListener);
			if (connectionHint != null) {
				List<GameRequest> gameRequestList = Games.Requests
						.getGameRequestsFromBundle(connectionHint);
				if (!gameRequestList.isEmpty()) {
					Log.d(TAG, "onConnected: connection hint has "
							+ gameRequestList.size() + " request(s)");

				}
				Log.d(TAG, "===========\nRequests count "
						+ gameRequestList.size());
			}
		}
		catch(Exception e){
			e.printStackTrace();
			signIn();

		}

	}

	/**
	 * Registered in onConnected; both callbacks are empty, so incoming requests have no effect on
	 * this screen.
	 */
	private final OnRequestReceivedListener requestListener = new OnRequestReceivedListener() {
		@Override
		public void onRequestReceived(GameRequest request) {

		}

		@Override
		public void onRequestRemoved(String requestId) {

		}
	};

	/**
	 * Reconnects the same client at once; the connection callbacks then run again.
	 */
	@Override
	public void onConnectionSuspended(int i) {
		Log.d(TAG,
				"onConnectionSuspended() called. Trying to reconnect.");
		apiClient.connect();
	}

	/**
	 * Resolution is attempted only for the first automatic sign-in or right after a sign-in tap.
	 * Both flags are cleared so a later failure just shows the sign-in UI, and resolvingConnection
	 * blocks re-entry until onActivityResult clears it.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);

		if (resolvingConnection) {
			Log.d(TAG,
					"onConnectionFailed() ignoring connection failure; already resolving.");
			return;
		}

		if (signingIn ||autoSignIn) {
			// Try to resolve the failure when auto sign-in is pending or the
			// user pressed the sign-in button.
			autoSignIn = false;
			signingIn = false;
			resolvingConnection = BaseGameUtils
					.resolveConnectionFailure(this, apiClient, connectionResult,
							RC_SIGN_IN, getString(R.string.signin_other_error));
		}

		updateSignInUi(true);
	}

	// Called when we're successfully connected to the room
	@Override
	public void onConnectedToRoom(Room room) {
		// This player's id is added to invitedIds so that, for the inviter, onRoomConnected maps
		// it into joinedIds along with the invited players.
		Log.d(TAG, "onConnectedToRoom.");

		roomId = room.getRoomId();
		participants = room.getParticipants();

		invitedIds.add(Games.Players.getCurrentPlayerId(apiClient));

		myParticipantId = room.getParticipantId(Games.Players
				.getCurrentPlayerId(apiClient));

		Log.d(TAG, "Room ID: " + roomId);
		Log.d(TAG, "My ID " + myParticipantId);

		Log.d(TAG, "<< CONNECTED TO ROOM>>");

	}

	// Called when we've left the room.
	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// After leaving, the sign-in UI is refreshed in case the client dropped meanwhile.
		Log.d(TAG, "onLeftRoom, code " + statusCode);
		signInIfDisconnected();
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Only logged; cleanup happens in onPeerLeft and leaveRoom.
		System.out.println("onDisconnectedFromRoom");

	}

	// Show error message about game being cancelled.
	void showGameProblem() {
		// The message text comes from stringTable, so it is empty when no table is loaded.
		AppUtils.showCenteredToast(getLocalizedString(R.string.game_problem),Home.this);
	}

	// Called when room has been created
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// Only failures are handled here; a successful creation waits for onRoomConnected.
		Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
			if (leaving && coinAnimation != null) {
				if (coinAnimation != null) {
					coinAnimation.finish();
				}
			}
			showGameProblem();
		}
	}

	// Called when room is fully connected.
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		// Words are cleared first so a reconnect never mixes old words with the new list.
		if (words != null) {
			words.clear();
		}
		// Leave-on-connect path: the room that just formed is left and a new automatch room is
		// created under a random key by restoreRoomConfig.
		if (leavingRoom) {
			if (room != null && room.getRoomId() != null) {
				roomId = room.getRoomId();
				Games.RealTimeMultiplayer.leave(apiClient, this, roomId);
				restoreRoomConfig();
				leavingRoom = false;
				if (GameEndDialogMultiplayer.activeInstance != null) {
					((GameEndDialogMultiplayer) GameEndDialogMultiplayer.activeInstance).finish();
				}
			} else {
				restoreRoomConfig();
			}
		} else {
			// The waiting screen's timeout is cancelled because a room has been found.
			if (coinAnimation != null) {
				if (coinAnimation.timeoutTimer != null) {
					coinAnimation.timeoutTimer.cancel();
				}
			}

			lastRoomTime = System.currentTimeMillis();
			currentRoom = room;

			Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
			if (statusCode != GamesStatusCodes.STATUS_OK) {
				Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);

				if (leaving && coinAnimation != null) {
					if (coinAnimation != null) {
						coinAnimation.finish();
					}
				}
				showGameProblem();
				return;

			} else {
				// Host choice needs participantIds, and sendPlayerInfo and getOpponentId below
				// need them too, so assignHost must run before any message is sent.
				refreshParticipants(room);

				assignHost(room);
				// The inviter maps every invited player id to its participant id; every other
				// participant counts as pending. Each joined participant except this one then
				// receives the list.
				if (inviteMode && inviterId == null) {
					for (String id : invitedIds) {
						joinedIds.add(room.getParticipantId(id));
					}

					for (Participant x : participants) {
						if (!joinedIds.contains(x.getParticipantId())) {
							pendingIds.add(x.getParticipantId());
						}
					}

					for (String id : joinedIds) {
						sendRoomState(id, joinedIds);
					}
				} else if(inviteMode && inviterId != null) {
					if(joinedIds.size() == 0) {
							scheduleRoomPoll();
					}
				}

				hideLoader();

				// One-on-one quick match: the client sends its name and picture, the host picks
				// and sends the words.
				if (!isHost && quickMatch && gameMode == 1) {
					sendPlayerInfo();
				} else if (isHost && quickMatch && gameMode == 1) {
					startMatchWords();
				}

				// The waiting screen opens unless one is already open and waiting.
				if (coinAnimation == null || !leaving) {
					startCoinAnimation();

				}
			}
		}
	}

	/**
	 * Example: nextInt gives 41, so the key becomes 47. createAutoMatchRoom then skips the waiting
	 * screen because 47 is at least 6, and builds its variant from 47, so automatch pairs it only
	 * with rooms under the same key. The original key is restored right after.
	 */
	public void restoreRoomConfig() {
		// Create the room under a random key, then put the original key back
		final int originalRoomId = roomConfig.getRoomId();
		roomConfig.setRoomId((new Random().nextInt(999999)));
		if (roomConfig.getRoomId() < 0)
			roomConfig.setRoomId(roomConfig.getRoomId() * -1);
		roomConfig.setRoomId(roomConfig.getRoomId() + 6);
		createAutoMatchRoom();
		roomConfig.setRoomId(originalRoomId);

	}

	/**
	 * Counts the match per room and under the empty-suffix total key, then deducts the entry fee.
	 * Example: key 2 with fee 50 and 300 coins stores 250. Nothing guards against going below
	 * zero. The snapshot save and the text refresh follow the commit so they see the new count.
	 */
	public void recordMatchResult() {
		prefsEditor.putInt("total_matches_room_" + roomConfig.getRoomId(),
				prefs.getInt("total_matches_room_" + roomConfig.getRoomId(), 0) + 1);
		prefsEditor.putInt("total_matches_room_", prefs.getInt("total_matches_room_", 0) + 1);
		prefsEditor.putInt("coins", prefs.getInt("coins", 0) - roomConfig.getEntryFee())
				.commit();
		saveSnapshot(false);
		coinCountView.setText(prefs.getInt("coins", 0) + "");
	}

	/**
	 * A countdown with equal total and tick of 2000 ms fires onFinish once after 2 s, and onFinish
	 * schedules the next one, so this repeats until pollTimer is cancelled. The host sends a
	 * CompressedData flag and others a PlayerState marked finished, which are the two shapes the
	 * inviter answers with the joined list.
	 */
	private void scheduleRoomPoll() {
		// keep asking the inviter for the joined player list
		pollTimer = new CountDownTimer(2000, 2000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				byte[] message;
				if (isHost) {
					CompressedData compressedData = new CompressedData();
					compressedData.setFlag(true);
					message = CompressedData.serialize(compressedData);

				} else {
					PlayerState pollData = new PlayerState();
					pollData.setFinished(true);
					message = CompressedData.serialize(pollData);
				}
				if (message != null && roomId != null) {
					Games.RealTimeMultiplayer.sendReliableMessage(apiClient,
							Home.this, message, roomId, inviterId);
				}

				scheduleRoomPoll();
				lastSendTime = System.currentTimeMillis();

			}
		}.start();

	}

	/**
	 * Never sends to itself. The host sends CompressedData, which non-hosts parse; a non-host
	 * sends PlayerState, which the host parses.
	 */
	private void sendRoomState(String id, ArrayList<String> joinedIds) {
		byte[] message = null;

		if (!id.equalsIgnoreCase(myParticipantId)) {
			if (isHost) {
				CompressedData data = new CompressedData();
				data.setStringList(joinedIds);
				message = CompressedData.serialize(data);
			} else {
				PlayerState data = new PlayerState();
				data.setTags(joinedIds);
				message = CompressedData.serialize(data);
			}
			if (message != null && roomId != null) {

				Games.RealTimeMultiplayer.sendReliableMessage(apiClient, Home.this,
						message, roomId, id);
				lastSendTime = System.currentTimeMillis();
			}
		}

	}

	// The participant whose id has the largest digit sum becomes the host.
	private void assignHost(Room room) {
		// Every participant computes the same host from the same ids, so no message is needed to
		// agree. Character.getNumericValue counts letters as 10 to 35 and most symbols as -1.
		// Example: "p_1" sums 25 - 1 + 1 = 25 and "p_9" sums 33, so "p_9" hosts. On a tie the
		// earlier index wins because the comparison is strict.
		participantIds = room.getParticipantIds();

		int[] sums = new int[participantIds.size()];

		for (int I = 0; I < participantIds.size(); I++) {
			String id = participantIds.get(I);

			int length = id.length();
			for (int i = 0; i < length; i++) {
				sums[I] += Character.getNumericValue(id.charAt(i));
			}

		}

		int max = 0;
		for (int I = 0; I < participantIds.size(); I++) {
			if (I == 0) {
				max = 0;
			} else if (sums[max] < sums[I]) {
				max = I;
			}
		}

		hostId = participantIds.get(max);

		if (participantIds
				.get(max)
				.equalsIgnoreCase(
						room.getParticipantId(Games.Players
								.getCurrentPlayerId(apiClient)))) {
			isHost = true;
			Log.d("Host", "Home");
		} else {
			Log.d("Client", "Home");
			isHost = false;
		}

		// In one-on-one mode the host blocks the calling thread for two seconds before
		// onRoomConnected continues to startMatchWords.
		if (gameMode == 1) {
			if (isHost) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();

				}
			}

		} else if (gameMode == 0) {

		}

	}

	/**
	 * Returns the first participant id that is not this player's, or an empty string when this
	 * player is alone.
	 */
	public String getOpponentId() {
		for (String id : participantIds) {
			if (!myParticipantId.equalsIgnoreCase(id)) {
				return id;
			}
		}
		return "";
	}

	/**
	 * Failures close the waiting screen when one is open; success waits for onRoomConnected.
	 */
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			if (leaving && coinAnimation != null) {
				coinAnimation.finish();
			}
			showGameProblem();
		}
	}

	/**
	 * Takes the last participant whose display name differs from this player's as the name shown
	 * in the declined message.
	 */
	@Override
	public void onPeerDeclined(Room room, List<String> peers) {

		refreshParticipants(room);
		for(int I=0 ;I< room.getParticipants().size() ; I++) {
			if(!room.getParticipants().get(I).getDisplayName().equalsIgnoreCase(playerName)) {
				opponentName = room.getParticipants().get(I).getDisplayName();
			}
		}
		AppUtils.showCenteredToast(getLocalizedString(R.string.invite_declined_msg).replace("@challenger",opponentName),Home.this);
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> peers) {

		refreshParticipants(room);

	}

	@Override
	public void onP2PDisconnected(String participantId) {

		System.out.println("onP2PDisconnected");
	}

	@Override
	public void onP2PConnected(String participantId) {

	}

	@Override
	public void onPeerJoined(Room room, List<String> peers) {

		refreshParticipants(room);

	}

	/**
	 * The end dialog, if open, shows that the opponent left; otherwise a running game ends and a
	 * toast names who left. The room is then left with the multiplayer dialog kept.
	 */
	@Override
	public void onPeerLeft(Room room, List<String> peers) {
		try {
			if (room != null) {
				refreshParticipants(room);
			}
			if(GameEndDialogMultiplayer.activeInstance != null) {
				((GameEndDialogMultiplayer) GameEndDialogMultiplayer.activeInstance).showOpponentLeftMessage();
			}else{
				if(GamePlay.activeInstance != null) {
					((GamePlay) GamePlay.activeInstance).startGameEnd(true, true);
				}

				if(peers != null && peers.size() > 0){
					showPeersLeft(peers);
				}

				// A departure within 5 s of the room forming, or before any room formed, clears
				// the opponent info and starts a new automatch search.
				if (coinAnimation != null) {
					coinAnimation.finish();
					leaving = true;
					// The opponent left right after the room formed: look for a new match
					if (System.currentTimeMillis() - lastRoomTime < 5000
							|| (lastRoomTime == 0)) {
						opponentName = "";
						opponentImage = "";

						quickMatch = true;
						createAutoMatchRoom();
					}
				}
			}
			leaveRoom(true);



		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the names with " , " between entries and " and " before the last. Example: A, B, C
	 * becomes "A , B and C". Ids not in participants are skipped.
	 */
	private void showPeersLeft(List<String> peers) {
		ArrayList<String> names = new ArrayList<String>();
		for(String peerId : peers){
				for(int y =0 ; y < participants.size() ; y++){
					if(participants.get(y).getParticipantId().equalsIgnoreCase(peerId)){
						names.add(participants.get(y).getDisplayName());
					}
				}
		}
		String finalName = "";
		for(int I = 0 ;I <names.size(); I++){
			finalName += names.get(I) + (I+1 == names.size() ? "" : ( I+2 == names.size() ? " and " : " , "));
		}
		Toast.makeText(Home.this,
				peers.size()>1?(  getLocalizedString(R.string.many_peers_left_game)  ).replace("@peers",finalName):(getLocalizedString(R.string.one_peer_left_the_game)).replace("@challenger",finalName),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		refreshParticipants(room);

	}

	@Override
	public void onRoomConnecting(Room room) {
		refreshParticipants(room);

	}

	@Override
	public void onPeersConnected(Room room, List<String> peers) {
		refreshParticipants(room);

	}

	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
		System.out.println("onPeersDisconnected");
		refreshParticipants(room);

	}

	/**
	 * A null room keeps the previous list.
	 */
	void refreshParticipants(Room room) {
		if (room != null) {
			participants = null;
			participants = room.getParticipants();
		}
		if (participants != null) {

		}

	}

	/**
	 * The game screen opens from a posted runnable, after the current callback has returned.
	 * quickMatch records whether this is a multiplayer match.
	 */
	void startGame(boolean multiplayer) {

		quickMatch = multiplayer;

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				startGamePlay();
			}
		});

	}

	/**
	 * Acts after a 1 s delay and only once two play-again messages have been counted. The words
	 * are assigned after resetRoom, because resetRoom clears the list.
	 */
	public void applyWords(final ArrayList<Word> voyagerWords, final boolean save) {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {


						if (peerLeftCount >= 2) {
							closeDialogs(false);
							resetRoom();
							if (save) {
								words = voyagerWords;
							}
						}

					}
				});
			}
		}, 1000);


	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		// Refreshed first, before any parsing, so even unreadable messages count as activity.
		lastReceiveTime = System.currentTimeMillis();
		try {

			byte[] buf = rtm.getMessageData();

			for (int I = 0; I < participants.size(); I++) {
				if (participants.get(I).getParticipantId()
						.equalsIgnoreCase(rtm.getSenderParticipantId())) {
					break;
				}
			}

			// Client side of a quick match: only messages from the host are read as
			// CompressedData.
			if (quickMatch && !isHost
					&& rtm.getSenderParticipantId().equalsIgnoreCase(hostId)) {
				Object received = CompressedData.deserialize(buf);
				if (received instanceof CompressedData) {
					CompressedData voyagerData = (CompressedData) received;

					if (voyagerData != null) {
						if (gameMode == 1
								&& voyagerData.getWordList() != null) {
							// Before the game opens, the words replace the list and the prize
							// reveal starts on the waiting screen; during a game they are
							// appended.
							if (GamePlay.activeInstance == null) {

								words = voyagerData.getWordList();
								opponentImage = voyagerData.getTitle();
								opponentName = voyagerData.getLabel();

								if (leaving && coinAnimation != null) {
									coinAnimation
											.startPrizeReveal(opponentImage);
								}



								System.out
										.println("client stopAnamationAndSetOpponentImage");
							} else {
								if (words == null) {
									words = new ArrayList<Word>();
								}
								words.addAll(voyagerData.getWordList());

								opponentImage = voyagerData.getTitle();
								opponentName = voyagerData.getLabel();

							}

						} else if (inviteMode
								&& voyagerData.getStringList() != null
								&& voyagerData.getStringList().size() > 0 && joinedIds.size() == 0) {
							pollTimer.cancel();
							joinedIds = voyagerData.getStringList();
							for (Participant x : participants) {
								if (!joinedIds.contains(x.getParticipantId())) {
									pendingIds.add(x.getParticipantId());
								}
							}
						} else if (inviteMode && inviterId == null
								&& voyagerData.getFlag()) {

							byte[] message = null;
							if (!isHost) {
								PlayerState data = new PlayerState();
								data.setTags(joinedIds);
								message = CompressedData.serialize(data);
							} else {
								CompressedData data = new CompressedData();
								data.setStringList(joinedIds);
								message = CompressedData.serialize(data);
							}
							if (message != null && roomId != null) {

								Games.RealTimeMultiplayer.sendReliableMessage(
										apiClient, Home.this, message, roomId,
										rtm.getSenderParticipantId());
								lastSendTime = System.currentTimeMillis();
							}
						}

					}
				}
			} else if (quickMatch && isHost) {
				PlayerState voyagerData = (PlayerState) CompressedData
						.deserialize(buf);
				if (voyagerData != null) {
					if (inviteMode
							&& voyagerData.getTags() != null
							&& voyagerData.getTags().size() > 0) {

						pollTimer.cancel();
						joinedIds = voyagerData.getTags();
						for (Participant x : participants) {
							if (!joinedIds.contains(x.getParticipantId())) {
								pendingIds.add(x.getParticipantId());
							}
						}
					} else if (inviteMode && inviterId == null
							&& voyagerData.getFinished()) {

						byte[] message = null;
						if (!isHost) {
							PlayerState data = new PlayerState();
							data.setTags(joinedIds);
							message = CompressedData.serialize(data);
						} else {
							CompressedData data = new CompressedData();
							data.setStringList(joinedIds);
							message = CompressedData.serialize(data);
						}
						if (message != null && roomId != null) {

							Games.RealTimeMultiplayer.sendReliableMessage(
									apiClient, Home.this, message, roomId,
									rtm.getSenderParticipantId());
							lastSendTime = System.currentTimeMillis();
						}
					}
				}
			}


			// During a one-on-one game, PlayerState messages carry score updates, the opponent's
			// final result, or play-again and quit notices.
			if (GamePlay.activeInstance != null && gameMode == 1) {
				Object message = CompressedData.deserialize(buf);
				if (message instanceof PlayerState) {
					if (((PlayerState) message).getLoaded() != null
							&& ((PlayerState) message).getLoaded()) {
						((GamePlay) GamePlay.activeInstance).updateScores(
								((PlayerState) message).getCoins(),
								rtm.getSenderParticipantId(),
								((PlayerState) message).getSubscribed(),
								((PlayerState) message).getScore(),
								((PlayerState) message).getRank());

						if (((PlayerState) message).getReady()) {
							gameStarted = true;
							if (GamePlay.activeInstance != null) {
								((GamePlay) GamePlay.activeInstance).suspendGame();
								// Example: the opponent reports streak 0 while this side holds
								// resultCode 0 with score 40 against 30, so resultCode becomes 1.
								// If the opponent reports 1 while this side holds 0, no score
								// branch matches, and the fallback sets 0.
								try {
									((GamePlay) GamePlay.activeInstance).gameOver = true;

									// Reconcile both sides' results: -1 tie, 1 won, 0 lost
									if (((PlayerState) message).getStreak() == 1
											&& ((GamePlay) GamePlay.activeInstance).resultCode == 1
											&& ((GamePlay) GamePlay.activeInstance).score == ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = -1; // tie
									} else if (((PlayerState) message).getStreak() == 1
											&& ((GamePlay) GamePlay.activeInstance).resultCode == 1
											&& ((GamePlay) GamePlay.activeInstance).score > ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = 1; // won
									} else if (((PlayerState) message).getStreak() == 1
											&& ((GamePlay) GamePlay.activeInstance).resultCode == 1
											&& ((GamePlay) GamePlay.activeInstance).score < ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = 0; // lost

									}
									else if ((((PlayerState) message).getStreak() == 1 || ((PlayerState) message)
											.getStreak() == -1)
											&& (((GamePlay) GamePlay.activeInstance).resultCode == 1 || ((GamePlay) GamePlay.activeInstance).resultCode == -1)
											&& ((GamePlay) GamePlay.activeInstance).score < ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = 0; // lost

									}
									else if ((((PlayerState) message).getStreak() == 1 || ((PlayerState) message)
											.getStreak() == -1)
											&& (((GamePlay) GamePlay.activeInstance).resultCode == 1 || ((GamePlay) GamePlay.activeInstance).resultCode == -1)
											&& ((GamePlay) GamePlay.activeInstance).score > ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = 1; // won

									} else if (((PlayerState) message).getStreak() == 0
											&& ((GamePlay) GamePlay.activeInstance).resultCode == 0
											&& ((GamePlay) GamePlay.activeInstance).score == ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = -1; // tie
									} else if (((PlayerState) message).getStreak() == 0
											&& ((GamePlay) GamePlay.activeInstance).resultCode == 0
											&& ((GamePlay) GamePlay.activeInstance).score > ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = 1; // won
									} else if (((PlayerState) message).getStreak() == 0
											&& ((GamePlay) GamePlay.activeInstance).resultCode == 0
											&& ((GamePlay) GamePlay.activeInstance).score < ((GamePlay) GamePlay.activeInstance).opponentScore) {
										((GamePlay) GamePlay.activeInstance).resultCode = 0; // lost
									} else if(((PlayerState) message).getStreak() == 1){
										((GamePlay) GamePlay.activeInstance).resultCode = 0; // lost
									}else if(((PlayerState) message).getStreak() == -1){
										((GamePlay) GamePlay.activeInstance).resultCode = -1; // tie
									}else if(((PlayerState) message).getStreak() == 0){
										((GamePlay) GamePlay.activeInstance).resultCode = 1; // won
									}

									// The end screen starts only after resultCode is settled, and
									// receives the opponent's muted flag.
									if (GamePlay.activeInstance != null) {
										((GamePlay) GamePlay.activeInstance).startGameEnd(false,
												((PlayerState) message).getMuted());
									}

								} catch (Exception e) {
									e.printStackTrace();

								}
							}


						} else if (gameStarted
								&& ((PlayerState) message).getWonLast() != null
								&& ((PlayerState) message).getWonLast()
								&& ((PlayerState) message).getCoins() == 0) {
							// Each play-again notice is counted. The client passes the received
							// words to applyWords so they are kept; the host passes none, because
							// it picks its own words.
							peerLeftCount++;
							try {

								if (GameEndDialogMultiplayer.activeInstance != null) {
									((GameEndDialogMultiplayer)GameEndDialogMultiplayer.activeInstance).opponentMessage.setVisibility(View.VISIBLE);
									((GameEndDialogMultiplayer)GameEndDialogMultiplayer.activeInstance).opponentMessage.setText(getLocalizedString(R.string.play_again_msg));
								}

								if (!isHost) {
									applyWords(((PlayerState) message).getWords(), true);
								} else {
									applyWords(null, false);
								}
							} catch (Exception e) {
								e.printStackTrace();

							}

						} else if (gameStarted
								&& ((PlayerState) message).getWonLast() != null
								&& ((PlayerState) message).getWonLast() == false
								&& ((PlayerState) message).getCoins() == 0) {
							// A quit notice (wonLast false, coins 0) shows the left message, then
							// closes the end dialog and leaves the room after 1 s.
							if (GameEndDialogMultiplayer.activeInstance != null) {
								((GameEndDialogMultiplayer)GameEndDialogMultiplayer.activeInstance).showOpponentLeftMessage();
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(GameEndDialogMultiplayer.activeInstance != null) {
												((GameEndDialogMultiplayer) GameEndDialogMultiplayer.activeInstance).finish();
											}
											leaveRoom(false);
										}
									});
								}
							}, 1000);
						}
					}
				}
			} else {
				// Outside a one-on-one game, a PlayerState with a player name is the opponent's
				// info; the fields come in swapped, as sendPlayerInfo writes them.
				Object message = CompressedData.deserialize(buf);
				if (message instanceof PlayerState && GamePlay.activeInstance == null) {
					PlayerState data = (PlayerState) message;
					if (data.getPlayerName() != null) {
						opponentImage = data.getPlayerName();
						opponentName = data.getAvatarUrl();
					}
					if (leaving && coinAnimation != null) {
						coinAnimation.startPrizeReveal(opponentImage);
						System.out
								.println("Neutral stopAnamationAndSetOpponentImage host=");
					}

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Updates whether sign in button should be shown according to whether the
	// user is signed in.
	void updateSignInUi(Boolean show) {
		// currentFragment is first synced from the top tag of fragmentStack, so the lobby or
		// room-pager layout toggles along with the header.
		if ((fragmentStack.size() - 1) >= 0) {
			currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentStack.peek());
		}
		if (show) {
			findViewById(R.id.button_sign_in).setVisibility(View.VISIBLE);
			findViewById(R.id.button_single_player).setVisibility(View.VISIBLE);
			settingsButton.setVisibility(View.GONE);
			findViewById(R.id.free_coins).setVisibility(View.GONE);
			findViewById(R.id.relativeLayout).setVisibility(View.GONE);
			findViewById(R.id.player_info_rl).setVisibility(View.GONE);
			if (currentFragment instanceof LobbyFragment) {
				((LobbyFragment) currentFragment).screenLayout
						.setVisibility(View.GONE);
			} else if (currentFragment instanceof RoomPagerFragment) {
				((RoomPagerFragment) currentFragment).screenMain
						.setVisibility(View.GONE);
			}

		} else {
			findViewById(R.id.button_sign_in).setVisibility(View.GONE);
			findViewById(R.id.button_single_player).setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
			findViewById(R.id.free_coins).setVisibility(View.VISIBLE);
			findViewById(R.id.relativeLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.player_info_rl).setVisibility(View.VISIBLE);
			if (currentFragment instanceof LobbyFragment) {
				((LobbyFragment) currentFragment).screenLayout
						.setVisibility(View.VISIBLE);
			} else if (currentFragment instanceof RoomPagerFragment) {
				((RoomPagerFragment) currentFragment).screenMain
						.setVisibility(View.VISIBLE);
			}
		}

	}

	// Opens the game screen unless it is already open.
	private void startGamePlay() {
		try {
			if (GamePlay.activeInstance == null) {
				startActivity(new Intent(Home.this, GamePlay.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With at most one back-stack entry, Back asks before exiting.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.msg_exit);
			builder.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (roomId != null) {
								leaveRoom(false);
							}
							// With exactly one entry, the first super call pops the fragment and
							// the second finishes the activity.
							if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
								Home.super.onBackPressed();
							}
							Home.super.onBackPressed();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

		}else if(currentFragment instanceof RoomPagerFragment){
			// Closing the room pager brings back the logout item and hides any showcase overlay it
			// left.
			logoutVisible = true;
			if (showcaseView != null) {
				showcaseView.setVisibility(View.INVISIBLE);
				showcaseView = null;
			}

			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(currentFragment).commit();

			((RoomPagerFragment) currentFragment).onPause();
			// The fragment manager's back stack and fragmentStack are popped together so their
			// tops stay matched.
			getSupportFragmentManager().popBackStack();
			fragmentStack.pop();
			invalidateOptionsMenu();

		}else {
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(currentFragment).commit();
			getSupportFragmentManager().popBackStack();

			fragmentStack.pop();


		}

	}

	/**
	 * Loads the saved game when signed in and online.
	 */
	void loadSnapshotIfSignedIn() {
		// Offline or signed out, the saved game is not loaded and the signed-out layout is shown.
		if (apiClient != null && apiClient.isConnected()
				&& AppUtils.checkNetworkConnection(this, true, null)) {

			loadSavedGame();
		} else {
			updateSignInUi(true);
		}
	}

	/**
	 * Tags pushed by showFragment and popped by onBackPressed; updateSignInUi reads its top to
	 * find the visible fragment.
	 */
	private Stack<String> fragmentStack = new Stack<String>();

	/**
	 * Waits for exactly one automatch opponent. The variant uses invite=false, so only players
	 * with the same room key and version code get paired.
	 */
	public void createAutoMatchRoom() {
		if (!leavingRoom && roomConfig.getRoomId() < 6)
			startCoinAnimation();
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);

		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		rtmConfigBuilder.setVariant(buildRoomVariant(false));

		keepScreenOn();
		Games.RealTimeMultiplayer.create(apiClient, rtmConfigBuilder.build());
	}

	// Puts the room key in front of the version code and invite marker.
	private int buildRoomVariant(boolean invite) {
		// Example: versionCode 12 gives 12 * 100 + 100 = 1300 for invites (1201 for automatch).
		// That has four digits, so the multiplier is 10000, and room key 3 gives 31300 (or 31201).
		// A negative result is flipped positive.
		int invitedRoomVariant;
		PackageInfo pInfo = null;
		try {
			pInfo =	getPackageManager().getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		invitedRoomVariant = pInfo.versionCode * 100 + (invite?100:1);
		int length = ("" + invitedRoomVariant).length();
		int multiplier = 1;
		for(int I = 0; I < length ; I++) {
			multiplier*=10;
		}

		invitedRoomVariant += (roomConfig.getRoomId() * multiplier);
		if (invitedRoomVariant < 0)
			invitedRoomVariant *= -1;
		return invitedRoomVariant;

	}

	/**
	 * Set on every room create or join; allowScreenOff clears it in leaveRoom and
	 * rejectInvitation.
	 */
	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Clears the flag that keeps the screen on.
	void allowScreenOff() {
		getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Does nothing when the requested tag is already on top, so double taps do not stack the same
	 * screen. commitAllowingStateLoss lets this run after state is saved.
	 */
	private void showFragment(int id, String name) {
		if (fragmentStack.size() == 0
				|| (fragmentStack.size() != 0 && !fragmentStack.get(
						fragmentStack.size() - 1).equalsIgnoreCase(name))) {

			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(
					R.anim.bottom_in, R.anim.bottom_out, R.anim.bottom_in,
					R.anim.bottom_out);
			fragmentTransaction.replace(id, currentFragment, name);

			fragmentTransaction.addToBackStack(null);
			fragmentStack.push(name);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Pays out at most once per achievement, because its id is stored as a preference flag; it
	 * needs a sign-in and a network connection. It awards 5 edupoints, the achievement's coins and
	 * XP, unlocks it on the platform and saves the snapshot.
	 */
	synchronized void unlockAchievement(Context c, int no) {
		if (isSignedIn()) {
			if (!prefs.getBoolean(com.seltavik.mw.dto.Achievements.achievements[no].getId(), false)) {
				if (AppUtils.checkNetworkConnection(Home.this, false, null)) {
					prefsEditor.putInt("edupoints",
							prefs.getInt("edupoints", 0) + 5).commit();

					showAchievementToast(no);

					addCoins(c, com.seltavik.mw.dto.Achievements.achievements[no].getCoins());
					awardXp(c, com.seltavik.mw.dto.Achievements.achievements[no].getXp());

					prefsEditor.putBoolean(
							com.seltavik.mw.dto.Achievements.achievements[no].getId(), true)
							.commit();
					Games.Achievements.unlock(apiClient,
							com.seltavik.mw.dto.Achievements.achievements[no].getId());
					saveSnapshot(false);
				}
			}
		}
	}

	/**
	 * Fills the localized template: %s is the title, %d1 the coins, %d2 the XP and %d3 the five
	 * edupoints. An empty template gives an empty toast text.
	 */
	private void showAchievementToast(final int no) {
		Home.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.customtoast_achievement,
								(ViewGroup) findViewById(R.id.custom_toast_layout));

				ImageView iv = (ImageView) layout
						.findViewById(R.id.img);

				iv.setImageResource(com.seltavik.mw.dto.Achievements.achievements[no]
						.getImageResource());

				String temp = getLocalizedString(
						R.string.msgUnlockAchievemnts)
						.replaceAll("%s",
								com.seltavik.mw.dto.Achievements.achievements[no].getTitle())
						.replaceAll(
								"%d1",
								com.seltavik.mw.dto.Achievements.achievements[no].getCoins()
										+ "")
						.replaceAll(
								"%d2",
								com.seltavik.mw.dto.Achievements.achievements[no].getXp()
										+ "").replaceAll("%d3", 5 + "");

				TextView text = (TextView)layout.findViewById(R.id.text);

				text.setText(temp);

				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_LONG);

				toast.setGravity(Gravity.TOP, 0, 0);
				toast.setView(layout);
				toast.show();
			}
		});
	}

	/**
	 * An editor's pending write is not visible to prefs until commit, so the subtraction still
	 * uses the old level. Example: 110 XP at level 1 plus 20 gives 130, which reaches the
	 * threshold of 120: level 2, 10 XP left. At most one level is gained per call.
	 */
	private synchronized void awardXp(Context c, int xp) {
		prefsEditor.putInt("xp_points", prefs.getInt("xp_points", 0) + xp)
				.commit();

		if (prefs.getInt("xp_points", 0) >= ((prefs.getInt("currentLevel", 1) - 1)
				* 100 + 120)) {

			prefsEditor.putInt("currentLevel",
					prefs.getInt("currentLevel", 1) + 1);

			prefsEditor.putInt(
					"xp_points",
					prefs.getInt("xp_points", 0)
							- ((prefs.getInt("currentLevel", 1) - 1) * 100 + 120));
			prefsEditor.commit();

			updateLevelProgress();
		}
	}

	/**
	 * Read and write are not atomic across threads; synchronized only serializes calls on this
	 * instance.
	 */
	private synchronized void addCoins(Context c, int coins) {
		prefsEditor.putInt("coins", prefs.getInt("coins", 0) + coins).commit();
	}

	/**
	 * Cleared in onPause and set in onResume; the particle timer checks it.
	 */
	private boolean resumed=true;

	private AchievementBuffer achievementBuffer = null;
	private Achievements.LoadAchievementsResult achievementsResult = null;

	/**
	 * Buffers are released and the statics cleared after super.finish, so later lookups see null
	 * tables and saveSnapshot stops.
	 */
	@Override
	public void finish() {
		super.finish();

		if (achievementBuffer != null) {
			achievementBuffer.close();
		}
		if (achievementsResult != null) {
			achievementsResult.release();
		}
		appContext = null;
		stringTable = null;
		powerUps = null;
	}

	/**
	 * Shows a stored coin count that differs from the text: an increase is animated, a decrease is
	 * written directly. The isExit preference finishes the activity.
	 */
	@Override
	protected void onResume() {
		appContext = null;
		appContext = this;

		resumed=true;
		try {
			if (prefs.getBoolean("isMusicOn", true)
					&& SplashActivity.musicPlayer != null) {
				SplashActivity.musicPlayer.start();
			}
			if (prefs.getBoolean("isExit", false)) {
				finish();
			}
			try {
				if (!coinCountView.getText().toString()
						.equalsIgnoreCase(prefs.getInt("coins", 0) + "")) {
					int updatedCoin = 0;
					try {
						updatedCoin = Integer.parseInt(coinCountView.getText()
								+ "");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (updatedCoin < prefs.getInt("coins", 0)) {
						animateCoinSpend();

					} else {
						coinCountView.setText(prefs.getInt("coins", 0) + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onResume();

			updateLevelProgress();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The maximum is (level - 1) * 100 + 120, the same threshold awardXp uses. Example: level 3
	 * shows progress out of 320.
	 */
	public void updateLevelProgress() {
		levelProgress.setMax((prefs.getInt("currentLevel", 1) - 1) * 100 + 120);
		levelProgress.setProgress(prefs.getInt("xp_points", 0));
		levelText.setText(prefs.getInt("currentLevel", 1) + "");

	}

	/**
	 * Music pauses only if it is enabled, mirroring the start condition in onResume.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		if (prefs.getBoolean("isMusicOn", true)
				&& SplashActivity.musicPlayer != null) {
			SplashActivity.musicPlayer.pause();
		}
		resumed = false;
	}

	/**
	 * The particle timer is cancelled and the client disconnected so no callbacks arrive after the
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		if (apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	// Sends this player's avatar and name to the other participants.
	void sendPlayerInfo() {
		// Sent reliably to every other participant, and only while a room id exists.
		PlayerState data = new PlayerState();
		// The host reads the picture from the player name and the name from the
		// avatar url (onRealTimeMessageReceived).
		data.setPlayerName(iconUrl);
		data.setAvatarUrl(playerName);
		byte[] message = CompressedData.serialize(data);
		for (String id : participantIds) {
			if (!id.equalsIgnoreCase(myParticipantId) && roomId != null) {
				Games.RealTimeMultiplayer.sendReliableMessage(apiClient, this,
						message, roomId, id);
				lastSendTime = System.currentTimeMillis();
			}
		}
	}

	// Host picks the words for the match and sends them to the opponent.
	protected void startMatchWords() {
		// A non-empty list gets 10 more words appended; otherwise 10 words are drawn within the
		// room's length range. Only the host of a one-on-one quick match sends them, with its
		// picture and name; restartRobotGame uses this method just to fill the list locally.
		if (words != null && words.size() != 0) {
			words.addAll(WordDatabase.getInstance(this).getRandomWords(
					roomConfig.getMinLength(), roomConfig.getMaxLength(), 10));
		} else {
			words = WordDatabase.getInstance(this).getRandomWords(
					roomConfig.getMinLength(), roomConfig.getMaxLength(), 10);
		}
		if (isHost && quickMatch && gameMode == 1) {
			CompressedData data = new CompressedData();
			data.setWordList(words);
			data.setTitle(iconUrl);
			data.setLabel(playerName);
			byte[] message = CompressedData.serialize(data);
			if (message != null) {
				if (roomId != null) {
					Games.RealTimeMultiplayer.sendReliableMessage(apiClient,
							this, message, roomId, getOpponentId());
				}
				lastSendTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Closes the side screens and end dialogs but leaves GamePlay open, so resetRoom can restart a
	 * match while the game screen stays.
	 */
	public void clearActivity() {
		if (EduBankActivity.activeInstance != null) {
			((EduBankActivity) EduBankActivity.activeInstance).finish();
		}
		if (SettingsActivity.activeInstance != null) {
			((SettingsActivity) SettingsActivity.activeInstance).finish();
		}
		if (CrossWordDetail.activeInstance != null) {
			((CrossWordDetail) CrossWordDetail.activeInstance).finish();
		}
		if (LegendActivity.activeInstance != null) {
			((LegendActivity) LegendActivity.activeInstance).finish();
		}
		if (PremiumClueDialog.activeInstance != null) {
			((PremiumClueDialog) PremiumClueDialog.activeInstance).finish();
		}
		if (FreeCoinDialog.activeInstance != null) {
			((FreeCoinDialog) FreeCoinDialog.activeInstance).finish();
		}
		if (PauseDialog.activeInstance != null) {
			((PauseDialog) PauseDialog.activeInstance).finish();
		}
		if (GameEndDialogMultiplayer.activeInstance != null) {
			((GameEndDialogMultiplayer) GameEndDialogMultiplayer.activeInstance).finish();
		}
		if (GameEndDialogSinglePlayer.activeInstance != null) {
			((GameEndDialogSinglePlayer) GameEndDialogSinglePlayer.activeInstance).finish();
		}
	}

	/**
	 * Unlike clearActivity, this also closes GamePlay, and it can keep the multiplayer end dialog.
	 * Any failure is logged so the caller always continues.
	 */
	public void closeDialogs(boolean keepMultiplayerDialog) {
		try {
			if (GameEndDialogMultiplayer.activeInstance != null && !keepMultiplayerDialog) {
				((GameEndDialogMultiplayer) GameEndDialogMultiplayer.activeInstance).finish();
			}
			if (GameEndDialogSinglePlayer.activeInstance != null) {
				((GameEndDialogSinglePlayer) GameEndDialogSinglePlayer.activeInstance).finish();
			}
			if (CrossWordDetail.activeInstance != null) {
				((CrossWordDetail) CrossWordDetail.activeInstance).finish();
			}
			if (SettingsActivity.activeInstance != null) {
				((SettingsActivity) SettingsActivity.activeInstance).finish();
			}
			if (EduBankActivity.activeInstance != null) {
				((EduBankActivity) EduBankActivity.activeInstance).finish();
			}
			if (LegendActivity.activeInstance != null) {
				((LegendActivity) LegendActivity.activeInstance).finish();
			}
			if (PremiumClueDialog.activeInstance != null) {
				((PremiumClueDialog) PremiumClueDialog.activeInstance).finish();
			}
			if (FreeCoinDialog.activeInstance != null) {
				((FreeCoinDialog) FreeCoinDialog.activeInstance).finish();
			}
			if (PauseDialog.activeInstance != null) {
				((PauseDialog) PauseDialog.activeInstance).finish();
			}
			if (GamePlay.activeInstance != null) {
				((GamePlay) GamePlay.activeInstance).finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the waiting screen ends, so later room errors no longer try to finish it.
	 */
	public void clearCoinAnimation() {
		coinAnimation = null;
	}

	// Coin count and level progress from the prefs.
	public void refreshUi() {
		coinCountView.setText(prefs.getInt("coins", 0) + "");
		updateLevelProgress();
	}

	// Closes the game screens and dialogs over Home.
	public void showHomeScreen() {
		closeDialogs(false);
		refreshUi();
	}

	public void setInGame(boolean inGame) {
		this.inGame = inGame;
	}

	/**
	 * Stores the inverse of the argument: true means the waiting screen has finished.
	 */
	public void setWaitingDone(boolean done) {
		isWaiting = !done;
	}

	// Forgets the room and the match in it.
	public void resetMultiplayer() {
		// Forgets the room without leaving it on the platform; leaveRoom handles that.
		roomId = null;
		currentRoom = null;
		participants = new ArrayList<Participant>();
		participantIds = null;
		myParticipantId = null;
		hostId = null;
		isHost = false;
		gameStarted = false;
	}

	// Called by GamePlay when a match starts (bot or real opponent): fresh match state, fee charged.
	public void prepareMultiplayer() {
		// Starts fresh score tracking and charges the entry fee through recordMatchResult, which
		// also saves the snapshot.
		trackScoreChanges = true;
		solvedParticipants = new ArrayList<String>();
		gameEndStarted = false;
		recordMatchResult();
	}

	// Called by GamePlay when the match is against a real opponent.
	public void startRealTimeGame() {
		// The receive clock restarts so the opponent is measured from the start of the match.
		gameStarted = true;
		lastReceiveTime = System.currentTimeMillis();
	}

	// A match against the bot in the chosen room; Home picks the words as a host would.
	public void restartRobotGame() {
		// The word list is cleared first so startMatchWords draws a fresh set rather than
		// appending; nothing is sent because no room id is needed for a bot.
		isBotOpponent = true;
		quickMatch = true;
		gameMode = 1;
		if (words != null) {
			words.clear();
		}
		startMatchWords();
		startGame(true);
	}

	/**
	 * Called at the end of every leaveRoom, so any left room also ends a bot match.
	 */
	public void stopRobotGame() {
		isBotOpponent = false;
		botAvatarIndex = 0;
		waitingTimedOut = false;
	}

	@Override
	public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientId) {
	}

	/**
	 * Looks up the string resource's text in stringTable; returns an empty string when the table
	 * is null, the key is missing or the lookup throws, so callers' replace calls still work.
	 */
	public String getLocalizedString(int id) {
		try {
			if (stringTable == null || getString(id) == null
					|| stringTable.get(getString(id)) == null) {
				return "";
			} else {
				return stringTable.get(getString(id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Compressed preference bytes waiting to be written; the background save clears it after a
	 * successful commit.
	 */
	private byte[] pendingSnapshot = null;

	private ResultCallback<Quests.ClaimMilestoneResult> claimCallback;

	/**
	 * Null until loadSavedGame hears back, which keeps saveSnapshot from writing anything earlier.
	 * True means the first save still needs to be read back.
	 */
	Boolean firstSave = null;

	/**
	 * Posted 30 s after openSnapshot starts. Unless SavedGameCallback removes it first, it shows a
	 * network error whose OK runs the sign-out branch of handleClick, finishing Home.
	 */
	Runnable snapshotTimeout = new Runnable() {

		@Override
		public void run() {
			if (appContext != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setCancelable(false);
				builder.setMessage(R.string.net_error_msg)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										View v = new View(appContext);
										v.setId(R.id.button_sign_out);
										handleClick(v);
										dialog.dismiss();
									}
								});

				if (!((Activity) appContext).isFinishing()) {
					// show dialog
					try {
						builder.create().show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	};

	/**
	 * Serializes and compresses all preferences on the calling thread, then opens, writes and
	 * commits slot 0 on a background thread, because await blocks. The open creates the snapshot
	 * if missing, and the commit keeps the existing metadata.
	 */
	public synchronized void saveSnapshot(final boolean added) {

		if (appContext != null && firstSave != null) {
			// update snapshot ID
			final String snapshotName2 = snapshotName(0);

			try {
				pendingSnapshot = CompressedData.compress(CompressedData.serialize(
						PreferenceStore.loadPreferences(appContext,
								firstSave.booleanValue(), added)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			new AsyncTask<Void, Void, Boolean>() {

				protected void onPreExecute() {

				};

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						Snapshots.OpenSnapshotResult open = Games.Snapshots
								.open(apiClient, snapshotName2, true).await();
						if (!open.getStatus().isSuccess()) {
							Log.w(TAG, "Could not open Snapshot for update.");
							return false;
						}

						// Change data but leave existing metadata
						Snapshot snapshot = open.getSnapshot();

						if (pendingSnapshot != null) {
							snapshot.getSnapshotContents().writeBytes(
									pendingSnapshot);
						}
						Snapshots.CommitSnapshotResult commit = Games.Snapshots
								.commitAndClose(apiClient, snapshot,
										SnapshotMetadataChange.EMPTY_CHANGE)
								.await();
						if (!commit.getStatus().isSuccess()) {
							Log.w(TAG, "Failed to commit Snapshot.");
							return false;
						}
						pendingSnapshot = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {

					onSaveFinished(result);
				}

				// After the very first save, the snapshot is read back once through openSnapshot,
				// so the lobby appears the same way as for a returning player.
				protected void onSaveFinished(final Boolean success) {
					// A freshly created save is read back once
					if (firstSave) {
						firstSave = false;
						openSnapshot(snapshotName(0));

					}
				}
			}.execute();
		}
	}

	/**
	 * This class uses only slot 0, so every save and load touches "Snapshot-0".
	 */
	private String snapshotName(int no) {
		return "Snapshot-" + String.valueOf(no);
	}

	/**
	 * If opening throws, the app goes back to the splash screen, and the timeout is still posted.
	 * On success, the 30 s timeout is posted on a handler that SavedGameCallback receives, so it
	 * can cancel that timeout.
	 */
	public void openSnapshot(String name) {
		PendingResult<Snapshots.OpenSnapshotResult> result;
		try {
			result = Games.Snapshots.open(apiClient, name, false);

		} catch (Exception e) {
			try {
				e.printStackTrace();

				SplashActivity.isAppStarted = 0;
				com.seltavik.mw.util.AppUtils.redirectToSplash(Home.this);
				result = null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			showLoaderWithMessage("Loading Saved Game");

			final Handler handler2 = new Handler();
			handler2.postDelayed(snapshotTimeout, 30000);

			if (result != null) {
				result.setResultCallback(new SavedGameCallback(Home.this, handler2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the result of opening the saved-game snapshot: it reads the data, resolves a
	 * conflict, or reports failure.
	 */
	class SavedGameCallback
	  implements ResultCallback
	{

		/**
		 * The callback is registered raw, so the generic result is cast to the open-snapshot
		 * result here.
		 */
		public void onResult(com.google.android.gms.common.api.Result result)
		{
			handleResult((Snapshots.OpenSnapshotResult)result);
		}

		public void handleResult(Snapshots.OpenSnapshotResult openSnapshotResult)
		{
			resolveSnapshot(openSnapshotResult, 0);
		}

		/**
		 * Success reads the data and processes it 3 s later. A conflict keeps the newer snapshot
		 * and retries through resolveConflict. Any other failure shows the lobby in restore mode
		 * or asks the user to sign out.
		 */
		final void resolveSnapshot(final Snapshots.OpenSnapshotResult result,
			final int attempts)
		{
			if(result.getStatus().isSuccess())
			{
				// The empty array stays if reading throws, so the delayed check treats it as no
				// data.
				snapshotData = new byte[0];
				try {

					snapshotData = result.getSnapshot().getSnapshotContents().readFully();
				} catch (java.io.IOException e) {
				}

				// Processing waits 3 seconds. new Handler() binds to the calling thread's looper,
				// so this must run on a looper thread.
				new Handler().postDelayed(new Runnable() {

			public void run()
			{
				// Data counts as unusable when it is empty or fails to decompress or deserialize. On
				// success it is decompressed again below for saving.
				if(snapshotData == null || snapshotData.length == 0 || CompressedData.decompress(snapshotData) == null ||
						CompressedData.deserialize(CompressedData.decompress(snapshotData)) == null) {
					// In restore mode, unusable cloud data is ignored: syncing is turned off and
					// the lobby opens with the local preferences unchanged.
					if(home.restoreMode)
					{
						home.syncing = false;
						showMainFragment();
					} else
					{
						// Non-empty but unreadable data still opens the main screen with syncing on.
						// Empty data asks the user to confirm, then signs out.
						if(snapshotData.length != 0){
							home.syncing = true;
							showMainFragment();
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(home);
							builder.setCancelable(false);
							builder.setMessage(R.string.net_error_msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				/**
				 * This reuses Home's sign-out handling by passing a view that carries the sign-out button id.
				 */
				public void onClick(DialogInterface dialog, int which)
				{
					View v = new View(home);
					v.setId(R.id.button_sign_out);
					home.onClick(v);
					dialog.dismiss();
				}
							});
							builder.show();
						}
					}
				} else
				{
					if(!home.restoreMode)
					{
						// An exception while saving is swallowed, and the main fragment is then not
						// shown.
						try{

							// preference save
							PreferenceStore.savePreferences((HashMap)CompressedData.deserialize(CompressedData.decompress(snapshotData)), home, home.restoreMode.booleanValue());
							showMainFragment();
						}catch(Exception e){
							e.printStackTrace();
						}

					} else {
						// In restore mode, local preferences are wiped before the snapshot is applied.
						PreferenceStore.clearPreferences(home);
						PreferenceStore.savePreferences((HashMap)CompressedData.deserialize(CompressedData.decompress(snapshotData)), home, false);
						showMainFragment();
					}

				}
				// This runs on every path, so the progress dialog closes and the pending timeout is
				// dropped.
				home.hideLoader();
				handler.removeCallbacks(home.snapshotTimeout);
			}
				}, 3000);
			} else{
				// snapshot conflict
				if(result.getStatus().getStatusCode() == 4004){
					Snapshot originalSnapshot = result.getSnapshot();
					Snapshot conflictingSnapshot = result.getConflictingSnapshot();
					snapshot = originalSnapshot;
					// Whichever snapshot was modified later is kept.
					if(originalSnapshot.getMetadata().getLastModifiedTimestamp() < conflictingSnapshot.getMetadata().getLastModifiedTimestamp())
						snapshot = conflictingSnapshot;
					/**
					 * Resolves a snapshot conflict off the UI thread, because await() blocks. The result
					 * goes back into resolveSnapshot, which may meet another conflict.
					 */
					new AsyncTask()
					{

				// Written on the background thread and read in finishResolve, which runs after it
				// on the UI thread.
				private Snapshots.OpenSnapshotResult resolveResult;

				// Resolves with the snapshot chosen by timestamp; await blocks, so this runs only
				// from doInBackground.
				protected Void resolveConflictInBackground(Void params[]){
					resolveResult = Games.Snapshots.resolveConflict(home.apiClient, result.getConflictId(), snapshot).await();
					return null;
				}

				protected void finishResolve(Void unused){
					super.onPostExecute(unused);
					// Retries are capped: once attempts reaches 100, the user is told the conflict could
					// not be resolved.
					if(attempts < 100)
						resolveSnapshot(resolveResult, attempts + 1);
					 else{
						Log.e("MW", "Could not resolve snapshot conflicts");
						Toast.makeText(home.getBaseContext(), "Could not resolve snapshot conflicts", Toast.LENGTH_LONG).show();
					}
				}

				// The raw AsyncTask methods forward to the typed helpers above.
				protected Object doInBackground(Object params[])
				{
					return resolveConflictInBackground((Void[])params);
				}

				protected void onPostExecute(Object value)
				{
					finishResolve((Void)value);
				}
					}.execute(new Void[0]);
				}else{
					// On any other failure, restore mode carries on without syncing. Otherwise the
					// user must confirm, which triggers sign-out.
					if(home.restoreMode)
					{
						home.syncing = false;
						showMainFragment();
					} else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(home);
						builder.setCancelable(false);
						builder.setMessage(R.string.net_error_msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				/**
				 * This reuses Home's sign-out handling by passing a view that carries the sign-out button id.
				 */
				public void onClick(DialogInterface dialog, int which)
				{
					View v = new View(home);
					v.setId(R.id.button_sign_out);
					home.onClick(v);
					dialog.dismiss();
				}
						});
						builder.show();
					}
					// Only this path closes the dialog here. The success path does it after the
					// delay, and the conflict path does it after a retry.
					home.hideLoader();
					handler.removeCallbacks(home.snapshotTimeout);
				}

			}
		}

		/**
		 * runOnUiThread runs at once when already on the UI thread, and posts otherwise.
		 */
		public void showMainFragment()
		{
			home.runOnUiThread(new Runnable()
			{

				/**
				 * Builds a new lobby fragment with Home as its listener, then swaps it in under the main tag.
				 */
				public void run()
				{
					home.currentFragment = new LobbyFragment();
					((LobbyFragment)home.currentFragment).setListener(home);
					home.showFragment(R.id.fragment, "TAG_MAIN_FRAGMENT");
				}
			});
		}

		/**
		 * Written by resolveSnapshot and read by its delayed runnable; a later resolveSnapshot on
		 * the same callback replaces it.
		 */
		public byte snapshotData[];

		/**
		 * The handler openSnapshot posted the timeout on, so removeCallbacks here cancels that
		 * exact timeout.
		 */
		final Handler handler;
		final Home home;
		/**
		 * The snapshot kept when a conflict is resolved; null until one occurs.
		 */
		public Snapshot snapshot;

		SavedGameCallback(final Home home, Handler handler){
			this.home = home;
			this.handler = handler;
			snapshot = null;
		}


	}

	/**
	 * Runs showLoader on the UI thread, so the snapshot paths can call it whatever thread they are
	 * on; any failure is logged.
	 */
	private void showLoaderWithMessage(final String message) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					showLoader();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Reloads the banner and removes the loader in one step.
	 */
	final void refreshAdsAndLoader() {
		loadAds();
		hideLoader();
	}

	public synchronized void unlockAchievementSync(Context c, int no) {
		unlockAchievement(c, no);
	}

	/**
	 * The container collapses to zero height first and expands only when ads are not removed. A
	 * failed load collapses it again so no empty gap remains.
	 */
	public void loadBanner(Activity screenContext, int layout, int adId) {
		adContainer = (LinearLayout) findViewById(layout);
		adContainer.setGravity(Gravity.CENTER);
		bannerAd = (AdView) findViewById(adId);
		if (bannerAd != null)
			bannerAd.setVisibility(View.GONE);

		adContainer.getLayoutParams().height = 0;

		if (prefs == null) {
			prefs = getSharedPreferences("appPreference", Context.MODE_PRIVATE);
		}

		if (!prefs.getBoolean("isRemoveAdPurchased", false)) {

			adContainer.setVisibility(View.VISIBLE);

			adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

			adContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

			bannerAd.setVisibility(View.VISIBLE);
			try {
				if (bannerAd != null) {
					bannerRequest = new AdRequest.Builder().build();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			bannerAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);

					// Hide ads holder height
					adContainer.getLayoutParams().height = 0;


				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}
			});

		} else {
			// Hide ads holder
			adContainer.getLayoutParams().height = 0;
		}
	}

	/**
	 * The screen is tracked on every stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			AppUtils.getInstance(this).trackScreen(getString(R.string.home_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns without starting a game when ads are removed or offline, so callers must check both
	 * first, as handleClick does. An ad that is not ready is requested again and the game starts
	 * at once; a shown ad starts the game in onAdClosed.
	 */
	public void showInterstitial() {
		if (prefs.getBoolean("isRemoveAdPurchased", false)) {
			return;
		}

		if (!AppUtils.checkNetworkConnection(this, false, null)) {
			return;
		}

		try {
			if (interstitialAd != null
					&& interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				loadInterstitial();

				startGame(false);

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each close starts the game and preloads the next ad. A failed load requests again
	 * immediately, as long as prefs, the no-ads flag and the network still allow it.
	 */
	private void loadInterstitial() {
		if (prefs == null) {
			return;
		}

		if (prefs.getBoolean("isRemoveAdPurchased", false)) {
			return;
		}

		if (!AppUtils.checkNetworkConnection(this, false, null)) {
			return;
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.adUnitInterstitialId));
		interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				startGame(false);
				loadInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				loadInterstitial();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

			}
		});
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * Returns the entry keyed by the string resource's text, which is null when the key is
	 * missing. The empty IntPair survives only if the lookup throws, for example when powerUps is
	 * null.
	 */
	public IntPair getPowerUp(int id) {
		IntPair category = new IntPair();
		try {
			category = powerUps.get(getString(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return category;
	}


	/**
	 * Static callbacks rebuilt in every onCreate; loadEvents passes eventsCallback, which logs the
	 * number of events.
	 */
	private static EventsLoadCallback eventsCallback;
	private static QuestsLoadCallback questsCallback;
	/**
	 * Forces a fresh load of the player's events.
	 */
	public void loadEvents() {

		Games.Events.load(apiClient, true).setResultCallback(eventsCallback);
	}

	/**
	 * Claims the quest's current milestone; the result goes to handleQuestClaim through
	 * claimCallback.
	 */
	@Override
	public void onQuestCompleted(Quest quest) {
		Log.i(TAG, "You successfully completed quest " + quest.getName());
		Games.Quests.claim(apiClient, quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId()).setResultCallback(claimCallback);
	}

	/**
	 * The reward data is UTF-8 JSON. Example: {"dracoins":50,"xp":20} adds 50 coins and 20 XP,
	 * checks for a level-up, saves the snapshot, shows the toast and counts the coin display up. A
	 * key found in the text but missing from the JSON throws, and the error is logged.
	 */
	public void handleQuestClaim(Quests.ClaimMilestoneResult claimResult) {
		try {
			// Check if the reward was claimed successfully...
			if (claimResult.getStatus().isSuccess()) {
				String rewardData = new String(
						claimResult.getQuest().getCurrentMilestone()
								.getCompletionRewardData(), "UTF-8");
				try {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(rewardData);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG, "Couldn't parse JSON");
					}

					int dracoins = 0;
					if (jsonObject != null && rewardData != null && rewardData.contains("dracoins")){
						dracoins = jsonObject.getInt("dracoins");
						Log.d(TAG, "You have now gained " + dracoins + " dracoins ");
						prefsEditor.putInt("coins", prefs.getInt("coins", 0) + dracoins).commit();
						rewardClaimed = true;
					}

					int xp = 0;
					if (jsonObject != null && rewardData != null && rewardData.contains("xp")){
						xp = jsonObject.getInt("xp");
						Log.d(TAG, "You have now gained " + xp + " XP ");
						prefsEditor.putInt("xp_points", prefs.getInt("xp_points", 0) + xp).commit();
						AppUtils.checkLevelUp(this);
						rewardClaimed = true;
					}

					if (rewardClaimed) {
						saveSnapshot(false);
						showQuestToast(claimResult.getQuest().getName(), dracoins, xp);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animateCoinSpend();
							}
						});
						rewardClaimed = false;
					}
				} catch (Exception e) {
					Log.e(TAG, "Couldn't parse JSON");
				}

			} else {
				Log.e(TAG, "Reward was not claimed due to error.");
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();

		}
	}

	/**
	 * Set by either reward branch and reset after the save and toast, so each claim saves once.
	 */
	private boolean rewardClaimed = false;

	/**
	 * Reuses the achievement toast layout with the image hidden; %s is the quest name, %d1 the
	 * coins and %d2 the XP.
	 */
	private void showQuestToast(final String questName, final int dracoins, final int xp) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.customtoast_achievement,
								(ViewGroup) findViewById(R.id.custom_toast_layout));

				(layout
						.findViewById(R.id.img)).setVisibility(View.GONE);

				((TextView) layout
						.findViewById(R.id.title)).setText("You have unlocked a Quest");

				String temp = getLocalizedString(
						R.string.msgUnlockQuest)
						.replaceAll("%s",
								questName)
						.replaceAll(
								"%d1",
								dracoins
										+ "")
						.replaceAll(
								"%d2",
								xp
										+ "");

				TextView text = (TextView)layout.findViewById(R.id.text);

				text.setText(temp);

				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_LONG);

				toast.setGravity(Gravity.TOP, 0, 0);
				toast.setView(layout);
				toast.show();
			}
		});
	}

	/**
	 * Builds a summary of every event but only logs the count; the buffer is closed to release it.
	 */
	class EventsLoadCallback implements ResultCallback {

		Home home = null;
		public EventsLoadCallback(Home home) {
			this.home = home;
		}

		@Override
		public void onResult(com.google.android.gms.common.api.Result result) {
			EventBuffer events = ((Events.LoadEventsResult) result).getEvents();
			String summary = "Current stats: \n"
					;

			Log.i(TAG, "number of events: " + events.getCount());
			for (int i = 0; i < events.getCount(); i++) {
				summary += "event: "  + events.get(i).getName() + " " + events.get(i).getEventId() +
						" " + events.get(i).getValue() + "\n";
			}
			events.close();
		}
	}

	/**
	 * Shows the names and ids of all loaded quests in a long toast, then closes the buffer.
	 */
	class QuestsLoadCallback implements ResultCallback {

		Home home = null;
		public QuestsLoadCallback(Home home) {
			this.home = home;
		}

		@Override
		public void onResult(com.google.android.gms.common.api.Result result) {
			QuestBuffer quests = ((Quests.LoadQuestsResult) result).getQuests();
			Log.i(TAG, "Number of quests: " + quests.getCount());
			String summary = "Current quest details: \n"
					;

			for (int i = 0; i < quests.getCount(); i++) {
				summary += "Quest: " + quests.get(i).getName() + " id: " + quests.get(i).getQuestId();

			}
			quests.close();
			Toast.makeText(home, summary, Toast.LENGTH_LONG).show();
		}
	}
}
