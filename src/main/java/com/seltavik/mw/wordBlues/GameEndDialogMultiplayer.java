/*
 * Shows the result screen after a match against a person or a bot, as a dialog-styled activity. It
 * reads the outcome, images, XP, level and word list from Intent extras, and reads names, room
 * settings and the Google API client from the Home activity held in Home.appContext. The
 * bundle_winner extra picks the branch: 1 credits twice the room entry fee, submits leaderboard
 * scores and starts the fireworks sound, star spin and timed particle bursts; 0 shows the opponent
 * as winner; -1 refunds the entry fee and submits scores. The static activeInstance lets a new
 * screen close an older one, and finish clears it and stops the timer.
 */
package com.seltavik.mw.wordBlues;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.seltavik.mw.database.ParticleEffects;
import com.seltavik.mw.util.AppUtils;
import com.google.android.gms.games.Games;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GameEndDialogMultiplayer extends BannerAdActivity implements Animation.AnimationListener {

	private ImageView closeButton;
	private GamePlay gamePlay;
	private Home home;
	private Button rematchButton;
	private TextView myWinnerText;
	private TextView opponentWinnerText;
	private TextView xpText;
	private TextView prizeText;
	private CircleImageView myImage, opponentImage;
	private TextView myNameText, opponentNameText;
	private TextView levelUpText;
	private ImageView roomImage;
	private ImageView roomIconImage;
	private RelativeLayout myWinnerLayout, opponentWinnerLayout;
	private Timer timer;
	private int cycleIndex = 0;
	private int[] fireViewIds = {R.id.room_img, R.id.lt_fire, R.id.rt_fire};
	private int[] starDrawables = { R.drawable.star_white,R.drawable.star_yellow, R.drawable.star_red,R.drawable.star_green,R.drawable.star_orange };
	private SharedPreferences preferences;
	protected TextView myMessage;
	public TextView opponentMessage;
	private ImageView edubankButton;
	private TextView mainMessage;
	private MediaPlayer mediaPlayer;
	/**
	 * Refers to the result screen now open, or null after finish; onResume closes this screen when
	 * it finds null here.
	 */
	public static Context activeInstance;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so the Calligraphy library can apply its custom fonts to the
		// views this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		
		// When the app was not started through the splash screen, nothing is built and the
		// activity closes. Everything below needs Home.appContext to be set.
		if (SplashActivity.isAppStarted == 0) {
			AppUtils.redirectToSplash(GameEndDialogMultiplayer.this);
			finish();
		} else {

			overridePendingTransition(R.anim.top_in_slow, R.anim.no_animation);
			setContentView(R.layout.dialog_game_end);

			try {
				// A failed banner ad load is only logged, so the result screen is still built.
				loadBannerAd(this,R.id.adView,R.id.adViewAdMob);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A result screen left open from an earlier match is closed before this one registers
			// itself.
			if (activeInstance != null)
				((GameEndDialogMultiplayer) activeInstance).finish();
			activeInstance = this;
			System.out.println("new context");
			// A transparent window background makes the activity look like a dialog over the
			// previous screen, and touches outside it do not close it.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setFinishOnTouchOutside(false);

			// This preference file holds the coin balance and the all-time and weekly winnings
			// that the outcome branches below update.
			preferences = getSharedPreferences("appPreference", Context.MODE_PRIVATE);

			myWinnerLayout = (RelativeLayout) findViewById(R.id.my_winner_rl);
			opponentWinnerLayout = (RelativeLayout)  findViewById(R.id.opponent_winner_rl);
			myWinnerText = (TextView) findViewById(R.id.my_winner_text);
			myWinnerText.setTransformationMethod(null);  // for allcaps
			myWinnerText.setShadowLayer(5,5,5,Color.BLACK);
			opponentWinnerText = (TextView) findViewById(R.id.opponent_winner_text);
			opponentWinnerText.setTransformationMethod(null); // for allcaps
			opponentWinnerText.setShadowLayer(5,5,5,Color.BLACK);
			xpText = (TextView) findViewById(R.id.xp_text);
			prizeText = (TextView) findViewById(R.id.text_prize);
			myMessage = (TextView) findViewById(R.id.my_msg);
			myNameText = (TextView)findViewById(R.id.my_name);
			opponentNameText = (TextView)findViewById(R.id.opponent_name);
			mainMessage = (TextView) findViewById(R.id.main_msg);
			opponentMessage = (TextView) findViewById(R.id.opponent_msg);
			levelUpText = (TextView) findViewById(R.id.level_up);
			myImage = (CircleImageView) findViewById(R.id.my_img);
			opponentImage = (CircleImageView) findViewById(R.id.opponent_img);
			roomImage = (ImageView) findViewById(R.id.room_img);
			roomIconImage = (ImageView) findViewById(R.id.room_icon_img);
			
			rematchButton = (Button) findViewById(R.id.rematch);

			// Home and GamePlay are reached through their static references. The code below needs
			// home to be non-null, while gamePlay may be null and is checked only in the rematch
			// handler.
			home = (Home) Home.appContext;

			gamePlay = (GamePlay) GamePlay.activeInstance;


			closeButton = (ImageView) findViewById(R.id.close);
			edubankButton = (ImageView) findViewById(R.id.edubank);

			// MediaPlayer.create returns null when it fails, hence the null checks. The looping
			// fireworks sound starts only for a win with the isSoundOn setting on, and onResume
			// uses the same test to restart it.
			mediaPlayer = MediaPlayer.create(this,R.raw.fireworks);
			if (mediaPlayer != null)
				mediaPlayer.setLooping(true);
			if ((mediaPlayer != null)&&(getIntent().getIntExtra("bundle_winner",0)==1)&&(home.prefs.getBoolean("isSoundOn", true))) {
				mediaPlayer.start();
			}

			// Against a bot the game screen is closed at once. Against a person it stays open, and
			// the rematch handler sends its play-again message through it.
			if(home.isBotOpponent&&GamePlay.activeInstance!=null){
				((GamePlay)GamePlay.activeInstance).finish();
			}


			if (getIntent().getStringExtra("xp_points")!=null) {
				xpText.setText(home.getLocalizedString(R.string.xp_gained)+getString(R.string.xp_gained_1)+getIntent().getStringExtra("xp_points"));
			}

			// Pulses the XP text once, from 1 to 1.25 and back to 1 over 600 ms on both axes. The
			// blink below then fades it out and in every 2 s until the screen closes.
			ObjectAnimator animationX = ObjectAnimator.ofFloat(xpText, View.SCALE_X, 1f, 1.25f, 1f);
			animationX.setDuration(600);
			animationX.setInterpolator(new AccelerateInterpolator(2));
			animationX.start();
			ObjectAnimator animationY = ObjectAnimator.ofFloat(xpText, View.SCALE_Y, 1f, 1.25f, 1f);
			animationY.setDuration(600);
			animationY.setInterpolator(new AccelerateInterpolator(2));
			animationY.start();


			ObjectAnimator xpBlink = ObjectAnimator.ofFloat(xpText, View.ALPHA, 1f, 0f, 1f);
			xpBlink.setDuration(2000);
			xpBlink.setRepeatCount(ObjectAnimator.INFINITE);
			xpBlink.setInterpolator(new AccelerateInterpolator(2));
			xpBlink.start();

			if(getIntent().getStringExtra("my_img")!=null) {
				Picasso.with(this).load(getIntent().getStringExtra("my_img")).into(myImage);
			}

			if(home.playerName!=null && !home.playerName.equalsIgnoreCase(""))
				myNameText.setText(home.playerName);

			if(home.opponentName!=null&&!home.opponentName.equalsIgnoreCase(""))
				opponentNameText.setText(home.opponentName);
			else if(home.isBotOpponent) {
				// A bot number of 0 means none has been picked yet, so one from 0 to 9998 is drawn
				// and kept on home. onBackPressed resets it to 0 after a bot match.
				if (home.botAvatarIndex == 0)
					home.botAvatarIndex = new Random().nextInt(9999);
				opponentNameText.setText(getString(R.string.robot_name)+home.botAvatarIndex);
			}

			roomImage.setImageResource(home.roomConfig.getRoomImage());
			roomIconImage.setImageResource(home.roomConfig.getRoomIcon());

			if(getIntent().getStringExtra("opponent_img")!=null
                    &&!getIntent().getStringExtra("opponent_img").equalsIgnoreCase("")) {
				Picasso.with(this).load(getIntent().getStringExtra("opponent_img")).into(opponentImage);
			} else if(home.isBotOpponent){
                // randomBotImageNumber counts from 1, so 3 picks index 2 of the image array, and a
                // missing extra gives 1, which picks index 0. A load failure is only logged, and
                // the TypedArray is recycled either way.
                TypedArray opponentImagesArray = getResources().obtainTypedArray(R.array.random_images_array);
                try {
                    Picasso.with(this).load(opponentImagesArray.getResourceId(getIntent()
                            .getIntExtra("randomBotImageNumber",1)-1,0)).into(opponentImage);
                }catch(Exception e){
                    e.printStackTrace();
                }
                opponentImagesArray.recycle();

            }

			if ((getIntent().getStringExtra("levelEndMessage")!=null)) {
				mainMessage.setText(getIntent().getStringExtra("levelEndMessage"));
			}

			// This one editor serves both the win branch and the refund branch; each branch
			// commits its own changes.
			SharedPreferences.Editor editor = preferences.edit();
			if ((getIntent().getIntExtra("bundle_winner",0))==1) {
				// The winner takes both entry fees. For example, a fee of 50 shows a prize of 100
				// and adds 100 to the coin balance, the all-time winnings and the weekly winnings.
				prizeText.setText(home.roomConfig.getEntryFee() * 2 + "");
				editor.putInt("coins", preferences.getInt("coins", 0) + home.roomConfig.getEntryFee() * 2);
				editor.putInt("coins_total_winnings", preferences.getInt("coins_total_winnings", 0) + home.roomConfig.getEntryFee() * 2);
				editor.putInt("coins_total_weekly_winnings", preferences.getInt("coins_total_weekly_winnings", 0) + home.roomConfig.getEntryFee() * 2);
				editor.commit();

				// The world leaderboard gets the all-time total, which is read back after the
				// commit so it includes this prize.
				Games.Leaderboards.submitScore(home.apiClient,getString(R.string.LEADERBOARD_WORLD), preferences.getInt("coins_total_winnings", 0));

				// Picks the first badge whose rank is at least the player's edupoints, or the last
				// badge if none qualifies, and sends the weekly total only to that badge's
				// leaderboard. For example, with 120 edupoints and ranks 100, 200, 300, the second
				// badge is chosen.
				for(int lbCount=0;lbCount<Home.badges.length;lbCount++){
					if(preferences.getInt("edupoints", 0)<=Home.badges[lbCount].getRank() || lbCount==Home.badges.length-1){
						Games.Leaderboards.submitScore(home.apiClient, Home.badges[lbCount].getLeaderboardId(), preferences.getInt("coins_total_weekly_winnings", 0));
						break;
					}
				}

				myWinnerLayout.setVisibility(View.VISIBLE);
				// Turns the winner's star from 360 to 0 degrees over 15 s, then back again, with
				// no end.
				ObjectAnimator starSpin = ObjectAnimator.ofFloat(myWinnerLayout.findViewById(R.id.my_star_img)
						, View.ROTATION, 360, 0);
				starSpin.setDuration(15000);
				starSpin.setRepeatMode(ObjectAnimator.REVERSE);
				starSpin.setRepeatCount(ObjectAnimator.INFINITE);
				starSpin.setInterpolator(new LinearInterpolator());
				starSpin.start();

				// Shows a random star burst every 900 ms while the winner screen is open
				timer = new Timer();

				// The task runs on the Timer's own thread, first at once and then every 900 ms, so
				// the burst is posted to the UI thread; finish cancels the timer.
				timer.scheduleAtFixedRate(new TimerTask() {

					@Override
					public void run() {
						cycleIndex++;
						if (cycleIndex >= fireViewIds.length-1) {
							cycleIndex = 0;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Picks one of the five star drawables at random for each burst.
								ParticleEffects.showRandomBurst(GameEndDialogMultiplayer.this,
										starDrawables[(int) (Math.random() * starDrawables.length)]);
							}
						});

					}
				}, 0, 900);
			} else if ((getIntent().getIntExtra("bundle_winner",0)==0)) {
				// A bundle_winner of 0, which is also the value used when the extra is missing,
				// shows the opponent's winner layout and credits no coins.
				opponentWinnerLayout.setVisibility(View.VISIBLE);
				ObjectAnimator starSpin = ObjectAnimator.ofFloat(opponentWinnerLayout.findViewById(R.id.opponent_star_img)
						, View.ROTATION, 360, 0);
				starSpin.setDuration(15000);
				starSpin.setRepeatMode(ObjectAnimator.REVERSE);
				starSpin.setRepeatCount(ObjectAnimator.INFINITE);
				starSpin.setInterpolator(new LinearInterpolator());
				starSpin.start();

				prizeText.setText("0");

			} else if ((getIntent().getIntExtra("bundle_winner",0)==-1)) {

                // A draw, marked by -1, returns the single entry fee (50 coins back for a fee of
                // 50), adds it to both winnings totals and then makes the same leaderboard
                // submissions as a win.
                editor.putInt("coins", preferences.getInt("coins", 0) + home.roomConfig.getEntryFee());
                editor.putInt("coins_total_winnings", preferences.getInt("coins_total_winnings", 0) + home.roomConfig.getEntryFee());
                editor.putInt("coins_total_weekly_winnings", preferences.getInt("coins_total_weekly_winnings", 0) + home.roomConfig.getEntryFee());
                editor.commit();
				prizeText.setText(home.roomConfig.getEntryFee()+"");
				Games.Leaderboards.submitScore(home.apiClient,getString(R.string.LEADERBOARD_WORLD), preferences.getInt("coins_total_winnings", 0));

				for(int lbCount=0;lbCount<Home.badges.length;lbCount++){
					if(preferences.getInt("edupoints", 0)<=Home.badges[lbCount].getRank() || lbCount==Home.badges.length-1){
						Games.Leaderboards.submitScore(home.apiClient, Home.badges[lbCount].getLeaderboardId(), preferences.getInt("coins_total_weekly_winnings", 0));
						break;
					}
				}

            }

			// The level-up line appears only when the new_level extra is present.
			if(getIntent().getStringExtra("new_level")!=null){

				levelUpText.setVisibility(View.VISIBLE);
				levelUpText.setText(getString(R.string.level_msg_1)+getIntent().getStringExtra("new_level")+getString(R.string.level_msg_2)
						+home.getLocalizedString(R.string.level_msg_2_2));
			}


			rematchButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The stored word list is cleared before either kind of rematch.
					if(Home.appContext != null && ((Home)Home.appContext).words != null)
						((Home)Home.appContext).words.clear();
					if(home.isBotOpponent){
						// A bot rematch needs at least the entry fee in coins. With fewer coins
						// the free-coins offer opens and this screen stays up.
						if(home.roomConfig.getEntryFee()<=preferences.getInt("coins",0)){

							home.words.clear();

							home.restartRobotGame();

							home.gameStarted = true;

							try {
								com.seltavik.mw.database.AppUtils.getInstance(GameEndDialogMultiplayer.this).logEventQuietly(getResources().getString(R.string.play_again_event));
							} catch (Exception e) {
								e.printStackTrace();

							}
							// Once the bot game has restarted, this screen closes and the new game
							// takes over.
							finish();
						} else {
							home.openFreeCoins();
						}
					} else if(home!=null) {

						if(home.words != null)
							home.words.clear();
						else if(Home.appContext!=null && ((Home)Home.appContext).words != null)
							((Home)Home.appContext).words.clear();
                        // A rematch against a person needs the entry fee and a live GamePlay. The
                        // request goes out through it, the waiting message is shown, and the
                        // button is disabled so it cannot be pressed again on this screen.
                        if (home.roomConfig.getEntryFee() <= preferences.getInt("coins", 0) && gamePlay != null) {
                            gamePlay.sendWordsMessage(true);
                            home.peerLeftCount++;
                            try {
                                myMessage.setVisibility(View.VISIBLE);
                                myMessage.setText(home.getLocalizedString(R.string.play_again_msg));
                                home.applyWords(null, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            rematchButton.setEnabled(false);

                            try {
                                com.seltavik.mw.database.AppUtils.getInstance(GameEndDialogMultiplayer.this).logEventQuietly(getResources().getString(R.string.play_again_event));
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } else {
                            home.openFreeCoins();
                        }
                    } else
						finish();
				}
			});
			// Close goes through onBackPressed, so both ways out run the same cleanup.
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			edubankButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The word bank opens only when the all_words extra is non-empty, and it
					// receives every extra of this screen.
					if((getIntent().getStringArrayListExtra("all_words")!=null
					&& getIntent().getStringArrayListExtra("all_words").size()>0)) {
						Intent eduBankIntent = new Intent(GameEndDialogMultiplayer.this, EduBankActivity.class);
						eduBankIntent.putExtras(getIntent().getExtras());
						startActivity(eduBankIntent);
					}
				}
			});

			// Shows at creation time that the opponent has left when the caller set
			// opponent_left_the_game.
			if(getIntent().getBooleanExtra("opponent_left_the_game",false)){
				showOpponentLeftMessage();
			}
			
			// Marks the player as out of a game now that the result is shown.
			home.setInGame(false);
		}
	}

	/**
	 * Shows that the opponent left and hides the rematch button with INVISIBLE, so the layout
	 * keeps its space.
	 */
	public void showOpponentLeftMessage() {
		opponentMessage.setVisibility(View.VISIBLE);
		opponentMessage.setText(getString(R.string.opponent_left_game_msg));
		rematchButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Stops a bot match and resets its number so the next bot match draws a new one. The home
		// screen is then shown, and the quick-match flag and opponent fields are cleared.
		if(home.isBotOpponent) {
			home.stopRobotGame();
            home.botAvatarIndex = 0;
        }

		home.quickMatch = false;
		home.showHomeScreen();

		home.opponentName="";
		home.opponentId="";
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the shared background music and this screen's fireworks sound; onResume starts
		// them again under their own settings.
		if(SplashActivity.musicPlayer != null) {
			SplashActivity.musicPlayer.pause();
		}
		if(mediaPlayer != null){
			mediaPlayer.pause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// activeInstance is null when finish has run, so a screen that comes back after that
		// closes at once.
		if(activeInstance == null)
			finish();
		if ((preferences.getBoolean("isMusicOn", true)) && (SplashActivity.musicPlayer != null)) {
			SplashActivity.musicPlayer.start();
		}
		if((mediaPlayer != null)&&(getIntent().getIntExtra("bundle_winner",0)==1)&&(home.prefs.getBoolean("isSoundOn",true))){
			mediaPlayer.start();
		}
	}
	
	@Override
	public void finish() {
		// Pauses the fireworks sound, plays the closing slide, clears the opponent on home, gives
		// up the activeInstance slot and stops the star-burst timer. The MediaPlayer itself is
		// released only in onDestroy.
		super.finish();
		if((mediaPlayer != null) && ((home.prefs.getBoolean("isSoundOn", true)))){
			mediaPlayer.pause();
		}
		overridePendingTransition(R.anim.top_in_slow, R.anim.bottom_out_slow);
		if (home != null) {
			home.opponentName = null;
			home.opponentId = null;
		}
		activeInstance = null;
		if(timer != null)
			timer.cancel();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Analytics calls on start and stop are wrapped so that a failure is only logged.
			com.seltavik.mw.database.AppUtils.getInstance(this).logEvent(getString(R.string.game_end_dialog));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.seltavik.mw.database.AppUtils.getInstance(this).trackScreen(getString(R.string.game_end_dialog));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the MediaPlayer and drops the reference, so later null checks skip it.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;
	}
}
