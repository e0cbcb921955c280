/*
 * Plays single-player games through GamePlay's render view by sending touch events at scene
 * coordinates. It checks the score, coins, words played and the screens the game starts. startGame
 * goes from Home's button to the opened GamePlay, and tap, drag and touch convert scene points to
 * view points before dispatching. The slot and tile helpers find WordSlot and LetterTile entries
 * in the scene by letter or by order. The clue-page tests build EduBankActivity, CrossWordDetail
 * and the two clue pager adapters directly, and check that each text-to-speech engine is shut down
 * when its screen or page goes away.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltavik.mw.dto.CrossLink;
import com.seltavik.mw.dto.Word;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.c.d.e;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The single-player game, from Home's button to the end dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SinglePlayerTest {

	@Test
	public void playsAWordThenFailsUntilTheEnd() {
		GamePlay game = startGame();
		Home home = game.home;
		e scene = game.o().getScene();
		// The coin count is taken before play so the check below can see that solving a word pays
		// out.
		int coins = game.prefs.getInt("coins", 0);

		// tap, for each tile in turn, a slot that carries its letter
		for (int i = 0; i < scene.v(); i++) {
			// Only LetterTile entries lead to a tap; an idle step follows each tap before the next
			// tile is handled.
			if (scene.b(i) instanceof GamePlay.LetterTile) {
				GamePlay.WordSlot slot = slotWith(scene, ((GamePlay.LetterTile) scene.b(i)).getLetter());
				tap(game, slot.k(), slot.l());
				AppRun.idle(1);
			}
		}
		// Tapping every tile's letter solves the first word: score and coins rise and one word
		// counts as played.
		assertTrue(game.score > 0);
		assertTrue(game.prefs.getInt("coins", 0) > coins);
		assertEquals(1, game.allWords.size());

		// let every later word fall until the rows reach the clue strip
		Intent end = null;
		// The loop idles in steps of 10, at most 120 times, and stops at the first activity the
		// game starts. If none starts, end stays null and the next line throws.
		for (int s = 0; s < 1200 && end == null; s += 10) {
			AppRun.idle(10);
			end = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(GameEndDialogSinglePlayer.class.getName(), end.getComponent().getClassName());
		int played = game.allWords.size();
		// Eleven words in all: the one solved above and ten that fell without being solved.
		assertEquals(11, played);
		// Accuracy uses integer division: 100 / 11 = 9, which is one solved word out of eleven,
		// rounded down.
		assertEquals(100 / played, end.getIntExtra("accuracy", -1));
		// One solved word means both the total solved and the longest streak are 1; the score must
		// reach the dialog unchanged.
		assertEquals(1, end.getIntExtra("total_words_solved", -1));
		assertEquals(1, end.getIntExtra("longest_streak", -1));
		assertEquals(game.score, end.getIntExtra("score", -1));
		// The -1 default fails this check if the extra is missing.
		assertTrue(end.getLongExtra("total_time_played", -1) >= 0);

		// the end dialog keeps the high score, and Rematch starts a new game through Home
		GameEndDialogSinglePlayer dialog = Robolectric.buildActivity(GameEndDialogSinglePlayer.class, end).setup().get();
		assertEquals(game.score, game.prefs.getInt("sp_high_score_single_player", -1));
		dialog.findViewById(R.id.rematch).performClick();
		AppRun.idle(1);
		// Rematch finishes both the game and the dialog, and the new GamePlay is started from
		// Home, not from either of them.
		assertTrue(game.isFinishing() && dialog.isFinishing());
		assertEquals(GamePlay.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongDropCountsAMissOnThatTile() {
		GamePlay game = startGame();
		e scene = game.o().getScene();
		GamePlay.LetterTile first = tile(scene, 0);
		GamePlay.LetterTile second = tile(scene, 1);
		GamePlay.WordSlot right = slotWith(scene, first.getLetter());
		tap(game, right.k(), right.l());
		AppRun.idle(1);
		// One correct placement scores 10.
		assertEquals(10, game.score);

		// drag a slot whose letter is not the second tile's onto that tile, twice
		GamePlay.WordSlot wrong = slotNotWith(scene, second.getLetter());
		drag(game, wrong, second);
		// The misses on one tile cost more each time: the first takes 1 (10 to 9) and the second
		// takes 2 (9 to 7).
		assertEquals(9, game.score);
		drag(game, wrong, second);
		assertEquals(7, game.score);
		assertTrue(!second.c());
	}

	@Test
	public void aPowerUpWithTooFewCoinsOpensTheRefill() {
		GamePlay game = startGame();
		// The premium clue's price comes from Home's static powerUps table, keyed by its string
		// resource.
		int price = Home.powerUps.get(game.getString(R.string.premium_clue_key)).getFirst();
		// Coins are set one below the price (for example 49 for a price of 50), so the second tap
		// cannot pay.
		game.prefs.edit().putInt("coins", price - 1).commit();
		float buttonY = 50; // the third of the six bottom buttons, at x 300
		// first use: the info alert with the price; then, one coin short, the refill
		tap(game, 300, buttonY);
		AppRun.idle(1);
		CharSequence info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
		// The price is padded with spaces so only the whole number matches in the alert text.
		assertTrue(info.toString().contains(" " + price + " "));
		tap(game, 300, buttonY);
		AppRun.idle(1);
		// The refill screen's message is the stringTable entry for msgRefillOptions, and the coins
		// are still one short, so opening it took nothing.
		Intent refill = shadowOf(game).getNextStartedActivity();
		assertEquals(FreeCoinDialog.class.getName(), refill.getComponent().getClassName());
		assertEquals(Home.stringTable.get(game.getString(R.string.msgRefillOptions)), refill.getStringExtra("message"));
		assertEquals(price - 1, game.prefs.getInt("coins", 0));
	}

	@Test
	public void aTapOnAFailedRowOpensThatRowInTheEduBank() {
		GamePlay game = startGame();
		e scene = game.o().getScene();
		ArrayList<String> failed = new ArrayList<String>();
		// For each of the first two rows, the row's word is recorded and the test idles in steps
		// of 5 until the played count grows. The while loop has no bound, so a row that never
		// counts as played stops the test here.
		for (int row = 0; row < 2; row++) {
			failed.add(game.home.words.get(row).getWord());
			int played = game.allWords.size();
			while (game.allWords.size() == played) {
				AppRun.idle(5);
			}
		}
		// Tiles are counted in order, so the first tile of row two has the index of the first
		// word's length; for calm that is tile 4.
		GamePlay.LetterTile secondRow = tile(scene, failed.get(0).length());
		tap(game, secondRow.k(), secondRow.l());
		Intent edubank = shadowOf(game).getNextStartedActivity();
		assertEquals(EduBankActivity.class.getName(), edubank.getComponent().getClassName());
		// clickedFooterNum counts from zero, so 1 is the second row.
		assertEquals(1, edubank.getIntExtra("clickedFooterNum", -1));
		// subList compares only the first two failed words, in the order they fell; more may
		// follow.
		assertEquals(failed, edubank.getStringArrayListExtra("incorrectWords").subList(0, 2));

		EduBankActivity page = Robolectric.buildActivity(EduBankActivity.class, edubank).setup().get();
		android.support.v4.view.ViewPager pager = page.findViewById(R.id.pager);
		// The pager holds one page, for the tapped row only, and its title is that row's word,
		// compared without case or surrounding spaces.
		assertEquals(1, pager.getAdapter().getCount());
		android.widget.TextView title = pager.getChildAt(0).findViewById(R.id.tv_title);
		assertEquals(failed.get(1).toLowerCase(), title.getText().toString().trim().toLowerCase());
	}

	@Test
	public void theClueScreenIsDestroyedOnceAndReleasesItsSpeech() {
		GamePlay game = startGame();
		tap(game, 300, 50); // the premium clue button: first its info alert, then the clue screen
		AppRun.idle(1);
		tap(game, 300, 50);
		AppRun.idle(1);
		// The clue screen is built from the intent the game started; the text-to-speech instance
		// read right after setup is the one it created.
		ActivityController<PremiumClueDialog> clue = Robolectric.buildActivity(PremiumClueDialog.class, shadowOf(game).getNextStartedActivity()).setup();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// A one-element array lets the anonymous callback change the count.
		final int[] destroyed = {0};
		clue.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity a) { destroyed[0]++; }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
		// Back is pressed before the full teardown, and the screen must still be destroyed exactly
		// once.
		clue.get().onBackPressed();
		clue.pause().stop().destroy();
		assertEquals(1, destroyed[0]);
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void aCrossLinkedWordsScreenReleasesItsSpeechWhenClosed() {
		Home home = AppRun.start();
		// The intent is built by hand with one failed word, calm, at footer 0; the test expects
		// calm's clues to hold at least one link.
		Intent edubank = new Intent(home, EduBankActivity.class).putExtra("clickedFooterNum", 0)
				.putStringArrayListExtra("incorrectWords", new ArrayList<String>(Arrays.asList("calm")));
		EduBankActivity page = Robolectric.buildActivity(EduBankActivity.class, edubank).setup().get();
		android.support.v4.view.ViewPager pager = page.findViewById(R.id.pager);
		TextView clues = pager.getChildAt(0).findViewById(R.id.tv_clues);
		Spanned text = (Spanned) clues.getText();
		// Clicking the first link must start CrossWordDetail, which is then built from that
		// intent.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(clues);
		ActivityController<CrossWordDetail> detail = Robolectric.buildActivity(CrossWordDetail.class, shadowOf(page).getNextStartedActivity()).setup();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		detail.pause().stop().destroy();
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void eachCluePageSpeaksItsOwnWordAndKeepsItsEngineUntilRemoved() {
		// A plain Activity hosts the adapter, so the pages are tested apart from any app screen.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Word> words = new ArrayList<Word>();
		words.add(new Word(1, "calm", "Synonym: still", "", "", new ArrayList<CrossLink>()));
		words.add(new Word(2, "bold", "Synonym: brave", "", "", new ArrayList<CrossLink>()));
		// This is the adapter package's CluePagerAdapter; the next test uses the CluePagerAdapter
		// of this package, whose page order differs.
		com.seltavik.mw.adapter.CluePagerAdapter adapter = new com.seltavik.mw.adapter.CluePagerAdapter(screen, words);
		FrameLayout pages = new FrameLayout(screen);
		screen.setContentView(pages);
		// Each instantiateItem creates its own engine, so the last instance is read right after
		// each page.
		View first = (View) adapter.instantiateItem(pages, 0);
		TextToSpeech firstTts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		adapter.instantiateItem(pages, 1);
		TextToSpeech secondTts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		first.findViewById(R.id.speak).performClick();
		AppRun.idle(1);
		// Page 0 here speaks calm first, followed by a period and a space.
		assertTrue(shadowOf(firstTts).getLastSpokenText().startsWith("calm. "));
		// Removing page 0 must shut down only its own engine; the second page keeps its engine.
		adapter.destroyItem(pages, 0, first);
		assertTrue(shadowOf(firstTts).isShutdown());
		assertTrue(!shadowOf(secondTts).isShutdown());
	}

	@Test
	public void everyCrossLinkIsALinkAndAWordWithoutLinksKeepsItsSynonyms() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Word> words = new ArrayList<Word>();
		// calm has two cross links; bold has none and only a synonym list.
		words.add(new Word(1, "calm", "Synonym: still,serene", "", "", new ArrayList<CrossLink>(Arrays.asList(new CrossLink(5, "still"), new CrossLink(7, "serene")))));
		words.add(new Word(2, "bold", "Synonym: brave,daring", "", "", new ArrayList<CrossLink>()));
		CluePagerAdapter adapter = new CluePagerAdapter(screen, words); // shows the last word first
		FrameLayout pages = new FrameLayout(screen);
		TextView bold = ((View) adapter.instantiateItem(pages, 0)).findViewById(R.id.tv_clues);
		// Without links the synonyms are shown as text, with a space added after each comma:
		// brave,daring becomes brave, daring.
		assertTrue(bold.getText().toString().contains("brave, daring"));
		Spanned calm = (Spanned) ((TextView) ((View) adapter.instantiateItem(pages, 1)).findViewById(R.id.tv_clues)).getText();
		// Each cross link becomes one ClickableSpan, so two links give two.
		assertEquals(2, calm.getSpans(0, calm.length(), ClickableSpan.class).length);
	}

	/** A game left open would keep Home from starting the next test's game (GamePlay.activeInstance). */
	@After
	public void closeGame() {
		if (GamePlay.activeInstance != null) {
			((GamePlay) GamePlay.activeInstance).finish();
		}
	}

	private static GamePlay startGame() {
		Home home = AppRun.start();
		// The click, the open and the idle steps bring the game to the point where the tests can
		// touch its scene.
		home.findViewById(R.id.button_single_player).performClick();
		AppRun.idle(1);
		GamePlay game = (GamePlay) AppRun.open(home);
		AppRun.idle(1);
		return game;
	}

	private static GamePlay.WordSlot slotWith(e scene, CharSequence letter) {
		for (int i = 0; i < scene.v(); i++) {
			// Returns the first slot whose letter equals the one given; if there is none, the
			// AssertionError names the letter so the failure shows it.
			if (scene.b(i) instanceof GamePlay.WordSlot && ((GamePlay.WordSlot) scene.b(i)).getLetter().equals(letter)) {
				return (GamePlay.WordSlot) scene.b(i);
			}
		}
		throw new AssertionError("no slot " + letter);
	}

	private static GamePlay.LetterTile tile(e scene, int n) {
		for (int i = 0; i < scene.v(); i++) {
			// n counts down only on LetterTile entries, so other entries don't use up the count; n
			// = 0 gives the first tile.
			if (scene.b(i) instanceof GamePlay.LetterTile && n-- == 0) {
				return (GamePlay.LetterTile) scene.b(i);
			}
		}
		throw new AssertionError("no tile");
	}

	private static GamePlay.WordSlot slotNotWith(e scene, CharSequence letter) {
		for (int i = 0; i < scene.v(); i++) {
			if (scene.b(i) instanceof GamePlay.WordSlot && !((GamePlay.WordSlot) scene.b(i)).getLetter().equals(letter)) {
				return (GamePlay.WordSlot) scene.b(i);
			}
		}
		throw new AssertionError("no slot but " + letter);
	}

	/** Drags the slot so that it lies on the tile (the code draws a dragged slot one tile below the finger). */
	private static void drag(GamePlay game, GamePlay.WordSlot slot, GamePlay.LetterTile tile) {
		float x = tile.k();
		// The target point is taken from the tile's k(), l() and n(), following the offset that
		// the comment above describes.
		float y = tile.l() + tile.n();
		// DOWN on the slot, two MOVEs to the target and UP there make one drag gesture.
		touch(game, MotionEvent.ACTION_DOWN, slot.k(), slot.l());
		touch(game, MotionEvent.ACTION_MOVE, x, y);
		touch(game, MotionEvent.ACTION_MOVE, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
	}

	private static void tap(GamePlay game, float x, float y) {
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
	}

	private static void touch(GamePlay game, int action, float x, float y) {
		// The scene point is converted to render-view coordinates; the down time and event time
		// are the same and the meta state is 0.
		float[] p = game.getRenderView().toView(x, y);
		long t = SystemClock.uptimeMillis();
		game.getRenderView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
	}
}
