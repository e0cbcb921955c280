/*
 * Opens SettingsActivity from Home and taps its cards by position: 0 and 1 toggle sound and music,
 * 2 opens the help list, and 3 and 4 open the disclaimer and FAQ pages. Each check reads the
 * stored pref, the card's icon, the music player's state or the screen the card started. iconOf
 * and descriptionOf read a card's icon resource and a help row's text.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Home's settings button opens the settings cards; the cards toggle sound and music and open help, disclaimer and FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

	@Test
	public void soundAndMusicCardsStoreAndApplyTheSetting() {
		Home home = AppRun.start();
		SettingsActivity settings = (SettingsActivity) AppRun.openSettings(home);
		// Eight cards in all; this class uses positions 0 to 4, and ShareTest uses 6.
		assertEquals(8, AppRun.settingsCards(settings).getAdapter().getItemCount());

		// With true as the default, this read passes whether the pref is stored or absent; after
		// the tap, reading false proves that false was stored.
		assertTrue(home.prefs.getBoolean("isSoundOn", true));
		AppRun.tapSettingsCard(settings, 0);
		assertFalse(home.prefs.getBoolean("isSoundOn", true));
		assertEquals(R.drawable.sound_mute, iconOf(settings, 0));

		AppRun.tapSettingsCard(settings, 1);
		assertFalse(home.prefs.getBoolean("isMusicOn", true));
		assertEquals(R.drawable.sound_mute, iconOf(settings, 1));
		// SplashActivity.musicPlayer is a shared static player, so turning music off must pause it
		// as well as store the flag.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SplashActivity.musicPlayer).getState());

		// Music is turned back on before sound. Reading both with false as the default proves that
		// each was stored as true.
		AppRun.tapSettingsCard(settings, 1);
		AppRun.tapSettingsCard(settings, 0);
		assertTrue(home.prefs.getBoolean("isMusicOn", false) && home.prefs.getBoolean("isSoundOn", false));
		assertEquals(R.drawable.sound_on, iconOf(settings, 0));
		// started again (the test's clip is short, so it may have played to its end already)
		assertNotEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SplashActivity.musicPlayer).getState());
	}

	@Test
	public void helpListsThePowerUpPricesFromTheTable() {
		Home home = AppRun.start();
		SettingsActivity settings = (SettingsActivity) AppRun.openSettings(home);
		AppRun.tapSettingsCard(settings, 2);
		LegendActivity help = (LegendActivity) AppRun.open(settings);

		ListView list = (ListView) help.findViewById(R.id.helpList);
		// Five help rows; row 0 is the premium clue and row 3 is the wild card.
		assertEquals(5, list.getAdapter().getCount());
		String premiumClue = descriptionOf(list, 0);
		String wildCard = descriptionOf(list, 3);
		// The price is padded with spaces so only a whole number matches: a price of 50 would not
		// match inside 150. The first argument is the row text, shown if the assert fails.
		assertTrue(premiumClue, premiumClue.contains(" " + home.getPowerUp(R.string.premium_clue_key).getFirst() + " "));
		assertTrue(wildCard, wildCard.contains(" " + home.getPowerUp(R.string.wild_card_key).getFirst() + " "));
		// No raw @dracoins token may remain, so the text must have had that token replaced.
		assertFalse(premiumClue.contains("@dracoins"));
	}

	@Test
	public void disclaimerAndFaqCardsShowTheirPage() {
		Home home = AppRun.start();
		SettingsActivity settings = (SettingsActivity) AppRun.openSettings(home);

		AppRun.tapSettingsCard(settings, 3);
		Activity disclaimer = AppRun.open(settings);
		// Both pages share one layout: the title comes from a string resource and the WebView
		// loads a bundled asset file.
		assertEquals(settings.getString(R.string.disclaimer), ((TextView) disclaimer.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("file:///android_asset/disclaimer.html", shadowOf((WebView) disclaimer.findViewById(R.id.webview)).getLastLoadedUrl());

		AppRun.tapSettingsCard(settings, 4);
		Activity faq = AppRun.open(settings);
		assertEquals(settings.getString(R.string.faq), ((TextView) faq.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("file:///android_asset/faq.html", shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static int iconOf(Activity settings, int position) {
		// The holder exists only for a position the RecyclerView has laid out; otherwise it is
		// null and the test throws.
		View icon = AppRun.settingsCards(settings).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.labelIcon);
		// getCreatedFromResId gives the drawable resource the background was made from, so it can
		// be compared with R.drawable ids.
		return shadowOf(icon.getBackground()).getCreatedFromResId();
	}

	private static String descriptionOf(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row for the position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.description)).getText().toString();
	}
}
