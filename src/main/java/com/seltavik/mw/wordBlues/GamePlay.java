package com.seltavik.mw.wordBlues;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seltavik.mw.callback.CompletionCallback;
import com.seltavik.mw.dto.CompressedData;
import com.seltavik.mw.dto.IntPair;
import com.seltavik.mw.dto.PlayerState;
import com.seltavik.mw.dto.Word;
import com.seltavik.mw.util.LevelThresholds;
import com.seltavik.mw.database.AppUtils;
import com.seltavik.mw.database.CoinCalculator;
import com.seltavik.mw.database.ScoreCalculator;
import com.seltavik.mw.database.WordDatabase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.b.c.f;
import org.andengine.c.a.h;
import org.andengine.c.a.i;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This is the primary game screen where the user does most of the word solving
 */
public class GamePlay extends org.andengine.e.a.b implements CompletionCallback, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, OnInvitationReceivedListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener, RoomUpdateListener {
	/**
	 * Set to the running instance in onCreate and cleared in finish. The game-end paths check it
	 * for null before settling a result, and the peer-left dialog and achievement unlocks use it
	 * as their context.
	 */
	public static Context activeInstance;
	/**
	 * Assigned this in onCreate next to activeInstance; the onComplete implementation near the end
	 * of the class is empty.
	 */
	public static CompletionCallback callback;

	// sound
	private MediaPlayer incorrectDropSound;

	// components
	private e scene;

	/**
	 * Each texture below is paired with the region of the same stem that a(resourcesCallback)
	 * loads into it from the density-specific gfx folder; onDestroy drops both sets of references.
	 */
	private org.andengine.opengl.c.a.a.a_2 wildcardTexture;
	private org.andengine.opengl.c.a.a.a_2 revealTexture;
	private org.andengine.opengl.c.a.a.a_2 removeRowTexture;
	private org.andengine.opengl.c.a.a.a_2 premiumClueTexture;
	private org.andengine.opengl.c.a.a.a_2 menuBarTexture;
	private org.andengine.opengl.c.a.a.a_2 headerStripTexture;
	private org.andengine.opengl.c.a.a.a_2 clueStripTexture;
	private org.andengine.opengl.c.a.a.a_2 footerStripTexture;
	private org.andengine.opengl.c.a.a.a_2 backgroundTexture;
	private org.andengine.opengl.c.a.a.a_2 headerBlockTexture;
	private org.andengine.opengl.c.a.a.a_2 footerBlockTexture;
	private org.andengine.opengl.c.a.a.a_2 footerRightTexture;
	private org.andengine.opengl.c.a.a.a_2 footerWrongTexture;
	private org.andengine.opengl.c.a.a.a_2 edubankTexture;
	private org.andengine.opengl.c.a.a.a_2 settingsTexture;
	private org.andengine.opengl.c.a.a.a_2 scoreTexture;
	private org.andengine.opengl.c.a.a.a_2 frameTexture;
	private org.andengine.opengl.c.a.a.a_2 dracoinsTexture;
	private org.andengine.opengl.c.a.a.a_2 satisfiedTexture;
	private org.andengine.opengl.c.a.a.a_2 frustratedTexture;

	private org.andengine.opengl.c.c.c wildcardRegion;
	private org.andengine.opengl.c.c.c revealRegion;
	private org.andengine.opengl.c.c.c removeRowRegion;
	private org.andengine.opengl.c.c.c premiumClueRegion;
	private org.andengine.opengl.c.c.c menuBarRegion;
	private org.andengine.opengl.c.c.c headerStripRegion;
	private org.andengine.opengl.c.c.c clueStripRegion;
	private org.andengine.opengl.c.c.c footerStripRegion;
	private org.andengine.opengl.c.c.c backgroundRegion;
	private org.andengine.opengl.c.c.c headerBlockRegion;
	private org.andengine.opengl.c.c.c footerBlockRegion;
	private org.andengine.opengl.c.c.c footerRightRegion;
	private org.andengine.opengl.c.c.c footerWrongRegion;
	private org.andengine.opengl.c.c.c edubankRegion;
	private org.andengine.opengl.c.c.c settingsRegion;
	private org.andengine.opengl.c.c.c scoreRegion;
	private org.andengine.opengl.c.c.c frameRegion;
	private org.andengine.opengl.c.c.c dracoinsRegion;
	private org.andengine.opengl.c.c.c satisfiedRegion;
	private org.andengine.opengl.c.c.c frustratedRegion;

	/**
	 * Layout sprites built in a(sceneCallback). scoreIconSprite, frameSprite and coinIconSprite
	 * are also stepped by the pulse timers, which check them for null because onDestroy clears
	 * them.
	 */
	private org.andengine.c.f.a_2 footerSprite;
	private org.andengine.c.f.a_2 headerSprite;
	private org.andengine.c.f.a_2 clueSprite;
	private org.andengine.c.f.a_2 backgroundSprite;
	private org.andengine.c.f.a_2 scoreBoxSprite;
	private org.andengine.c.f.a_2 coinBoxSprite;
	private org.andengine.c.f.a_2 coinIconSprite;
	private org.andengine.c.f.a_2 scoreIconSprite;
	private org.andengine.c.f.a_2 frameSprite;

	/**
	 * Mood pair that createMoodSprites recreates for every word; these fields point at the most
	 * recently created pair, which is the one finishRound and failRound act on after the next word
	 * is built.
	 */
	private org.andengine.c.f.a_2 frustratedSprite;
	private org.andengine.c.f.a_2 satisfiedSprite;

	/** last letter tile created for the current word */
	private LetterTile activeTile;

	/**
	 * Overwritten for every slot in startSlotDrop, so it refers to the modifier of the last slot
	 * set up.
	 */
	private org.andengine.b.b.a.a_2 dropModifier;

	/** horizontal gap around each bottom bar button */
	private int tileOffsetX;
	/** distance at which a falling word slot reaches the letter tiles */
	private int tileThreshold;

	private int screenWidth;
	private int screenHeight;

	/**
	 * fontSmall labels scores, letters, coins and the star; fontLarge draws the clue text. Both
	 * are built at a point size that grows with the density bucket.
	 */
	private org.andengine.opengl.a.a_2 fontSmall;
	private org.andengine.opengl.a.a_2 fontLarge;

	/** text which displays the clue */
	private b_2 clueText;
	/** text which displays the score */
	private b_2 scoreText;

	// power-up buttons
	private org.andengine.c.f.a_2 edubankButton;
	private org.andengine.c.f.a_2 settingsButton;
	private org.andengine.c.f.a_2 wildcardButton;
	private org.andengine.c.f.a_2 revealButton;
	private org.andengine.c.f.a_2 premiumClueButton;
	private org.andengine.c.f.a_2 removeRowButton;

	/** used to avoid multiple premium clue power-up use */
	private boolean premiumClueUsed;
	/** error count for each character of the current word */
	private int[] errorCounts;
	/** list of all successfully cracked words in the current game */
	private ArrayList<Word> crackedWords;
	/** shuffled letters of the current word */
	private ArrayList<String> shuffledLetters;
	/** current word */
	private Word currentWord;
	/** words whose letter rows are shown at the bottom */
	private ArrayList<String> failedWordList;
	/** list of all the words encountered during the current game */
	ArrayList<String> allWords;
	/**
	 * Shared application state cast from Home.appContext in onCreate: room config, word list,
	 * participants, game mode, ids and the Games client all come from here.
	 */
	Home home;

	// textures and regions for profile pics
	private org.andengine.opengl.c.a.a.a_2 userTexture;
	/**
	 * Opponent avatar in real-time and bot games, or the player's own avatar in single player,
	 * where a(sceneCallback) loads it again.
	 */
	private org.andengine.opengl.c.c.b userRegion;
	private org.andengine.c.f.a_2 opponentAvatarSprite;
	private org.andengine.opengl.c.a.a.a_2 opponentFrameTexture;
	private org.andengine.opengl.c.c.b opponentFrameRegion;
	private org.andengine.c.f.a_2 opponentFrameSprite;
	private org.andengine.c.f.a_2 avatarSprite;

	/** text for displaying the opponent's score */
	private b_2 opponentScoreText;

	/** last score received from or sent for each participant */
	HashMap lastScores;
	/** biggest score gain between two updates of a participant */
	private int maxGain;
	/** biggest score change of a participant whose word was not solved */
	private int maxLoss;

	private ProgressDialog progressDialog;
	/**
	 * Upper-cased letters of the current word in their real order; tiles are laid out from this
	 * array while WordSlot letters come from shuffledLetters.
	 */
	private char[] wordChars;
	/**
	 * Display density read in a(); a(resourcesCallback) buckets it to pick the asset folder,
	 * tileSize, tileThreshold and font size.
	 */
	private float density;
	/** true if the reveal power-up was already used for the current word */
	private boolean revealUsed;

	// line modifiers shown in multiplayer
	private h lineModifierB;
	private h lineModifierC;

	boolean roundFlag;
	int roundCounter;

	// star animation
	private org.andengine.opengl.c.c.b starRegion;
	private org.andengine.opengl.a.a.a_2 starFont;
	private org.andengine.opengl.c.a.a.a_2 starTexture;
	private org.andengine.c.f.a_2 starSprite;
	private b_2 starText;
	/** initial y position of star */
	private float starStartY;
	/**
	 * Star flight modifier; showStarAnimation passes the previous one to starSprite.b before
	 * building a new one for the next change.
	 */
	private h starPathModifier;

	/** start time of a single player game */
	private long startTime;
	/** runnable used by timer to check net connection */
	private Runnable networkCheckRunnable;
	/**
	 * The pulse counters run 0 to 5 and become -1 when the sequence ends, which is the signal that
	 * cancels and clears the matching timer.
	 */
	private int scorePulseStep;
	private Timer scorePulseTimer;
	private Timer opponentPulseTimer;
	private Timer networkTimer;

	/** lines showing the remaining life in multiplayer */
	private org.andengine.opengl.c.c.c lineRegion;
	/**
	 * Three copies of the same line image, one per danger band; the game timer switches between
	 * them: A while failedWords is at most 1, B at 2 or 3, C at 4 or 5.
	 */
	private org.andengine.c.f.a_2 lineSpriteA;
	private org.andengine.c.f.a_2 lineSpriteB;
	private org.andengine.c.f.a_2 lineSpriteC;

	private int buttonPulseStep;
	private Timer buttonPulseTimer;
	/**
	 * Rebuilt by loadInterstitialAd after every close or failed load, so this always refers to the
	 * newest ad object.
	 */
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	/**
	 * True while an interstitial is playing; startGameEnd then skips its own dialog launch and
	 * onAdClosed starts nextIntent instead.
	 */
	boolean adShowing;
	private h lineModifierA;
	b_2 coinsText;
	SharedPreferences.Editor editor;
	/**
	 * End-dialog intent held back while an interstitial plays; onAdClosed launches it with request
	 * code 100.
	 */
	public Intent nextIntent;
	SharedPreferences prefs;
	/**
	 * tts speaks round results through speakText and the round methods; revealTts speaks the word
	 * for the reveal power-up at 0.8 speed and pauses game music while it talks.
	 */
	private TextToSpeech tts;
	private TextToSpeech revealTts;
	/**
	 * One-second tick created in the populate callback; canceled at game end, in finish and in
	 * onDestroy.
	 */
	Timer gameTimer;
	private Timer moodTimer;
	private Timer failTimer;
	private Timer coinPulseTimer;
	private ScoreCalculator scoreCalculator;
	CoinCalculator coinCalculator;
	private MediaPlayer correctDropSound;
	int coinPulseStep = -1;
	/** y coordinate at which the letter tiles of the current word start */
	private int tilesBaseY = 0;
	/** highest allowed y for the letter tiles */
	private int maxTilesY = 0;
	/** number of failed words */
	int failedWords = 0;
	/** width of a word tile = height */
	private int tileSize = 90;
	/** number of buttons in the bottom bar */
	private int buttonCount = 6;
	/**
	 * Column counter for the bottom bar: each button pre-increments it, so the six buttons take
	 * columns 1 to 6 in creation order.
	 */
	private int buttonIndex = 0;
	/** number of sprites that always stay at the end of the scene */
	private int trailingSpriteCount = 2;
	/** index of the current word in the word list */
	private int wordIndex = 0;
	/** number of characters in current word */
	private int wordLength = 0;
	/** number of non-filled slots for current word */
	private int remainingSlots = 0;
	/** child index of the first letter tile in the scene */
	private int firstTileIndex = 0;
	/**
	 * Wrong-letter attempts over the whole game, from both taps and drops.
	 */
	private int wrongDropCount = 0;
	private int savedScore = 0;
	private int elapsedSeconds = 0;
	public int score = 0;
	int totalErrors = 0;
	/** seconds spent on this word */
	private int wordSeconds = 0;
	/**
	 * Collects wordSeconds when a word starts in startWord and again when finishRound closes it.
	 */
	private int totalWordSeconds = 0;
	/**
	 * Index into the current word's definitions; showNextClue advances it every fifth game-timer
	 * tick and wraps to 0.
	 */
	private int clueIndex = 0;
	private int clueTimer = 0;
	/**
	 * Derived from the stored level in onCreate; it chooses the word length range in single
	 * player, the tileThreshold bucket, and the room value the bot scores with.
	 */
	int stage = 1;
	private int currentLevel = 1;
	private int savedWidth = 0;
	private int savedHeight = 0;
	private int gameStartIndex = 0;
	/** start index of letter tiles for current word in the scene */
	private int tilesStart = 0;
	/** end index of letter tiles (start of word slots) for current word in the scene */
	private int slotsStart = 0;
	/** end index of word slots for current word in the scene */
	private int slotsEnd = 0;
	/** x coordinate of the touched word slot */
	private float dragStartX = 0.0F;
	/** y coordinate of the touched word slot */
	private float dragStartY = 0.0F;
	/** x coordinate of the first word slot */
	private float firstSlotX = 0.0F;
	/** vertical speed of the falling word slots */
	private float dropSpeed = 0.0F;
	/** blocks touches while a word is being processed */
	private boolean inputLocked = false;
	private boolean pauseFlag = false;
	private MultiplayerCallbacks multiplayerCallbacks = null;
	/** score of opponent */
	public int opponentScore = 0;
	/**
	 * Rounds closed through finishRound that count as solved in real-time or bot games; reaching
	 * the room's wordsPerGame in a quick match ends the game as a win.
	 */
	int solvedCount = 0;
	public boolean gameEndHandled = false;
	/** true when the game is finished */
	public boolean gameOver = false;
	boolean wordFailed = false;
	/**
	 * Set once any drop handled by dropOn lands on a matching tile; sendGameEndMessage sends it in
	 * the muted field.
	 */
	private boolean hadCorrectDrop = false;
	/**
	 * currentStreak counts single-player words cracked in a row; onWordFailed folds it into
	 * longestStreak before resetting, and the single-player result reports the larger of the two.
	 */
	private int currentStreak = 0;
	private int longestStreak = 0;
	/**
	 * Created only the first time the watchdog trips and never cleared, so peerLeftRunnable is
	 * posted at most once per activity.
	 */
	private Handler peerLeftHandler = null;
	/**
	 * Posted by the network watchdog. With a working connection it reports the opponent as gone
	 * through home.onPeerLeft; without one it shows a lost-level dialog with the network error
	 * text and leaves the room.
	 */
	private Runnable peerLeftRunnable = new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					List<String> peers = new ArrayList<String>();
					peers.add(home.getOpponentId());
					if (networkAvailable) {
						home.onPeerLeft(null, peers);
					} else {
						// current user has no net access
						AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
						builder.setTitle(R.string.level_failed);
						builder.setMessage(R.string.net_error_msg);
						builder.setPositiveButton(getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
						home.leaveRoom(false);
					}
				}
			});
		}
	};
	private int opponentPulseStep = 0;
	/** used for calculating how long the user has not been in our application */
	private long awayMillis = 0L;
	/**
	 * Refreshed on every watchdog tick; peerLeftRunnable uses it to decide between reporting the
	 * peer as gone and blaming the local connection.
	 */
	private boolean networkAvailable = true;
	/** number of times the user has used the remove a row power up in current game */
	private int removeRowUses = 0;
	/**
	 * Both are built anew by every startGameEnd call.
	 */
	public Runnable gameEndRunnable = null;
	public Handler gameEndHandler = null;
	/**
	 * Game result with 1 for a win, 0 for a loss and -1 for a draw or not yet settled. Callers
	 * preset it before startGameEnd, which only compares scores while it is not 1 or 0, and
	 * sendGameEndMessage sends it in the streak field.
	 */
	public int resultCode = -1;
	/** touches are ignored while this is false */
	private boolean touchEnabled = true;
	/**
	 * Bot progress on the current word and words it has finished; both drive the simulated
	 * opponent in the game timer and are reset when a round closes.
	 */
	private int botCorrectChars = 0;
	private int botWordsSolved = 0;
	/**
	 * tickPlaying is held true for four seconds by playTickSound; tickCounter lets the game timer
	 * restart the sound on every eighth tick while four or five words have failed.
	 */
	boolean tickPlaying = false;
	int tickCounter = 0;
	/**
	 * Cleared by any power-up press that gets past its first-use info screen; a win with it still
	 * true unlocks an achievement in startGameEnd.
	 */
	boolean noPowerUpUsed = true;
	/** true once the opponent (or the bot) has completed a word in this game */
	boolean opponentSolvedWord = false;
	/** discount on power-up prices */
	private float discount = 0.0F;
	/**
	 * Latest score count-up from startCountdown; finish cancels it, and the game-end runnable does
	 * too when a danger tick is playing.
	 */
	CountDownTimer countDownTimer = null;

	/**
	 * Entry point for ending a real-time or bot game. opponentLeft forces a win, and a win with
	 * usedPowerUps false unlocks an extra achievement. Callers set resultCode first when the
	 * outcome is already known and set gameOver before calling.
	 */
	public synchronized void startGameEnd(final boolean opponentLeft, final boolean usedPowerUps) {
		try {
			// Sets home.gameEndStarted, then posts the game-end runnable (result, XP, wins, coins,
			// level, then GameEndDialogMultiplayer) after 1.5 s on the UI thread. An end dialog
			// that is already open is finished first.
			home.gameEndStarted = true;
			gameEndRunnable = new Runnable() {
				/**
				 * This reads the opponent's score. lastScores must be non-null whenever the
				 * result is not already 1 or 0.
				 */
				final int getTargetScore() {
					return Integer.parseInt(String.valueOf(lastScores.get(home.getOpponentId())));
				}

				@Override
				public void run() {
					// The settlement runs on the UI thread because it writes preferences, unlocks
					// achievements and launches activities.
					runOnUiThread(new Runnable() {
						private int getScore() {
							return score;
						}

						@Override
						public void run() {
							// Stopping the game timer first keeps further clue, bot and
							// danger-line ticks from landing after the result is fixed.
							if(gameTimer != null)
								gameTimer.cancel();
							// A playing danger tick is silenced and its counters reset;
							// failedWords is zeroed at the same time.
							if(SplashActivity.alertPlayer != null){
								if(tickPlaying){
									if(countDownTimer != null)
										countDownTimer.cancel();
									failedWords = 0;
									SplashActivity.alertPlayer.pause();
									tickPlaying = false;
									tickCounter = 0;
								}
							}
					 		// Only all_words is filled for the end dialog; incorrectWords stays
					 		// null and clickedFooterNum is -1.
					 		Intent i = new Intent(GamePlay.this,GameEndDialogMultiplayer.class);
					 		i.putStringArrayListExtra("incorrectWords", null);
					 		i.putStringArrayListExtra("all_words", allWords);
 		
					 		i.putExtra("clickedFooterNum", -1);
					 		String msg = "";
					 		if(home.isBotOpponent)
					 			i.putExtra("randomBotImageNumber", home.botAvatarIndex);
					 		// Decision order: an opponent who left always means a win, a result of
					 		// 1 or 0 preset by the caller is kept, and only a remaining -1 falls
					 		// through to comparing score with the opponent's entry in lastScores.
					 		if(opponentLeft) {
					 			resultCode = 1;
					 		}
					 		if (resultCode == 1) {
					 			msg = getLocalizedString(R.string.wining_msg);
					 		} else if (resultCode == 0) {
					 			msg = getLocalizedString(R.string.losing_msg);
					 		} else if (getScore() > getTargetScore()) {
					 			msg = getLocalizedString(R.string.wining_msg);
					 			resultCode = 1;
					 		} else if (getScore() == getTargetScore()) {
					 			msg = getLocalizedString(R.string.match_draw_msg);
					 			resultCode = -1;
					 		} else {
					 			msg = getLocalizedString(R.string.losing_msg);
					 			resultCode = 0;
					 		}
					 		// XP is 10 per room id for every result, plus the room's XP bonus on a
					 		// win; room 3 gives 30 XP on a loss or draw and 30 plus the bonus on a
					 		// win.
					 		int xpGain = 10*home.roomConfig.getRoomId();
					 		if(resultCode == 1) {
					 			//Add xp for win
					 			xpGain += home.roomConfig.getXpBonus();
					 			editor.putInt("xp_points", prefs.getInt("xp_points", 0)+xpGain);
 			
					 			//room wise wins
					 			editor.putInt("total_wins_room_" + home.roomConfig.getRoomId() , prefs.getInt("total_wins_room_"+home.roomConfig.getRoomId(), 0) + 1);
					 			editor.putInt("total_wins_room_" , prefs.getInt("total_wins_room_", 0) +1);
 			
					 			// win_streak grows only here and is zeroed for any other result,
					 			// so each streak achievement unlocks when the streak lands exactly
					 			// on 3, 5 or 10.
					 			editor.putInt("win_streak", prefs.getInt("win_streak", 0)+1);
					 			editor.commit();
					 			home.unlockAchievement(activeInstance, 3);
 			
					 			if(prefs.getInt("win_streak", 0) == 3){
					 				home.unlockAchievement(activeInstance, 0);
					 			}else if(prefs.getInt("win_streak", 0) == 5){
					 				home.unlockAchievement(activeInstance, 1);
					 			}else if(prefs.getInt("win_streak", 0) == 10){
					 				home.unlockAchievement(activeInstance, 2);
					 			}
					 			if(prefs.getInt("total_wins_room_", 0) == 10){
					 				home.unlockAchievement(activeInstance, 4);
					 			}else if(prefs.getInt("total_wins_room_", 0) == 100){
					 				home.unlockAchievement(activeInstance, 5);
					 			}else if(prefs.getInt("total_wins_room_", 0) == 1000){
					 				home.unlockAchievement(activeInstance, 6);
					 			}
 			
					 			if(!opponentSolvedWord){
					 				home.unlockAchievement(activeInstance, 8);
					 			}
					 			if(noPowerUpUsed){
					 				home.unlockAchievement(activeInstance, 12);
					 			}
 			
					 			if(!usedPowerUps){
					 				home.unlockAchievement(activeInstance, 7);
					 			}
 			
					 			// The win bonus is added to the stored total.
					 			if(coinCalculator!=null)
					 				if(stage<=8)
					 					editor.putInt("coins", coinCalculator.calculateBonusCoins(totalErrors,prefs.getInt("coins",0))).commit();
					 				else
					 					editor.putInt("coins", coinCalculator.calculateBonusCoins(totalErrors,prefs.getInt("coins",0))).commit();
					 		} else {
					 			// Losses and draws still earn the base XP but end the win streak.
					 			editor.putInt("xp_points", prefs.getInt("xp_points", 0)+xpGain);
					 			editor.commit();
					 			editor.putInt("win_streak", 0);
					 			editor.commit();
					 		}
					 		boolean leveledUp = false;
					 		int newLevel = 0;
					 		//check for new level.
					 		if(prefs.getInt("xp_points", 0)>=120+(prefs.getInt("currentLevel", 1)-1)*100) {
					 			editor.putInt("currentLevel", prefs.getInt("currentLevel", 1)+1);
					 			editor.putInt("xp_points", prefs.getInt("xp_points",0)-(120+(prefs.getInt("currentLevel", 1)-1)*100));			
					 			editor.commit();
					 			editor.putInt("edupoints", prefs.getInt("edupoints", 0)+prefs.getInt("currentLevel", 1)*5);
					 			editor.commit();
					             newLevel = prefs.getInt("currentLevel", 1);
					             leveledUp = true;
					 		}
 		
 		
					 		// The result line is score-opponent, taken from lastScores in human
					 		// games or from opponentScore in bot games; the score event is
					 		// incremented only while a connection is available.
					 		if(lastScores != null){
					 			i.putExtra("levelEndMessage", msg+"\n"+getScore()+"-"+lastScores.get(home.getOpponentId()));
					 			if (AppUtils.checkNetworkConnection(GamePlay.this, false, null))
									Games.Events.increment(home.apiClient, getString(R.string.score_1000_get_200_score_event), getScore());
					 		}else if(home.isBotOpponent){
					 			i.putExtra("levelEndMessage", msg+"\n"+getScore()+"-"+opponentScore);
					 			if (AppUtils.checkNetworkConnection(GamePlay.this, false, null))
					 				Games.Events.increment(home.apiClient, getString(R.string.score_1000_get_200_score_event), getScore());
					 		}
					 		i.putExtra("bundle_winner", resultCode);
					 		i.putExtra("my_img", home.iconUrl);
					 		i.putExtra("xp_points", ""+xpGain);
					 		i.putExtra("opponent_left_the_game", opponentLeft);
					 		if(leveledUp)
					 			i.putExtra("new_level", ""+newLevel);
					 		i.putExtra("opponent_img", home.opponentImage);
					 		// The dialog opens only when none is already up. Without the ad-free
					 		// purchase, interstitialCountGameplay counts game ends: at 0 or 1 it
					 		// is incremented and the dialog opens at once; above 1 a loaded ad
					 		// plays first when online, and showing it resets the counter to 0. Ads
					 		// therefore come at most every third game end.
					 		if(GameEndDialogMultiplayer.activeInstance==null){
					 			if(!prefs.getBoolean("isRemoveAdPurchased", false)){
					 				if(prefs.getInt("interstitialCountGameplay", 0) > 1){
					 					if(AppUtils.checkNetworkConnection(GamePlay.this, false, null) && isInterstitialLoaded()){
					 						// The intent waits in nextIntent until onAdClosed
					 						// starts it.
					 						nextIntent = i;
					 		 				showInterstitialAd();
					 		 				adShowing = true;
					 		 			}else{
					 		 				editor.putInt("interstitialCountGameplay", prefs.getInt("interstitialCountGameplay", 0) + 1);
					 		 	 			editor.apply();
					 		 	 			if(!adShowing)
					 		 	 				startActivityForResult(i, 100);
					 		 			}
					 				}else{
					 					editor.putInt("interstitialCountGameplay", prefs.getInt("interstitialCountGameplay", 0) + 1);
					 					editor.apply();
					 					if(!adShowing)
					 						startActivityForResult(i, 100);
					 				}
					 			}else{
					 	 			startActivityForResult(i, 100);
					 			}
 			
					 		}
						}
					});
				}
			};
			// The Handler is created inside runOnUiThread so it is bound to the main thread no
			// matter which thread called startGameEnd.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						gameEndHandler = new Handler();
						if (activeInstance != null && gameEndHandler != null && gameEndRunnable != null) {
							gameEndHandler.removeCallbacks(gameEndRunnable);
							if (GameEndDialogMultiplayer.activeInstance != null) {
								((GameEndDialogMultiplayer) GameEndDialogMultiplayer.activeInstance).finish();
							}
						}
						gameEndHandler.postDelayed(gameEndRunnable, 1500L);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reports whether an interstitial exists and has finished loading; any exception from the ad
	 * SDK counts as not loaded.
	 */
	final boolean isInterstitialLoaded() {
		boolean loaded = false;
		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				loaded = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return loaded;
	}

	/**
	 * Plays the ad only for users without the ad-free purchase who have a connection; if none is
	 * loaded it starts a load instead and shows nothing. The end dialog waits on onAdClosed, so
	 * startGameEnd checks isInterstitialLoaded before calling this.
	 */
	public void showInterstitialAd() {
		if (!prefs.getBoolean("isRemoveAdPurchased", false)
				&& AppUtils.checkNetworkConnection(this, false, null)) {
			try {
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
					resetInterstitialCounter();
				} else {
					loadInterstitialAd();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Resets the interstitial counter for interstitial ad showing interval
	 */
	private void resetInterstitialCounter() {
		editor.putInt("interstitialCountGameplay", 0);
		editor.apply();
	}

	/**
	 * calling this function will make a request for loading interstitial ad
	 */
	private void loadInterstitialAd() {
		// Each call builds a new InterstitialAd with a new listener. Closing an ad clears
		// adShowing, starts nextIntent and preloads the next ad; a failed load starts another load
		// right away.
		if (prefs != null && !prefs.getBoolean("isRemoveAdPurchased", false)
				&& AppUtils.checkNetworkConnection(this, false, null)) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.adUnitInterstitialId));
			adRequest = new AdRequest.Builder().build();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					adShowing = false;
					startActivityForResult(nextIntent, 100);
					loadInterstitialAd();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					loadInterstitialAd();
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
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * Calls the base k() and l() together; finish and the network watchdog use it to halt a
	 * real-time game.
	 */
	public void suspendGame() {
		super.k();
		super.l();
	}

	/**
	 * Merges a score update into lastScores and reacts to the opponent's word result. A null
	 * player only refreshes this device's own entry. A non-null opponentCracked carries the sender's word
	 * index in index and its failed-word count in wordError.
	 */
	public synchronized void updateScores(int updatedScore, String player, Boolean opponentCracked, int index, int wordError) {
		try {
			String[] lines = new String[20];
			// With trackScoreChanges on, the change since this participant's stored entry, or the
			// whole score when there is none, raises maxGain if home.solvedParticipants holds the
			// player and maxLoss otherwise; a stored 40 and an update of 65 record 25.
			if (player != null && home.trackScoreChanges) {
				int change;
				// how much this player's score has changed since the last update
				if (lastScores != null && lastScores.containsKey(player)) {
					change = updatedScore - ((Integer) lastScores.get(player)).intValue();
				} else {
					change = updatedScore;
				}
				if (isWordSolved(player)) {
					if (change > maxGain) {
						maxGain = change;
					}
				} else if (change > maxLoss) {
					maxLoss = change;
				}
			} else if (player == null && home.trackScoreChanges) {
				int change;
				if (lastScores != null && lastScores.containsKey(home.myParticipantId)) {
					change = score - ((Integer) lastScores.get(home.myParticipantId)).intValue();
				} else {
					change = score;
				}
				if (change > maxGain) {
					maxGain = change;
				}
			}
			if (lastScores == null) {
				lastScores = new HashMap<>();
			}
			// This device's entry is rewritten on every call, so lastScores holds the local score
			// next to the peers' latest ones.
			lastScores.put(home.myParticipantId, score);
			if (player != null) {
				lastScores.put(player, updatedScore);
				// Only a strictly larger index moves wordIndex forward, so a repeated message for
				// an earlier word is ignored here. opponentCracked true fails the local round; false
				// closes it after the opponent missed it.
				if (opponentCracked != null && index > wordIndex) {
					// wordIndex takes the sender's index before the round is closed, and the fail
					// path then steps it once more in onWordFailed, as the finish path does in
					// advanceWord.
					wordIndex = index;
					if (opponentCracked) {
						opponentSolvedWord = true;
						speakText("opponent cracked the word " + currentWord.getWord());
						failRound(true);
					} else {
						try {
							if (!inputLocked) {
								inputLocked = true;
								finishRound(true, true);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} else if (opponentCracked != null && index == wordIndex) {
					if (!opponentCracked && wordError != failedWords) {
						try {
							if (!inputLocked) {
								inputLocked = true;
								finishRound(true, true);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (opponentCracked || !opponentCracked && wordError == failedWords) {
						if (opponentCracked) {
							opponentSolvedWord = true;
							speakText(getLocalizedString(R.string.opponent_cracked_the_word_tts) + currentWord.getWord());
						} else {
							speakText(getLocalizedString(R.string.you_failed_the_word_tts) + currentWord.getWord());
						}
						failRound(opponentCracked);
					}
				}
				// The display and pulse change only when the value differs from the last shown
				// one, so repeated keep-alive updates with the same score do not pulse.
				if (updatedScore != opponentScore) {
					opponentScore = updatedScore;
					try {
						opponentScoreText.a("" + opponentScore);
						pulseOpponentScore();
					} catch (org.andengine.c.g.a.a_2 ex) {
						ex.printStackTrace();
					}
				}
			}
			Iterator iterator = lastScores.entrySet().iterator();
			int lineIndex = 0;
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String name;
				if (home.quickMatch && !home.isBotOpponent) {
					int participantIndex = 0;
					for (int index2 = 0; index2 < home.participants.size(); index2++) {
						participantIndex = home.participants.get(index2).getParticipantId()
								.equalsIgnoreCase("" + entry.getKey()) ? index2 : participantIndex;
					}
					name = home.participants.get(participantIndex).getParticipantId().equalsIgnoreCase(home.myParticipantId)
							? "My Score" : home.participants.get(participantIndex).getDisplayName();
				} else {
					name = "My Score";
				}
				if (Integer.parseInt("" + entry.getValue()) >= 0) {
					lines[lineIndex] = name + " =" + entry.getValue();
				}
				lineIndex++;
			}
			String summary = "";
			for (String line : lines) {
				if (line != null) {
					summary = summary + line + "\n";
				}
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Speaks with QUEUE_FLUSH, cutting off anything tts is saying; the four-argument overload is
	 * used from API 21 and the older one below it. Nothing is said while sound is off.
	 */
	private void speakText(String text) {
		if (prefs.getBoolean("isSoundOn", true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
			} else {
				tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	private boolean isWordSolved(String player) {
		return home.solvedParticipants.contains(player);
	}

	/**
	 * Sends current score to opponent
	 */
	private synchronized void sendScoreMessage() {
		PlayerState state = new PlayerState();
		state.setLoaded(true);
		state.setSubscribed(true);
		// PlayerState fields are reused as a wire format: the word index travels in the score
		// field and this player's points in coins.
		state.setScore(wordIndex);
		state.setCoins(score);
		byte[] data = CompressedData.serialize(state);
		// Sent only in a room with human players. lastSendTime is refreshed even when nothing
		// was sent, which delays the 2.4 s keep-alive.
		if (home.quickMatch && !home.isBotOpponent) {
			for (String participantId : home.participantIds) {
				// send message to only participants who are not this user
				if (!participantId.equalsIgnoreCase(home.myParticipantId) && home.roomId != null) {
					Games.RealTimeMultiplayer.sendReliableMessage(home.apiClient, home, data, home.roomId, participantId);
				}
			}
		}
		home.lastSendTime = System.currentTimeMillis();
	}

	/**
	 * Sends the progress message to the participants
	 *
	 * @param cracked
	 *            true if the current word was cracked, false if failed, null for a plain score update
	 */
	private synchronized void sendProgressMessage(Boolean cracked) {
		// subscribed carries the crack result, which may be true, false or null, and coins carries
		// the score; unlike sendScoreMessage no word index is sent.
		PlayerState state = new PlayerState();
		state.setLoaded(true);
		state.setSubscribed(cracked);
		state.setCoins(score);
		byte[] data = CompressedData.serialize(state);
		// Here lastSendTime is refreshed only when the room check passes.
		if (home.quickMatch && !home.isBotOpponent && home.roomId != null) {
			for (String participantId : home.participantIds) {
				// send message to only participants who are not this user
				if (!participantId.equalsIgnoreCase(home.myParticipantId) && home.roomId != null) {
					Games.RealTimeMultiplayer.sendReliableMessage(home.apiClient, home, data, home.roomId, participantId);
				}
			}
			home.lastSendTime = System.currentTimeMillis();
		}
	}

	/**
	 * sends message to opponents when you have failed a word
	 */
	void sendFailMessage() {
		// Fail report for the word a slot reached: subscribed false, rank holding failedWords and
		// score holding wordIndex, the same pair updateScores compares as wordError and index. The
		// frame check sends it before failRound, so failedWords is still the count from before
		// this failure.
		PlayerState state = new PlayerState();
		state.setLoaded(true);
		state.setSubscribed(false);
		state.setRank(failedWords);
		state.setScore(wordIndex);
		state.setCoins(score);
		byte[] data = CompressedData.serialize(state);
		for (String participantId : home.participantIds) {
			try {
				// send message to only participants who are not this user
				if (!participantId.equalsIgnoreCase(home.myParticipantId) && home.roomId != null) {
					Games.RealTimeMultiplayer.sendReliableMessage(home.apiClient, home, data, home.roomId, participantId);
					home.lastSendTime = System.currentTimeMillis();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Every Games listener method from here through onRoomConnected passes its arguments unchanged
	 * to multiplayerCallbacks.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		multiplayerCallbacks.onConnected(bundle);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		multiplayerCallbacks.onConnectionSuspended(cause);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		multiplayerCallbacks.onConnectionFailed(connectionResult);
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		multiplayerCallbacks.onInvitationReceived(invitation);
	}

	@Override
	public void onInvitationRemoved(String s) {
		multiplayerCallbacks.onInvitationRemoved(s);
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
		multiplayerCallbacks.onRealTimeMessageReceived(realTimeMessage);
	}

	@Override
	public void onRoomConnecting(Room room) {
		multiplayerCallbacks.onRoomConnecting(room);
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		multiplayerCallbacks.onRoomAutoMatching(room);
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> strings) {
		multiplayerCallbacks.onPeerInvitedToRoom(room, strings);
	}

	@Override
	public void onPeerDeclined(Room room, List<String> strings) {
		multiplayerCallbacks.onPeerDeclined(room, strings);
	}

	@Override
	public void onPeerJoined(Room room, List<String> strings) {
		multiplayerCallbacks.onPeerJoined(room, strings);
	}

	@Override
	public void onPeerLeft(Room room, List<String> strings) {
		multiplayerCallbacks.onPeerLeft(room, strings);
	}

	@Override
	public void onConnectedToRoom(Room room) {
		multiplayerCallbacks.onConnectedToRoom(room);
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		multiplayerCallbacks.onDisconnectedFromRoom(room);
	}

	@Override
	public void onPeersConnected(Room room, List<String> strings) {
		multiplayerCallbacks.onPeersConnected(room, strings);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> strings) {
		multiplayerCallbacks.onPeersDisconnected(room, strings);
	}

	@Override
	public void onP2PConnected(String s) {
		multiplayerCallbacks.onP2PConnected(s);
	}

	@Override
	public void onP2PDisconnected(String s) {
		multiplayerCallbacks.onP2PDisconnected(s);
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		multiplayerCallbacks.onRoomCreated(statusCode, room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		multiplayerCallbacks.onJoinedRoom(statusCode, room);
	}

	@Override
	public void onLeftRoom(int statusCode, String s) {
		multiplayerCallbacks.onLeftRoom(statusCode, s);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		multiplayerCallbacks.onRoomConnected(statusCode, room);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.mw.util.AppUtils.installCrashLogger();
		// A zero isAppStarted sends the user back through the splash screen and closes this
		// activity before any game state is built.
		if (SplashActivity.isAppStarted == 0) {
			com.seltavik.mw.util.AppUtils.redirectToSplash(this);
			finish();
		} else {
			activeInstance = this;
			callback = this;
			prefs = getSharedPreferences("appPreference", MODE_PRIVATE);
			editor = prefs.edit();
			// A stored level of 0 is rewritten as 1, because the XP threshold 120 + (level - 1) *
			// 100 and the stage lookup are built around levels starting at 1.
			if (prefs.getInt("currentLevel", 1) == 0) {
				editor.putInt("currentLevel", 1);
				editor.commit();
			}
			home = (Home) Home.appContext;
			if (home.coinAnimation != null) {
				home.coinAnimation.finish();
			}
			// Setting lastReceiveTime 10 s ahead gives the peer time to send its first update
			// before the 8.7 s silence check can suspend the game.
			home.lastReceiveTime = System.currentTimeMillis() + 10000L;
			progressDialog = new ProgressDialog(new android.support.v7.view.ContextThemeWrapper(this,
					android.R.style.Theme_DeviceDefault_Light_DarkActionBar));
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			loadInterstitialAd();
			// stage comes from the stored level and decides the word lengths below and the
			// tileThreshold bucket in a(resourcesCallback).
			currentLevel = prefs.getInt("currentLevel", 1);
			stage = com.seltavik.mw.util.AppUtils.getStage(currentLevel);
			scoreCalculator = new ScoreCalculator();
			coinCalculator = new CoinCalculator();
			// The drop speed is -8 scaled by getWidthScale; on a 1456-pixel-wide screen the factor
			// is 2 and the speed -16.
			dropSpeed = -8.0F;
			dropSpeed = getWidthScale(this) * dropSpeed;
			crackedWords = new ArrayList<>();
			failedWordList = new ArrayList<>();
			allWords = new ArrayList<>();
			// Both drop sounds are created once here and released in onDestroy.
			correctDropSound = MediaPlayer.create(this, R.raw.correct_drop);
			incorrectDropSound = MediaPlayer.create(this, R.raw.incorrect_drop);
			// revealTts pauses game music in onStart and restarts it in onDone, each only when
			// music is enabled.
			revealTts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status != TextToSpeech.ERROR) {
						revealTts.setLanguage(Locale.ENGLISH);
					}
				}
			});
			revealTts.setSpeechRate(0.8F);
			revealTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String utteranceId) {
					if (prefs.getBoolean("isMusicOn", true)) {
						SplashActivity.gameMusicPlayer.pause();
					}
				}

				@Override
				public void onDone(String utteranceId) {
					if (prefs.getBoolean("isMusicOn", true)) {
						SplashActivity.gameMusicPlayer.start();
					}
				}

				@Override
				public void onError(String utteranceId) {}
			});
			tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status != TextToSpeech.ERROR) {
						tts.setLanguage(Locale.ENGLISH);
					}
				}
			});
			// Quick-match mode 1 prepares multiplayer and, unless the opponent is a bot, starts
			// the real-time game. Mode 0 loads local words with getRandomWords(4, 8, 100) up to
			// stage 10 or (4, 11, 100) beyond, and records the start time used for the
			// single-player result.
			if (home != null && home.quickMatch && home.gameMode == 1) {
				home.prepareMultiplayer();
				if (home != null && !home.isBotOpponent) {
					home.startRealTimeGame();
				}
			} else if (home != null && home.gameMode == 0) {
				// single player game, words are loaded locally
				if (stage <= 10) {
					home.words = WordDatabase.getInstance(this).getRandomWords(4, 8, 100);
				} else {
					home.words = WordDatabase.getInstance(this).getRandomWords(4, 11, 100);
				}
				startTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Appends 10 more words from the local database within the room's length limits, or creates
	 * the list if it is empty. With toSendWords set on the host of a human real-time game, the
	 * last 10 words are sent to the opponent together with this player's icon URL and name.
	 */
	private void syncWordsFromServer(boolean toSendWords) {
		if (home.words != null && home.words.size() != 0) {
			// fetch next package
			home.words.addAll(WordDatabase.getInstance(this).getRandomWords(home.roomConfig.getMinLength(), home.roomConfig.getMaxLength(), 10));
		} else {
			home.words = WordDatabase.getInstance(this).getRandomWords(home.roomConfig.getMinLength(), home.roomConfig.getMaxLength(), 10);
		}
		if (home.isHost && !home.isBotOpponent && home.quickMatch && home.gameMode == 1 && toSendWords) {
			// send the next word batch to the opponent
			CompressedData wordsMessage = new CompressedData();
			wordsMessage.setWordList(new ArrayList<Word>(home.words.subList(home.words.size() - 10, home.words.size())));
			wordsMessage.setTitle(home.iconUrl);
			wordsMessage.setLabel(home.playerName);
			byte[] data = CompressedData.serialize(wordsMessage);
			if (data != null && home.roomId != null) {
				Games.RealTimeMultiplayer.sendReliableMessage(home.apiClient, home, data, home.roomId, home.getOpponentId());
			}
			home.lastSendTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Logs the page event for multiplayer or single player; any failure is only printed.
			if (home.quickMatch) {
				AppUtils.getInstance(this).logEvent(getResources().getString(R.string.game_play_multiplayer_page_event));
			} else {
				AppUtils.getInstance(this).logEvent(getResources().getString(R.string.game_play_signleplayer_page_event));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (home.quickMatch) {
				AppUtils.getInstance(this).trackScreen(getResources().getString(R.string.game_play_multiplayer_page_event));
			} else {
				AppUtils.getInstance(this).trackScreen(getResources().getString(R.string.game_play_signleplayer_page_event));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Engine options with a camera the size of the screen in pixels and fixed portrait
	 * orientation; the density saved here is read by the resource step that follows.
	 */
	@Override
	public org.andengine.b.c.c a() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, screenWidth, screenHeight);
		org.andengine.b.c.c engineOptions = new org.andengine.b.c.c(true, f.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().a(true);
		return engineOptions;
	}

	@Override
	public void a(org.andengine.e.a_2.a_3 resourcesCallback) {
		// Asset buckets by density: below 1.9 the hdpi folder with 68-pixel tiles, below 2.8 xhdpi
		// with 90, below 3.2 xxhdpi with 120, else xxxhdpi with 180. Fonts grow from 20 to 40
		// points and use 512-pixel atlases in the two top buckets, so a device at density 3.0 gets
		// xxhdpi, tileSize 120 and 35-point fonts.
		if (density < 1.9F) {
			org.andengine.opengl.c.a.a.b.a("gfx/hdpi/");
			tileSize = 68;
			// tileThreshold equals tileSize when LevelThresholds.levels[stage - 1] is 8 or less
			// and is smaller otherwise, which narrows the distance the frame check allows; stage
			// must be at least 1 for this index.
			if (LevelThresholds.levels[stage - 1] <= 8) {
				tileThreshold = 75;
			} else {
				tileThreshold = 48;
			}
			fontSmall = org.andengine.opengl.a.b.a(r(), q(), 256, 256,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 20.0F,
					org.andengine.f.a.b.a_2.a.e());
			fontSmall.d();
			fontLarge = org.andengine.opengl.a.b.a(r(), q(), 256, 256,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 20.0F,
					org.andengine.f.a.b.a_2.b_3.e());
			fontLarge.d();
		} else if (density < 2.8F) {
			org.andengine.opengl.c.a.a.b.a("gfx/xhdpi/");
			tileSize = 90;
			if (LevelThresholds.levels[stage - 1] <= 8) {
				tileThreshold = 90;
			} else {
				tileThreshold = 65;
			}
			fontSmall = org.andengine.opengl.a.b.a(r(), q(), 256, 256,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 25.0F,
					org.andengine.f.a.b.a_2.a.e());
			fontSmall.d();
			fontLarge = org.andengine.opengl.a.b.a(r(), q(), 256, 256,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 25.0F,
					org.andengine.f.a.b.a_2.b_3.e());
			fontLarge.d();
		} else if (density < 3.2F) {
			org.andengine.opengl.c.a.a.b.a("gfx/xxhdpi/");
			tileSize = 120;
			if (LevelThresholds.levels[stage - 1] <= 8) {
				tileThreshold = 120;
			} else {
				tileThreshold = 90;
			}
			fontSmall = org.andengine.opengl.a.b.a(r(), q(), 512, 512,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 35.0F,
					org.andengine.f.a.b.a_2.a.e());
			fontSmall.d();
			fontLarge = org.andengine.opengl.a.b.a(r(), q(), 512, 512,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 35.0F,
					org.andengine.f.a.b.a_2.b_3.e());
			fontLarge.d();
		} else {
			org.andengine.opengl.c.a.a.b.a("gfx/xxxhdpi/");
			tileSize = 180;
			if (LevelThresholds.levels[stage - 1] <= 8) {
				tileThreshold = 180;
			} else {
				tileThreshold = 120;
			}
			fontSmall = org.andengine.opengl.a.b.a(r(), q(), 512, 512,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 40.0F,
					org.andengine.f.a.b.a_2.a.e());
			fontSmall.d();
			fontLarge = org.andengine.opengl.a.b.a(r(), q(), 512, 512,
					Typeface.createFromAsset(getAssets(), getString(R.string.app_font_file_name)), 40.0F,
					org.andengine.f.a.b.a_2.b_3.e());
			fontLarge.d();
		}
		// Splits the width into buttonCount equal columns and centres a tile in each. On a
		// 1080-pixel screen with 120-pixel tiles each column is 180 wide and the gap is (180 -
		// 120) / 2 = 30, so the button formula below gives centres 90, 270, 450 and so on.
		tileOffsetX = (screenWidth / buttonCount - tileSize) / 2;
		backgroundTexture = new org.andengine.opengl.c.a.a.a_2(q(), 800, 1280, org.andengine.opengl.c.g.b);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundTexture, this, "bg.png", 0, 0);
		backgroundTexture.f();
		satisfiedTexture = new org.andengine.opengl.c.a.a.a_2(q(), 300, 300, org.andengine.opengl.c.g.b);
		satisfiedRegion = org.andengine.opengl.c.a.a.b.a(satisfiedTexture, this, "satisfied_mood.png", 0, 0);
		satisfiedTexture.f();
		frustratedTexture = new org.andengine.opengl.c.a.a.a_2(q(), 300, 300, org.andengine.opengl.c.g.b);
		frustratedRegion = org.andengine.opengl.c.a.a.b.a(frustratedTexture, this, "frustrated_mood.png", 0, 0);
		frustratedTexture.f();
		headerStripTexture = new org.andengine.opengl.c.a.a.a_2(q(), 1000, 256, org.andengine.opengl.c.g.b);
		headerStripRegion = org.andengine.opengl.c.a.a.b.a(headerStripTexture, this, "header_strip.png", 0, 0);
		headerStripTexture.f();
		clueStripTexture = new org.andengine.opengl.c.a.a.a_2(q(), 1000, 256, org.andengine.opengl.c.g.b);
		clueStripRegion = org.andengine.opengl.c.a.a.b.a(clueStripTexture, this, "clue_strip.png", 0, 0);
		clueStripTexture.f();
		footerStripTexture = new org.andengine.opengl.c.a.a.a_2(q(), 1000, 256, org.andengine.opengl.c.g.b);
		footerStripRegion = org.andengine.opengl.c.a.a.b.a(footerStripTexture, this, "footer_strip.png", 0, 0);
		footerStripTexture.f();
		menuBarTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		menuBarRegion = org.andengine.opengl.c.a.a.b.a(menuBarTexture, this, "menu_bar.png", 0, 0);
		menuBarTexture.f();
		scoreTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		frameTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		starTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		starRegion = org.andengine.opengl.c.a.a.b.a(starTexture, this, "gameplay_score_star.png", 0, 0);
		starTexture.f();
		// In real-time games the score icon is the player's own picture, streamed from iconUrl.
		// A failed download is logged and the asset user.png is shown instead.
		if (home.gameMode == 1) {
			try {
				// own profile picture
				org.andengine.opengl.c.b_2 avatarTexture = new org.andengine.opengl.c.b.b(o().i(), new org.andengine.f.a.c.a.b() {
					@Override
					public InputStream a() throws IOException {
						HttpURLConnection connection = (HttpURLConnection) new URL(home.iconUrl).openConnection();
						connection.setDoInput(true);
						connection.connect();
						InputStream inputStream = connection.getInputStream();
						return new BufferedInputStream(inputStream);
					}
				});
				avatarTexture.f();
				scoreRegion = org.andengine.opengl.c.c.d.a(avatarTexture);
			} catch (IOException ex) {
				org.andengine.f.d.a_2.a(ex);
			} catch (Exception ex) {
				org.andengine.f.d.a_2.a(ex);
			}
			if (scoreRegion == null) {
				scoreRegion = org.andengine.opengl.c.a.a.b.a(scoreTexture, this, "user.png", 0, 0);
			}
			frameRegion = org.andengine.opengl.c.a.a.b.a(frameTexture, this, "frame.png", 0, 0);
			frameTexture.f();
		} else {
			scoreRegion = org.andengine.opengl.c.a.a.b.a(scoreTexture, this, "score.png", 0, 0);
		}
		scoreTexture.f();
		// Opponent avatar: a non-empty opponentImage URL is streamed, a bot gets one of the
		// bundled u-numbered images, and anyone else gets user.png.
		if (home.gameMode == 1) {
			userTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
			opponentFrameTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
			try {
				if (home.opponentImage != null && !home.opponentImage.equalsIgnoreCase("")) {
					// opponent's profile picture
					org.andengine.opengl.c.b_2 avatarTexture = new org.andengine.opengl.c.b.b(o().i(),
							new org.andengine.f.a.c.a.b() {
						@Override
						public InputStream a() throws IOException {
							InputStream stream = null;
							if (home.opponentImage != null && !home.opponentImage.equalsIgnoreCase("")) {
								HttpURLConnection connection = (HttpURLConnection) new URL(home.opponentImage)
										.openConnection();
								connection.setDoInput(true);
								connection.connect();
								InputStream inputStream = connection.getInputStream();
								stream = new BufferedInputStream(inputStream);
							}
							return stream == null ? new InputStream() {
								@Override
								public int read() {
									return 0;
								}
							} : stream;
						}
					});
					avatarTexture.f();
					userRegion = org.andengine.opengl.c.c.d.a(avatarTexture);
				} else if (home.isBotOpponent) {
					// random avatar for a bot opponent
					if (home.botAvatarIndex == 0) {
						// nextInt(9) yields 0 to 8 and 0 is moved to 1, so the bot shows one of
						// u1.png to u8.png. An index chosen earlier is kept, and startGameEnd
						// passes the same value to the end dialog.
						home.botAvatarIndex = new Random().nextInt(9);
						switch (home.botAvatarIndex) {
							case 0:
								home.botAvatarIndex = 1;
								break;
							case 9:
								home.botAvatarIndex = 2;
								break;
							default:
								break;
						}
					}
					userRegion = org.andengine.opengl.c.a.a.b.a(userTexture, this, "u" + home.botAvatarIndex + ".png", 0, 0);
				} else {
					userRegion = org.andengine.opengl.c.a.a.b.a(userTexture, this, "user.png", 0, 0);
				}
			} catch (IOException ex) {
				org.andengine.f.d.a_2.a(ex);
			}
			userTexture.f();
			opponentFrameRegion = org.andengine.opengl.c.a.a.b.a(opponentFrameTexture, this, "frame.png", 0, 0);
			opponentFrameTexture.f();
		}
		dracoinsTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		dracoinsRegion = org.andengine.opengl.c.a.a.b.a(dracoinsTexture, this, "dracoins_bg.png", 0, 0);
		dracoinsTexture.f();
		wildcardTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		wildcardRegion = org.andengine.opengl.c.a.a.b.a(wildcardTexture, this, "wildcard.png", 0, 0);
		wildcardTexture.f();
		revealTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		revealRegion = org.andengine.opengl.c.a.a.b.a(revealTexture, this, "reveal.png", 0, 0);
		revealTexture.f();
		premiumClueTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		premiumClueRegion = org.andengine.opengl.c.a.a.b.a(premiumClueTexture, this, "premium_clue.png", 0, 0);
		premiumClueTexture.f();
		removeRowTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		removeRowRegion = org.andengine.opengl.c.a.a.b.a(removeRowTexture, this, "remove_a_row.png", 0, 0);
		removeRowTexture.f();
		settingsTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256);
		settingsRegion = org.andengine.opengl.c.a.a.b.a(settingsTexture, this, "settings.png", 0, 0);
		settingsTexture.f();
		headerBlockTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		footerBlockTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		footerRightTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		footerWrongTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		// The big block images serve rooms whose longest word has 8 letters or fewer; longer words
		// get the small ones.
		if (home.roomConfig.getMaxLength() <= 8) {
			headerBlockRegion = org.andengine.opengl.c.a.a.b.a(headerBlockTexture, this, "header_block_big.png", 0, 0);
			footerBlockRegion = org.andengine.opengl.c.a.a.b.a(footerBlockTexture, this, "footer_block_big.png", 0, 0);
			footerRightRegion = org.andengine.opengl.c.a.a.b.a(footerRightTexture, this, "footer_right_big.png", 0, 0);
			footerWrongRegion = org.andengine.opengl.c.a.a.b.a(footerWrongTexture, this, "footer_wrong_big.png", 0, 0);
		} else {
			headerBlockRegion = org.andengine.opengl.c.a.a.b.a(headerBlockTexture, this, "header_block_small.png", 0, 0);
			footerBlockRegion = org.andengine.opengl.c.a.a.b.a(footerBlockTexture, this, "footer_block_small.png", 0, 0);
			footerRightRegion = org.andengine.opengl.c.a.a.b.a(footerRightTexture, this, "footer_right_small.png", 0, 0);
			footerWrongRegion = org.andengine.opengl.c.a.a.b.a(footerWrongTexture, this, "footer_wrong_small.png", 0, 0);
		}
		headerBlockTexture.f();
		footerBlockTexture.f();
		footerRightTexture.f();
		footerWrongTexture.f();
		if (home.quickMatch && home.gameMode == 1) {
			// line textures are only needed in multiplayer games
			org.andengine.opengl.c.a.a.a_2 lineTexture = new org.andengine.opengl.c.a.a.a_2(q(), 720, 32,
					org.andengine.opengl.c.g.b);
			lineRegion = org.andengine.opengl.c.a.a.b.a(lineTexture, this, "line.png", 0, 0);
			lineTexture.f();
		}
		edubankTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
		edubankRegion = org.andengine.opengl.c.a.a.b.a(edubankTexture, this, "edubank.png", 0, 0);
		edubankTexture.f();
		resourcesCallback.a();
	}

	@Override
	public void a(org.andengine.e.a_2.b sceneCallback) {
		try {
			// power-up discount depends on the edupoints level
			for (int levelIndex = 0; levelIndex < Home.badges.length; levelIndex++) {
				// Badges are scanned in order and the first whose rank is at least the stored
				// edupoints sets the discount, falling back to the last badge. With 50 edupoints
				// against ranks 0, 100 and 300 the second badge is picked, and a premium bonus of
				// 20 becomes a 0.2 discount.
				if (prefs.getInt("edupoints", 0) <= Home.badges[levelIndex].getRank() || levelIndex == Home.badges.length - 1) {
					discount = Home.badges[levelIndex].getPremiumBonus() / 100.0F;
					break;
				}
			}
			o.a(new org.andengine.c.h.c());
			scene = new e();
			backgroundSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2, screenWidth, screenHeight, backgroundRegion, p());
			scene.c(backgroundSprite);
			headerSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight - tileSize / 2 - 5, screenWidth, tileSize + 10, headerStripRegion, p());
			scene.c(headerSprite);
			// Touching the clue strip or the clue text opens PremiumClueDialog for the current
			// word with clue 500 and charges nothing; the premium clue button passes 501 and pays.
			clueSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight - (headerSprite.n() + tileSize / 2) - 5.0F, screenWidth, tileSize + 10, clueStripRegion, p()) {
				@Override
				public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					if (touchEvent.f()) {
						Intent intent = new Intent(GamePlay.this, PremiumClueDialog.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("currentWord", currentWord);
						bundle.putInt("clue", 500);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					return true;
				}
			};
			if (home.quickMatch && home.gameMode == 1) {
				lineSpriteA = new org.andengine.c.f.a_2(screenWidth / 2, footerStripRegion.c() + headerBlockRegion.c() * 5.0F, screenWidth, screenWidth * 32 / 720, lineRegion, p());
				lineSpriteA.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				lineSpriteB = new org.andengine.c.f.a_2(screenWidth / 2, footerStripRegion.c() + headerBlockRegion.c() * 5.0F, screenWidth, screenWidth * 32 / 720, lineRegion, p());
				lineSpriteB.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				lineSpriteC = new org.andengine.c.f.a_2(screenWidth / 2, footerStripRegion.c() + headerBlockRegion.c() * 5.0F, screenWidth, screenWidth * 32 / 720, lineRegion, p());
				lineSpriteC.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				lineModifierA = new h(new org.andengine.c.a.a_2(300.0F, 255.0F, 100.0F),
						new org.andengine.c.a.b(100.0F, org.andengine.f.a.b.a_2.d, org.andengine.f.a.b.a_2.d));
				lineModifierB = new h(new org.andengine.c.a.a_2(300.0F, 255.0F, 100.0F),
						new org.andengine.c.a.b(100.0F, org.andengine.f.a.b.a_2.e, org.andengine.f.a.b.a_2.e));
				lineModifierC = new h(new org.andengine.c.a.a_2(300.0F, 255.0F, 100.0F),
						new org.andengine.c.a.b(100.0F, org.andengine.f.a.b.a_2.c, org.andengine.f.a.b.a_2.c));
				lineSpriteA.a(lineModifierA);
				lineSpriteB.a(lineModifierB);
				lineSpriteC.a(lineModifierC);
				scene.c(lineSpriteA);
				scene.c(lineSpriteB);
				scene.c(lineSpriteC);
			}
			scene.c(clueSprite);
			scene.a((org.andengine.c.d.d) clueSprite);
			footerSprite = new org.andengine.c.f.a_2(screenWidth / 2, tileSize / 2 + 5, screenWidth, tileSize + 10, footerStripRegion, p());
			scene.c(footerSprite);
			// Single player without a bot gets a slightly taller score box and a full-size score
			// icon; real-time or bot games add an opponent box at the right that holds
			// opponentScoreText.
			if (home.gameMode != 1 && !home.isBotOpponent) {
				scoreBoxSprite = new org.andengine.c.f.a_2(tileSize - tileSize / 4 + screenWidth / 10, screenHeight - tileSize / 2 - 5, screenWidth / 5, tileSize - tileSize / 9, menuBarRegion, p());
			} else {
				scoreBoxSprite = new org.andengine.c.f.a_2(tileSize - tileSize / 4 + screenWidth / 10, screenHeight - tileSize / 2 - 5, screenWidth / 5, tileSize - 10, menuBarRegion, p());
				avatarSprite = new org.andengine.c.f.a_2(screenWidth - tileSize * 7 / 4, screenHeight - tileSize / 2 - 5, screenWidth / 5, tileSize - 10, menuBarRegion, p());
				scene.c(avatarSprite);
				opponentScoreText = new b_2(avatarSprite.m() / 2.0F, avatarSprite.n() / 2.0F, fontSmall, String.valueOf(score), 6, p());
				avatarSprite.c(opponentScoreText);
			}
			scene.c(scoreBoxSprite);
			if (home.gameMode != 1 && !home.isBotOpponent) {
				scoreIconSprite = new org.andengine.c.f.a_2(tileSize / 2, screenHeight - tileSize / 2 - 5, tileSize, tileSize, scoreRegion, p());
			} else {
				scoreIconSprite = new org.andengine.c.f.a_2(tileSize / 2, screenHeight - tileSize / 2 - 5, tileSize - 10, tileSize - 10, scoreRegion, p());
			}
			scene.c(scoreIconSprite);
			if (home.gameMode == 1 || home.isBotOpponent) {
				opponentAvatarSprite = new org.andengine.c.f.a_2(screenWidth - tileSize / 2, screenHeight - tileSize / 2 - 5, tileSize - 10, tileSize - 10, userRegion, p());
				scene.c(opponentAvatarSprite);
				opponentFrameSprite = new org.andengine.c.f.a_2(screenWidth - tileSize / 2, screenHeight - tileSize / 2 - 5, tileSize, tileSize, opponentFrameRegion, p());
				scene.c(opponentFrameSprite);
				frameSprite = new org.andengine.c.f.a_2(tileSize / 2, screenHeight - tileSize / 2 - 5, tileSize, tileSize, frameRegion, p());
				scene.c(frameSprite);
			}
			// Single player puts the coin box at the right and the player's own avatar near the
			// centre; opponent games move the coin box to the centre because the right side holds
			// the opponent.
			if (home.gameMode != 1 && !home.isBotOpponent) {
				coinBoxSprite = new org.andengine.c.f.a_2(screenWidth - screenWidth / 10, screenHeight - tileSize / 2 - 5, screenWidth / 5, tileSize - 10, menuBarRegion, p());
				scene.c(coinBoxSprite);
				coinIconSprite = new org.andengine.c.f.a_2(screenWidth - screenWidth / 5 - tileSize / 4, screenHeight - tileSize / 2 - 5, tileSize, tileSize, dracoinsRegion, p());
				scene.c(coinIconSprite);
				userTexture = new org.andengine.opengl.c.a.a.a_2(q(), 256, 256, org.andengine.opengl.c.g.b);
				if (AppUtils.checkNetworkConnection(this, false, null) && home.iconUrl != null
						&& !home.iconUrl.equalsIgnoreCase("")) {
					try {
						org.andengine.opengl.c.b_2 avatarTexture = new org.andengine.opengl.c.b.b(o().i(),
								new org.andengine.f.a.c.a.b() {
							@Override
							public InputStream a() throws IOException {
								HttpURLConnection connection = (HttpURLConnection) new URL(home.iconUrl)
										.openConnection();
								connection.setDoInput(true);
								connection.connect();
								InputStream inputStream = connection.getInputStream();
								return new BufferedInputStream(inputStream);
							}
						});
						avatarTexture.f();
						userRegion = org.andengine.opengl.c.c.d.a(avatarTexture);
					} catch (IOException ex) {
						org.andengine.f.d.a_2.a(ex);
					} catch (Exception ex) {
						org.andengine.f.d.a_2.a(ex);
					}
				} else {
					userRegion = org.andengine.opengl.c.a.a.b.a(userTexture, this, "user.png", 0, 0);
				}
				userTexture.f();
				avatarSprite = new org.andengine.c.f.a_2(screenWidth / 2 + tileSize / 2 - tileSize / 6, screenHeight - tileSize / 2 - 5, tileSize, tileSize, userRegion, p());
				scene.c(avatarSprite);
			} else {
				coinBoxSprite = new org.andengine.c.f.a_2(screenWidth / 2 + tileSize / 2 - tileSize / 6, screenHeight - tileSize / 2 - 5, screenWidth / 5, tileSize - 10, menuBarRegion, p());
				scene.c(coinBoxSprite);
				coinIconSprite = new org.andengine.c.f.a_2(screenWidth / 2 - (tileSize / 2 + (screenWidth / 5 / 2 - tileSize / 2)), screenHeight - tileSize / 2 - 5, tileSize, tileSize, dracoinsRegion,
						p());
				scene.c(coinIconSprite);
			}
			scoreText = new b_2(scoreBoxSprite.m() / 2.0F, scoreBoxSprite.n() / 2.0F, fontSmall, String.valueOf(score), 6, p());
			scoreBoxSprite.c(scoreText);
			coinsText = new b_2(coinBoxSprite.m() / 2.0F, coinBoxSprite.n() / 2.0F, fontSmall, String.valueOf(prefs.getInt("coins", 2000)), 6, p());
			coinBoxSprite.c(coinsText);
			// Wildcard button, which reacts only while touchEnabled. The first press only shows
			// the price info and sets first_time_wild_card; later presses, when affordable, send
			// the last word slot on a 1.2 s flight to a matching unfilled tile and score it as a
			// correct letter.
			wildcardButton = new org.andengine.c.f.a_2(tileOffsetX * (++buttonIndex * 2 - 1) + (tileSize * buttonIndex - tileSize / 2), tileSize / 2 + 5, tileSize, tileSize, wildcardRegion, p()) {
				@Override
				public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					if (touchEnabled) {
						if (touchEvent.f()) {
							d(1.2F);
						}
						if (touchEvent.g()) {
							d(1.0F);
							if (prefs.getBoolean("first_time_wild_card", false)) {
								// The price is getFirst() * roomId * (1 - discount); a base of 10
								// in room 3 with a 0.2 discount costs 30 - 6 = 24, and the int
								// cast at deduction drops any fraction.
								if (prefs.getInt("coins", 2000)
										>= getPowerUpByKey(R.string.wild_card_key).getFirst()
										* home.roomConfig.getRoomId() - discount
										* getPowerUpByKey(R.string.wild_card_key).getFirst()
										* home.roomConfig.getRoomId()) {
									// Needs at least one slot left and a WordSlot at slotsEnd - 1;
									// buttons and input stay locked until the flight ends.
									if (scene.v() - trailingSpriteCount > slotsStart
											&& scene.b(slotsEnd - 1) instanceof WordSlot) {
										disableButtons();
										inputLocked = true;
										try {
											AppUtils.getInstance(GamePlay.this)
													.logEvent(getResources().getString(R.string.wildcard_event));
										} catch (Exception ex) {
											ex.printStackTrace();
										}
										// move the last word slot onto the matching letter tile
										final WordSlot slot = (WordSlot) scene.b(slotsEnd - 1);
										// Tiles are scanned in word order and the first unfilled
										// one carrying the slot's letter wins, so with repeated
										// letters the leftmost open copy is filled.
										for (int index = tilesStart; index < slotsStart; index++) {
											if (slot.getLetter().equals(((LetterTile) scene.b(index)).getLetter())
													&& !scene.b(index).c()) {
												final LetterTile tile = (LetterTile) scene.b(index);
												i.b path = new i.b(2).a(slot.k(), slot.l()).a(tile.k(), tile.l());
												slot.a(new i(1.2F, path, new i.a_2() {
													@Override
													public void a(i modifier, org.andengine.c.b_2 item) {
														if (prefs.getBoolean("isSoundOn", true)) {
															correctDropSound.start();
														}
														tile.setLetterVisible(true);
														tile.a(footerRightRegion);
														slotsEnd--;
														remainingSlots--;
														int oldScore = score;
														score = scoreCalculator.scoreRightChar(home.roomConfig.getRoomId(), score);
														int change = score - oldScore;
														showStarAnimation(change);
														pulseScoreIcon(change);
														if (home.quickMatch && home.gameMode == 1 && !home.isBotOpponent) {
															sendProgressMessage(null);
														}
														// On the last slot the round finishes; otherwise
														// only the slot is removed and input reopens.
														if (remainingSlots == 0) {
															finishRound(false, false);
														} else {
															removeSprite(slot);
															enableButtons();
															inputLocked = false;
														}
														// The charge runs after finishRound, so the coin
														// reward written there is reduced by the price
														// afterwards.
														deductCoins((int) (getPowerUpByKey(R.string.wild_card_key)
																.getFirst() * home.roomConfig.getRoomId() - discount
																* getPowerUpByKey(R.string.wild_card_key)
																.getFirst() * home.roomConfig.getRoomId()), true);
													}

													@Override
													public void b(i modifier, org.andengine.c.b_2 item) {}

													@Override
													public void a(i modifier, org.andengine.c.b_2 item, int waypointIndex) {}

													@Override
													public void b(i modifier, org.andengine.c.b_2 item, int waypointIndex) {}
												}));
												break;
											}
										}
									}
									// noPowerUpUsed is cleared even when no slot was available to
									// move.
									noPowerUpUsed = false;
								} else {
									openRefillDialog();
								}
							} else {
								showPowerUpInfo(PowerUpType.WILD_CARD);
								editor.putBoolean("first_time_wild_card", true);
								editor.commit();
							}
						}
					}
					return true;
				}
			};
			scene.c(wildcardButton);
			scene.a((org.andengine.c.d.d) wildcardButton);
			revealButton = new org.andengine.c.f.a_2(tileOffsetX * (++buttonIndex * 2 - 1) + (tileSize * buttonIndex - tileSize / 2), tileSize / 2 + 5, tileSize, tileSize, revealRegion, p()) {
				@Override
				public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					if (touchEvent.f()) {
						d(1.2F);
					}
					if (touchEvent.g()) {
						d(1.0F);
						// Reveal speaks the current word through revealTts. The balance is checked
						// and charged only on the first use for a word; once revealUsed is set,
						// further presses replay the word for free.
						if (prefs.getBoolean("first_time_reveal", false)) {
							if (!revealUsed && !(prefs.getInt("coins", 0)
									>= getPowerUpByKey(R.string.reveal_key).getFirst()
									* home.roomConfig.getRoomId() - discount
									* getPowerUpByKey(R.string.reveal_key).getFirst()
									* home.roomConfig.getRoomId())) {
								openRefillDialog();
							} else {
								try {
									AppUtils.getInstance(GamePlay.this)
											.logEvent(getResources().getString(R.string.reveal_event));
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									revealTts.speak(currentWord.getWord(), TextToSpeech.QUEUE_FLUSH, null, null);
								} else {
									revealTts.speak(currentWord.getWord(), TextToSpeech.QUEUE_FLUSH, null);
								}
								// coins are only deducted the first time for a word
								if (!revealUsed) {
									revealUsed = true;
									deductCoins((int) (getPowerUpByKey(R.string.reveal_key)
											.getFirst() * home.roomConfig.getRoomId() - discount
											* getPowerUpByKey(R.string.reveal_key).getFirst()
											* home.roomConfig.getRoomId()), false);
								}
								noPowerUpUsed = false;
							}
						} else {
							showPowerUpInfo(PowerUpType.REVEAL);
							editor.putBoolean("first_time_reveal", true);
							editor.commit();
						}
					}
					return true;
				}
			};
			scene.c(revealButton);
			scene.a((org.andengine.c.d.d) revealButton);
			premiumClueButton = new org.andengine.c.f.a_2(tileOffsetX * (++buttonIndex * 2 - 1) + (tileSize * buttonIndex - tileSize / 2), tileSize / 2 + 5, tileSize, tileSize, premiumClueRegion, p()) {
				@Override
				public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					if (touchEvent.f()) {
						d(1.2F);
					}
					if (touchEvent.g()) {
						d(1.0F);
						// Premium clue opens PremiumClueDialog with clue 501; as with reveal, only
						// the first use per word is checked against the balance and charged.
						if (prefs.getBoolean("first_time_premium_clue", false)) {
							if (!premiumClueUsed && !(prefs.getInt("coins", 0)
									>= getPowerUpByKey(R.string.premium_clue_key).getFirst()
									* home.roomConfig.getRoomId() - discount
									* getPowerUpByKey(R.string.premium_clue_key).getFirst()
									* home.roomConfig.getRoomId())) {
								openRefillDialog();
							} else {
								Intent intent = new Intent(GamePlay.this, PremiumClueDialog.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("currentWord", currentWord);
								bundle.putInt("clue", 501);
								intent.putExtras(bundle);
								startActivity(intent);
								// coins are only deducted the first time for a word
								if (!premiumClueUsed) {
									premiumClueUsed = true;
									deductCoins((int) (getPowerUpByKey(R.string.premium_clue_key)
											.getFirst() * home.roomConfig.getRoomId() - discount
											* getPowerUpByKey(R.string.premium_clue_key).getFirst()
											* home.roomConfig.getRoomId()), true);
								}
								noPowerUpUsed = false;
							}
						} else {
							showPowerUpInfo(PowerUpType.PREMIUM_CLUE);
							editor.putBoolean("first_time_premium_clue", true);
							editor.commit();
						}
					}
					return true;
				}
			};
			scene.c(premiumClueButton);
			scene.a((org.andengine.c.d.d) premiumClueButton);
			removeRowButton = new org.andengine.c.f.a_2(tileOffsetX * (++buttonIndex * 2 - 1) + (tileSize * buttonIndex - tileSize / 2), tileSize / 2 + 5, tileSize, tileSize, removeRowRegion, p()) {
				@Override
				public synchronized boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					try {
						if (touchEvent.f()) {
							d(1.2F);
						}
						if (touchEvent.g()) {
							d(1.0F);
							if (prefs.getBoolean("first_time_remove_a_row", false)) {
								// Remove-a-row needs a failed row, enough coins and, in
								// quick-match mode 1, fewer uses than the power-up's getSecond()
								// limit, while plain single player has no limit. Because && binds
								// tighter than ||, the check reads (quick match, mode 1, under
								// limit) or (no quick match, mode 0).
								if (failedWords >= 1) {
									if (prefs.getInt("coins", 0)
											>= getPowerUpByKey(R.string.remove_row_key).getFirst()
											* home.roomConfig.getRoomId() - discount
											* getPowerUpByKey(R.string.remove_row_key).getFirst()
											* home.roomConfig.getRoomId()) {
										if (home.quickMatch && home.gameMode == 1 && removeRowUses
												< home.getPowerUp(R.string.remove_row_key).getSecond()
												|| !home.quickMatch && home.gameMode == 0) {
											// The use is counted before the row is removed, and
											// the coins are charged after it.
											removeRowUses++;
											disableButtons();
											try {
												AppUtils.getInstance(GamePlay.this)
														.logEvent(getResources().getString(R.string.remove_row_event));
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											removeRow();
											deductCoins((int) (getPowerUpByKey(R.string.remove_row_key)
													.getFirst() * home.roomConfig.getRoomId() - discount
													* getPowerUpByKey(R.string.remove_row_key)
													.getFirst() * home.roomConfig.getRoomId()), true);
											enableButtons();
										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													AppUtils.showCenteredToast(getLocalizedString(R.string.clear_row_max_usage_exeeded_msg),
															GamePlay.this);
												}
											});
										}
										noPowerUpUsed = false;
									} else {
										openRefillDialog();
									}
								} else {
									com.seltavik.mw.util.AppUtils.showToast(getResources().getString(R.string.removeRowEmpty), GamePlay.this);
								}
							} else {
								showPowerUpInfo(PowerUpType.REMOVE_A_ROW);
								editor.putBoolean("first_time_remove_a_row", true);
								editor.commit();
							}
						}
					} catch (Resources.NotFoundException ex) {
						ex.printStackTrace();
					}
					return true;
				}
			};
			scene.c(removeRowButton);
			scene.a((org.andengine.c.d.d) removeRowButton);
			edubankButton = new org.andengine.c.f.a_2(tileOffsetX * (++buttonIndex * 2 - 1) + (tileSize * buttonIndex - tileSize / 2), tileSize / 2 + 5, tileSize, tileSize, edubankRegion, p()) {
				@Override
				public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					if (touchEvent.f()) {
						d(1.2F);
					}
					if (touchEvent.g()) {
						d(1.0F);
						// EduBank receives every word met so far in all_words; with none yet an
						// alert with the edubankEmpty text appears instead.
						if (allWords.size() > 0) {
							Intent intent = new Intent(GamePlay.this, EduBankActivity.class);
							intent.putStringArrayListExtra("incorrectWords", null);
							intent.putStringArrayListExtra("all_words", allWords);
							intent.putExtra("clickedFooterNum", -1);
							startActivity(intent);
						} else {
							showAlert(getResources().getString(R.string.edubankEmpty));
						}
					}
					return true;
				}
			};
			scene.a((org.andengine.c.d.d) edubankButton);
			scene.c(edubankButton);
			settingsButton = new org.andengine.c.f.a_2(tileOffsetX * (++buttonIndex * 2 - 1) + (tileSize * buttonIndex - tileSize / 2), tileSize / 2 + 5, tileSize, tileSize, settingsRegion, p()) {
				@Override
				public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					if (touchEvent.f()) {
						d(1.2F);
					}
					if (touchEvent.g()) {
						d(1.0F);
						Intent intent = new Intent(GamePlay.this, SettingsActivity.class);
						intent.putExtra("showLogout", false);
						startActivity(intent);
					}
					return true;
				}
			};
			scene.a((org.andengine.c.d.d) settingsButton);
			scene.c(settingsButton);
			clueText = new b_2(screenWidth / 2, screenHeight - (headerSprite.n() + clueSprite.n() / 2.0F), fontLarge, "", 200,
					new org.andengine.c.g.c(org.andengine.c.g.a_2.WORDS, screenWidth - 25.0F - 25.0F,
					org.andengine.f.a.a.a_2.CENTER, 0.0F), p()) {
				@Override
				public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
					if (touchEvent.f()) {
						Intent intent = new Intent(GamePlay.this, PremiumClueDialog.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("currentWord", currentWord);
						bundle.putInt("clue", 500);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					return true;
				}
			};
			scene.c(clueText);
			scene.a((org.andengine.c.d.d) clueText);
			frustratedSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2, 280.0F, 280.0F, frustratedRegion, p());
			scene.c(frustratedSprite);
			satisfiedSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2, 280.0F, 280.0F, satisfiedRegion, p());
			scene.c(satisfiedSprite);
			frustratedSprite.b(false);
			satisfiedSprite.b(false);
			starSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2, screenWidth / 12, screenWidth / 12, starRegion, p());
			starSprite.b(false);
			starText = new b_2(starSprite.m() / 2.0F, starSprite.n() / 2.0F, fontSmall, "", 15, p());
			starSprite.c(starText);
			scene.c(starSprite);
			// The first word's tiles start at firstTileIndex, and removeRow deletes the oldest
			// failed row from this index onward.
			firstTileIndex = scene.v();
			// the first row of letter tiles sits on the footer
			tilesBaseY = (int) footerSprite.n();
			// maxTilesY is what is left between the footer and the header plus clue strips; single
			// player ends once failed rows push tilesBaseY up to it.
			maxTilesY = (int) (screenHeight - (headerSprite.n() + clueSprite.n() + tilesBaseY));
			// startWord lays out the tiles, createWordSlots appends and starts the slots, then
			// createMoodSprites adds the trailing pair that trailingSpriteCount leaves out of slot
			// scans.
			startWord();
			createWordSlots();
			createMoodSprites();
			sceneCallback.a(scene);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows a star with the score change moving to the score box
	 *
	 * @param change
	 *            difference in points between the new score and old score
	 */
	private void showStarAnimation(int change) {
		// A change of 0 shows nothing. The star starts at half the screen width and starStartY,
		// the first slot's position from createWordSlots, flies for one second to the score box,
		// and then the score text counts from its shown value up to score.
		if (change != 0) {
			starSprite.b(true);
			starSprite.b(starPathModifier);
			// reset the sprite's position
			starSprite.b(screenWidth / 2, starStartY);
			starText.a("" + change);
			if (change > 0) {
				starText.a(org.andengine.f.a.b.a_2.d);
			} else {
				starText.a(org.andengine.f.a.b.a_2.c);
			}
			i.b path = new i.b(2).a(screenWidth / 2, starStartY).a(scoreBoxSprite.k(), scoreBoxSprite.l());
			starPathModifier = new h(new org.andengine.c.a.a_2(300.0F, 255.0F, 0.0F), new i(1.0F, path, null, new i.a_2() {
				@Override
				public void b(i modifier, org.andengine.c.b_2 item) {
					org.andengine.f.d.a_2.b("onPathStarted");
				}

				@Override
				public void b(i modifier, org.andengine.c.b_2 item, int waypointIndex) {
					org.andengine.f.d.a_2.b("onPathWaypointStarted:  " + waypointIndex);
				}

				@Override
				public void a(i modifier, org.andengine.c.b_2 item, int waypointIndex) {
					org.andengine.f.d.a_2.b("onPathWaypointFinished: " + waypointIndex);
				}

				@Override
				public void a(i modifier, org.andengine.c.b_2 item) {
					int displayedScore = 0;
					org.andengine.f.d.a_2.b("onPathFinished");
					starSprite.b(false);
					try {
						// When the shown text cannot be parsed, the count-up starts from 0.
						displayedScore = Integer.parseInt("" + scoreText.e());
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					startCountdown(displayedScore, score);
				}
			}, org.andengine.f.g.a.b.a()));
			starSprite.a(starPathModifier);
		}
	}

	/**
	 * Show popup information for a power up.
	 *
	 * @param powerType
	 *            the power up
	 */
	private void showPowerUpInfo(PowerUpType powerType) {
		// Each description has @dracoins replaced by the discounted price cast to int, the same
		// amount the purchase deducts.
		switch (powerType) {
			case WILD_CARD:
				showAlert(getLocalizedString(R.string.wild_card_description_msg)
						.replace("@dracoins",
						"" + (int) (getPowerUpByKey(R.string.wild_card_key).getFirst() * home.roomConfig.getRoomId()
						- discount * getPowerUpByKey(R.string.wild_card_key).getFirst() * home.roomConfig.getRoomId())));
				break;
			case REVEAL:
				showAlert(getLocalizedString(R.string.reveal_description_msg)
						.replace("@dracoins",
						"" + (int) (getPowerUpByKey(R.string.reveal_key).getFirst() * home.roomConfig.getRoomId()
						- discount * getPowerUpByKey(R.string.reveal_key).getFirst() * home.roomConfig.getRoomId())));
				break;
			case PREMIUM_CLUE:
				showAlert(getLocalizedString(R.string.premium_clue_description_msg)
						.replace("@dracoins",
						"" + (int) (getPowerUpByKey(R.string.premium_clue_key).getFirst() * home.roomConfig.getRoomId()
						- discount * getPowerUpByKey(R.string.premium_clue_key).getFirst() * home.roomConfig.getRoomId())));
				break;
			case REMOVE_A_ROW:
				showAlert(getLocalizedString(R.string.remove_row_description_msg)
						.replace("@dracoins",
						"" + (int) (getPowerUpByKey(R.string.remove_row_key).getFirst() * home.roomConfig.getRoomId()
						- discount * getPowerUpByKey(R.string.remove_row_key).getFirst() * home.roomConfig.getRoomId())));
				break;
			default:
				break;
		}
	}

	/**
	 * Show an alert popup for gameplay
	 *
	 * @param text text content of the popup
	 */
	private void showAlert(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(GamePlay.this);
				builder.setTitle(R.string.clue_alert_title);
				builder.setMessage(text);
				builder.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
	}

	/**
	 * Launch the refill dialog for game
	 */
	private void openRefillDialog() {
		// Opened from every power-up whose price exceeds the stored coins.
		Intent intent = new Intent(home, FreeCoinDialog.class);
		intent.putExtra("message", getLocalizedString(R.string.msgRefillOptions));
		startActivity(intent);
	}

	/**
	 * creates the hidden mood sprites shown after a word ends
	 */
	private synchronized void createMoodSprites() {
		// Called after every createWordSlots so this pair follows the slots, where the
		// trailingSpriteCount of 2 leaves it out of slot scans; the fields now point at the new
		// pair.
		frustratedSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2, 280.0F, 280.0F, frustratedRegion, p());
		scene.c(frustratedSprite);
		satisfiedSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2, 280.0F, 280.0F, satisfiedRegion, p());
		scene.c(satisfiedSprite);
		frustratedSprite.b(false);
		satisfiedSprite.b(false);
	}

	/**
	 * Runs once after the scene is built: starts the one-second game timer and registers the
	 * per-frame handler that checks slot positions and runs the network watchdog.
	 */
	@Override
	public void a(e populatedScene, org.andengine.e.a_2.c populateCallback) {
		gameTimer = new Timer();
		gameTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Every fifth tick clueTimer wraps to 0 and the next definition shows.
						clueTimer++;
						if (clueTimer % 5 == 0) {
							clueTimer = 0;
							showNextClue();
						}
						elapsedSeconds++;
						wordSeconds++;
						if (home.gameMode == 1 && home.quickMatch) {
							// show the line matching the remaining lives
							if (failedWords <= 1) {
								lineSpriteA.b(true);
								lineSpriteB.b(false);
								lineSpriteC.b(false);
								if (SplashActivity.alertPlayer != null && tickPlaying) {
									SplashActivity.alertPlayer.pause();
									tickCounter = 0;
									tickPlaying = false;
								}
							} else if (failedWords <= 3) {
								if (SplashActivity.alertPlayer != null && tickPlaying) {
									SplashActivity.alertPlayer.pause();
									tickCounter = 0;
									tickPlaying = false;
								}
								lineSpriteA.b(false);
								lineSpriteB.b(true);
								lineSpriteC.b(false);
							} else if (failedWords <= 5) {
								// With four or five failures the tick sound restarts on every
								// eighth tick when sound is on and it is not already playing;
								// below that a playing tick is paused.
								tickCounter++;
								if (SplashActivity.alertPlayer != null && prefs.getBoolean("isSoundOn", true)
										&& !tickPlaying && tickCounter % 8 == 0) {
									playTickSound();
								}
								lineSpriteA.b(false);
								lineSpriteB.b(false);
								lineSpriteC.b(true);
							} else {
								tickPlaying = false;
							}
						}
						if (home.isBotOpponent) {
							// simulated opponent progress
							int correctChar = (int) (Math.random() * 10.0) % 2 == 0 ? 1
									: (int) (Math.random() * 10.0) % 2 == 0 ? 1 : 0;
							// Every third second the bot scores a right or wrong letter until it
							// has one letter fewer than the word, then solves it; a 5-letter word
							// is solved on the first 3-second step after four correct letters. A
							// solved word fails the local round, and once botWordsSolved reaches
							// wordsPerGame the game ends as a loss, or -1 when both scores are 0.
							if (wordSeconds % 3 == 0) {
								if (botCorrectChars < currentWord.getWord().length() - 1) {
									if (correctChar != 0) {
										opponentScore = scoreCalculator.scoreRightChar(stage, opponentScore);
										opponentScoreText.a("" + opponentScore);
										botCorrectChars++;
									} else {
										opponentScore = scoreCalculator.scoreWrongChar(stage, wordSeconds / 3,
												opponentScore);
										opponentScoreText.a("" + opponentScore);
									}
									pulseOpponentScore();
								} else if (currentWord.getWord().length() >= botCorrectChars) {
									opponentScore = scoreCalculator.scoreRightWord(stage, wordSeconds / 3,
											opponentScore);
									botWordsSolved++;
									opponentSolvedWord = true;
									pulseOpponentScore();
									failRound(true);
									if (botWordsSolved >= home.roomConfig.getWordsPerGame() && !gameOver) {
										gameOver = true;
										opponentScoreText.a("" + opponentScore);
										sendGameEndMessage();
										if (activeInstance != null) {
											resultCode = 0;
											if (score == opponentScore && score == 0) {
												resultCode = -1;
											}
											startGameEnd(false, true);
											if (gameTimer != null) {
												gameTimer.cancel();
											}
										}
									}
								}
							}
						}
					}
				});
			}
		}, 500L, 1000L);
		scene.a(new org.andengine.b.b.d() {
			@Override
			public void a() {}

			@Override
			public synchronized void a(float secondsElapsed) {
				// Skipped while inputLocked. The first active, undragged WordSlot whose l() minus
				// tileThreshold is below activeTile.l() fails the word; human real-time games send
				// the fail message first, so it carries the failure count from before this word.
				if (!inputLocked) {
					try {
						// a word slot reaching the letter tiles fails the word
						for (int index = slotsStart; index < scene.v() - trailingSpriteCount; index++) {
							if (scene != null && scene.b(index) != null
									&& scene.b(index) instanceof WordSlot && activeTile != null
									&& scene.b(index).l() - tileThreshold < activeTile.l()
									&& !((WordSlot) scene.b(index)).isDragging()
									&& ((WordSlot) scene.b(index)).isActive()) {
								inputLocked = true;
								disableButtons();
								if (home.quickMatch && home.gameMode == 1 && !home.isBotOpponent) {
									sendFailMessage();
								}
								failRound(true);
								break;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// The watchdog runnable is rebuilt every frame but the timer is created once; the
				// timer task reads networkCheckRunnable each time it runs, so it uses the latest
				// copy.
				if (home.quickMatch && home.gameMode == 1 && !home.isBotOpponent) {
					networkCheckRunnable = new Runnable() {
						@Override
						public void run() {
							if (activeInstance != null) {
								networkAvailable = AppUtils.checkNetworkConnection(GamePlay.this, false, null);
								// A keep-alive goes out when nothing has been sent for 2.4 s. No
								// word from the peer for 8.7 s, or no connection at all, halts the
								// game and posts peerLeftRunnable once.
								if (System.currentTimeMillis() - home.lastSendTime > 2400L && !home.isBotOpponent) {
									sendProgressMessage(null);
								}
								if (networkAvailable && System.currentTimeMillis() - home.lastReceiveTime > 8700L
										|| !networkAvailable) {
									suspendGame();
									if (peerLeftHandler == null) {
										peerLeftHandler = new Handler();
										peerLeftHandler.postDelayed(peerLeftRunnable, 0L);
									}
								}
								// awayMillis grows by 1000 per tick while another package is on
								// top and resets when this app returns; the room is left once it
								// passes 15000, on the sixteenth consecutive tick away.
								if (!AppUtils.getTopPackageName(GamePlay.this)
										.equalsIgnoreCase(getPackageName())) {
									awayMillis = awayMillis + 1000L;
									if (awayMillis > 15000L) {
										home.leaveRoom(false);
									}
								} else {
									awayMillis = 0L;
								}
							}
						}
					};
					if (networkTimer == null && !isFinishing()) {
						try {
							networkTimer = null;
							networkTimer = new Timer();
							networkTimer.scheduleAtFixedRate(new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(networkCheckRunnable);
								}
							}, 500L, 1000L);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		});
		populateCallback.a();
	}

	/**
	 * Starts the alert player and holds tickPlaying true for four seconds, which keeps the game
	 * timer from restarting it in that window.
	 */
	public void playTickSound() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tickPlaying = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tickPlaying = false;
					}
				}, 4000L);
				SplashActivity.alertPlayer.start();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
		// The base k() runs only once the game is over, outside quick match, or against a bot, so
		// a live human real-time game keeps running in the background and the watchdog's away
		// limit applies instead.
		if (gameOver || !home.quickMatch || home.isBotOpponent) {
			super.k();
		}
		if (home.quickMatch) {
			home.setInGame(false);
		}
		if (pauseFlag) {
			pauseFlag = false;
		}
		editor.putInt("coins", prefs.getInt("coins", 0));
		editor.apply();
		if (prefs.getBoolean("isMusicOn", true) && SplashActivity.gameMusicPlayer != null) {
			SplashActivity.gameMusicPlayer.pause();
		}
	}

	@Override
	public void f() {
		super.f();
		System.out.println("onPauseGame");
		// Same rule for the base l(): a live human match is not halted here.
		if (gameOver || !home.quickMatch || home.isBotOpponent) {
			super.l();
		}
		editor.putInt("coins", prefs.getInt("coins", 0));
		editor.apply();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music restarts and the coin box re-reads preferences, so coins committed while the
		// activity was in the background show up.
		if (SplashActivity.gameMusicPlayer != null && prefs.getBoolean("isMusicOn", true)) {
			SplashActivity.gameMusicPlayer.start();
		}
		if (coinsText != null) {
			coinsText.a(String.valueOf(prefs.getInt("coins", 0)));
		}
	}

	@Override
	public void g() {
		super.g();
		if (coinsText != null) {
			coinsText.a(String.valueOf(prefs.getInt("coins", 0)));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timers it holds, shuts down both speech engines and releases both drop
		// sounds before dropping the references to graphics and word state.
		if (gameTimer != null) {
			gameTimer.cancel();
			gameTimer = null;
		}
		if (failTimer != null) {
			failTimer.cancel();
			failTimer = null;
		}
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		if (revealTts != null) {
			revealTts.shutdown();
			revealTts = null;
		}
		if (coinPulseTimer != null) {
			coinPulseTimer.cancel();
			coinPulseTimer = null;
		}
		if (scorePulseTimer != null) {
			scorePulseTimer.cancel();
			scorePulseTimer = null;
		}
		if (opponentPulseTimer != null) {
			opponentPulseTimer.cancel();
			opponentPulseTimer = null;
		}
		if (correctDropSound != null) {
			correctDropSound.release();
		}
		if (incorrectDropSound != null) {
			incorrectDropSound.release();
		}
		correctDropSound = null;
		scoreCalculator = null;
		correctDropSound = null;
		incorrectDropSound = null;
		scene = null;
		wildcardTexture = null;
		revealTexture = null;
		removeRowTexture = null;
		premiumClueTexture = null;
		menuBarTexture = null;
		headerStripTexture = null;
		clueStripTexture = null;
		footerStripTexture = null;
		backgroundTexture = null;
		headerBlockTexture = null;
		footerBlockTexture = null;
		footerRightTexture = null;
		footerWrongTexture = null;
		edubankTexture = null;
		settingsTexture = null;
		scoreTexture = null;
		dracoinsTexture = null;
		satisfiedTexture = null;
		frustratedTexture = null;
		wildcardRegion = null;
		revealRegion = null;
		removeRowRegion = null;
		premiumClueRegion = null;
		menuBarRegion = null;
		headerStripRegion = null;
		clueStripRegion = null;
		footerStripRegion = null;
		backgroundRegion = null;
		headerBlockRegion = null;
		footerBlockRegion = null;
		footerRightRegion = null;
		footerWrongRegion = null;
		edubankRegion = null;
		settingsRegion = null;
		scoreRegion = null;
		dracoinsRegion = null;
		satisfiedRegion = null;
		frustratedRegion = null;
		fontSmall = null;
		fontLarge = null;
		clueText = null;
		coinsText = null;
		scoreText = null;
		edubankButton = null;
		settingsButton = null;
		wildcardButton = null;
		revealButton = null;
		premiumClueButton = null;
		removeRowButton = null;
		footerSprite = null;
		headerSprite = null;
		clueSprite = null;
		backgroundSprite = null;
		scoreBoxSprite = null;
		coinBoxSprite = null;
		coinIconSprite = null;
		scoreIconSprite = null;
		frustratedSprite = null;
		satisfiedSprite = null;
		activeTile = null;
		dropModifier = null;
		crackedWords = null;
		currentWord = null;
		shuffledLetters = null;
		wordChars = null;
		failedWordList = null;
		allWords = null;
	}

	@Override
	public void onBackPressed() {
		// Quitting asks for confirmation; in single player the negative button opens PauseDialog
		// instead of only closing the prompt.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (home.gameMode == 1) {
			builder.setMessage(R.string.msg_app_exit);
		} else {
			builder.setMessage(R.string.msg_play_exit);
		}
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (home != null) {
					home.opponentName = null;
					home.opponentImage = null;
				}
				// Leaving awards 10 XP per cracked word and resets the win streak.
				int xpPoints = crackedWords.size() * 10;
				editor.putInt("xp_points", xpPoints + prefs.getInt("xp_points", 0));
				editor.commit();
				// The level check here goes through AppUtils.checkLevelUp; 7 cracked words, for
				// example, add 70 XP before it runs.
				AppUtils.checkLevelUp(GamePlay.this);
				// reset streak
				editor.putInt("win_streak", 0);
				editor.commit();
				dialog.dismiss();
				home.leaveRoom(false);
				finish();
			}
		});
		if (!home.quickMatch && home.gameMode == 0) {
			builder.setNegativeButton(getResources().getString(R.string.pause),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startActivity(new Intent(GamePlay.this, PauseDialog.class));
				}
			});
		} else {
			builder.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	/**
	 * Deducts coins and updates the coin display
	 *
	 * @param coinsReduced
	 * @param playSound
	 */
	private void deductCoins(int coinsReduced, boolean playSound) {
		// The new balance is committed before the coin box is refreshed, so the display shows the
		// stored value; the later put writes back the same number.
		editor.putInt("coins", prefs.getInt("coins", 0) - coinsReduced).commit();
		coinsText.a("" + prefs.getInt("coins", 0));
		pulseCoinIcon();
		if (prefs.getBoolean("isSoundOn", true) && playSound) {
			SplashActivity.coinSoundPlayer.start();
		}
		editor.putInt("coins", prefs.getInt("coins", 0));
		editor.apply();
	}

	/**
	 * Sets up the current word and creates its letter tiles
	 */
	private synchronized void startWord() {
		// Sets up the word at wordIndex. tilesStart is read from scene.v() before any tile is
		// added, slotsStart is tilesStart + wordLength and slotsEnd is slotsStart + wordLength,
		// and createWordSlots must run next so the slots fill exactly that range.
		try {
			disableButtons();
			tilesStart = scene.v();
			try {
				if (home != null && home.words != null && home.words.size() > wordIndex) {
					currentWord = home.words.get(wordIndex);
				}
				// When wordIndex reaches size - 3, the host or a bot game fetches and sends 10
				// more words and single player appends 100; with 10 words loaded the top-up
				// happens at word 7.
				if (home != null && home.isHost && home.quickMatch && home.gameMode == 1 && wordIndex == home.words.size() - 3
						|| home != null && home.isBotOpponent && home.quickMatch && home.gameMode == 1 && wordIndex == home.words.size() - 3) {
					// reached the end of the word list, another batch is required
					syncWordsFromServer(true);
				} else if (home != null && !home.quickMatch && home.gameMode == 0 && wordIndex == home.words.size() - 3) {
					addMoreWords();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			premiumClueUsed = false;
			revealUsed = false;
			clueIndex = 0;
			clueTimer = 0;
			// The current word is appended to failedWordList up front and advanceWord removes it
			// again when the round is closed without failing, so the list holds the failed rows in
			// order followed by the current word.
			if (failedWordList != null && currentWord != null) {
				failedWordList.add(currentWord.getWord());
			}
			if (failedWordList != null && currentWord != null) {
				wordChars = currentWord.getWord().toUpperCase(Locale.ENGLISH).toCharArray();
				Log.d("test", wordIndex + ". " + currentWord.getWord());
				shuffledLetters = new ArrayList<>();
				wordLength = wordChars.length;
				errorCounts = new int[wordLength];
				// The previous word's seconds are added to totalWordSeconds before wordSeconds
				// restarts at 0.
				totalWordSeconds += wordSeconds;
				wordSeconds = 0;
				slotsStart = tilesStart + wordLength;
				remainingSlots = wordLength;
				shuffleLetters();
				slotsEnd = slotsStart + remainingSlots;
				// clueIndex is already 0 here, so the wrap matters only for a word without
				// definitions, whose clue text is then left unchanged.
				if (clueIndex >= currentWord.getDefinitions().size()) {
					clueIndex = 0;
				}
				if (clueIndex < currentWord.getDefinitions().size()) {
					clueText.a(currentWord.getDefinitions().get(clueIndex));
				} else {
					System.out.println();
				}
				// Tiles go left to right on the row at tilesBaseY: the centre x is half a block
				// plus index blocks of footerBlockRegion.b(), so with b() of 90 a 3-letter word
				// sits at 45, 135 and 225. activeTile ends as the last tile, which the frame check
				// measures against.
				for (int index = 0; index < wordLength; index++) {
					float offsetX = index * footerBlockRegion.b();
					float centerX = footerBlockRegion.b() / 2.0F + offsetX;
					float halfHeight = footerBlockRegion.c() / 2.0F;
					float centerY = tilesBaseY + halfHeight;
					activeTile = new LetterTile(centerX, centerY, footerBlockRegion, p(), "" + wordChars[index], false);
					scene.c(activeTile);
				}
			}
			enableButtons();
		} catch (org.andengine.c.g.a.a_2 ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Single-player top-up of 100 words with the same length arguments as onCreate.
	 */
	private void addMoreWords() {
		if (stage <= 10) {
			home.words.addAll(WordDatabase.getInstance(this).getRandomWords(4, 8, 100));
		} else {
			home.words.addAll(WordDatabase.getInstance(this).getRandomWords(4, 11, 100));
		}
	}

	/**
	 * done after the current word has been cracked
	 *
	 * @param closedByOpponent true when the round ends without this device cracking the word
	 * @param opponentMissed true when the round is closed because the opponent missed the word
	 */
	private synchronized void finishRound(boolean closedByOpponent, boolean opponentMissed) {
		// Closes the current word. Touch is blocked for 1.5 s, the word is scored with its error
		// total, coins are credited, game end is checked, and every slot and tile of the word is
		// removed before advanceWord builds the next one.
		touchEnabled = false;
		// One-shot timer: after 1.5 s it turns touch back on, calls b(false) on both mood sprites
		// and cancels itself.
		new Timer().scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						touchEnabled = true;
						if (satisfiedSprite != null) {
							satisfiedSprite.b(false);
						}
						if (frustratedSprite != null) {
							frustratedSprite.b(false);
						}
						cancel();
					}
				});
			}
		}, 1500L, 1500L);
		// In bot games the bot's unfinished attempt at this word costs it scoreWrongWord points
		// and its letter progress starts over.
		if (home.isBotOpponent) {
			opponentScore = scoreCalculator.scoreWrongWord(stage, wordSeconds / 3, opponentScore);
			pulseOpponentScore();
			opponentScoreText.a("" + opponentScore);
			wordSeconds = 0;
			botCorrectChars = 0;
		}
		try {
			if (opponentMissed) {
				if (currentWord != null && currentWord.getWord() != null) {
					speakText(getLocalizedString(R.string.opponent_missed_the_word) + currentWord.getWord());
				}
			} else if (prefs.getBoolean("isSoundOn", true)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					tts.speak(getLocalizedString(R.string.you_cracked_the_word) + currentWord.getWord(), TextToSpeech.QUEUE_FLUSH, null, null);
				} else {
					tts.speak(getLocalizedString(R.string.you_cracked_the_word) + currentWord.getWord(), TextToSpeech.QUEUE_FLUSH, null);
				}
			}
			disableButtons();
			// number of wrong attempts for the current word
			int wrongAttempts;
			// wrongAttempts is the sum of the per-letter errors, so errors {0, 2, 1} give 3, which
			// goes to scoreRightWord with the room id.
			if (errorCounts != null) {
				wrongAttempts = com.seltavik.mw.util.AppUtils.sumArray(errorCounts);
			} else {
				wrongAttempts = 0;
			}
			totalErrors += wrongAttempts;
			int oldScore = score;
			score = scoreCalculator.scoreRightWord(home.roomConfig.getRoomId(), wrongAttempts, score);
			int change = score - oldScore;
			showStarAnimation(change);
			pulseScoreIcon(change);
			// A word finished within its first second passes 1 as the time to calculateCoins
			// instead of 0.
			if (wordSeconds == 0) {
				editor.putInt("coins", coinCalculator.calculateCoins(wrongAttempts, 1, prefs.getInt("coins", 0), currentWord.getWord().length())).commit();
			} else {
				editor.putInt("coins", coinCalculator.calculateCoins(wrongAttempts, wordSeconds, prefs.getInt("coins", 0), currentWord.getWord().length())).commit();
			}
			// Score is sent and solvedCount advanced when this device cracked the word in a human
			// quick match, or for any finished word in a bot game. In quick-match mode 1, reaching
			// wordsPerGame ends the game as a win, or -1 with both scores at 0.
			if (home.quickMatch && home.gameMode == 1 && !opponentMissed || home.gameMode == 1 && home.isBotOpponent) {
				try {
					sendScoreMessage();
					solvedCount++;
					if (home.quickMatch && home.gameMode == 1 && !gameOver && solvedCount >= home.roomConfig.getWordsPerGame()) {
						// all words of this game are solved
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								gameOver = true;
								int displayedScore;
								try {
									displayedScore = Integer.parseInt("" + scoreText.e());
								} catch (NumberFormatException ex) {
									ex.printStackTrace();
									displayedScore = 0;
								} catch (Exception ex) {
									ex.printStackTrace();
									displayedScore = 0;
								}
								startCountdown(displayedScore, score);
								if (activeInstance != null) {
									resultCode = 1;
									if (score == opponentScore && score == 0) {
										resultCode = -1;
									}
									// the message carries the result just settled
									sendGameEndMessage();
									startGameEnd(false, true);
									if (gameTimer != null) {
										gameTimer.cancel();
									}
								}
							}
						});
					}
				} catch (org.andengine.c.g.a.a_2 ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (home.quickMatch && !home.isBotOpponent && home.gameMode == 1 && opponentMissed) {
				sendProgressMessage(null);
			}
			coinsText.a("" + prefs.getInt("coins", 0));
			pulseCoinIcon();
			if (prefs.getBoolean("isSoundOn", true) && SplashActivity.coinSoundPlayer != null) {
				SplashActivity.coinSoundPlayer.start();
			}
			totalWordSeconds += wordSeconds;
			// The lock from o.d() is held while this word's sprites are removed and the next word
			// is built, and released at the end of the block.
			org.andengine.b.a_2.b lock = o.d();
			lock.lock();
			// delete all the word slots
			while (scene.v() - trailingSpriteCount > slotsStart) {
				try {
					WordSlot slot = (WordSlot) scene.b(scene.v() - trailingSpriteCount - 1);
					slot.w();
					if (!slot.g()) {
						slot.G();
					}
					scene.b((org.andengine.c.d.d) slot);
					slotsEnd--;
					remainingSlots--;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// delete the letter tiles of the word
			for (int index = 0; index < wordLength; index++) {
				try {
					LetterTile tile = (LetterTile) scene.b(tilesStart);
					tile.w();
					if (!tile.g()) {
						tile.G();
					}
					scene.b((org.andengine.c.d.d) tile);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (!satisfiedSprite.g()) {
				satisfiedSprite.w();
				satisfiedSprite.G();
			}
			if (!frustratedSprite.g()) {
				frustratedSprite.w();
				frustratedSprite.G();
			}
			// advanceWord builds the next word and a new mood pair, so satisfiedSprite below
			// refers to the new pair.
			advanceWord(closedByOpponent);
			if (satisfiedSprite != null) {
				satisfiedSprite.b(true);
				moodTimer = new Timer();
				moodTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									moodTimer.cancel();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}
				}, 500L, 500L);
			}
			lock.unlock();
		} catch (org.andengine.c.g.a.a_2 ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * After the round is completed, start the next word
	 *
	 * @param closedByOpponent false when this device cracked the word
	 */
	private synchronized void advanceWord(boolean closedByOpponent) {
		try {
			try {
				// Removes the entry at index failedWords, which is the current word because the
				// failed rows come before it in failedWordList.
				failedWordList.remove(failedWords);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			tilesStart = scene.v();
			// The crack count, the streak and the achievements run on a false closedByOpponent. Callers
			// pass false for a word this device cracked and true when the opponent missed it.
			if (!closedByOpponent) {
				crackedWords.add(home.words.get(wordIndex));
				if (!home.quickMatch && home.gameMode == 0) {
					currentStreak++;
				}
				if (home.quickMatch && home.gameMode == 1) {
					editor.putInt("total_words_solved", prefs.getInt("total_words_solved", 0) + 1);
					editor.commit();
					// Solve milestones are checked from the highest down, so only the largest
					// threshold met is unlocked for each word.
					if (prefs.getInt("total_words_solved", 0) >= 10000) {
						home.unlockAchievement(activeInstance, 11);
					} else if (prefs.getInt("total_words_solved", 0) >= 1000) {
						home.unlockAchievement(activeInstance, 10);
					} else if (prefs.getInt("total_words_solved", 0) >= 100) {
						home.unlockAchievement(activeInstance, 9);
					}
				}
			}
			allWords.add(currentWord.getWord());
			wordIndex++;
			// Past the end of the list nothing new is built, and only input and the buttons are
			// turned back on.
			if (home != null && wordIndex < home.words.size()) {
				try {
					if (home.words != null) {
						currentWord = home.words.get(wordIndex);
					}
					if (home.isHost && home.quickMatch && home.gameMode == 1 && wordIndex == home.words.size() - 3
							|| home.isBotOpponent && home.quickMatch && home.gameMode == 1 && wordIndex == home.words.size() - 3) {
						syncWordsFromServer(true);
					} else if (home != null && home.gameMode == 0 && wordIndex == home.words.size() - 3) {
						addMoreWords();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// currentWord is read again after the top-up, so it is set even when the first
				// read threw.
				if (home != null && home.words != null) {
					currentWord = home.words.get(wordIndex);
				}
				premiumClueUsed = false;
				revealUsed = false;
				Log.d("test", wordIndex + ".. " + currentWord.getWord());
				clueIndex = 0;
				clueTimer = 0;
				failedWordList.add(currentWord.getWord());
				wordChars = currentWord.getWord().toUpperCase(Locale.ENGLISH).toCharArray();
				shuffledLetters = new ArrayList<>();
				wordLength = wordChars.length;
				errorCounts = new int[wordLength];
				wordSeconds = 0;
				slotsStart = tilesStart + wordLength;
				remainingSlots = wordLength;
				shuffleLetters();
				slotsEnd = slotsStart + remainingSlots;
				if (clueIndex < currentWord.getDefinitions().size()) {
					clueText.a(currentWord.getDefinitions().get(clueIndex));
				} else {
					System.out.println();
				}
				for (int index = 0; index < wordLength; index++) {
					float offsetX = index * footerBlockRegion.b();
					float centerX = footerBlockRegion.b() / 2.0F + offsetX;
					float halfHeight = footerBlockRegion.c() / 2.0F;
					float centerY = tilesBaseY + halfHeight;
					activeTile = new LetterTile(centerX, centerY, footerBlockRegion, p(), "" + wordChars[index], false);
					scene.c(activeTile);
				}
				createWordSlots();
				createMoodSprites();
			}
			inputLocked = false;
			enableButtons();
		} catch (org.andengine.c.g.a.a_2 ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * shows the next clue of the current word
	 */
	private void showNextClue() {
		// Steps to the next definition and wraps to 0, so a word with one definition keeps showing
		// it.
		if (currentWord != null && currentWord.getDefinitions() != null) {
			try {
				clueIndex++;
				if (clueIndex >= currentWord.getDefinitions().size()) {
					clueIndex = 0;
				}
				if (clueIndex < currentWord.getDefinitions().size()) {
					clueText.a(currentWord.getDefinitions().get(clueIndex));
				}
			} catch (org.andengine.c.g.a.a_2 ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * shuffles the letters of the current word so they never match the word itself
	 */
	private void shuffleLetters() {
		// Shuffles until the joined letters differ from the word, so CAT coming back as CAT is
		// shuffled again; shuffledLetters is what WordSlot.createLetterText reads by slot index.
		for (int index = 0; index < wordLength; index++) {
			shuffledLetters.add(String.valueOf(wordChars[index]));
		}
		Collections.shuffle(shuffledLetters);
		String[] shuffled = shuffledLetters.toArray(new String[shuffledLetters.size()]);
		StringBuilder builder = new StringBuilder();
		for (String letter : shuffled) {
			builder.append(letter);
		}
		while (String.valueOf(wordChars).equals(builder.toString())) {
			Collections.shuffle(shuffledLetters);
			String[] reshuffled = shuffledLetters.toArray(new String[shuffledLetters.size()]);
			builder.delete(0, builder.length());
			for (String letter : reshuffled) {
				builder.append(letter);
			}
		}
	}

	/**
	 * creates and attaches the word slots below the clue strip
	 */
	private synchronized void createWordSlots() {
		// Appends one WordSlot per remaining letter in a row just below the clue strip. The first
		// slot's position seeds firstSlotX and starStartY, then startSlotDrop gives every slot
		// from slotsStart its drop modifier.
		disableButtons();
		for (int index = 0; index < remainingSlots; index++) {
			float offsetX = index * headerBlockRegion.b();
			float centerX = headerBlockRegion.b() / 2.0F + offsetX;
			float centerY = screenHeight - (headerSprite.n() + clueSprite.n() + 5.0F) - headerBlockRegion.c() / 2.0F;
			WordSlot slot = new WordSlot(centerX, centerY, headerBlockRegion, p(), index);
			if (index == 0) {
				firstSlotX = slot.k();
				starStartY = slot.l();
			}
			scene.c(slot);
		}
		scene.a(true);
		enableButtons();
		startSlotDrop();
	}

	/**
	 * All failed words end up here
	 */
	private synchronized void failRound(boolean updateScore) {
		// Ends the current word as failed. updateScore true charges scoreWrongWord and reports the
		// failure; false skips both. The slots go, the word's tiles are revealed on the wrong
		// block, and onWordFailed decides whether the game ends or the next word starts.
		try {
			if (home.isBotOpponent) {
				wordSeconds = 0;
				botCorrectChars = 0;
			}
			if (prefs.getBoolean("isSoundOn", true)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					tts.speak(getLocalizedString(R.string.you_failed_the_word_tts) + currentWord.getWord(), TextToSpeech.QUEUE_FLUSH, null, null);
				} else {
					tts.speak(getLocalizedString(R.string.you_failed_the_word_tts) + currentWord.getWord(), TextToSpeech.QUEUE_FLUSH, null);
				}
			}
			int wrongAttempts = com.seltavik.mw.util.AppUtils.sumArray(errorCounts);
			totalErrors += wrongAttempts;
			if (updateScore) {
				int oldScore = score;
				// A word failed with no wrong attempts is charged as 3 errors, so letting the
				// slots fall costs as much as three mistakes.
				if (wrongAttempts == 0) {
					score = scoreCalculator.scoreWrongWord(home.roomConfig.getRoomId(), 3, score);
				} else {
					score = scoreCalculator.scoreWrongWord(home.roomConfig.getRoomId(), wrongAttempts, score);
				}
				int change = score - oldScore;
				showStarAnimation(change);
				pulseScoreIcon(change);
				if (home.quickMatch && !home.isBotOpponent && home.gameMode == 1) {
					sendProgressMessage(false);
				}
			}
			org.andengine.b.a_2.b lock = o.d();
			lock.lock();
			// delete all the word slots
			while (scene.v() - trailingSpriteCount > slotsStart) {
				WordSlot slot = (WordSlot) scene.b(scene.v() - trailingSpriteCount - 1);
				slot.w();
				if (!slot.g()) {
					slot.G();
				}
				scene.b((org.andengine.c.d.d) slot);
			}
			lock.unlock();
			revealFailedTiles();
			wordFailed = true;
			remainingSlots = 0;
		} catch (org.andengine.c.g.a.a_2 ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// One-shot timer: 500 ms later it calls b(false) on frustratedSprite and cancels
			// itself.
			failTimer = new Timer();
			failTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (frustratedSprite != null) {
									frustratedSprite.b(false);
								}
								failTimer.cancel();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
					cancel();
				}
			}, 500L, 500L);
			org.andengine.b.a_2.b lock = o.d();
			lock.lock();
			satisfiedSprite.w();
			if (!satisfiedSprite.g()) {
				satisfiedSprite.G();
			}
			frustratedSprite.w();
			if (!frustratedSprite.g()) {
				frustratedSprite.G();
			}
			lock.unlock();
			// onWordFailed may build the next word and a new mood pair, in which case the
			// frustrated sprite handled next is the new one.
			onWordFailed();
			frustratedSprite.b(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Moves the failed word down to the bottom rows and either ends the game or starts the next word
	 */
	private synchronized void onWordFailed() {
		try {
			// A failed word ends the streak; the record keeps the longest one.
			if (currentStreak > longestStreak) {
				longestStreak = currentStreak;
			}
			currentStreak = 0;
			failedWords++;
			// The tick sound starts on the fourth and fifth failure unless the game is already
			// over.
			if (failedWords <= 5 && failedWords >= 4 && !gameOver) {
				playTickSound();
			}
			// Each failed row raises tilesBaseY by one block, which is where the next word's tiles
			// are placed.
			tilesBaseY += (int) footerBlockRegion.c();
			allWords.add(currentWord.getWord());
			wordIndex++;
			// End test: real-time and bot games end at five failures, single player when the rows
			// reach maxTilesY.
			if ((home.quickMatch && home.gameMode == 1 || home.isBotOpponent) ? failedWords >= 5 : tilesBaseY >= maxTilesY) {
				// A real-time game ended this way is a loss (resultCode 0), or -1 when both scores
				// are 0. gameOver keeps it from ending twice.
				if (home.quickMatch && home.gameMode == 1 && !gameOver) {
					gameOver = true;
					int displayedScore;
					try {
						displayedScore = Integer.parseInt("" + scoreText.e());
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
						displayedScore = 0;
					} catch (Exception ex) {
						ex.printStackTrace();
						displayedScore = 0;
					}
					startCountdown(displayedScore, score);
					pulseScoreIcon(1);
					if (activeInstance != null) {
						resultCode = 0;
						if (score == opponentScore && score == 0) {
							resultCode = -1;
						}
						sendGameEndMessage();
						startGameEnd(false, true);
					}
				} else if (!home.quickMatch) {
					showSinglePlayerResult();
				}
			} else {
				// With words left, the next one is laid out at the raised tilesBaseY and input
				// reopens.
				if (wordIndex < home.words.size()) {
					startWord();
					createWordSlots();
					createMoodSprites();
					enableButtons();
					inputLocked = false;
				}
				// At three or four failures in real-time or bot games a custom toast appears and
				// the remove-a-row button pulses.
				if (home.quickMatch && home.gameMode == 1 && failedWords >= 3 && failedWords < 5
						|| home.isBotOpponent && failedWords >= 3 && failedWords < 5) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							View layout = getLayoutInflater().inflate(R.layout.customtoast,
									(ViewGroup) findViewById(R.id.custom_toast_layout));
							Toast toast = new Toast(getApplicationContext());
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(layout);
							toast.show();
							pulseButton(removeRowButton);
						}
					});
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showSinglePlayerResult() {
		Bundle data = new Bundle();
		// accuracy is cracked words as a whole percentage of all words met, so 7 of 9 gives 77;
		// longest_streak takes the larger of the running and recorded streaks, and
		// total_time_played is whole seconds since startTime.
		data.putInt("accuracy", crackedWords.size() * 100 / allWords.size());
		data.putInt("total_words_solved", crackedWords.size());
		data.putInt("longest_streak", currentStreak > longestStreak ? currentStreak : longestStreak);
		data.putLong("total_time_played", (System.currentTimeMillis() - startTime) / 1000L);
		data.putInt("score", score);
		Intent intent = new Intent(this, GameEndDialogSinglePlayer.class);
		intent.putExtras(data);
		startActivity(intent);
	}

	/**
	 * Sends the word list to opponent. Also indicates whether the user won
	 *
	 * @param userResult
	 *            Flag which indicates who won
	 */
	protected void sendWordsMessage(boolean userResult) {
		try {
			PlayerState state = new PlayerState();
			state.setLoaded(true);
			state.setSubscribed(false);
			state.setReady(false);
			state.setCoins(0);
			// Tops up the word list without sending it separately, then sends the whole list with
			// userResult in wonLast, only in human quick-match rooms.
			syncWordsFromServer(false);
			state.setWords(home.words);
			state.setWonLast(userResult);
			byte[] data = CompressedData.serialize(state);
			if (home.quickMatch && !home.isBotOpponent && home != null && home.roomId != null) {
				for (String participantId : home.participantIds) {
					// send message to only participants who are not this user
					if (!participantId.equalsIgnoreCase(home.myParticipantId) && home.roomId != null) {
						Games.RealTimeMultiplayer.sendReliableMessage(home.apiClient, home, data, home.roomId, participantId);
					}
				}
				home.lastSendTime = System.currentTimeMillis();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends the final score and result to the opponents
	 */
	private synchronized void sendGameEndMessage() {
		// Does nothing while lastScores is still null, that is before updateScores has run once.
		// The local score goes into lastScores, and the message carries resultCode in streak,
		// hadCorrectDrop in muted and the score in coins.
		if (lastScores != null && home != null && home.myParticipantId != null) {
			try {
				lastScores.put(home.myParticipantId, score);
				byte[] data = new byte[0];
				PlayerState state = new PlayerState();
				state.setLoaded(true);
				state.setSubscribed(false);
				state.setReady(true);
				state.setStreak(resultCode);
				state.setMuted(hadCorrectDrop);
				state.setCoins(score);
				try {
					data = CompressedData.serialize(state);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (home.quickMatch && !home.isBotOpponent) {
					for (String participantId : home.participantIds) {
						try {
							if (!participantId.equalsIgnoreCase(home.myParticipantId) && home.roomId != null) {
								Games.RealTimeMultiplayer.sendReliableMessage(home.apiClient, home, data, home.roomId, participantId);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					home.lastSendTime = System.currentTimeMillis();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Shows all letters of the failed word on wrong tiles.
	 */
	private void revealFailedTiles() {
		// Covers this word's tile range from tilesStart to slotsStart, shows each letter and
		// switches the tile to footerWrongRegion.
		for (int index = tilesStart; index < slotsStart; index++) {
			try {
				if (scene.b(index) instanceof LetterTile) {
					LetterTile tile = (LetterTile) scene.b(index);
					tile.setLetterVisible(true);
					tile.a(footerWrongRegion);
					scene.a((org.andengine.c.d.d) tile);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Removes the lowest failed row and moves the other rows down
	 */
	private synchronized void removeRow() {
		// Deletes the oldest failed row, as many tiles as failedWordList's first word has letters,
		// starting at firstTileIndex. tilesStart and tilesBaseY drop by one row so later words
		// stay aligned; removing a 5-letter row with tilesStart 40 makes it 35 and slotsStart 35 +
		// wordLength.
		try {
			inputLocked = true;
			org.andengine.b.a_2.b lock = this.o.d();
			lock.lock();
			for (int count = 0; count < failedWordList.get(0).length(); count++) {
				try {
					LetterTile tile = (LetterTile) scene.b(firstTileIndex);
					tile.w();
					if (!tile.g()) {
						tile.G();
					}
					scene.b((org.andengine.c.d.d) tile);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			failedWords--;
			tilesBaseY -= (int) footerBlockRegion.c();
			tilesStart -= failedWordList.get(0).length();
			failedWordList.remove(0);
			slotsStart = tilesStart + wordLength;
			slotsEnd = slotsStart + remainingSlots;
			// Walks back from the last tile before the remaining slots down to firstTileIndex and
			// lowers each LetterTile by its own n().
			for (int index = scene.v() - trailingSpriteCount - remainingSlots - 1; index >= firstTileIndex; index--) {
				try {
					if (scene.b(index) instanceof LetterTile) {
						LetterTile tile = (LetterTile) scene.b(index);
						tile.b(tile.l() - tile.n());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			lock.unlock();
			inputLocked = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onComplete() {}

	/**
	 * Disables the power-up, edubank and settings buttons
	 */
	private synchronized void disableButtons() {
		// Calls scene.b on each of the six bar buttons, mirrored by scene.a in enableButtons; the
		// round code pairs them around work that must not be interrupted by a button press.
		try {
			scene.b((org.andengine.c.d.d) wildcardButton);
			scene.b((org.andengine.c.d.d) revealButton);
			scene.b((org.andengine.c.d.d) premiumClueButton);
			scene.b((org.andengine.c.d.d) removeRowButton);
			scene.b((org.andengine.c.d.d) edubankButton);
			scene.b((org.andengine.c.d.d) settingsButton);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Makes the power-up, edubank and settings buttons work again
	 */
	private synchronized void enableButtons() {
		try {
			scene.a((org.andengine.c.d.d) wildcardButton);
			scene.a((org.andengine.c.d.d) revealButton);
			scene.a((org.andengine.c.d.d) premiumClueButton);
			scene.a((org.andengine.c.d.d) removeRowButton);
			scene.a((org.andengine.c.d.d) edubankButton);
			scene.a((org.andengine.c.d.d) settingsButton);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private synchronized void removeSprite(org.andengine.c.f.a_2 sprite) {
		// Single-slot removal used after a slot has landed, done while holding the lock from
		// o.d().
		try {
			org.andengine.b.a_2.b lock = o.d();
			lock.lock();
			sprite.x();
			sprite.w();
			if (!sprite.g()) {
				sprite.G();
			}
			scene.b((org.andengine.c.d.d) sprite);
			lock.unlock();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lets the word slots of the current word fall towards the letter tiles
	 */
	private void startSlotDrop() {
		try {
			// Starts at slotsStart and gives every WordSlot after it its own modifier set to (0,
			// dropSpeed).
			for (int index = slotsStart; index < scene.v(); index++) {
				if (scene.b(index) instanceof WordSlot) {
					WordSlot slot = (WordSlot) scene.b(index);
					dropModifier = new org.andengine.b.b.a.a_2(slot);
					dropModifier.a(0.0F, dropSpeed);
					slot.a(dropModifier);
					scene.a((org.andengine.c.d.d) slot);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @return scale of the screen width against the design width
	 */
	public static float getWidthScale(Context context) {
		// Screen width over a 728-pixel design width; 1080 pixels gives about 1.48.
		return context.getResources().getDisplayMetrics().widthPixels / 728.0F;
	}

	private synchronized void pulseCoinIcon() {
		// After 210 ms and then every 100 ms the coin icon steps through d(1.1), d(1.2), d(1.3),
		// d(1.2), d(1.1) and d(1.0), about 0.7 s in all, after which the timer cancels itself.
		coinPulseStep = 0;
		coinPulseTimer = new Timer();
		coinPulseTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						switch (coinPulseStep) {
							case 0:
								if (coinIconSprite != null) {
									coinIconSprite.d(1.1F);
								}
								coinPulseStep++;
								break;
							case 1:
								if (coinIconSprite != null) {
									coinIconSprite.d(1.2F);
								}
								coinPulseStep++;
								break;
							case 2:
								if (coinIconSprite != null) {
									coinIconSprite.d(1.3F);
								}
								coinPulseStep++;
								break;
							case 3:
								if (coinIconSprite != null) {
									coinIconSprite.d(1.2F);
								}
								coinPulseStep++;
								break;
							case 4:
								if (coinIconSprite != null) {
									coinIconSprite.d(1.1F);
								}
								coinPulseStep++;
								break;
							case 5:
								if (coinIconSprite != null) {
									coinIconSprite.d(1.0F);
								}
								coinPulseStep = -1;
								break;
							default:
								if (coinIconSprite != null) {
									coinIconSprite.d(1.0F);
								}
								coinPulseStep = -1;
								break;
						}
						if (coinPulseTimer != null && coinPulseStep == -1) {
							coinPulseTimer.cancel();
							coinPulseTimer = null;
						}
					}
				});
			}
		}, 210L, 100L);
	}

	private synchronized void pulseScoreIcon(int change) {
		// Same six-step sequence for the score icon and its frame, run only for a positive change,
		// so losses never pulse.
		if (change > 0) {
			scorePulseStep = 0;
			scorePulseTimer = new Timer();
			scorePulseTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								switch (scorePulseStep) {
									case 0:
										{
											if (scoreIconSprite != null) {
												scoreIconSprite.d(1.1F);
											}
											if (frameSprite != null) {
												frameSprite.d(1.1F);
											}
											scorePulseStep++;
											break;
										}
									case 1:
										{
											if (scoreIconSprite != null) {
												scoreIconSprite.d(1.2F);
											}
											if (frameSprite != null) {
												frameSprite.d(1.2F);
											}
											scorePulseStep++;
											break;
										}
									case 2:
										{
											if (scoreIconSprite != null) {
												scoreIconSprite.d(1.3F);
											}
											if (frameSprite != null) {
												frameSprite.d(1.3F);
											}
											scorePulseStep++;
											break;
										}
									case 3:
										{
											if (scoreIconSprite != null) {
												scoreIconSprite.d(1.2F);
											}
											if (frameSprite != null) {
												frameSprite.d(1.2F);
											}
											scorePulseStep++;
											break;
										}
									case 4:
										{
											if (scoreIconSprite != null) {
												scoreIconSprite.d(1.1F);
											}
											if (frameSprite != null) {
												frameSprite.d(1.1F);
											}
											scorePulseStep++;
											break;
										}
									case 5:
										{
											if (scoreIconSprite != null) {
												scoreIconSprite.d(1.0F);
											}
											if (frameSprite != null) {
												frameSprite.d(1.0F);
											}
											scorePulseStep = -1;
											break;
										}
									default:
										{
											if (scoreIconSprite != null) {
												scoreIconSprite.d(1.0F);
											}
											if (frameSprite != null) {
												frameSprite.d(1.0F);
											}
											scorePulseStep = -1;
											break;
										}
								}
								if (scorePulseTimer != null && scorePulseStep == -1) {
									scorePulseTimer.cancel();
									scorePulseTimer = null;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}, 210L, 100L);
		}
	}

	private synchronized void pulseOpponentScore() {
		// Same six-step sequence for the opponent's avatar and frame, started on every opponent
		// score change.
		opponentPulseStep = 0;
		opponentPulseTimer = new Timer();
		opponentPulseTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						switch (opponentPulseStep) {
							case 0:
								{
									if (opponentAvatarSprite != null) {
										opponentAvatarSprite.d(1.1F);
									}
									if (opponentFrameSprite != null) {
										opponentFrameSprite.d(1.1F);
									}
									opponentPulseStep++;
									break;
								}
							case 1:
								{
									if (opponentAvatarSprite != null) {
										opponentAvatarSprite.d(1.2F);
									}
									if (opponentFrameSprite != null) {
										opponentFrameSprite.d(1.2F);
									}
									opponentPulseStep++;
									break;
								}
							case 2:
								{
									if (opponentAvatarSprite != null) {
										opponentAvatarSprite.d(1.3F);
									}
									if (opponentFrameSprite != null) {
										opponentFrameSprite.d(1.3F);
									}
									opponentPulseStep++;
									break;
								}
							case 3:
								{
									if (opponentAvatarSprite != null) {
										opponentAvatarSprite.d(1.2F);
									}
									if (opponentFrameSprite != null) {
										opponentFrameSprite.d(1.2F);
									}
									opponentPulseStep++;
									break;
								}
							case 4:
								{
									if (opponentAvatarSprite != null) {
										opponentAvatarSprite.d(1.1F);
									}
									if (opponentFrameSprite != null) {
										opponentFrameSprite.d(1.1F);
									}
									opponentPulseStep++;
									break;
								}
							case 5:
								{
									if (opponentAvatarSprite != null) {
										opponentAvatarSprite.d(1.0F);
									}
									if (opponentFrameSprite != null) {
										opponentFrameSprite.d(1.0F);
									}
									opponentPulseStep = -1;
									break;
								}
							default:
								{
									if (opponentAvatarSprite != null) {
										opponentAvatarSprite.d(1.0F);
									}
									if (opponentFrameSprite != null) {
										opponentFrameSprite.d(1.0F);
									}
									opponentPulseStep = -1;
									break;
								}
						}
						if (opponentPulseTimer != null && opponentPulseStep == -1) {
							opponentPulseTimer.cancel();
							opponentPulseTimer = null;
						}
					}
				});
			}
		}, 210L, 100L);
	}

	@Override
	public synchronized void finish() {
		// Cancels the game and network timers and the count-up. Quick-match games also go through
		// suspendGame while other games clear the in-game flag, and activeInstance is nulled last
		// so pending game-end work sees the activity as gone.
		super.finish();
		if (gameTimer != null) {
			gameTimer.cancel();
		}
		if (networkTimer != null) {
			networkTimer.cancel();
		}
		if (home != null && home.quickMatch) {
			suspendGame();
		} else if (home != null && !home.quickMatch) {
			home.setInGame(false);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		activeInstance = null;
	}

	@Override
	protected void attachBaseContext(Context context) {
		// Wraps the base context with CalligraphyContextWrapper before the activity uses it.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
	}

	private synchronized void pulseButton(final org.andengine.c.f.a_2 button) {
		// Same six-step sequence for any bar button; onWordFailed uses it on remove-a-row.
		buttonPulseStep = 0;
		buttonPulseTimer = new Timer();
		buttonPulseTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						switch (buttonPulseStep) {
							case 0:
								{
									if (button != null) {
										button.d(1.1F);
									}
									buttonPulseStep++;
									break;
								}
							case 1:
								{
									if (button != null) {
										button.d(1.2F);
									}
									buttonPulseStep++;
									break;
								}
							case 2:
								{
									if (button != null) {
										button.d(1.3F);
									}
									buttonPulseStep++;
									break;
								}
							case 3:
								{
									if (button != null) {
										button.d(1.2F);
									}
									buttonPulseStep++;
									break;
								}
							case 4:
								{
									if (button != null) {
										button.d(1.1F);
									}
									buttonPulseStep++;
									break;
								}
							case 5:
								{
									if (button != null) {
										button.d(1.0F);
									}
									buttonPulseStep = -1;
									break;
								}
							default:
								{
									if (button != null) {
										button.d(1.0F);
									}
									buttonPulseStep = -1;
									break;
								}
						}
						if (buttonPulseTimer != null && buttonPulseStep == -1) {
							buttonPulseTimer.cancel();
							buttonPulseTimer = null;
						}
					}
				});
			}
		}, 210L, 100L);
	}

	public String getLocalizedString(int key) {
		String text;
		try {
			// Looks the resource string up as a key in Home.stringTable; a lookup that throws
			// yields an empty string.
			text = Home.stringTable.get(getString(key));
		} catch (Exception ex) {
			ex.printStackTrace();
			text = "";
		}
		return text;
	}

	public IntPair getPowerUpByKey(int key) {
		IntPair powerUp = new IntPair();
		try {
			// Returns the pair stored in Home.powerUps under the resource string, whose getFirst()
			// this class uses as the base price; a lookup that throws leaves an empty IntPair.
			powerUp = Home.powerUps.get(getString(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return powerUp;
	}

	/**
	 * Counts the score text from the start value to the end value within a second
	 */
	private void startCountdown(final int startValue, final int endValue) {
		// Counts linearly over one second in 100 ms ticks: going from 40 to 90, 300 ms in it shows
		// 40 + 300 * 50 / 1000 = 55. onFinish writes the exact end value, and a cleared scoreText
		// is skipped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				countDownTimer = new CountDownTimer(1000L, 100L) {
					@Override
					public void onTick(long millisUntilFinished) {
						try {
							if (scoreText != null) {
								scoreText.a("" + (startValue + (1000L - millisUntilFinished) * (endValue - startValue) / 1000L));
							}
						} catch (org.andengine.c.g.a.a_2 ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						try {
							if (scoreText != null) {
								scoreText.a("" + endValue);
							}
						} catch (org.andengine.c.g.a.a_2 ex) {
							ex.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}.start();
			}
		});
	}

	/**
	 * Letter tile of a word, shown in the rows at the bottom
	 */
	public class LetterTile extends org.andengine.c.f.a_2 {
		/**
		 * Letter tile whose letter is a child text; c() is forwarded to that text, and the round
		 * code treats a true c() as a filled tile.
		 */
		private b_2 letterText;
		private boolean revealed;

		public LetterTile(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.e vertexBufferObjectManager, String letter, boolean reveal) {
			super(x, y, region, vertexBufferObjectManager);
			// reveal true builds the tile already showing its letter on footerRightRegion; word
			// rows pass false.
			revealed = reveal;
			createLetterText(letter);
		}

		@Override
		public boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
			if (touchEvent.g()) {
				// find the failed row that was touched
				int footerNumber = 1;
				while (true) {
					if (footerNumber > failedWords) {
						footerNumber = 0;
						break;
					}
					if (footerNumber * footerBlockRegion.c() + footerSprite.n() > l()) {
						footerNumber--;
						break;
					}
					footerNumber++;
				}
				Intent intent = new Intent(GamePlay.this, EduBankActivity.class);
				intent.putStringArrayListExtra("incorrectWords", failedWordList);
				intent.putStringArrayListExtra("all_words", null);
				intent.putExtra("clickedFooterNum", footerNumber);
				startActivity(intent);
				return true;
			}
			return true;
		}

		public CharSequence getLetter() {
			return letterText.e();
		}

		public void createLetterText(String letter) {
			letterText = new b_2(m() / 2.0F, n() / 2.0F, fontSmall, letter,
					new org.andengine.c.g.c(org.andengine.f.a.a.a_2.CENTER), ac());
			if (revealed) {
				letterText.b(true);
				a(footerRightRegion);
			} else {
				letterText.b(false);
			}
			c(letterText);
		}

		@Override
		public boolean c() {
			return letterText.c();
		}

		public void setLetterVisible(boolean visible) {
			letterText.b(visible);
		}
	}

	/**
	 * Draggable slot carrying one shuffled letter of the current word
	 */
	public class WordSlot extends org.andengine.c.f.a_2 {
		/**
		 * Carries one shuffled letter; dragging and slotActive feed the frame check, which only
		 * fails the word for an active slot that is not being dragged.
		 */
		private b_2 letterText;
		private boolean dragging = false;
		private boolean slotActive = true;

		public WordSlot(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.e vertexBufferObjectManager, int index) {
			super(x, y, region, vertexBufferObjectManager);
			createLetterText(index);
		}

		@Override
		public synchronized boolean a(org.andengine.d.b.a_2 touchEvent, float touchX, float touchY) {
			// Works only while touchEnabled. Down records the start, up treats a release within
			// one tile of the start as a tap on the first unfilled tile or hands a longer drag to
			// dropOn, and move keeps the slot with the finger.
			if (touchEnabled) {
				switch (touchEvent.e()) {
					case MotionEvent.ACTION_DOWN:
						if (!inputLocked && !dragging) {
							disableButtons();
							dragStartX = k();
							dragStartY = l();
							// offset drag mode keeps the slot above the finger
							if (prefs.getBoolean("dragMode", false)) {
								b(dragStartY - tileSize);
							} else {
								b(dragStartY);
							}
							dragging = true;
						}
						break;
					case MotionEvent.ACTION_UP:
						// A release counts only while slots remain and slotsEnd - 1 still holds a
						// WordSlot; target stays at tilesStart when every tile is filled.
						if (!inputLocked && dragging && scene.v() - trailingSpriteCount > slotsStart
								&& scene.b(slotsEnd - 1) instanceof WordSlot) {
							// first letter tile not yet filled
							int target = tilesStart;
							for (int index = tilesStart; index < tilesStart + currentWord.getWord().length(); index++) {
								if (!scene.b(index).c()) {
									target = index;
									break;
								}
							}
							if (getLetter().equals(((LetterTile) scene.b(target)).getLetter())
									&& l() - dragStartY < tileSize
									&& l() - dragStartY > -tileSize
									&& k() - dragStartX < tileSize
									&& k() - dragStartX > -tileSize) {
								// tapped with the right letter: move it onto the tile
								disableButtons();
								inputLocked = true;
								final LetterTile tile = (LetterTile) scene.b(target);
								i.b path = new i.b(2).a(k(), l()).a(tile.k(), tile.l());
								a(new i(0.3F, path, new i.a_2() {
									@Override
									public void a(i modifier, org.andengine.c.b_2 item) {
										if (prefs.getBoolean("isSoundOn", true)) {
											correctDropSound.start();
										}
										tile.setLetterVisible(true);
										tile.a(footerRightRegion);
										slotsEnd--;
										remainingSlots--;
										int oldScore = score;
										score = scoreCalculator.scoreRightChar(home.roomConfig.getRoomId(), score);
										int change = score - oldScore;
										showStarAnimation(change);
										pulseScoreIcon(change);
										if (home.quickMatch && home.gameMode == 1) {
											sendProgressMessage(null);
										}
										// firstSlotX moves to the next slot when the leftmost one
										// is used, so the snap-back logic can still tell which
										// slot is leftmost.
										if (dragStartX == firstSlotX
												&& scene.v() - trailingSpriteCount > slotsStart + 1) {
											firstSlotX = scene.b(slotsStart + 1).k();
										}
										if (remainingSlots == 0) {
											finishRound(false, false);
										} else {
											removeSprite(WordSlot.this);
											enableButtons();
											inputLocked = false;
										}
									}

									@Override
									public void b(i modifier, org.andengine.c.b_2 item) {}

									@Override
									public void a(i modifier, org.andengine.c.b_2 item, int waypointIndex) {}

									@Override
									public void b(i modifier, org.andengine.c.b_2 item, int waypointIndex) {}
								}));
								enableButtons();
							} else {
								if (l() - dragStartY < tileSize
										&& l() - dragStartY > -tileSize
										&& k() - dragStartX < tileSize
										&& k() - dragStartX > -tileSize) {
									// tapped with a wrong letter
									disableButtons();
									if (prefs.getBoolean("isSoundOn", true)) {
										incorrectDropSound.start();
									}
									// A wrong tap adds to the target tile's own error count, which
									// scoreWrongChar receives, so repeated misses on one letter
									// are charged by their running count.
									errorCounts[target - tilesStart]++;
									int oldScore = score;
									score = scoreCalculator.scoreWrongChar(home.roomConfig.getRoomId(),
											errorCounts[target - tilesStart], score);
									int change = score - oldScore;
									showStarAnimation(change);
									if (home.quickMatch && home.gameMode == 1 && !home.isBotOpponent) {
										sendProgressMessage(null);
									}
									pulseScoreIcon(change);
									++wrongDropCount;
									enableButtons();
								} else {
									dropOn(touchEvent);
									enableButtons();
								}
								if (!inputLocked) {
									// move the slot back to its row
									if (dragStartX == firstSlotX) {
										if (scene.v() - trailingSpriteCount <= slotsStart + 1) {
											b(dragStartX, dragStartY);
										} else {
											b(dragStartX, scene.b(slotsStart + 1).l());
										}
									} else {
										b(dragStartX, scene.b(slotsStart).l());
									}
								}
								dragging = false;
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (!inputLocked && dragging) {
							// Within half a tile of the start the slot follows the touch point;
							// beyond that it stays one tile above the finger.
							if (l() - dragStartY < tileSize / 2
									&& l() - dragStartY > -tileSize / 2
									&& k() - dragStartX < tileSize / 2
									&& k() - dragStartX > -tileSize / 2) {
								b(touchEvent.b(), touchEvent.c());
								break;
							}
							b(touchEvent.b(), touchEvent.c() - tileSize);
						}
						break;
					default:
						break;
				}
			}
			return true;
		}

		/**
		 * Drops the slot on the letter tile below the touch point
		 *
		 * @param touchEvent
		 * @return always false
		 */
		public boolean dropOn(org.andengine.d.b.a_2 touchEvent) {
			// Tests each unfilled tile of the word against a slot-sized box around the touch
			// point, raised by one tile. The first matching letter scores, fills the tile, removes
			// this slot and may finish the round, returning true; each non-matching tile hit adds
			// an error to that tile, and if no letter matches the slot snaps back and false is
			// returned.
			boolean dropped = false;
			enableButtons();
			for (int index = tilesStart; index < slotsStart; index++) {
				if (a(scene.b(index)) && !scene.b(index).c()
						&& touchEvent.b() + m() / 2.0F >= scene.b(index).k()
						&& touchEvent.b() - m() / 2.0F <= scene.b(index).k()
						&& touchEvent.c() - tileSize + n() / 2.0F >= scene.b(index).l()
						&& touchEvent.c() - tileSize - n() / 2.0F <= scene.b(index).l()) {
					if (scene.b(index) instanceof LetterTile
							&& getLetter().equals(((LetterTile) scene.b(index)).getLetter())) {
						hadCorrectDrop = true;
						if (prefs.getBoolean("isSoundOn", true)) {
							correctDropSound.start();
						}
						int oldScore = score;
						score = scoreCalculator.scoreRightChar(home.roomConfig.getRoomId(), score);
						int change = score - oldScore;
						showStarAnimation(change);
						if (home.quickMatch && home.gameMode == 1 && !home.isBotOpponent) {
							sendProgressMessage(null);
						}
						int displayedScore;
						try {
							displayedScore = Integer.parseInt("" + scoreText.e());
						} catch (NumberFormatException ex) {
							ex.printStackTrace();
							displayedScore = 0;
						} catch (Exception ex) {
							ex.printStackTrace();
							displayedScore = 0;
						}
						startCountdown(displayedScore, score);
						pulseScoreIcon(change);
						if (dragStartX == firstSlotX
								&& scene.v() - trailingSpriteCount > slotsStart + 1) {
							firstSlotX = scene.b(slotsStart + 1).k();
						}
						((LetterTile) scene.b(index)).setLetterVisible(true);
						((LetterTile) scene.b(index)).a(footerRightRegion);
						org.andengine.b.a_2.b lock = GamePlay.this.o.d();
						lock.lock();
						x();
						w();
						if (!g()) {
							G();
						}
						scene.b((org.andengine.c.d.d) this);
						slotsEnd--;
						remainingSlots--;
						lock.unlock();
						dragging = false;
						if (remainingSlots <= 0) {
							finishRound(false, false);
						}
						return true;
					}
					if (prefs.getBoolean("isSoundOn", true)) {
						incorrectDropSound.start();
					}
					errorCounts[index - tilesStart]++;
					int oldScore = score;
					score = scoreCalculator.scoreWrongChar(home.roomConfig.getRoomId(), errorCounts[index - tilesStart],
							score);
					int change = score - oldScore;
					showStarAnimation(change);
					if (home.quickMatch && home.gameMode == 1 && !home.isBotOpponent) {
						sendProgressMessage(null);
					}
					pulseScoreIcon(change);
					++wrongDropCount;
				}
			}
			if (!inputLocked) {
				if (dragStartX == firstSlotX) {
					if (scene.v() - trailingSpriteCount <= slotsStart + 1) {
						b(dragStartX, dragStartY);
					} else {
						b(dragStartX, scene.b(slotsStart + 1).l());
					}
				} else {
					b(dragStartX, scene.b(slotsStart).l());
				}
			}
			dragging = false;
			return dropped;
		}

		public CharSequence getLetter() {
			return letterText.e();
		}

		public void createLetterText(int index) {
			// Reads shuffledLetters by slot index, so shuffleLetters must run before the slots are
			// built.
			letterText = new b_2(m() / 2.0F, n() / 2.0F, fontSmall, "" + shuffledLetters.get(index),
					new org.andengine.c.g.c(org.andengine.f.a.a.a_2.CENTER), ac());
			c(letterText);
		}

		/**
		 * @return true, if this slot is being dragged
		 */
		public boolean isDragging() {
			return dragging;
		}

		/**
		 * @return true if slot is active, otherwise false
		 */
		public boolean isActive() {
			return slotActive;
		}
	}

	/**
	 * Receives the Games connection, invitation, message and room callbacks, which GamePlay passes
	 * on unchanged.
	 */
	public interface MultiplayerCallbacks {
		void onConnected(Bundle bundle);

		void onConnectedToRoom(Room room);

		void onConnectionFailed(ConnectionResult connectionResult);

		void onConnectionSuspended(int cause);

		void onDisconnectedFromRoom(Room room);

		void onInvitationReceived(Invitation invitation);

		void onInvitationRemoved(String s);

		void onJoinedRoom(int statusCode, Room room);

		void onLeftRoom(int statusCode, String s);

		void onP2PConnected(String s);

		void onP2PDisconnected(String s);

		void onPeerDeclined(Room room, List<String> strings);

		void onPeerInvitedToRoom(Room room, List<String> strings);

		void onPeerJoined(Room room, List<String> strings);

		void onPeerLeft(Room room, List<String> strings);

		void onPeersConnected(Room room, List<String> strings);

		void onPeersDisconnected(Room room, List<String> strings);

		void onRealTimeMessageReceived(RealTimeMessage realTimeMessage);

		void onRoomAutoMatching(Room room);

		void onRoomConnected(int statusCode, Room room);

		void onRoomConnecting(Room room);

		void onRoomCreated(int statusCode, Room room);
	}

	/**
	 * Chooses which description and price showPowerUpInfo shows.
	 */
	private enum PowerUpType {
		WILD_CARD,
		REVEAL,
		PREMIUM_CLUE,
		REMOVE_A_ROW
	}
}
