/*
 * Robolectric tests that start the whole app through AppRun and then act only through taps,
 * checking the coin and edupoint balances in Home's preferences. Each test first writes the
 * balances it needs through home.prefsEditor. It then opens FreeCoinDialog or CoinsInAppActivity
 * from Home's buttons with the helpers at the end. Outcomes are decided through the test hooks of
 * BillingHelper and RewardedVideoAd, and the league bonuses come from Home.badges.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.seltavik.billing.util.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Coins: the hourly free coins and the video tile of FreeCoinDialog, and the coin store's packs. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

	@Test
	public void hourlyCoinsWaitForTheLeagueTimeThenClaimOnce() {
		Home home = AppRun.start();
		// Last claim 59 min ago: the first league (no time bonus) waits 60 min, the second 60 less its bonus.
		home.prefsEditor.putInt("coins", 2000).putInt("edupoints", 0)
				.putLong("coins_last_despatch_mills", System.currentTimeMillis() - 59 * 60 * 1000L).commit();
		FreeCoinDialog dialog = openFreeCoins(home);
		TextView tile = (TextView) dialog.findViewById(R.id.free_coins_text);
		// With 0 edupoints the wait is not over yet, so the tile shows a countdown and a tap
		// credits nothing.
		assertTrue(tile.getText().toString().startsWith("Collect in"));
		dialog.findViewById(R.id.free_coins_ll).performClick();
		AppRun.idle(1);
		assertEquals(2000, home.prefs.getInt("coins", 0));
		// The dialog is closed and opened again so that it reads the changed edupoints.
		dialog.findViewById(R.id.close).performClick();

		home.prefsEditor.putInt("edupoints", 300).commit();
		// Checks the premise: 300 edupoints reaches the second league, and its time bonus is above
		// 1, so its shorter wait has already passed.
		assertTrue(Home.badges[1].getRank() >= 300 && Home.badges[1].getTimeBonus() > 1);
		dialog = openFreeCoins(home);
		tile = (TextView) dialog.findViewById(R.id.free_coins_text);
		assertTrue(tile.getText().toString().startsWith("Get Free"));
		// A second tap while the coin spins grants nothing more.
		dialog.findViewById(R.id.free_coins_ll).performClick();
		dialog.findViewById(R.id.free_coins_ll).performClick();
		AppRun.idle(1);
		// Expected balance: 2000 plus the hourly_coins resource, credited once despite the two
		// taps.
		int coins = 2000 + dialog.getResources().getInteger(R.integer.hourly_coins);
		assertEquals(coins, home.prefs.getInt("coins", 0));
		// The claim time is reset to now, which restarts the countdown shown on the tile.
		assertTrue(System.currentTimeMillis() - home.prefs.getLong("coins_last_despatch_mills", 0) < 60 * 1000L);
		// Home's coin counter shows the same new balance.
		assertEquals(String.valueOf(coins), home.coinCountView.getText().toString());
		assertTrue(tile.getText().toString().startsWith("Collect in"));

		// A third tap right after the claim meets the restarted countdown and leaves the balance
		// unchanged.
		dialog.findViewById(R.id.free_coins_ll).performClick();
		AppRun.idle(1);
		assertEquals(coins, home.prefs.getInt("coins", 0));
	}

	@Test
	public void videoTileWithoutAVideoSaysSoAndOnlyARewardCredits() {
		Home home = AppRun.start();
		home.prefsEditor.putInt("coins", 2000).commit();
		FreeCoinDialog dialog = openFreeCoins(home);

		// No ad loads under Robolectric; 12 seconds of looper time let the tile stop waiting and
		// show the no-video toast.
		dialog.findViewById(R.id.video).performClick();
		AppRun.idle(12);
		assertEquals(home.getLocalizedString(R.string.no_video_ads), ShadowToast.getTextOfLatestToast());
		assertEquals(2000, home.prefs.getInt("coins", 0));

		// A reward delivered through the ad's test hook is what credits video_coins.
		RewardedVideoAd.deliverRewardForTest("coins", 1);
		assertEquals(2000 + dialog.getResources().getInteger(R.integer.video_coins), home.prefs.getInt("coins", 0));
	}

	@Test
	public void unpaidPurchaseShowsTheErrorAndCreditsNothing() {
		Home home = AppRun.start();
		home.prefsEditor.putInt("coins", 2000).putInt("edupoints", 300).commit();
		FreeCoinDialog dialog = openFreeCoins(home);
		// The in-app tile starts the store from the dialog, so the store's intent is taken from
		// the dialog, not from Home.
		dialog.findViewById(R.id.inapp).performClick();
		AppRun.idle(1);
		CoinsInAppActivity store = (CoinsInAppActivity) AppRun.open(dialog);

		// Without setNextPurchaseApproved the pack is not paid for: an in_app_problem alert
		// appears, no coins or edupoints change, and the store stays open.
		store.findViewById(R.id.coin2500).performClick();
		AppRun.idle(1);
		assertDialogSays(store, R.string.in_app_problem);
		assertEquals(2000, home.prefs.getInt("coins", 0));
		assertEquals(300, home.prefs.getInt("edupoints", 0));
		assertTrue(!store.isFinishing());
	}

	@Test
	public void offlinePackSaysNoNetwork() {
		Home home = AppRun.start();
		home.prefsEditor.putInt("coins", 2000).commit();
		CoinsInAppActivity store = openStore(home);
		// The network is removed only after the store is open, so the tap on the pack is what
		// finds no connection.
		setNetworkDown();

		store.findViewById(R.id.coin1000).performClick();
		AppRun.idle(1);
		assertDialogSays(store, R.string.msg_no_network);
		assertEquals(2000, home.prefs.getInt("coins", 0));
	}

	@Test
	public void paidPurchaseCreditsThePackAndLeagueBonusOnce() {
		Home home = AppRun.start();
		// 300 edupoints: the second league, whose purchase bonus is a percentage of the pack.
		home.prefsEditor.putInt("coins", 2000).putInt("edupoints", 300).commit();
		// Integer percent of the 1000 pack; with a 10 percent bonus, for example, this is 100 and
		// the expected balance is 3100.
		int bonus = 1000 * Home.badges[1].getPurchaseBonus() / 100;
		CoinsInAppActivity store = openStore(home);

		BillingHelper.setNextPurchaseApproved(true);
		store.findViewById(R.id.coin1000).performClick();
		AppRun.idle(1);
		assertEquals(3000 + bonus, home.prefs.getInt("coins", 0));
		// The purchase also adds 50 edupoints, taking 300 to 350.
		assertEquals(350, home.prefs.getInt("edupoints", 0));
		// A paid purchase closes the store with RESULT_OK.
		assertTrue(store.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

		// A second tap on the finishing store must not credit the pack again.
		store.findViewById(R.id.coin1000).performClick();
		AppRun.idle(1);
		assertEquals(3000 + bonus, home.prefs.getInt("coins", 0));
		// Four more seconds let Home's counter show the new balance.
		AppRun.idle(4);
		assertEquals(String.valueOf(3000 + bonus), home.coinCountView.getText().toString());
	}

	@Test
	public void removeAdsHidesTheStoreBanner() {
		Home home = AppRun.start();
		CoinsInAppActivity store = openStore(home);
		assertEquals(View.VISIBLE, store.findViewById(R.id.adViewAdMob).getVisibility());
		store.finish();

		home.prefsEditor.putBoolean("isRemoveAdPurchased", true).commit();
		store = openStore(home);
		assertEquals(View.GONE, store.findViewById(R.id.adViewAdMob).getVisibility());
		// With ads removed, the banner is gone and its container has a height of 0, so it takes no
		// space.
		assertEquals(0, store.findViewById(R.id.adView).getLayoutParams().height);
	}

	/** Taps Home's free-coins button and opens the dialog it starts. */
	private FreeCoinDialog openFreeCoins(Home home) {
		home.findViewById(R.id.free_coins).performClick();
		FreeCoinDialog dialog = (FreeCoinDialog) AppRun.open(home);
		AppRun.idle(1);
		return dialog;
	}

	/** Taps Home's coin box and opens the store it starts. */
	private CoinsInAppActivity openStore(Home home) {
		home.findViewById(R.id.relativeLayout).performClick();
		// Unlike openFreeCoins, the looper runs before open, so the intent the coin box produces
		// is recorded by then.
		AppRun.idle(1);
		return (CoinsInAppActivity) AppRun.open(home);
	}

	private void assertDialogSays(Activity activity, int message) {
		// getLatestDialog is the most recent alert in the whole test, so the helper also checks
		// that it is still showing.
		AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals(activity.getString(message), shadowOf(shown).getMessage().toString());
	}

	private void setNetworkDown() {
		ConnectivityManager cm = (ConnectivityManager) Home.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how Robolectric reports no connection to code that calls
		// getActiveNetworkInfo.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
