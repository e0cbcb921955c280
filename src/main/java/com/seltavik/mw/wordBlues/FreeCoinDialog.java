/*
 * Runs a coin dialog. onCreate sets up three tappable panels, and each one spins its icon for 600
 * ms and acts when the spin ends; the backdrop and the close button simply finish.
 * refreshCoinState compares the last-claim time stored in Home's preferences with a
 * level-shortened hour. It marks the hourly grant as ready, or starts a CountDownTimer whose
 * onFinish sets the coins_avalable flag that the free panel checks. The rewarded video is
 * preloaded when the dialog opens, shown on tap after waiting up to ten seconds if it is still
 * loading, and reloaded after it closes or the wait times out; onRewarded credits its coins.
 * finish sets the result, cancels both timers and detaches the ad listener.
 */
package com.seltavik.mw.wordBlues;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.mw.database.AppUtils;
import com.seltavik.mw.database.ParticleEffects;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Dialog-styled activity with three ways to gain coins: an hourly free grant, a rewarded video and
 * the in-app store. Coin totals are read and written through Home's preferences, so Home.appContext
 * must be set before this opens.
 */
public class FreeCoinDialog extends BannerAdActivity implements RewardedVideoAdListener{

	private View rootLayout;
	private View closeButton;
	/**
	 * hourlyTimer counts down to the next free grant, and videoTimeoutTimer limits how long a tap
	 * waits for an ad to load.
	 */
	private CountDownTimer hourlyTimer, videoTimeoutTimer;
	private TextView freeCoinsText, watchVideoText;
	RelativeLayout freeCoinsLayout;

	private RelativeLayout videoLayout;

	private SharedPreferences preferences;
	private Home home = null;

	/**
	 * Static handle to the open dialog, set in onCreate and cleared in finish.
	 */
	public static Context activeInstance = null;
	/**
	 * The number of minutes taken off the one-hour wait, recalculated from the badge table on
	 * every refreshCoinState call.
	 */
	private int minutesReduction = 0;
	private RelativeLayout inAppLayout;
	private RewardedVideoAd rewardedVideoAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.mw.util.AppUtils.installCrashLogger();
		if (SplashActivity.isAppStarted == 0) {
			com.seltavik.mw.util.AppUtils.redirectToSplash(FreeCoinDialog.this);
			finish();
		} else {
			overridePendingTransition(R.anim.top_in_slow, R.anim.no_animation);
			setContentView(R.layout.coin_dialog_layout);
			home = (Home) Home.appContext;
			activeInstance = FreeCoinDialog.this;
			// This preference file is read only for the music switch in onResume and onPause. Coin
			// state is kept in Home's prefs.
			preferences = getSharedPreferences("appPreference", Context.MODE_PRIVATE);
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(FreeCoinDialog.this);
			rewardedVideoAd.setRewardedVideoAdListener(FreeCoinDialog.this);
			// The ad is requested as soon as the dialog opens, so a later tap may find it already
			// loaded.
			loadVideoAd();
			
			closeButton = findViewById(R.id.close);
			rootLayout = findViewById(R.id.rl_main);
			
			// A non-empty "message" extra replaces the msg view's text. A missing or empty extra
			// leaves the text from the layout.
			if(getIntent().getStringExtra("message") != null && !getIntent().getStringExtra("message").equalsIgnoreCase("")) {
				((TextView)findViewById(R.id.msg)).setText(getIntent().getStringExtra("message"));
			}
			rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
			// Tapping the backdrop or the close button goes through finish, which sets result code
			// 123.
			rootLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			freeCoinsLayout = (RelativeLayout) findViewById(R.id.free_coins_ll);
			
			
			videoLayout = (RelativeLayout)findViewById(R.id.video);
			inAppLayout = (RelativeLayout)findViewById(R.id.inapp);
			
			freeCoinsText = (TextView) findViewById(R.id.free_coins_text);
			freeCoinsText.setTransformationMethod(null);

			freeCoinsText.setShadowLayer(5, 5, 5, Color.BLACK);
			watchVideoText = (TextView) findViewById(R.id.watch_video_text);
			watchVideoText.setTransformationMethod(null);
			watchVideoText.setShadowLayer(5, 5, 5, Color.BLACK);
			watchVideoText.setText(getString(R.string.watch_video) + "\n" + getResources().getInteger(R.integer.video_coins) + " Dracoins");
			// The first call sets the free-coin label and, while the wait is still running, starts
			// the countdown.
			refreshCoinState();
			
			videoLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The spin and the ad start only when the network check passes. Otherwise the
					// tap does nothing here.
					if(AppUtils.checkNetworkConnection(FreeCoinDialog.this, true, null)) {
						ObjectAnimator spin = ObjectAnimator.ofFloat(findViewById(R.id.img_watch_video), View.ROTATION, new float[]{360f, 0f});
						spin.setDuration(600);
						spin.setInterpolator(new AccelerateInterpolator(2));
						spin.start();
						spin.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showVideoAd();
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
					}
				}
			});
			
			inAppLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ObjectAnimator spin = ObjectAnimator.ofFloat(findViewById(R.id.img_buy_coins), View.ROTATION, new float[]{360f, 0f});
					spin.setDuration(600);
					spin.setInterpolator(new AccelerateInterpolator(2));
					spin.start();
					spin.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Request code 906 is matched in onActivityResult, where an OK
									// result from the store also closes this dialog.
									startActivityForResult(new Intent(FreeCoinDialog.this,CoinsInAppActivity.class), 906);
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
				}
			});

			freeCoinsLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Grants only while the hourly flag is set; its default of true lets a first
					// claim go through at once. The flag is cleared at the tap, so a second tap
					// during the spin grants nothing.
					if (home.prefs.getBoolean("coins_avalable",true)) {
						// The flag is committed at once instead of at the end of the spin, so it
						// is already false when a second tap arrives.
						home.prefsEditor.putBoolean("coins_avalable", false).commit();
						ObjectAnimator spin = ObjectAnimator.ofFloat(findViewById(R.id.img_coin), View.ROTATION, new float[]{360f, 0f});
						spin.setDuration(600);
						spin.setInterpolator(new AccelerateInterpolator(2));
						spin.start();
						spin.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Adds hourly_coins to the stored total and stamps the
										// claim time. For example, 10 coins with an hourly grant
										// of 50 become 60. The following refreshCoinState sees the
										// new stamp and starts a full countdown.
										home.prefsEditor.putInt("coins", home.prefs.getInt("coins",0)+getResources().getInteger(R.integer.hourly_coins));
										home.prefsEditor.putLong("coins_last_despatch_mills", System.currentTimeMillis());
										home.prefsEditor.putBoolean("coins_avalable", false);
										home.prefsEditor.putLong("coins_last_despatch_mills", System.currentTimeMillis()).commit();
										refreshCoinState();
										// When a GamePlay screen is open, its coin label is also
										// set to the new total.
										if(GamePlay.activeInstance != null)
											((GamePlay)GamePlay.activeInstance).coinsText.a(home.prefs.getInt("coins",0)+"");
										home.animateCoinSpend();
										ParticleEffects.showCoinBurst(v);
										if(home!=null)
											home.refreshUi();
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
					}
				}
			});
		}
	}

	@Override
	public void finish() {
		// Result 123 is set before super.finish, so the caller receives it on every closing path,
		// including the return from the store.
		setResult(123);
		super.finish();
		try {
			activeInstance = null;
			// Cancelling the timers stops their callbacks from updating this dialog's views after
			// it closes. Removing the listener stops further ad events from reaching this
			// activity.
			if(hourlyTimer != null)
				hourlyTimer.cancel();
			if(videoTimeoutTimer != null)
				videoTimeoutTimer.cancel();
			if(rewardedVideoAd != null)
				rewardedVideoAd.setRewardedVideoAdListener(null);
			overridePendingTransition(R.anim.top_in_slow, R.anim.bottom_out_slow);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AppUtils.getInstance(this).logEvent(getString(R.string.free_coins_dialog_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			AppUtils.getInstance(this).trackScreen(getString(R.string.free_coins_dialog_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the hourly countdown is stopped here; a running video wait continues.
		if(hourlyTimer != null)
			hourlyTimer.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Starts again the countdown that onStop cancelled.
		refreshCoinState();
	}

	/**
	 * Recalculates minutesReduction, then either marks the grant ready or starts a countdown for
	 * the time left. Both branches write the coins_avalable flag only when the wait is over.
	 */
	public void refreshCoinState() {
		// the player's level shortens the hourly wait by some minutes
		for (int i = 0; i < Home.badges.length; i++) {
			// Takes the first badge whose rank is at least the player's edupoints, or the last
			// badge if none qualifies. For example, with ranks 100, 500 and 1000 and 300 points,
			// the second badge's time bonus is used.
			if(home.prefs.getInt("edupoints",0) <= Home.badges[i].getRank() || i == Home.badges.length -1) {
				minutesReduction = Home.badges[i].getTimeBonus();
				break;
			}
		}
		// The threshold is 60 minutes minus the reduction. For example, a reduction of 10 gives
		// 3,000,000 ms. A missing stamp defaults to 0, so the elapsed time is the whole epoch time
		// and the first visit is always ready.
		if(System.currentTimeMillis() - (home.prefs.getLong("coins_last_despatch_mills",0))
				> (60*60*1000 - minutesReduction * 60 * 1000)){
			freeCoinsText.setBackgroundResource(R.drawable.green_button);
			freeCoinsText.setText("Get Free \n" + getResources().getInteger(R.integer.hourly_coins) + " Dracoins");
			home.prefsEditor.putBoolean("coins_avalable", true);
			home.prefsEditor.commit();
		}else {
			freeCoinsText.setBackgroundResource(R.drawable.red_button);
			// The remaining time is the threshold minus the elapsed time. For example, a threshold
			// of 3,000,000 ms with 1,200,000 ms elapsed leaves 1,800,000 ms, a 30-minute countdown
			// that ticks each second.
			long time = (60*60*1000 - (minutesReduction * 60 * 1000))
					- (System.currentTimeMillis() - (home.prefs.getLong("coins_last_despatch_mills",0)));

			hourlyTimer = new CountDownTimer(time, 1000) {

				public void onTick(long millisUntilFinished) {

					// Splits the remaining time into minutes and seconds. For example, 125,000 ms
					// is 125 s, which shows as 2 m : 5 s. Under a minute, minutes is 0 and the
					// seconds are shown unchanged, so both branches print the same format.
					int seconds = (int) (millisUntilFinished / 1000);

					int minutes = seconds / 60;
					if (minutes >= 1) {
						seconds = seconds - (minutes * 60);
						freeCoinsText.setText("Collect in\n" + minutes + " m : " + seconds + " s");
					} else
						freeCoinsText.setText("Collect in\n" + minutes + " m : " + seconds + " s");

				}

				// When the wait ends while the dialog is open, the label and the flag change
				// straight away, so the next tap grants coins without a new refresh.
				public void onFinish() {
					freeCoinsText.setBackgroundResource(R.drawable.green_button);
					freeCoinsText.setText("Get Free \n" + getResources().getInteger(R.integer.hourly_coins) +" Dracoins");
					home.prefsEditor.putBoolean("coins_avalable", true);
					home.prefsEditor.commit();
				}

			}.start();
		}
	}
	private void loadVideoAd() {
		try {
			// A new request is made only when no ad is already loaded.
			if (!rewardedVideoAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				rewardedVideoAd.loadAd(getString(R.string.adUnitRewarededId), adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showVideoAd() {
		try {
			if (rewardedVideoAd.isLoaded()) {
				rewardedVideoAd.show();
			} else {
				// wait up to ten seconds for the ad to finish loading
				findViewById(R.id.progress).setVisibility(View.VISIBLE);
				// Checks once a second for up to ten seconds. The first tick that finds the ad
				// loaded shows it and cancels the timer. If no ad loads, onFinish hides the
				// spinner, shows a toast and requests a new load.
				videoTimeoutTimer = new CountDownTimer(10000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (rewardedVideoAd.isLoaded()) {
							rewardedVideoAd.show();
							videoTimeoutTimer.cancel();
						}
					}

					@Override
					public void onFinish() {
						findViewById(R.id.progress).setVisibility(View.GONE);
						AppUtils.showCenteredToast(home.getLocalizedString(R.string.no_video_ads),FreeCoinDialog.this);
						loadVideoAd();
					}
				};
				videoTimeoutTimer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRewardedVideoAdLoaded() {
		System.out.println("onRewardedVideoAdLoaded");
	}

	@Override
	public void onRewardedVideoAdOpened() {
		System.out.println("onRewardedVideoAdOpened");
		// Hides the spinner that showVideoAd shows while it waits for the ad to load.
		findViewById(R.id.progress).setVisibility(View.GONE);
	}

	@Override
	public void onRewardedVideoStarted() {
		System.out.println("onRewardedVideoStarted");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		System.out.println("onRewardedVideoAdClosed");
		// Requests the next ad straight away so a later tap can show it, and refreshes Home to
		// show any credited coins.
		loadVideoAd();
		if(home!=null)
			home.refreshUi();
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		System.out.println("onRewarded="+rewardItem);
		try {
			// Adds video_coins to the stored total. apply writes the preference asynchronously,
			// and any exception, such as a null home, is printed and the credit is skipped.
			home.prefsEditor.putInt("coins", home.prefs.getInt("coins",0)+getResources().getInteger(R.integer.video_coins));
			home.prefsEditor.apply();
			home.animateCoinSpend();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		System.out.println("onRewardedVideoAdLeftApplication");
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		System.out.println("onRewardedVideoAdLeftApplication "+i);
		// A failed load hides the spinner. A running wait timer still continues until its own
		// timeout.
		findViewById(R.id.progress).setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 906  && resultCode == Activity.RESULT_OK ){
			finish();
		}
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so the views in this activity get its font
		// injection.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared music player resumes and pauses along with this dialog, but only when music
		// is on (the default is true) and a player exists.
		if(preferences.getBoolean("isMusicOn", true) && SplashActivity.musicPlayer != null )
			SplashActivity.musicPlayer.start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(preferences.getBoolean("isMusicOn", true) && SplashActivity.musicPlayer != null )
			SplashActivity.musicPlayer.pause();
	}

}
