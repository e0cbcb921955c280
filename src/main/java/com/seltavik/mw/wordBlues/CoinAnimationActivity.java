/*
 * Shows a waiting-room screen while a real-time multiplayer match is set up. The player's avatar
 * and name sit on the left, and a cycling placeholder avatar with status dots sits on the right.
 * The room banner and two entry-fee prize boxes are drawn too, with two coin emitters that start
 * when the match is revealed. onCreateEngineOptions measures the screen, onCreateResources loads
 * images chosen by density and by home.roomConfig, and onCreateScene lays the sprites out from
 * those sizes. The activity ends when startPrizeReveal sees a participant in home.participants, or
 * when the 30-second countdown leaves the room.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.seltavik.mw.util.AppUtils;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.b.c.f;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.opengl.c.g;

public class CoinAnimationActivity extends org.andengine.e.a.c {
	/**
	 * These sizes are defaults that onCreateEngineOptions overwrites from DisplayMetrics.
	 * coinArcHeight and coinArcStep stay 0 until it runs.
	 */
	private int screenWidth = 640, screenHeight = 960, cellWidth = 40, cellHeight = 40, coinArcHeight, coinArcStep;
	/**
	 * Picks the gfx subfolder in onCreateResources. It is 0 until onCreateEngineOptions sets it,
	 * and 0 selects hdpi.
	 */
	private float screenDensity;
	private org.andengine.opengl.c.a.a.a_2 dracoinsBgAtlas;
	private org.andengine.opengl.c.c.b dracoinsBgRegion;
	private org.andengine.opengl.c.a.a.a_2 roomsBgAtlas;
	private org.andengine.opengl.c.c.c roomsBgRegion, roomRegion, rightAvatarRegion, leftAvatarRegion, nameBannerRegion, titleBarRegion, prizeBgRegion;

	private org.andengine.opengl.c.a.a.a_2 dracoinsAtlas, avatarPlaceholderAtlas, nameBannerAtlas, titleBarAtlas, prizeBgAtlas, roomAtlas, transparentAtlas;
	private org.andengine.opengl.c.c.c dracoinsRegion, transparentRegion;
	private org.andengine.c.f.a_2 roomsBgSprite, rightAvatarSprite, leftAvatarSprite, connectingSprite, nameBannerSprite, leftPlayerBox, rightPlayerBox, roomSprite, leftPrizeSprite, rightPrizeSprite;
	/**
	 * Nine names matched by index with avatarAtlases and avatarRegions, both of length 9.
	 * updateConnectingDots treats index 8 as the last one.
	 */
	private String[] avatarImageNames = { "u1.png", "u2.png", "u3.png", "u4.png", "u5.png", "u6.png", "u7.png", "u8.png", "u9.png" };
	/**
	 * Indexed by home.roomConfig.getRoomId() - 1, so room ids 1 to 5 map to these five images.
	 */
	private final String[] prizeBgNames = { "prize_bg_word_ballot.png", "prize_bg_word_garden.png", "prize_bg_word_war_field.png", "prize_bg_word_candy.png", "prize_bg_word_kingdom.png" };
	private org.andengine.opengl.c.a.a.a_2[] avatarAtlases = new org.andengine.opengl.c.a.a.a_2[9];
	private org.andengine.opengl.c.c.c[] avatarRegions = new org.andengine.opengl.c.c.c[9];
	private org.andengine.opengl.a.a_2 font;
	/**
	 * Pre-incremented before each use in the dots cycle, so the first avatar shown is index 1, not
	 * 0.
	 */
	int avatarIndex = 0;
	/**
	 * Polls home.participants once a second and re-posts itself through the handler until a
	 * participant appears.
	 */
	Runnable finishRunnable = null;

	private String assetDirectory;

	private b_2 connectingText, leftPlayerNameText, rightPlayerStatusText;

	private org.andengine.c.b.b.d<org.andengine.c.a_2> leftCoinEmitterModifier;
	private org.andengine.c.b.b.d<org.andengine.c.a_2> rightCoinEmitterModifier;
	/**
	 * Set once in startCoinAnimation and never cleared. It stops the dots cycle, stops the timeout
	 * from starting coins again, and makes back presses do nothing.
	 */
	private boolean coinAnimationStarted = false;

	private e scene;
	/**
	 * Static so the background task in startPrizeReveal can reach the live activity. finish and
	 * onBackPressed null it, which makes that task skip its download.
	 */
	public static Context currentActivity;
	private Home home;

	private MediaPlayer coinsSound, ambientSound;

	/**
	 * dotsTimer is replaced on every dots step. coinFlipTimer stops the coins three seconds after
	 * they start.
	 */
	private Timer dotsTimer, coinFlipTimer;
	
	protected CountDownTimer timeoutTimer;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		AppUtils.installCrashLogger();
		// When the app was not started through the splash, the activity redirects and finishes
		// without running any setup. home stays null and timeoutTimer is never created.
		if (SplashActivity.isAppStarted == 0){
			AppUtils.redirectToSplash(CoinAnimationActivity.this);
			finish();
		}else{
		overridePendingTransition(R.anim.top_in_slow,R.anim.no_animation);
		CoinAnimationActivity.currentActivity = this;
		home = (Home) Home.appContext;
		if (ambientSound != null) {
			if (home.prefs.getBoolean("isSoundOn", true)) {
				ambientSound.start();
			}
		}
		// The falling-coins loop is started in startCoinAnimation, paused by coinFlipTimer and
		// released in onDestroy.
		coinsSound = MediaPlayer.create(this, R.raw.coins_falling);
		if (coinsSound != null)
			coinsSound.setLooping(true);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Runs 30 s with a tick each second. A tick at 5000 ms or less starts the coins if no
		// reveal has, so after about 25 s without a match the coins play against "Guest...". At 30
		// s onFinish leaves the room.
		timeoutTimer = new CountDownTimer(30000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				
				if (millisUntilFinished <= 5000 && !coinAnimationStarted){
					startCoinAnimation();
					// Runs once only: startCoinAnimation sets coinAnimationStarted, so later ticks
					// skip this block.
					rightPlayerStatusText.a("Guest...");
				}

			}

			@Override
			public void onFinish() {
				// The room is left only when both the room and its id are known. waitingTimedOut
				// is set before resetMultiplayer runs.
				setResult(Home.RC_WAITING_ROOM);
				/* Leave room on timeout here */
				home.waitingTimedOut = true;
				if (home.currentRoom != null) {
					if (home.currentRoom.getRoomId() != null) {
						home.roomId = home.currentRoom.getRoomId();
						Games.RealTimeMultiplayer.leave(home.apiClient, home, home.roomId);
					}
				}
				home.resetMultiplayer();
				home.setWaitingDone(true);
				finish();

			}

		}.start();
		// Cleared again in startPrizeReveal.
		home.isWaiting = true;
		home.setCoinAnimation(CoinAnimationActivity.this);
		// home.roomConfig must be set before this activity starts; onCreateResources and
		// onCreateScene also read its images, coin value and room number.
		com.seltavik.mw.database.AppUtils.getInstance(CoinAnimationActivity.this).logSelectContent(getString(R.string.room_name_event), home.roomConfig.getRoomName());
	}
	}
	
	@Override
	protected e onCreateScene() {
		this.o.a(new org.andengine.c.h.c());

		scene = new e();
		scene.b().a(org.andengine.f.a.b.a_2.k);

		// Positions and sizes are fractions of the measured screen. For a 1080x1920 screen the
		// name banner is at (540, 1680) and sized 540x320.
		roomsBgSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2, screenWidth, screenHeight, roomsBgRegion, this.p());
		scene.c(roomsBgSprite);
		
		nameBannerSprite = new org.andengine.c.f.a_2(screenWidth/2, screenHeight*7/8, screenWidth/2, (screenHeight/6), nameBannerRegion, this.p());
		scene.c(nameBannerSprite);
		
		roomSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight * 10 / 16, screenWidth / 3, (screenWidth * 5 / 12), roomRegion, this.p());
		scene.c(roomSprite);
		
		// For a 1080-pixel width, screenWidth/6 is 180 and screenWidth/18 is 60. At a height of
		// 1920 the player boxes sit at y = 960 - 180 + 60 = 840 and measure 216x60.
		leftPlayerBox = new org.andengine.c.f.a_2(screenWidth/6, screenHeight/2 - screenWidth/6 + screenWidth/18, screenWidth/5, screenWidth/18, titleBarRegion, this.p());
		scene.c(leftPlayerBox);

		rightPlayerBox = new org.andengine.c.f.a_2(screenWidth*5/6, screenHeight/2 - screenWidth/6 + screenWidth/18, screenWidth/5, screenWidth/18, titleBarRegion, this.p());
		scene.c(rightPlayerBox);
		
		// With the same numbers the prize boxes sit at y = 960 - 180 - 60 = 720 and are 170 high.
		// Each shows the room's entry fee.
		leftPrizeSprite = new org.andengine.c.f.a_2(screenWidth/6, screenHeight/2 - screenWidth/6 - screenWidth/18, screenWidth/5, screenWidth/6-10, prizeBgRegion, this.p());
		scene.c(leftPrizeSprite);
		
		b_2 leftPrizeText = new b_2(screenWidth/10, (screenWidth/6-10)/2, font, "" + home.roomConfig.getEntryFee(), 15, this.p());
		leftPrizeSprite.c(leftPrizeText);
		// The false passed here is switched to true for both prize sprites in startCoinAnimation.
		leftPrizeSprite.b(false);
		
		rightPrizeSprite = new org.andengine.c.f.a_2(screenWidth*5/6, screenHeight/2 - screenWidth/6 - screenWidth/18, screenWidth/5, screenWidth/6-10, prizeBgRegion, this.p());
		scene.c(rightPrizeSprite);
		
		b_2 rightPrizeText = new b_2(screenWidth/10, (screenWidth/6-10)/2, font, "" + home.roomConfig.getEntryFee(), 15, this.p());
		rightPrizeSprite.c(rightPrizeText);
		rightPrizeSprite.b(false);
		
		
		String leftPlayerName = "Me";
		// Names over 10 characters are cut to their first 7 plus "...", which keeps the label at
		// 10: "abcdefghijk" becomes "abcdefg...". A null name keeps "Me".
		if (home.playerName != null && home.playerName.length() > 10) {
			leftPlayerName = home.playerName.substring(0, 7) + "...";
        } else if (home.playerName != null && home.playerName.length() <= 10){
        	leftPlayerName = home.playerName;
        }
		leftPlayerNameText = new b_2(leftPlayerBox.m() / 2.0F, leftPlayerBox.n() / 2.0F, font, leftPlayerName , 15, this.p());
		leftPlayerBox.c(leftPlayerNameText);
		
		// A null opponent name keeps "...", which is one of the three states the dots cycle steps
		// through.
		String rightPlayerStatusString = "...";
		if (home.opponentName != null && home.opponentName.length() > 10) {
			rightPlayerStatusString = home.opponentName.substring(0, 7) + "...";
        } else if (home.opponentName != null && home.opponentName.length() <= 10){
        	rightPlayerStatusString = home.opponentName;
        }

		// Uses leftPlayerBox's dimensions, which equal rightPlayerBox's because both boxes are
		// built at screenWidth/5 by screenWidth/18.
		rightPlayerStatusText = new b_2(leftPlayerBox.m() / 2.0F, leftPlayerBox.n() / 2.0F, font, rightPlayerStatusString , 15, this.p());
		rightPlayerBox.c(rightPlayerStatusText);
		
		

		leftAvatarSprite = new org.andengine.c.f.a_2(screenWidth/6, screenHeight/2, screenWidth/6, screenWidth/6, leftAvatarRegion, this.p());
		scene.c(leftAvatarSprite);

		rightAvatarSprite = new org.andengine.c.f.a_2(screenWidth*5/6, screenHeight/2, screenWidth/6, screenWidth/6, rightAvatarRegion, this.p());
		scene.c(rightAvatarSprite);
		
		
		// left coin animation
		org.andengine.c.b.a.c leftCoinCenter = new org.andengine.c.b.a.c(screenWidth / 6, screenHeight / 2 - screenWidth / 3);
		org.andengine.c.b.a_2 particleSystem = new org.andengine.c.b.a_2(leftCoinCenter, 3, 3, 33, dracoinsBgRegion, this.p());

		// Sits on the centre line at y = screenHeight/2 - 2*screenWidth/3, which is 960 - 720 =
		// 240 on 1080x1920. It starts with the transparent region, and startCoinAnimation swaps in
		// the coin image.
		connectingSprite = new org.andengine.c.f.a_2(screenWidth / 2, screenHeight / 2 - screenWidth * 2/3, screenHeight / 6, screenHeight / 6, dracoinsRegion, this.p());
		connectingText = new b_2(connectingSprite.m() / 2.0F, connectingSprite.n() / 2.0F, font, "Connecting", 15, this.p());
		connectingText.a(org.andengine.f.a.b.a_2.b_3);
		scene.c(connectingSprite);
		connectingSprite.a(transparentRegion);
		connectingSprite.c(connectingText);

		particleSystem.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		// The divisions are integer arithmetic. With cellWidth 216, cellWidth*40/48 is 180 and
		// -216/180 is -1. With the default 40 it is 33, and -40/33 is also -1.
		particleSystem.a(new org.andengine.c.b.b.f(cellWidth, cellHeight, -cellWidth/(cellWidth * 40/48), -cellHeight/(cellWidth * 40/48)));
		particleSystem.a(new org.andengine.c.b.b.a_2(coinArcStep, -coinArcHeight));
		// Created with 0. startCoinAnimation sets 0.9, and coinFlipTimer sets 0 again after three
		// seconds. The right emitter follows the same pattern.
		leftCoinEmitterModifier = new org.andengine.c.b.b.d<org.andengine.c.a_2>(0.0F);
		particleSystem.a(leftCoinEmitterModifier);
		scene.c(particleSystem);

		// right coin animation
		final org.andengine.c.b.a.c rightCoinCenter = new org.andengine.c.b.a.c(screenWidth * 5 / 6 - screenWidth * 122/720, screenHeight / 2 - screenWidth / 3);
		particleSystem = new org.andengine.c.b.a_2(rightCoinCenter, 3, 3, 33, dracoinsBgRegion, this.p());
		particleSystem.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		// The first two arguments are negated compared with the left emitter. cellHeight equals
		// cellWidth, so the last two values match the left ones.
		particleSystem.a(new org.andengine.c.b.b.f(-cellWidth, -cellHeight, -cellWidth/(cellWidth * 40/48), -cellHeight/(cellHeight * 40/48)));
		particleSystem.a(new org.andengine.c.b.b.a_2(coinArcStep, -coinArcHeight));
		rightCoinEmitterModifier = new org.andengine.c.b.b.d<org.andengine.c.a_2>(0.0F);
		particleSystem.a(rightCoinEmitterModifier);
		scene.c(particleSystem);

		// Starts the one-step-per-second cycle of opponent avatars and dots.
		updateConnectingDots();

		return scene;
	}

	@Override
	protected void onCreateResources() throws IOException {
		// load the gfx (full paths, so the base path GamePlay may have set is cleared)
		org.andengine.opengl.c.a.a.b.a("");
		// Density thresholds: 1.5 gives hdpi, 2.0 gives xhdpi, 3.0 gives xxhdpi and 3.5 gives
		// xxxhdpi.
		if (screenDensity < 1.9f) {
			assetDirectory = "gfx/hdpi/";
		} else if (screenDensity < 2.8f) {
			assetDirectory = "gfx/xhdpi/";
		} else if (screenDensity < 3.2f) {
			assetDirectory = "gfx/xxhdpi/";
		} else {
			assetDirectory = "gfx/xxxhdpi/";
		}

		// Sized screenHeight/6 square, the same size as connectingSprite, which shows this image
		// set's coin and transparent regions.
		dracoinsBgAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), screenHeight / 6, screenHeight / 6, g.b);
		dracoinsBgRegion = org.andengine.opengl.c.a.a.b.a(dracoinsBgAtlas, this, assetDirectory + "dracoins_bg.png", 0, 0);
		dracoinsBgAtlas.f();

		roomsBgAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), 800, 1280, g.b);
		roomsBgRegion = org.andengine.opengl.c.a.a.b.a(roomsBgAtlas, this, assetDirectory + "bg_rooms.png", 0, 0);
		roomsBgAtlas.f();
		
		dracoinsAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), 256, 256, g.b);
		dracoinsRegion = org.andengine.opengl.c.a.a.b.a(dracoinsAtlas, this, assetDirectory + "dracoins.png", 0, 0);
		dracoinsAtlas.f();

		transparentAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), screenHeight / 6, screenHeight / 6, g.b);
		transparentRegion = org.andengine.opengl.c.a.a.b.a(transparentAtlas, this, assetDirectory + "transparent.png", 0, 0);
		transparentAtlas.f();
		
		for (int i = 0; i < avatarAtlases.length; i++) {
			// Each placeholder avatar gets its own atlas, 7/24 of the screen height square, so a
			// 1920 height gives 560.
			avatarAtlases[i] = new org.andengine.opengl.c.a.a.a_2(this.q(), (screenHeight * 7/24) , (screenHeight * 7/24), g.b);
			avatarRegions[i] = org.andengine.opengl.c.a.a.b.a(avatarAtlases[i], this, assetDirectory + avatarImageNames[i], 0, 0);
			avatarAtlases[i].f();
		}

		// The font size scales with width: a 1080 width gives 30.
		font = org.andengine.opengl.a.b.a(this.r(), this.q(), 256, 256, Typeface.createFromAsset(this.getAssets(), this.getString(R.string.app_font_file_name)), screenWidth / 35, org.andengine.f.a.b.a_2.a.e());
		font.d();
		
		nameBannerAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), screenWidth/2, screenHeight/6, g.b);
		nameBannerRegion = org.andengine.opengl.c.a.a.b.a(nameBannerAtlas, this, assetDirectory + home.roomConfig.getBannerImage(), 0, 0);
		nameBannerAtlas.f();
		
		roomAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), 512, 512, g.b);
		roomRegion = org.andengine.opengl.c.a.a.b.a(roomAtlas, this, assetDirectory + home.roomConfig.getLabelImage(), 0, 0);
		roomAtlas.f();
		
		titleBarAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), 256, 256, g.b);
		titleBarRegion = org.andengine.opengl.c.a.a.b.a(titleBarAtlas, this, assetDirectory + "title_bar.png", 0, 0);
		titleBarAtlas.f();
		
		prizeBgAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), 256, 256, g.b);
		// A room id outside 1 to 5 would fall outside prizeBgNames.
		prizeBgRegion = org.andengine.opengl.c.a.a.b.a(prizeBgAtlas, this, assetDirectory + prizeBgNames[home.roomConfig.getRoomId()-1], 0, 0);
		prizeBgAtlas.f();
		
		// The stream source repeats the emptiness check because its method may run after this one
		// returns, when home.opponentImage could differ. An IOException leaves rightAvatarRegion
		// null, so the placeholder below is used.
		if (home.opponentImage != null && !home.opponentImage.equalsIgnoreCase("")){
			try {
				org.andengine.opengl.c.b_2 scaledTextureAtlas = new org.andengine.opengl.c.b.b(o().i(), new org.andengine.f.a.c.a.b() {
					@Override
					public InputStream a() throws IOException {
						InputStream is = null;
						if (home.opponentImage != null && !home.opponentImage.equalsIgnoreCase("")) {
							URL url;
							url = new URL(home.opponentImage);
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setDoInput(true);
							urlConnection.connect();
							is = urlConnection.getInputStream();
							is = new BufferedInputStream(is);
						}
						if (is == null) {
							is = new InputStream() {
								@Override
								public int read() {
									return 0;
								}
							};
						}
						return is;
					}
				});
				scaledTextureAtlas.f();

				rightAvatarRegion = org.andengine.opengl.c.c.d.a(scaledTextureAtlas);
			} catch (IOException e) {
				org.andengine.f.d.a_2.a(e);
			}
		}
		// no opponent image, or its download failed
		if (rightAvatarRegion == null) {
			avatarPlaceholderAtlas = new org.andengine.opengl.c.a.a.a_2(this.q(), 256, 256, g.b);
			rightAvatarRegion = org.andengine.opengl.c.a.a.b.a(avatarPlaceholderAtlas, this, assetDirectory + "transparent_block_90.png", 0, 0);
			avatarPlaceholderAtlas.f();
		}
		
		// No URL, an empty one or a failed download gives user.png.
		if (home.iconUrl != null && !home.iconUrl.equalsIgnoreCase("")){
			try {
				org.andengine.opengl.c.b_2 scaledTextureAtlas = new org.andengine.opengl.c.b.b(o().i(), new org.andengine.f.a.c.a.b() {
					@Override
					public InputStream a() throws IOException {
						InputStream is = null;
						if (home.iconUrl != null && !home.iconUrl.equalsIgnoreCase("")) {
							URL url;
							url = new URL(home.iconUrl);
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setDoInput(true);
							urlConnection.connect();
							is = urlConnection.getInputStream();
							is = new BufferedInputStream(is);
						}
						if (is == null) {
							is = new InputStream() {
								@Override
								public int read() {
									return 0;
								}
							};
						}
						return is;
					}
				});
				scaledTextureAtlas.f();

				leftAvatarRegion = org.andengine.opengl.c.c.d.a(scaledTextureAtlas);
			} catch (IOException e) {
				org.andengine.f.d.a_2.a(e);
			}
		}
		if (leftAvatarRegion == null) {
			// The left avatar falls back to the bundled user.png from the same density folder.
			org.andengine.opengl.c.b_2 userTexture = new org.andengine.opengl.c.b.a_2(this.q(), this.getAssets(), assetDirectory + "user.png", g.b);
			userTexture.f();
			leftAvatarRegion = org.andengine.opengl.c.c.d.a(userTexture);
		}
	}

	

	/**
	 * Clears the waiting flag, then reloads the opponent avatar in the background if a URL is
	 * known. It polls once a second until home.participants is non-empty, then sets
	 * RC_WAITING_ROOM and finishes. Coins start right away.
	 */
	public void startPrizeReveal(String prizeReceived) {
		home.isWaiting = false;
		if (home.opponentImage != null && !home.opponentImage.equalsIgnoreCase("")){
			try {
				// doInBackground builds the image source off the UI thread. onPostExecute, on the
				// UI thread, swaps the sprite.
				AsyncTask<Void, Void, Void> loadRightAvatarTask = new AsyncTask<Void, Void, Void>(){	
					public org.andengine.opengl.c.b.b textureSource; 
 
					@Override
					protected Void doInBackground(Void... params) {
						// When the activity has already finished or backed out, currentActivity is
						// null and nothing is downloaded.
						if(currentActivity != null) {
							try {
								textureSource = new org.andengine.opengl.c.b.b(((CoinAnimationActivity) currentActivity).o().i(), new org.andengine.f.a.c.a.b() {
									@Override
									public InputStream a() throws IOException {
										InputStream is = null;
										if (home.opponentImage != null && !home.opponentImage.equalsIgnoreCase("")) {
											URL url;
											url = new URL(home.opponentImage);
											HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
											urlConnection.setDoInput(true);
											urlConnection.connect();
											is = urlConnection.getInputStream();
											is = new BufferedInputStream(is);
										}
										if (is == null) {
											is = new InputStream() {
												@Override
												public int read() {
													return 0;
												}
											};
										}
										return is;
									}
								});
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// Every guard must pass, so the swap happens only once onCreateScene has
						// built the scene and the right sprite.
						if(textureSource != null && currentActivity != null && scene != null && rightAvatarRegion != null && rightAvatarSprite != null) {
							textureSource.f();
							// The old sprite is removed and a new one is added at the same
							// position and size used in onCreateScene.
							scene.d(rightAvatarSprite);
							rightAvatarRegion = org.andengine.opengl.c.c.d.a(textureSource);
							rightAvatarSprite = new org.andengine.c.f.a_2(screenWidth*5/6, screenHeight/2, screenWidth/6, screenWidth/6, rightAvatarRegion, ((CoinAnimationActivity) currentActivity).p());
							rightAvatarSprite.a(rightAvatarRegion);
							scene.c(rightAvatarSprite);
						}
					}					
				};
				loadRightAvatarTask.execute();
			} catch (Exception e1) {
				org.andengine.f.d.a_2.a(e1);
			}
		}
		
		// Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one.
		final Handler handler = new Handler();
		finishRunnable = new Runnable() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (home.participants.size() == 0){
							handler.postDelayed(finishRunnable, 1000);
						} else {
							setResult(Home.RC_WAITING_ROOM);
							home.setWaitingDone(true);
				            // Cancelling the countdown here keeps its onFinish from leaving the
				            // room after a successful match.
				            if(timeoutTimer != null) {
				            	timeoutTimer.cancel();
				            }
				            finish();
						}						
					}
				});
			}
		};
		handler.postDelayed(finishRunnable,1000);
		startCoinAnimation();
	}
	
	/**
	 * Reached from the timeout tick or from startPrizeReveal. It sets both emitters to 0.9, plays
	 * the coin sound if enabled, switches both prize boxes on and turns the centre sprite into the
	 * pot. An entry fee of 50 shows "100".
	 */
	public void startCoinAnimation() {
		coinAnimationStarted = true;
		leftCoinEmitterModifier.a(0.9f);
		rightCoinEmitterModifier.a(0.9f);
		if (coinsSound != null) {
			if (home.prefs.getBoolean("isSoundOn", true)) {
				coinsSound.start();
			}
		}
		
		leftPrizeSprite.b(true);
		rightPrizeSprite.a(prizeBgRegion);
		rightPrizeSprite.b(true);
		connectingSprite.a(dracoinsRegion);
		connectingText.a(org.andengine.f.a.b.a_2.a);
		// The pot is both players' entry fees.
		connectingText.a(home.roomConfig.getEntryFee() * 2 + "");
		
		coinFlipTimer = new Timer();
		// First run comes after 3000 ms. Inside the inner Runnable, cancel() resolves to the
		// enclosing TimerTask because Runnable has no such method, so the task stops after its
		// first UI-thread run. The timer itself is cancelled only in onDestroy.
		coinFlipTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Stop both coin emissions
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null emitter means onDestroy has run. The task then only cancels
						// itself.
						if (leftCoinEmitterModifier != null) {
							leftCoinEmitterModifier.a(0f);
							rightCoinEmitterModifier.a(0f);
							
							cancel();
							if (coinsSound != null) {
								if (home.prefs.getBoolean("isSoundOn", true)) {
									// Pausing is gated by the same preference as start, so the
									// sound is paused only when it was played.
									coinsSound.pause();
								}
							}
						} else {
							cancel();
						}
					}

				});
			}
		}, 3000, 1000);
	}

	/**
	 * Once an opponent image is known, it sets the opponent name and stops. Otherwise it schedules
	 * one step a second later. That step shows the next avatar, advances the dots and calls back
	 * here, so each call schedules the next.
	 */
	public void updateConnectingDots(){
		// wrap back to the first avatar after the last one
		if (avatarIndex == 8){
			// -1 is pre-incremented to 0 on the next step, so the avatars run 1, 2, ..., 8, 0, 1
			// and so on.
			avatarIndex = -1;
		}
		
		if (home.opponentImage != null && !home.opponentImage.equalsIgnoreCase("")){
			if (home.opponentName != null){
				String rightPlayerStatusString = "";
				if (home.opponentName != null && home.opponentName.length() > 10) {
					rightPlayerStatusString = home.opponentName.substring(0, 7) + "...";
		        } else if (home.opponentName != null && home.opponentName.length() <= 10){
		        	rightPlayerStatusString = home.opponentName;
		        }
				rightPlayerStatusText.a(rightPlayerStatusString);
			}
		} else {

			// cycles the opponent avatar and the waiting dots until an opponent is found
			Runnable dotsRunnable = new Runnable() {
				
				@Override
				public void run() {
					// The cycle ends once coins have started or an opponent image has arrived.
					if (!coinAnimationStarted && (home.opponentImage == null || home.opponentImage.equalsIgnoreCase(""))){
						CoinAnimationActivity.this.rightAvatarSprite.a(avatarRegions[++avatarIndex]);
						updateConnectingDots();
						// The dots go "." to ".." to "..." and back to ".". An empty text becomes
						// "." and then ".." in the same step, because the next check is a separate
						// if.
						if ((rightPlayerStatusText != null && rightPlayerStatusText.e().toString().equalsIgnoreCase(""))){
							rightPlayerStatusText.a(".");
						}
						if ((rightPlayerStatusText != null && rightPlayerStatusText.e().toString().equalsIgnoreCase("."))){
							rightPlayerStatusText.a("..");
						} else if ((rightPlayerStatusText != null && rightPlayerStatusText.e().toString().equalsIgnoreCase(".."))){
							rightPlayerStatusText.a("...");
						} else if ((rightPlayerStatusText != null && rightPlayerStatusText.e().toString().equalsIgnoreCase("..."))){
							rightPlayerStatusText.a(".");
						} else {
							// Any other text, such as an opponent name or "Guest...", lands here.
							// dotsTimer now holds the timer just scheduled by the call above, so
							// cancelling it ends the chain.
							dotsTimer.cancel();
						}
					} else {
						dotsTimer.cancel();
					}
					
				}
			};
			
			// the previous step's timer has run its one task; its thread ends here
			if (dotsTimer != null)
				dotsTimer.cancel();
			// A new Timer is created for every step, so each step uses a fresh timer thread.
			dotsTimer = new Timer();
			dotsTimer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(dotsRunnable);
					// Cancelling after the first run makes the fixed-rate task fire only once.
					cancel();
				}
			}, 1000, 1000);
		}
	}
	
	public void releaseEngine() {
		super.k();
		super.l();
	}
	@Override
	public void finish() {
		// Cancels the countdown so its onFinish cannot fire after the activity closes. It
		// unregisters from Home and clears the static reference.
		super.finish();
		releaseEngine();
        if(timeoutTimer != null) {
        	timeoutTimer.cancel();
        	timeoutTimer = null;
        }
        if (ambientSound != null) {
			if (home.prefs.getBoolean("isSoundOn", true)) {
				ambientSound.pause();
			}
		}
        // Multiplayer state is reset only when no participant joined. When a match was found it is
        // kept for the game that follows.
        if (home != null && home.participants.size() == 0){
        	home.resetMultiplayer();
        }
        overridePendingTransition(R.anim.top_in_slow,R.anim.bottom_out_slow);
        if (home != null) {
        	home.clearCoinAnimation();
        }
        CoinAnimationActivity.currentActivity = null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both timers and releases coinsSound. ambientSound is only dropped, not released.
		if (dotsTimer != null){
			dotsTimer.cancel();
		}
		dotsTimer = null;
		dracoinsBgAtlas = null;
		dracoinsBgRegion = null;
		roomsBgAtlas = null;
		roomsBgRegion = null;
		dracoinsAtlas = null;
		dracoinsRegion = null;
		if (roomsBgSprite != null && !roomsBgSprite.g()){
			roomsBgSprite.G();
		}
		roomsBgSprite = null;
		avatarPlaceholderAtlas = null;
		rightAvatarRegion = null;
		leftAvatarRegion = null;
		if (leftAvatarSprite != null && !leftAvatarSprite.g()){
			leftAvatarSprite.G();
		}
		leftAvatarSprite = null;
		if (connectingSprite != null && !connectingSprite.g()){
			connectingSprite.G();
		}
		connectingSprite = null;
		if (nameBannerSprite != null && !nameBannerSprite.g()){
			nameBannerSprite.G();
		}
		nameBannerSprite = null;
		nameBannerAtlas = null;
		nameBannerRegion = null;
		font = null;
		titleBarAtlas = null;
		titleBarRegion = null;
		prizeBgAtlas = null;
		prizeBgRegion = null;
		if (leftPlayerBox != null && !leftPlayerBox.g()){
			leftPlayerBox.G();
		}
		leftPlayerBox = null;
		leftPlayerNameText = null;
		if (rightPlayerBox != null && !rightPlayerBox.g()){
			rightPlayerBox.G();
		}
		rightPlayerBox = null;
		rightPlayerStatusText = null;
		roomAtlas = null;
		roomRegion = null;
		if (roomSprite != null && !roomSprite.g()){
			roomSprite.G();
		}
		roomSprite = null;
		avatarImageNames = null;
		avatarAtlases = null;
		if(timeoutTimer != null) {
        	timeoutTimer.cancel();
        }
		timeoutTimer = null;
		finishRunnable = null;
		leftCoinEmitterModifier = null;
		rightCoinEmitterModifier = null;
		assetDirectory = null;
		if (rightPrizeSprite != null && !rightPrizeSprite.g()){
			rightPrizeSprite.G();
		}
		rightPrizeSprite = null;
		if (leftPrizeSprite != null && !leftPrizeSprite.g()){
			leftPrizeSprite.G();
		}
		leftPrizeSprite = null;
		connectingText = null;
		transparentAtlas = null;
		transparentRegion = null;
		scene = null;
		if(coinsSound != null)
		coinsSound.release();
		coinsSound = null;
		ambientSound = null;
		if (coinFlipTimer != null){
			coinFlipTimer.cancel();
		}
		coinFlipTimer = null;
	}
	
	@Override
	public void onBackPressed() {
		// Once the coin animation has started, back does nothing. The result is set first so a
		// closing back keeps it.
		if (GamePlay.activeInstance == null && !coinAnimationStarted) {
			setResult(GamesActivityResultCodes.RESULT_LEFT_ROOM);
		}
		if (!coinAnimationStarted) {
			super.onBackPressed();
			// Clearing the static reference makes a pending avatar download in startPrizeReveal do
			// nothing.
			CoinAnimationActivity.currentActivity = null;
		}
	}
	
	@Override
	public org.andengine.b.c.c onCreateEngineOptions() {
		// The measured pixels replace the 640x960 defaults. The camera covers the full screen in
		// fixed portrait.
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;

		org.andengine.b.a.a_2 cameraBounds = new org.andengine.b.a.a_2(0f, 0f, screenWidth, screenHeight);
		final org.andengine.b.c.c engineOptions = new org.andengine.b.c.c(true, f.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), cameraBounds);
		engineOptions.d().a(true);
		// onCreateResources and onCreateScene read these fields; until this runs they hold the
		// 640x960 defaults and a density of 0. For a 1080-pixel width: cellWidth 216,
		// coinArcStep 14, coinArcHeight 540.
		cellWidth = cellHeight = screenWidth / 5;
		coinArcStep = cellWidth / 15;
		coinArcHeight = (cellWidth * 5) / 2;
		return engineOptions;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// A failure while logging is caught and printed, so onStart always completes.
			com.seltavik.mw.database.AppUtils.getInstance(CoinAnimationActivity.this).logEvent(this.getString(R.string.waiting_room_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
